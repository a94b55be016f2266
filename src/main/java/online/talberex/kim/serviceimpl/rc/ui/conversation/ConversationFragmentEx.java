/*
 * Shows the conversation list in a ListView fed by refresh. refresh queries the IM client for the
 * chosen types plus SYSTEM, adds placeholder rows for local system conversations that have no
 * stored conversation yet, records pin times, sorts, and hands the list to the adapter. setUri
 * fills the types before the view is shown. refresh runs on view creation, on resume, and on
 * EventBus events for refreshes, new messages and recalls, while changes to user or group info
 * only redraw the rows. Row rendering reads titles, summaries and portraits through static helpers
 * that prefer the local system conversation bean.
 */
package online.talberex.kim.serviceimpl.rc.ui.conversation;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.RecallNotificationMessage;

import online.talberex.kim.R;
import online.talberex.kim.bean.ConversationBean;
import online.talberex.kim.callback.ImConversationClickCallback;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.serviceimpl.rc.util.ConversationUtil;
import online.talberex.kim.serviceimpl.rc.util.MessageUtil;
import online.talberex.kim.serviceimpl.rc.util.UserInfoUtil;
import online.talberex.kim.store.Ksp;
import online.talberex.kim.util.TimeUtil;

/**
 * The conversation list: the conversations of the types named in the list's Uri
 * (rcScheme://<package>/conversationlist?private=false&group=false) and the system conversations,
 * with the app's local system conversations shown even before they have messages. Pinned first,
 * then newest; a local system conversation's weight lifts it. Taps and long presses go to the
 * app's ImConversationClickCallback first.
 */
public class ConversationFragmentEx extends Fragment {

    /**
     * The listener gets the top-of-list state on every scroll callback, not only when it changes.
     */
    public interface ListViewListener {
        /**
         * @param topView whether the list is scrolled to its very top
         */
        void onListScroll(boolean topView);
    }

    /**
     * Ordered and free of duplicates; setUri fills it and refresh reads it.
     */
    private final List<Conversation.ConversationType> mTypes = new ArrayList<>();
    private ListViewListener mListViewListener;
    private ListView mListView;
    private TextView mEmptyView;
    private ConversationAdapter mAdapter;

    public ConversationFragmentEx() {
    }

    /**
     * The types to list are the query parameter names of the Uri.
     */
    public void setUri(Uri uri) {
        // Only the parameter names matter and their values are ignored, so a type appears even
        // when its value is false; names that map to NONE are skipped and repeats are added once.
        mTypes.clear();
        for (String name : uri.getQueryParameterNames()) {
            Conversation.ConversationType type = Conversation.ConversationType.fromName(name);
            if (type != Conversation.ConversationType.NONE && !mTypes.contains(type)) {
                mTypes.add(type);
            }
        }
    }

