/*
 * A fragment that searches one private or group conversation for a keyword and lists the matching
 * messages. Each row shows the sender's name, avatar and time, with the keyword highlighted in the
 * text. searchMessage clears the list, queries the IM client asynchronously and fills the adapter
 * on success. A per-call sequence number makes sure only the newest search updates the view.
 * Tapping a result hides the keyboard, opens that conversation at the message's sent time and
 * notifies the optional page callback. The view must exist before searchMessage is called, because
 * the adapter and the result box are set up in onCreateView and onViewCreated.
 */
package online.talberex.kim.serviceimpl.rc.ui.message;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.instrumentation.Instrumented;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.adapter.BaseAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import online.talberex.kim.R;
import online.talberex.kim.bean.MessageExtraBean;
import online.talberex.kim.bean.MessageExtraUserBean;
import online.talberex.kim.bean.UserBean;
import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.serviceimpl.rc.util.UserInfoUtil;
import online.talberex.kim.util.GsonUtil;
import online.talberex.kim.util.TimeUtil;

@Instrumented
public class MessageSearchFragment extends Fragment {
    private View mView;
    /**
     * Box made visible when a search finds nothing or fails, and hidden otherwise.
     */
    private LinearLayout mLLResultBox;
    private TextView mTvResult;
    private ListView mSearchList;

    private MessageSearchAdapter mAdapter;

    /**
     * Incremented by each searchMessage call; a callback whose captured number no longer matches
     * belongs to an outdated search.
     */
    private int mSearchSeq;

    private IMessageSearchPageCallback messageSearchPageCallback;

    public MessageSearchFragment() {

    }