    public void setListViewListener(ListViewListener listener) {
        mListViewListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.kim_conversation_list, container, false);
        mListView = view.findViewById(R.id.kim_conversation_list);
        mEmptyView = view.findViewById(R.id.kim_conversation_empty);
        mAdapter = new ConversationAdapter(requireContext());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getItem returns null for an out-of-range position, and onConversationClick
                // ignores null.
                onConversationClick(mAdapter.getItem(position));
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                onConversationLongClick(mAdapter.getItem(position));
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mListViewListener != null) {
                    View first = view.getChildAt(0);
                    // The list counts as at the top only when the first item is visible and its
                    // top edge is not above the list; an empty list, with no child, also counts.
                    mListViewListener.onListScroll(firstVisibleItem == 0 && (first == null || first.getTop() >= 0));
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so events only arrive while a view,
        // and so mAdapter, exists.
        EventBus.getDefault().register(this);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes again on every return to the foreground, picking up changes made while the
        // fragment was hidden.
        refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    public void onEventMainThread(Event.ConversationRefreshEvent event) {
        refresh();
    }

    public void onEventMainThread(Message message) {
        refresh();
    }

    public void onEventMainThread(Event.MessageRecallEvent event) {
        refresh();
    }

    public void onEventMainThread(UserInfo userInfo) {
        // New user or group info only changes names and portraits, which getView reads when it
        // draws, so a redraw is enough without querying again.
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Group group) {
        mAdapter.notifyDataSetChanged();
    }

    private void refresh() {
        // Before onCreateView there is no adapter, so an early refresh does nothing.
        if (mAdapter == null) {
            return;
        }
        List<Conversation.ConversationType> types = new ArrayList<>(mTypes);
        // SYSTEM is always queried, even when the Uri does not name it, so system conversations
        // always appear.
        if (!types.contains(Conversation.ConversationType.SYSTEM)) {
            types.add(Conversation.ConversationType.SYSTEM);
        }
        List<UIConversation> list = new ArrayList<>();
        // Target ids that are already listed, so a local system conversation that has messages is
        // not added twice; the match is by id alone, whatever the type.
        Set<String> listed = new HashSet<>();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList(types)) {
            list.add(UIConversation.obtain(conversation));
            listed.add(conversation.getTargetId());
        }
        for (ConversationBean bean : ImConfigHolder.getInstance().getLocalSysConversationMap().values()) {
            if (!listed.contains(bean.getId())) {
                // The placeholder has no latest message, so contentOf shows the bean's no-message
                // hint for it.
                list.add(UIConversation.obtain(new Conversation(Conversation.ConversationType.SYSTEM, bean.getId())));
            }
        }
        recordTopTimes(list);
        ConversationUtil.sortUiConversations(list);
        // Collections.sort is stable, so this second pass by descending weight keeps the
        // pinned-then-newest order among equal weights; with weights 5, 0 and 0, the weight-5
        // system conversation moves first and the other two keep their order.
        Collections.sort(list, new Comparator<UIConversation>() {
            @Override
            public int compare(UIConversation a, UIConversation b) {
                return weightOf(b) - weightOf(a);
            }
        });
        mAdapter.setList(list);
        // The empty view shows only when there is no row at all, placeholders included.
        mEmptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static int weightOf(UIConversation conversation) {
        ConversationBean bean = localBean(conversation);
        return bean == null ? 0 : bean.getWeight();
    }

    @Nullable
    private static ConversationBean localBean(UIConversation conversation) {
        // Only SYSTEM conversations can have a local bean; the same id under any other type gets
        // null.
        if (conversation.getConversationType() != Conversation.ConversationType.SYSTEM) {
            return null;
        }
        return ImConfigHolder.getInstance().getLocalSysConversationMap().get(conversation.getConversationTargetId());
    }

    /**
     * Keeps when each conversation was pinned, which orders the pinned ones.
     */
    private void recordTopTimes(List<UIConversation> list) {
        Ksp ksp = ImConfigHolder.getInstance().getImUserSp();
        if (ksp == null) {
            return;
        }
        for (UIConversation conversation : list) {
            // The key holds only the target id, so the same id under two types shares one pin
            // time.
            String key = "setTopTime_" + conversation.getConversationTargetId();
            long topTime = ksp.getLongValue(key, 0L);
            // A conversation first seen pinned stores the current time, which is kept across
            // refreshes while it stays pinned; unpinning removes the key, so pinning again records
            // a new time.
            if (conversation.isTop() && topTime == 0L) {
                ksp.setValue(key, System.currentTimeMillis());
            } else if (!conversation.isTop() && topTime != 0L) {
                ksp.removeKey(key);
            }
        }
    }

    private int typeCode(UIConversation conversation) {
        // Converts the SDK type to the app's integer code, which the click callback and
        // conversationService expect.
        return ServiceManager.getInstance().conversationTypeConvertService.convert(conversation.getConversationType());
    }

    private void onConversationClick(UIConversation conversation) {
        if (conversation == null) {
            return;
        }
        ImConversationClickCallback callback = ImConfigHolder.getInstance().getImConversationClickCallback();
        // A callback that returns true has handled the tap, and the built-in conversation screen
        // is not opened.
        if (callback != null && callback.onConversationClick(conversation.getConversationTargetId(), typeCode(conversation))) {
            return;
        }
        // Otherwise the built-in conversation opens, titled the same way as the row.
        RongIM.getInstance().startConversation(requireActivity(), conversation.getConversationType(),
                conversation.getConversationTargetId(), titleOf(conversation), 0);
    }

    private void onConversationLongClick(final UIConversation conversation) {
        if (conversation == null) {
            return;
        }
        // Copied into finals because the dialog listener reads them after this method returns.
        final String targetId = conversation.getConversationTargetId();
        final int type = typeCode(conversation);
        ImConversationClickCallback callback = ImConfigHolder.getInstance().getImConversationClickCallback();
        if (callback != null && callback.onConversationLongClick(targetId, type, conversation.isTop())) {
            return;
        }
        new AlertDialog.Builder(requireActivity())
                .setItems(new String[]{conversation.isTop() ? "取消置顶" : "置顶会话", "删除会话"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            // Requests the opposite of the pin state the row had when the dialog
                            // was built.
                            ServiceManager.getInstance().conversationService.setConversationTop(targetId, type, !conversation.isTop(), null);
                        } else {
                            ServiceManager.getInstance().conversationService.deleteConversation(targetId, type);
                        }
                    }
                })
                .show();
    }

    private static String titleOf(UIConversation conversation) {
        String targetId = conversation.getConversationTargetId();
        ConversationBean bean = localBean(conversation);
        // A local bean's title takes priority over any IM group or user name.
        if (bean != null) {
            return bean.getTitle();
        }
        if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
            Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
            // Uses the group name, or the target id when the group info is missing or its name is
            // empty.
            return group != null && !TextUtils.isEmpty(group.getName()) ? group.getName() : targetId;
        }
        // All other types show the user's display name.
        return UserInfoUtil.getUserDisplayName(targetId, true);
    }

    /**
     * What the row says about the latest message: recalls and group notices worded for this user,
     * group messages led by the sender's name.
     */
    private static String contentOf(Context context, UIConversation conversation) {
        Message latest = conversation.getLatestMessage();
        // With no latest message, a local system conversation shows its no-message hint and any
        // other conversation shows an empty string.
        if (latest == null) {
            ConversationBean bean = localBean(conversation);
            return bean == null || bean.getNoMsgHint() == null ? "" : bean.getNoMsgHint();
        }
        boolean group = latest.getConversationType() == Conversation.ConversationType.GROUP;
        if (latest.getContent() instanceof RecallNotificationMessage) {
            RecallNotificationMessage recall = (RecallNotificationMessage) latest.getContent();
            // The recall wording depends on who recalled the message, who sent it and who the
            // current user is.
            return MessageUtil.getRevokeMessageSummary(recall.getOperatorId(), RongIM.getInstance().getCurrentUserId(),
                    latest.getTargetId(), latest.getSenderUserId(), group);
        }
        if (latest.getContent() instanceof GroupNotificationMessage) {
            String summary = MessageUtil.getGroupNotificationMessageSummary(UIMessage.obtain(latest), (GroupNotificationMessage) latest.getContent());
            // When no custom summary is produced, the generic summary is used; a custom one is
            // trimmed.
            return summary == null ? UIConversation.getContentSummary(context, latest) : summary.trim();
        }
        String summary = UIConversation.getContentSummary(context, latest);
        // Only received group messages get a sender prefix, so the user's own messages show the
        // bare summary.
        if (group && latest.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            // The name falls through the friend mark name, then the name in the group, then the
            // display name, moving on at each step that gives an empty result.
            String name = UserInfoUtil.getFriendMarkName(latest.getSenderUserId());
            if (TextUtils.isEmpty(name)) {
                name = UserInfoUtil.getGroupUserName(latest.getTargetId(), latest.getSenderUserId());
            }
            if (TextUtils.isEmpty(name)) {
                name = UserInfoUtil.getUserDisplayName(latest.getSenderUserId(), true);
            }
            summary = name + ": " + summary;
        }
        return summary;
    }

    private static class ConversationAdapter extends BaseAdapter {
        private final Context mContext;
        private List<UIConversation> mList = new ArrayList<>();

        ConversationAdapter(Context context) {
            mContext = context;
        }

        void setList(List<UIConversation> list) {
            // The list is held as given, not copied; refresh builds a new list each time.
            mList = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public UIConversation getItem(int position) {
            return position >= 0 && position < mList.size() ? mList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row; every field below is set on each call, so nothing carries
            // over from the row's earlier use.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(mContext).inflate(R.layout.kim_item_conversation, parent, false);
            UIConversation conversation = mList.get(position);
            ConversationBean bean = localBean(conversation);
            String targetId = conversation.getConversationTargetId();

            AsyncImageView portrait = view.findViewById(R.id.kim_conv_portrait);
            // The portrait comes from the bean's resource when it is nonzero, otherwise from the
            // group or user portrait, with the default image when there is none.
            if (bean != null && bean.getPortraitResId() != 0) {
                portrait.setImageResource(bean.getPortraitResId());
            } else if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                Group group = RongUserInfoManager.getInstance().getGroupInfo(targetId);
                portrait.setAvatar(group == null || group.getPortraitUri() == null ? null : group.getPortraitUri().toString(), R.drawable.rc_default_portrait);
            } else {
                UserInfo user = UserInfoUtil.getUserInfoSync(targetId);
                portrait.setAvatar(user == null || user.getPortraitUri() == null ? null : user.getPortraitUri().toString(), R.drawable.rc_default_portrait);
            }

            ((TextView) view.findViewById(R.id.kim_conv_title)).setText(titleOf(conversation));
            ((TextView) view.findViewById(R.id.kim_conv_content)).setText(contentOf(mContext, conversation));
            long time = conversation.getUIConversationTime();
            ((TextView) view.findViewById(R.id.kim_conv_time)).setText(time > 0
                    ? TimeUtil.getFormatDate(mContext, time, true, false, "yyyy-MM-dd", "MM-dd") : "");

            TextView unread = view.findViewById(R.id.kim_conv_unread);
            int count = conversation.getUnReadMessageCount();
            unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            // The badge shows whenever the count is above zero; a bean that is not counted shows
            // it without a number, and counts above 99 read "99+", so 150 shows "99+".
            unread.setText(bean != null && !bean.isCount() ? "" : count > 99 ? "99+" : String.valueOf(count));

            // The do-not-disturb icon shows when either the IM status or the local bean says so.
            boolean notDisturb = conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB
                    || (bean != null && bean.isNotDisturb());
            view.findViewById(R.id.kim_conv_not_disturb).setVisibility(notDisturb ? View.VISIBLE : View.GONE);
            // Pinned rows get a light grey background, and all other rows white.
            view.setBackgroundColor(conversation.isTop() ? 0xFFF5F5F5 : 0xFFFFFFFF);
            return view;
        }
    }
}