    public static MessageSearchFragment newInstance() {
        MessageSearchFragment fragment = new MessageSearchFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied against
        // the container.
        mView = inflater.inflate(R.layout.kim_message_search, null);
        mLLResultBox = mView.findViewById(R.id.ll_result_box);
        mTvResult = mView.findViewById(R.id.tv_result_text);
        mSearchList = mView.findViewById(R.id.lv_search_list);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreateView, so searchMessage before this point would hit a
        // null adapter.
        mAdapter = new MessageSearchAdapter(requireContext());
        mSearchList.setAdapter(mAdapter);
        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mView.getWindowToken(), 0); //隐藏键盘
                }
                // The adapter's items are Message objects, so the cast matches what addCollection
                // put in.
                Message message = (Message) mAdapter.getItem(position);
                // Passing the sent time opens the conversation at that message instead of at the
                // latest one.
                RongIM.getInstance().startConversation(requireActivity(), message.getConversationType(), message.getTargetId(), null, message.getSentTime());

                if (messageSearchPageCallback != null) {
                    messageSearchPageCallback.onToChat();
                }
            }
        });
    }

    public void searchMessage(@NonNull String targetId, boolean isGroup, @NonNull String keyword) {
        // Example: typing "a" and then "ab" gives sequence numbers 1 and 2; if the results for "a"
        // arrive last, 1 is not 2 and they are dropped.
        final int searchSeq = ++mSearchSeq;
        if (TextUtils.isEmpty(keyword)) {
            mLLResultBox.setVisibility(View.GONE);
            // An empty keyword bumps the sequence as well, so an earlier search still in flight
            // cannot refill the list.
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        } else {
            // The old results are cleared right away, so nothing stale stays on screen while the
            // query runs.
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
            // Count 0 and time 0 are passed to the search call. A result callback that arrives
            // after the keyword has changed is ignored, and it does not check whether the fragment
            // is still attached.
            RongIMClient.getInstance().searchMessages(isGroup? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, targetId, keyword, 0, 0L, new RongIMClient.ResultCallback<List<Message>>(){
                @Override
                public void onSuccess(List<Message> messages) {
                    if (searchSeq != mSearchSeq) {
                        return;
                    }
                    if (messages == null || messages.isEmpty()) {
                        mLLResultBox.setVisibility(View.VISIBLE);
                    } else {
                        // The keyword is set before the rows are added so the refresh highlights
                        // the keyword of this search.
                        mAdapter.setKeyword(keyword);
                        mAdapter.addCollection(messages);
                        mAdapter.notifyDataSetChanged();
                        mLLResultBox.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    if (searchSeq != mSearchSeq) {
                        return;
                    }
                    // A failure is shown the same way as an empty result.
                    mLLResultBox.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void setMessageSearchPageCallback(IMessageSearchPageCallback messageSearchPageCallback) {
        this.messageSearchPageCallback = messageSearchPageCallback;
    }

    public interface IMessageSearchPageCallback {
        void onToChat();
    }


    /**
     * Adapter for Message rows whose bindView resolves the display name and avatar and highlights
     * the current keyword.
     */
    class MessageSearchAdapter extends BaseAdapter<Message> {
        /**
         * Starts empty, so nothing is highlighted until a successful search sets it.
         */
        private String keyword = "";

        MessageSearchAdapter(Context context) {
            super(context);
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        @Override
        protected View newView(Context context, int position, ViewGroup group) {
            View view = LayoutInflater.from(context).inflate(R.layout.kim_item_message_search, null);
            ViewHolder viewHolder = new ViewHolder(view);
            // The holder is stored in the tag, and bindView reads it back without looking up the
            // views again.
            view.setTag(viewHolder);
            return view;
        }

        @Override
        protected void bindView(View v, int position, Message data) {
            ViewHolder viewHolder = (ViewHolder) v.getTag();
            // A null item clears the text fields so a recycled row shows none of its previous
            // content.
            if (data == null) {
                viewHolder.mTvName.setText(null);
                viewHolder.mTvTime.setText(null);
                viewHolder.mTvContent.setText(null);
            } else {
                viewHolder.mTvName.setText(getMessageSenderName(data));

                // Avatar order: the portrait URL of the stored user record converted to a
                // UserBean, then the portrait attached to the message content, then only the
                // default drawable.
                UserInfo dbUserInfo = UserInfoUtil.getUserInfoSync(data.getSenderUserId());
                UserBean userBean = dbUserInfo == null ? null : ServiceManager.getInstance().userInfoConvertService.convert(dbUserInfo);
                if (userBean == null || userBean.getPortraitUrl() == null) {
                    MessageContent mc = data.getContent();
                    UserInfo attachUserInfo = mc.getUserInfo();
                    if (attachUserInfo != null && attachUserInfo.getPortraitUri() != null) {
                        // The Uri is turned into its string form because setAvatar takes a string.
                        viewHolder.mAivAvatar.setAvatar(""+attachUserInfo.getPortraitUri(), R.drawable.icon_chat_user_default);
                    } else {
                        viewHolder.mAivAvatar.setAvatar(null, R.drawable.icon_chat_user_default);
                    }
                } else {
                    viewHolder.mAivAvatar.setAvatar(userBean.getPortraitUrl(), R.drawable.icon_chat_user_default);
                }

                String timeStr = TimeUtil.getFormatDate(v.getContext(), data.getSentTime(), true, true, "yyyy-MM-dd", "MM-dd");
                viewHolder.mTvTime.setText(timeStr);

                // The message is wrapped as a UIMessage to get its text content; types without
                // text get a fixed placeholder.
                UIMessage uiMessage = UIMessage.obtain(data);
                SpannableStringBuilder ssb = uiMessage.getTextMessageContent();

                if (ssb == null) {
                    viewHolder.mTvContent.setText("未知消息");
                } else {
                    String msgContent = ssb.toString();
                    viewHolder.mTvContent.setText(matcherSearchTitle(Color.parseColor("#00B2FE"), msgContent, keyword));
                }
            }
        }

        /**
         * Returns the content with a colour span over each literal, case-sensitive match of the
         * keyword; if the keyword is empty or absent, the text comes back plain.
         */
        private SpannableString matcherSearchTitle(int color, String content, String keyword) {
            SpannableString spannableString = new SpannableString(content);
            String keywordEx = escapeExprSpecialWord(keyword);
            Pattern pattern;
            // Both strings are escaped the same way, so this contains test is equivalent to
            // searching for the raw keyword in the raw content, and it skips compiling when there
            // can be no match.
            if (escapeExprSpecialWord(content).contains(keywordEx) && !TextUtils.isEmpty(keywordEx)) {
                try {
                    // The escaped keyword compiles to a pattern for the literal text; for example
                    // "a.b" becomes a\.b and matches only "a.b", not "axb".
                    pattern = Pattern.compile(keywordEx);
                    Matcher matcher = pattern.matcher(spannableString);
                    while (matcher.find()) {
                        int start = matcher.start();
                        int end = matcher.end();
                        // A new span is created for each match, because attaching one span object
                        // again would move it rather than add a second highlight.
                        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return spannableString;
        }

        /**
         * Puts a backslash before every regex metacharacter so the keyword matches literally; null
         * or empty input is returned unchanged.
         */
        private String escapeExprSpecialWord(String keyword) {
            if (!TextUtils.isEmpty(keyword)) {
                // The backslash comes first so the backslashes added for later characters are not
                // escaped again; for example "a\+" becomes "a\\+" and then "a\\\+", which matches
                // a backslash followed by a plus.
                String[] fbsArr = {"\\", "$", "(", ")", "*", "+", ".", "[", "]", "?", "^", "{", "}", "|"};
                for (String key : fbsArr) {
                    if (keyword.contains(key)) {
                        keyword = keyword.replace(key, "\\" + key);
                    }
                }
            }
            return keyword;
        }

        /**
         * Name order: the friend mark name, then the display name, then the raw name of the user
         * info, and the sender id when no user info exists at all.
         */
        private String getMessageSenderName(Message msg) {
            String userId = msg.getSenderUserId();
            String markName = UserInfoUtil.getFriendMarkName(userId);

            UserInfo userInfo = UserInfoUtil.getUserInfoSync(userId);
            // When nothing is stored locally, the user info attached to the message content is
            // used instead, and its extra JSON may refresh the cached user.
            if (userInfo == null) {
                MessageContent mc = msg.getContent();
                if (mc != null) {
                    userInfo = mc.getUserInfo();
                    if (userInfo != null) {
                        String extra = userInfo.getExtra();
                        MessageExtraBean messageExtraBean = GsonUtil.json2Bean(extra, MessageExtraBean.class);
                        if (messageExtraBean != null) {
                            MessageExtraUserBean other = messageExtraBean.getExtraUserBean(false);
                            // The cache is updated only when the user from the extra data is the
                            // sender of this message.
                            if (other != null && TextUtils.equals(other.getImUserId(), userId)) {
                                ServiceManager.getInstance().imUserService.updateCachedUserInfo(other.getImUserId(), other.getListName(), other.getAvatar(), messageExtraBean.toString());
                            }
                        }
                    }
                }
            }

            if (TextUtils.isEmpty(markName)) {
                if (userInfo == null) {
                    markName = userId;
                } else {
                    String displayName = UserInfoUtil.getUserDisplayName(userInfo, true);
                    if (!TextUtils.isEmpty(displayName)) {
                        markName = displayName;
                    } else {
                        markName = userInfo.getName();
                    }
                }
            }
            return markName;
        }

        @Override
        public long getItemId(int position) {
            Message message = (Message) getItem(position);
            // A null item gets -1 instead of a message id.
            return message == null ? -1 : message.getMessageId();
        }

        /**
         * Holds one row's child views, which are looked up once when newView creates the row.
         */
        protected class ViewHolder {
            ConstraintLayout mCtlBox;
            AsyncImageView mAivAvatar;
            TextView mTvName;
            TextView mTvContent;
            TextView mTvTime;
            View mVDivider;

            ViewHolder (View rootView) {
                mCtlBox = (ConstraintLayout) rootView.findViewById(R.id.ctl_box);
                mAivAvatar = (AsyncImageView) rootView.findViewById(R.id.iv_avatar);
                mTvName = (TextView) rootView.findViewById(R.id.tv_name);
                mTvContent = (TextView) rootView.findViewById(R.id.tv_content);
                mTvTime = (TextView) rootView.findViewById(R.id.tv_time);
                mVDivider = (View) rootView.findViewById(R.id.v_divider);
            }
        }
    }
}
