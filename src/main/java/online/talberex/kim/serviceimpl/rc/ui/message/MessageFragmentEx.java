/*
 * Extends the messaging library's conversation screen with app-specific behaviour for private and
 * group chats. In a private chat it builds a sender/receiver extra bean (with filtered relation
 * users) and attaches it as user info to each outgoing message through a send callback held in a
 * shared holder. Group chats read per-group forbidden/over/in flags from a key-value store to show
 * a disabled-input banner and to notify a page listener. Group sends, resends and locations get
 * push text prefixed with the sender's name. Lifecycle order matters: initFragment reads the
 * intent, onCreateView sizes the swipe limit, and onViewCreated binds views, builds the extra,
 * sets the title and registers the callback before anything else reads them.
 */
package online.talberex.kim.serviceimpl.rc.ui.message;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.common.RLog;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.IHistoryDataResultCallback;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import online.talberex.kim.R;
import online.talberex.kim.bean.MessageBean;
import online.talberex.kim.bean.MessageExtraBean;
import online.talberex.kim.bean.MessageExtraUserBean;
import online.talberex.kim.bean.UserBean;
import online.talberex.kim.callback.ImGroupMemberInfoProvider;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.serviceimpl.rc.audio.AudioRecordManager;
import online.talberex.kim.serviceimpl.rc.callback.RcCallbackHolder;
import online.talberex.kim.serviceimpl.rc.callback.RcMessageSendCallback;
import online.talberex.kim.serviceimpl.rc.event.GroupStateEvent;
import online.talberex.kim.serviceimpl.rc.event.NewChatEvent;
import online.talberex.kim.serviceimpl.rc.util.MessageUtil;
import online.talberex.kim.serviceimpl.rc.util.UserInfoUtil;
import online.talberex.kim.store.Ksp;
import online.talberex.kim.util.CommonUtil;
import online.talberex.kim.util.GsonUtil;
import online.talberex.kim.util.StringUriUtil;

/**
 * 消息列表ui
 */
public class MessageFragmentEx extends ConversationFragment {

    private final String TAG = MessageFragmentEx.class.getSimpleName();
    /**
     * Vertical distance in pixels that the finger must slide up during voice recording before the
     * recording is marked for cancel; set to 70 dp in onCreateView, for example 210 px at density
     * 3.
     */
    private float mOffsetLimit;
    private RongExtension mRongExtensionBar;
    private String mAudioPermissionStr = Manifest.permission.RECORD_AUDIO;
    /**
     * Time of the last accepted ACTION_DOWN on the voice button, used to ignore a second press
     * within 1000 ms.
     */
    private long mLastActionDownTime = 0;
    /**
     * Y of the ACTION_DOWN that started the current recording; later moves are measured against
     * it, not against the previous move.
     */
    private float mLastTouchY;
    /**
     * True while the finger is beyond the cancel distance, so willCancelRecord and continueRecord
     * each fire once per crossing rather than on every move event.
     */
    private boolean mUpDirection;
    /**
     * Private-chat extra with sender and receiver; set by newInstance or created in
     * buildMessageExtra, and read by dealTitle, quoteMessage and the send callback, so in private
     * chats it is non-null once onViewCreated has run.
     */
    private MessageExtraBean mMessageExtraBean;
    /**
     * The callback this fragment registered, kept so onDestroyView can tell whether the holder
     * still has this fragment's instance.
     */
    private RcMessageSendCallback mSendCallback;
    //新增群禁言文本
    private TextView mTvGroupDisable;
    /**
     * Receives title and group-state updates; dealTitle and dealGroupState do nothing for it while
     * it is null, so it must be set before onViewCreated for the first title to arrive.
     */
    private IPageInitListener pageInitListener;
    /**
     * Intent extra read in initFragment; a positive value makes the first message event call
     * onExtensionExpanded(0) once, after which it is reset to 0.
     */
    private long indexMessageTime;
    /**
     * Optional receiver of check-mode close and delete clicks; when null, delete clicks remove the
     * checked messages directly.
     */
    private IMessageMultiCheckListener messageMultiCheckListener;

    /**
     * The extra may be null; buildMessageExtra then fills it from cached user info for private
     * chats.
     */
    public static MessageFragmentEx newInstance(MessageExtraBean messageExtra) {
        MessageFragmentEx fragment = new MessageFragmentEx();
        fragment.mMessageExtraBean = messageExtra;
        return fragment;
    }

    /**
     * Prepares mMessageExtraBean for private chats only. With a supplied extra, it just pushes the
     * receiver's name, avatar and the whole extra into the cached user info. Without one, it reads
     * the target's cached UserInfo extra; if that parses and has both users, it filters the self
     * side's relation users, copies the current user's name and avatar onto self, and sets sender
     * and receiver. If it does not parse, both sides are built from the two plain UserInfo
     * records. If the target's UserInfo is missing, or a side is absent, the bean stays empty.
     */
    private void buildMessageExtra() {
        if (mMessageExtraBean != null && isPrivateChat()) {
            MessageExtraUserBean otherMessageExtraBean = mMessageExtraBean.getExtraUserBean(false);
            if (otherMessageExtraBean != null) {
                ServiceManager.getInstance().imUserService.updateCachedUserInfo(otherMessageExtraBean.getImUserId()
                        , otherMessageExtraBean.getListName(), otherMessageExtraBean.getAvatar(), mMessageExtraBean.toString());
            }
        }
        // Runs only when no extra was supplied, so the supplied-extra branch above and this one
        // never both build the bean.
        if (mMessageExtraBean == null && isPrivateChat()) {
            mMessageExtraBean = new MessageExtraBean();

            UserInfo otherUserInfo = UserInfoUtil.getUserInfoSync(getChatTargetId());
            if (otherUserInfo != null) {
                MessageExtraBean otherMessageExtraBean = GsonUtil.json2Bean(otherUserInfo.getExtra(), MessageExtraBean.class);
                if (otherMessageExtraBean != null) {
                    MessageExtraUserBean self = otherMessageExtraBean.getExtraUserBean(true);
                    MessageExtraUserBean other = otherMessageExtraBean.getExtraUserBean(false);
                    if (self != null && other != null) {
                        // The relation-user pass runs only if the list is non-empty and a relation
                        // map is configured; otherwise the list is kept as it came from the cache.
                        if (self.getRelationUsers() != null && !self.getRelationUsers().isEmpty() && ImConfigHolder.getInstance().getRelationUserMap() != null) {
                            // Drops relation users whose id is not in the configured map and
                            // renames the rest from it. Each removal steps i back so the next
                            // element, now at the same index, is not skipped: for [a, b, c] with a
                            // and c in the map, b is removed at i=1, i returns to 1, and c is
                            // renamed.
                            for (int i = 0; i < self.getRelationUsers().size(); i++) {
                                MessageExtraUserBean.RelationUser relationUser = self.getRelationUsers().get(i);
                                if (!ImConfigHolder.getInstance().getRelationUserMap().containsKey(relationUser.getUserId())) {
                                    self.getRelationUsers().remove(relationUser);
                                    i--;
                                } else {
                                    relationUser.setName(ImConfigHolder.getInstance().getRelationUserMap().get(relationUser.getUserId()));
                                }
                            }
                            // An emptied list is replaced by null, so later checks treat "all
                            // filtered out" like "none given".
                            if (self.getRelationUsers().isEmpty()) self.setRelationUsers(null);
                            // Writes the filtered extra back into the library's user cache so
                            // later reads of the target see only the kept relation users.
                            otherUserInfo.setExtra(otherMessageExtraBean.toString());
                            RongUserInfoManager.getInstance().setUserInfo(otherUserInfo);
                        }
                        UserInfo selfUserInfo = RongContext.getInstance().getCurrentUserInfo();
                        if (selfUserInfo != null) {
                            self.setListName(selfUserInfo.getName());
                            self.setAvatar(StringUriUtil.getStringFromUri(selfUserInfo.getPortraitUri()));
                        }
                        mMessageExtraBean.setSender(self);
                        mMessageExtraBean.setReceiver(other);
                        // 更新对方的缓存信息(含相关人)
                        ServiceManager.getInstance().imUserService.updateCachedUserInfo(other.getImUserId()
                                , other.getListName(), other.getAvatar(), mMessageExtraBean.toString());
                    }
                } else {
                    // 对方用户信息中没有扩展信息时,用当前的用户信息构建
                    UserInfo selfUserInfo = RongContext.getInstance().getCurrentUserInfo();
                    if (selfUserInfo != null) {
                        mMessageExtraBean.setSender(new MessageExtraUserBean(selfUserInfo.getUserId(), selfUserInfo.getName(), StringUriUtil.getStringFromUri(selfUserInfo.getPortraitUri())));
                    }
                    // Only the receiver depends on otherUserInfo here; the sender is left unset
                    // when no current user info is available.
                    mMessageExtraBean.setReceiver(new MessageExtraUserBean(otherUserInfo.getUserId(), otherUserInfo.getName(), StringUriUtil.getStringFromUri(otherUserInfo.getPortraitUri())));
                }
            }
        }
    }

    @Override
    protected void initFragment(Uri uri) {
        super.initFragment(uri);

        // Reads from the host activity's intent with default 0, so a missing extra disables the
        // one-time expand in onEventMainThread(Message).
        indexMessageTime = requireActivity().getIntent().getLongExtra("indexMessageTime", 0);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRongExtensionBar = findViewById(view, R.id.rc_extension);
        // Caps multi-select at 100 messages in the adapter's check mode.
        getMessageAdapter().setMaxMessageSelectedCount(100);

        // Must run before dealTitle, which reads mMessageExtraBean in private chats, and before
        // any send, since the callback serialises it.
        buildMessageExtra();
        //标题处理
        dealTitle();

        // The callback is registered on a shared holder, and only one is kept at a time. A newer
        // fragment replaces an older one, and onDestroyView removes only this fragment's own.
        RcCallbackHolder.getInstance().setRcMessageSendCallback(mSendCallback = new RcMessageSendCallback() {
            // Called for each outgoing message before it is sent. It replaces the content's user
            // info with a copy of the current user; in private chats the extra becomes the JSON of
            // mMessageExtraBean. Local image files get their byte size recorded in the message
            // extra, and an "atAll" mention is turned into an ALL mention carrying the configured
            // hint text. The same message object is returned.
            @Override
            public Message onSend(Message message) {
                //对消息进行包装
                UserInfo selfUserInfo = RongContext.getInstance().getCurrentUserInfo();
                if (selfUserInfo != null) {
                    UserInfo attachUserInfo = new UserInfo(selfUserInfo.getUserId(), selfUserInfo.getName(), selfUserInfo.getPortraitUri());
                    attachUserInfo.setExtra(selfUserInfo.getExtra());

                    if (isPrivateChat()) {
                        // 发送消息带上自己相关人
                        attachUserInfo.setExtra(GsonUtil.bean2Json(mMessageExtraBean));
                    }

                    // 使用重新设置此key方式自定义融云fragment消息发送、接收扩展字段
                    message.getContent().setUserInfo(attachUserInfo);
                }
                MessageContent content = message.getContent();
                if (content instanceof ImageMessage) {
                    Uri localUri = ((ImageMessage) content).getLocalUri();
                    if (localUri != null && localUri.toString().toLowerCase().startsWith("file://")) {
                        File file = new File(localUri.toString().substring(7));
                        if (file.exists()) {
                            message.setExtra("{\"size\":" + file.length() + "}");
                        }
                    }
                }

                // Rewriting happens only when a hint text is configured and the content already
                // has mention info. The mentioned id list must contain the literal "atAll"; the
                // mention is then replaced, not merged.
                if (ImConfigHolder.getInstance().getAtAllHintText() != null && content.getMentionedInfo() != null) {
                    //处理群聊中@所有人 文字修改 修改通知的他人提示文本
                    List<String> mentionedUserIdList = content.getMentionedInfo().getMentionedUserIdList();
                    if (mentionedUserIdList != null && mentionedUserIdList.indexOf("atAll") != -1) {
                        MentionedInfo mentionedInfo = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, ImConfigHolder.getInstance().getAtAllHintText());
                        content.setMentionedInfo(mentionedInfo);
                    }
                }
                return message;
            }

            @Override
            public boolean onSent(Message message, int rcErrorCode) {
                if (rcErrorCode == 22408) {
                    //已经被禁言
                    Ksp imUserSp = ImConfigHolder.getInstance().getImUserSp();
                    if (imUserSp != null) {
                        imUserSp.setValue("GroupForbidden_" + getChatTargetId(), true);
                    }
                    dealGroupState();
                } else if (rcErrorCode == 22406) {
                    // 向已经退出的群发消息
                    dealGroupState();
                    // 记录这个消息发送失败了
                    String targetId = getTargetId();
                    int msgId = message.getMessageId();
                    // An empty target or a message id of 0 or less is not recorded, since such a
                    // key could not match a stored message.
                    if (!TextUtils.isEmpty(targetId) && msgId > 0) {
                        MessageUtil.getSendFailWhenNotInGroupMessageIdList().add(targetId + ":" + msgId);
                    }
                }
                return false;
            }
        });

        mTvGroupDisable = findViewById(view, R.id.tv_group_disable);

        // Called only after mTvGroupDisable is found, because a forbidden group changes the
        // banner's visibility.
        dealGroupState();

        // 群聊提前加载
        if (isGroupChat()) {
            ImGroupMemberInfoProvider imGroupMemberInfoProvider = ImConfigHolder.getInstance().getImGroupMemberInfoProvider();
            if (imGroupMemberInfoProvider != null) {
                imGroupMemberInfoProvider.fetchAllGroupMemberInfo(getChatTargetId());
            }
        }
    }

    @Nullable
    public UserBean getPrivateChatTargetUserBean() {
        UserBean userBean = null;
        if (isPrivateChat()) {
            UserInfo userInfo = UserInfoUtil.getUserInfoSync(getTargetId());
            if (userInfo != null) {
                userBean = new UserBean(userInfo.getUserId(), userInfo.getName(), StringUriUtil.getStringFromUri(userInfo.getPortraitUri()), userInfo.getExtra());
            }
        }
        return userBean;
    }

    @Nullable
    public ArrayList<String> getPrivateChatTargetRelationUserIds() {
        ArrayList<String> relationUserIds = null;
        if (isPrivateChat()) {
            UserInfo userInfo = UserInfoUtil.getUserInfoSync(getTargetId());
            if (userInfo != null) {
                String extra = userInfo.getExtra();
                MessageExtraBean messageExtraBean = GsonUtil.json2Bean(extra, MessageExtraBean.class);
                if (messageExtraBean != null) {
                    MessageExtraUserBean other = messageExtraBean.getExtraUserBean(false);
                    if (other != null && other.getRelationUsers() != null) {
                        relationUserIds = new ArrayList<>();
                        for (MessageExtraUserBean.RelationUser relationUser : other.getRelationUsers()) {
                            relationUserIds.add(relationUser.getUserId());
                        }
                    }
                }
            }
        }
        return relationUserIds;
    }

    /**
     * Title priority in private chats: the friend mark name, then the receiver's relation display
     * name or its list name, then the cached user name, and finally the raw target id. Groups use
     * the cached group name, then the "title" query parameter of the activity's data URI (which
     * may be null), then the target id.
     */
    private void dealTitle() {
        // 给标题处理
        if (pageInitListener != null) {
            if (isPrivateChat()) {
                MessageExtraUserBean targetUserBean = mMessageExtraBean.getExtraUserBean(false);
                // 处理备注昵称
                String targetUserMarkName = UserInfoUtil.getFriendMarkName(getTargetId());
                if (!TextUtils.isEmpty(targetUserMarkName)) {
                    pageInitListener.onPageInit(false, targetUserMarkName);
                } else if (targetUserBean != null) {
                    String displayName = targetUserBean.getDisplayNameByRelationUser();
                    pageInitListener.onPageInit(false, displayName != null ? displayName : targetUserBean.getListName());
                } else {
                    UserInfo userInfo = UserInfoUtil.getUserInfoSync(getTargetId());
                    if (userInfo == null) {
                        pageInitListener.onPageInit(false, getTargetId());
                    } else {
                        pageInitListener.onPageInit(false, userInfo.getName());
                    }
                }
            } else if (isGroupChat()) {
                Group group = RongUserInfoManager.getInstance().getGroupInfo(getTargetId());
                if (group != null) {
                    pageInitListener.onPageInit(true, group.getName());
                } else {
                    Uri uri = requireActivity().getIntent().getData();
                    if (uri != null) {
                        String title = uri.getQueryParameter("title");
                        pageInitListener.onPageInit(true, title);
                    } else {
                        pageInitListener.onPageInit(true, getTargetId());
                    }
                }
            }
        }
    }

    /**
     * Reads three per-group flags keyed by target id, defaulting to not forbidden, not over and
     * still in the group, so a group with no stored state counts as usable. Forbidden collapses
     * the input extension and shows the banner; otherwise the banner is hidden. Nothing changes
     * when the store is unavailable or the chat is private.
     */
    private void dealGroupState() {
        if (isGroupChat()) {// 群聊处理
            Ksp imUserSp = ImConfigHolder.getInstance().getImUserSp();
            if (imUserSp != null) {
                boolean forbidden = imUserSp.getBooleanValue("GroupForbidden_" + getTargetId(), false);
                boolean over = imUserSp.getBooleanValue("GroupOver_" + getTargetId(), false);
                boolean isIn = imUserSp.getBooleanValue("GroupIn_" + getTargetId(), true);
                if (forbidden) {
                    // 禁言状态展示
                    mRongExtensionBar.collapseExtension();
                    mTvGroupDisable.setVisibility(View.VISIBLE);
                } else {
                    mTvGroupDisable.setVisibility(View.GONE);
                }
                if (pageInitListener != null) {
                    pageInitListener.onGroupState(isIn, over, forbidden);
                }
            }
        }
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        // Supplies MessageAdapterEx, which toCheckMode relies on when it casts getMessageAdapter()
        // to reach the loaded UI messages.
        return new MessageAdapterEx(context);
    }

    public boolean isGroupChat() {
        return getConversationType() == Conversation.ConversationType.GROUP;
    }

    public boolean isPrivateChat() {
        return getConversationType() == Conversation.ConversationType.PRIVATE;
    }

    /**
     * Uses the same stored flag as dealGroupState; private chats and a missing store both give
     * false.
     */
    public boolean isGroupForbidden() {
        if (!isGroupChat()) {
            return false;
        }
        Ksp imUserSp = ImConfigHolder.getInstance().getImUserSp();
        return imUserSp != null && imUserSp.getBooleanValue("GroupForbidden_" + getTargetId(), false);
    }

    public String getChatTargetId() {
        return getTargetId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Computed before super.onCreateView so the limit is ready before any touch reaches
        // onVoiceInputToggleTouch.
        mOffsetLimit = 70 * requireActivity().getResources().getDisplayMetrics().density;
        RongContext.getInstance().showNewMessageIcon(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Shown when recording is not possible despite the permission check. Confirm opens this app's
     * system details page, with a toast if no activity handles that intent. The dialog cannot be
     * dismissed by tapping outside.
     */
    private void showAudioPermissionSettingDialog() {
        AlertDialog dialog = new AlertDialog.Builder(requireActivity()).setMessage("当前录音权限被禁止,请在系统设置中将录音权限设为允许").setPositiveButton(R.string.rc_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = Uri.fromParts("package", requireActivity().getPackageName(), null);
                    intent.setData(uri);
                    requireActivity().startActivity(intent);
                } catch (ActivityNotFoundException ignore) {
                    Toast.makeText(requireActivity(), "请手动打开设置页面设置相关权限", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.rc_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setCancelable(false).create();
        dialog.show();
    }

    /**
     * Hold-to-talk handler. On a down event it enforces a 1000 ms debounce and requests the
     * microphone permission (request code 100) if it is missing. Otherwise down starts recording,
     * move toggles between will-cancel and continue against mOffsetLimit, and up or cancel stops
     * recording. Private chats then send a voice typing status.
     */
    @Override
    public void onVoiceInputToggleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //防止快速多次点击弹出设置权限对话框
            if (System.currentTimeMillis() - mLastActionDownTime < 1000) return;
            mLastActionDownTime = System.currentTimeMillis();
        }
        String[] permissions = new String[]{mAudioPermissionStr};
        // Only a down event triggers the request; move and up events without the permission fall
        // through to the recording branch below.
        if (v.getContext().checkCallingOrSelfPermission(mAudioPermissionStr) != PackageManager.PERMISSION_GRANTED && event.getAction() == MotionEvent.ACTION_DOWN) {
            PermissionCheckUtil.requestPermissions(this, permissions, 100);
        } else {
            Log.e("MessageRecorder", "onVoiceInputToggleTouch: " + event.getAction());
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (!CommonUtil.canRecord()) {
                    showAudioPermissionSettingDialog();
                    return;
                }
                if (AudioPlayManager.getInstance().isPlaying()) {
                    AudioPlayManager.getInstance().stopPlay();
                }
                // Playback is stopped first, then recording is refused if audio is not in normal
                // mode, so a down event can stop playback yet still record nothing.
                if (!AudioPlayManager.getInstance().isInNormalMode(requireActivity())) {
                    Toast.makeText(requireActivity(), R.string.rc_voip_occupying, Toast.LENGTH_SHORT).show();
                    return;
                }
                AudioRecordManager.getInstance().startRecord(v.getRootView(), getConversationType(), getChatTargetId());
                mLastTouchY = event.getY();
                mUpDirection = false;
                ((Button) v).setText(io.rong.imkit.R.string.rc_audio_input_hover);
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Example with mLastTouchY 1000 and a limit of 210: y 780 (220 up) marks cancel;
                // moving back to y 800 gives 800 − 1000 = −200, which is greater than −210, so
                // recording continues.
                if (mLastTouchY - event.getY() > mOffsetLimit && !mUpDirection) {
                    AudioRecordManager.getInstance().willCancelRecord();
                    mUpDirection = true;
                    ((Button) v).setText(io.rong.imkit.R.string.rc_audio_input);
                } else if (event.getY() - mLastTouchY > -mOffsetLimit && mUpDirection) {
                    AudioRecordManager.getInstance().continueRecord();
                    mUpDirection = false;
                    ((Button) v).setText(io.rong.imkit.R.string.rc_audio_input_hover);
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                AudioRecordManager.getInstance().stopRecord();
                ((Button) v).setText(io.rong.imkit.R.string.rc_audio_input);
            } else {
                Log.e("MessageRecorder", "onPause: isInRecordingState" + event.getAction());
            }
            if (Conversation.ConversationType.PRIVATE.equals(getConversationType())) {
                RongIMClient.getInstance().sendTypingStatus(getConversationType(), getChatTargetId(), "RC:VcMsg");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends an active recording so it does not keep running in the
        // background.
        if (AudioRecordManager.getInstance().isInRecordingState()) {
            AudioRecordManager.getInstance().stopRecord();
        }
    }

    /**
     * Group chats build the text message here so the push content can carry the sender's name;
     * other chats use the library's default send.
     */
    @Override
    public void onSendToggleClick(View v, String text) {
        if (!isGroupChat()) {
            // 非群直接调用父类
            super.onSendToggleClick(v, text);
            return;
        }

        // Blank or whitespace-only text is not sent.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            RLog.e("ConversationFragment", "text content must not be null");
            return;
        }
        MessageContent textMessage = TextMessage.obtain(text);
        // Takes the pending @-mentions collected by the mention manager for this send.
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            textMessage.setMentionedInfo(mentionedInfo);
        }
        Message message = Message.obtain(getTargetId(), getConversationType(), textMessage);
        String pushContent = text;

        // The name comes from the group nickname, with the current user's name as fallback only
        // when the nickname is null. For "Amy" and "hi" the push text is "Amy:hi"; an empty name
        // leaves it as "hi".
        String userName = null;
        GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(getTargetId(), RongIM.getInstance().getCurrentUserId());
        if (groupUserInfo != null) {
            userName = groupUserInfo.getNickname();
        }
        if (userName == null) {
            UserInfo userInfo = RongContext.getInstance().getCurrentUserInfo();
            if (userInfo != null) {
                userName = userInfo.getName();
            }
        }
        if (!TextUtils.isEmpty(userName)) {
            pushContent = userName + ":" + pushContent;
        }
        RongIM.getInstance().sendMessage(message, pushContent, null, (IRongCallback.ISendMessageCallback) null);
    }

    @Override
    public void onResendItemClick(Message message) {
        if (!isGroupChat()) {
            super.onResendItemClick(message);
            return;
        }

        String userName = null;
        GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(getTargetId(), RongIM.getInstance().getCurrentUserId());
        if (groupUserInfo != null) {
            userName = groupUserInfo.getNickname();
        }
        if (userName == null) {
            UserInfo userInfo = RongContext.getInstance().getCurrentUserInfo();
            if (userInfo != null) {
                userName = userInfo.getName();
            }
        }
        if (message.getContent() instanceof ImageMessage) {
            ImageMessage imageMessage = (ImageMessage) message.getContent();
            String pushContent;

            if (TextUtils.isEmpty(userName)) {
                pushContent = getResources().getString(R.string.rc_message_content_image);
            } else {
                pushContent = (userName + ":") + getResources().getString(R.string.rc_message_content_image);
            }

            // A remote URI that exists and does not start with "file" means sendMessage is used;
            // otherwise sendImageMessage is used with the local image.
            if (imageMessage.getRemoteUri() != null && !imageMessage.getRemoteUri().toString().startsWith("file")) {
                RongIM.getInstance().sendMessage(message, pushContent, null, (IRongCallback.ISendMediaMessageCallback) null);
            } else {
                RongIM.getInstance().sendImageMessage(message, pushContent, null, (RongIMClient.SendImageMessageCallback) null);
            }
        } else if (message.getContent() instanceof VoiceMessage) {
            String pushContent;

            if (TextUtils.isEmpty(userName)) {
                pushContent = getResources().getString(R.string.rc_message_content_voice);
            } else {
                pushContent = (userName + ":") + getResources().getString(R.string.rc_message_content_voice);
            }

            RongIM.getInstance().sendMessage(message, pushContent, null, (IRongCallback.ISendMessageCallback) null);
        } else if (message.getContent() instanceof LocationMessage) {
            String pushContent;

            if (TextUtils.isEmpty(userName)) {
                pushContent = getResources().getString(R.string.rc_message_content_location);
            } else {
                pushContent = (userName + ":") + getResources().getString(R.string.rc_message_content_location);
            }

            RongIM.getInstance().sendLocationMessage(message, pushContent, null, null);
        } else if (message.getContent() instanceof MediaMessageContent) {
            MediaMessageContent mediaMessageContent = (MediaMessageContent) message.getContent();
            String pushContent;

            if (TextUtils.isEmpty(userName)) {
                pushContent = getResources().getString(R.string.rc_message_content_file);
            } else {
                pushContent = (userName + ":") + getResources().getString(R.string.rc_message_content_file);
            }

            // With a media URL already present the message goes through sendMessage; without one
            // it goes through sendMediaMessage.
            if (mediaMessageContent.getMediaUrl() != null) {
                RongIM.getInstance().sendMessage(message, pushContent, null, (IRongCallback.ISendMediaMessageCallback) null);
            } else {
                RongIM.getInstance().sendMediaMessage(message, pushContent, null, (IRongCallback.ISendMediaMessageCallback) null);
            }
        } else if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            String content = TextUtils.isEmpty(userName) ? textMessage.getContent() : userName + ":" + textMessage.getContent();
            RongIM.getInstance().sendMessage(message, content, null, (IRongCallback.ISendMessageCallback) null);
        } else {
            RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
        }
    }

    @Override
    public void onLocationResult(double lat, double lng, String poi, Uri imgUri) {
        // Group chats send the location here with a name-prefixed push text; other chats keep the
        // library's handling.
        if (!isGroupChat()) {
            super.onLocationResult(lat, lng, poi, imgUri);
            return;
        }

        String userName = null;
        GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(getTargetId(), RongIM.getInstance().getCurrentUserId());
        if (groupUserInfo != null) {
            userName = groupUserInfo.getNickname();
        }
        if (userName == null) {
            UserInfo userInfo = RongContext.getInstance().getCurrentUserInfo();
            if (userInfo != null) {
                userName = userInfo.getName();
            }
        }

        String defaultContent = TextUtils.isEmpty(userName) ? getResources().getString(R.string.rc_message_content_location) : userName + ":" + getResources().getString(R.string.rc_message_content_location);

        LocationMessage locMsg = LocationMessage.obtain(lat, lng, poi, imgUri);
        Message message = Message.obtain(getTargetId(), getConversationType(), locMsg);
        RongIM.getInstance().sendLocationMessage(message, defaultContent, null, null);
        if (getConversationType().equals(Conversation.ConversationType.PRIVATE)) {
            RongIMClient.getInstance().sendTypingStatus(getConversationType(), getTargetId(), "RC:LBSMsg");
        }
    }

    /**
     * Enters multi-select on the message matching messageBean. Only a platform message whose id
     * appears among the adapter's loaded UI messages is used; otherwise nothing happens. The
     * forbidden banner is hidden while check mode is shown.
     */
    public void toCheckMode(@NonNull MessageBean messageBean) {
        Object platformMsg = messageBean.getPlatformMsg();
        if (platformMsg instanceof Message) {
            Message rcMessage = (Message) platformMsg;
            // 前提条件找到对应的UIMessage
            List<UIMessage> uiMessages = ((MessageAdapterEx) getMessageAdapter()).getUiMessages();
            UIMessage realUIMessage = null;
            for (UIMessage uiMessage : uiMessages) {
                if (rcMessage.getMessageId() == uiMessage.getMessageId()) {
                    realUIMessage = uiMessage;
                    break;
                }
            }
            if (realUIMessage != null) {
                mTvGroupDisable.setVisibility(View.GONE);
                setMoreActionState(realUIMessage);
            }
        }
    }

    public void closeCheckMode() {
        resetMoreActionState();
    }

    public boolean isInCheckMode() {
        return getMessageAdapter().isShowCheckbox();
    }

    /**
     * dealGroupState runs first so a forbidden group's banner, hidden by toCheckMode, is shown
     * again on leaving check mode. The listener is told after the library has reset its state.
     */
    @Override
    public void resetMoreActionState() {
        dealGroupState();
        super.resetMoreActionState();
        if (messageMultiCheckListener != null) {
            messageMultiCheckListener.onCheckModeClose();
        }
    }

    // 引用消息 到 底部输入框
    public void quoteMessage(@NonNull MessageBean messageBean) {
        // Only messages of type 20481 are quoted, and none when the group-forbidden flag is stored
        // for this target. The result is inserted at the cursor, for example "[Amy: hello]"
        // followed by a dashed line and a newline, and the soft keyboard is opened.
        if (messageBean.getType() == 20481) {
            // 如果被禁言的话 不让引用
            Ksp imUserSp = ImConfigHolder.getInstance().getImUserSp();
            if (imUserSp != null && imUserSp.getBooleanValue("GroupForbidden_" + getTargetId(), false)) {
                return;
            }
            // insert the quote message in text input
            String quoteFormat = "[%s: %s]\n- - - - - - - - - - - - - - - - \n";
            String which;
            if (isGroupChat()) {
                GroupUserInfo groupUserInfo = UserInfoUtil.getGroupUserInfo(getChatTargetId(), messageBean.getSenderId());
                if (groupUserInfo == null) {
                    which = messageBean.getSenderId();
                } else {
                    which = groupUserInfo.getNickname();
                }
            } else {
                // In private chats, passing true when the quoted sender is the current user picks
                // that side of the extra; the relation display name is preferred over the list
                // name.
                MessageExtraUserBean targetUserBean = mMessageExtraBean.getExtraUserBean(TextUtils.equals(RongIM.getInstance().getCurrentUserId(), messageBean.getSenderId()));
                if (targetUserBean != null) {
                    String displayName = targetUserBean.getDisplayNameByRelationUser();
                    which = TextUtils.isEmpty(displayName) ? targetUserBean.getListName() : displayName;
                } else {
                    UserInfo dbOther = UserInfoUtil.getUserInfoSync(messageBean.getSenderId());
                    if (dbOther != null) {
                        which = dbOther.getName();
                    } else {
                        which = getTargetId();
                    }
                }
            }
            insertTextInInputText(String.format(quoteFormat, which, messageBean.getSummary()), false);
            mRongExtensionBar.showSoftInput();
        }
    }

    /**
     * With append the text goes at the end; otherwise it goes at the selection start, replacing
     * nothing.
     */
    private void insertTextInInputText(@NonNull String text, boolean append) {
        EditText editText = mRongExtensionBar.getInputEditText();
        int index = append ? editText.getText().length() : editText.getSelectionStart();
        Editable editable = editText.getText();
        editable.insert(index, text);
    }

    /**
     * Check mode offers only one action, delete. It goes to the multi-check listener when one is
     * set; otherwise the checked messages are deleted here.
     */
    @Override
    public List<IClickActions> getMoreClickActions() {
        List<IClickActions> actions = new ArrayList<>();
        DeleteClickActionsEx deleteClickActions = new DeleteClickActionsEx(new DeleteClickActionsEx.IDeleteListener() {
            @Override
            public void onDeleteButtonClick() {
                if (messageMultiCheckListener != null) {
                    messageMultiCheckListener.onDeleteButtonClick();
                } else {
                    doDeleteCheckedMessages();
                }
            }
        });
        actions.add(deleteClickActions);
        return actions;
    }

    /**
     * Removes checked messages through the app's message service, then always leaves check mode,
     * even when nothing was checked.
     */
    public void doDeleteCheckedMessages() {
        List<Message> checkedMessages = getCheckedMessages();
        if (checkedMessages != null && checkedMessages.size() > 0) {
            int size = checkedMessages.size();
            ServiceManager.getInstance().messageService.deleteRemoteMessages(getConversationType(), getTargetId(), checkedMessages.toArray(new Message[size]));
        }
        resetMoreActionState();
    }

    @Override
    public void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, int baseMessageId, int pullType, LoadMessageDirection direction, final IHistoryDataResultCallback<List<Message>> callback) {
        // Only upward loads are handled here; other directions use the library's loading. Loaded
        // messages still in SENDING state whose "targetId:messageId" was recorded in onSent are
        // shown as FAILED. An error reports null to the callback.
        if (direction == LoadMessageDirection.UP) {
            RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, baseMessageId, pullType, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> messages) {
                    if (callback != null) {
                        for (Message msg : messages) {
                            // 已记录为发送失败但仍处于发送中的消息,改为失败状态
                            String targetId = getTargetId();
                            int msgId = msg.getMessageId();
                            if (msg.getSentStatus() == Message.SentStatus.SENDING && MessageUtil.getSendFailWhenNotInGroupMessageIdList().contains(targetId + ":" + msgId)) {
                                msg.setSentStatus(Message.SentStatus.FAILED);
                            }
                        }
                        callback.onResult(messages);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            });
        } else {
            super.getHistoryMessage(conversationType, targetId, baseMessageId, pullType, direction, callback);
        }
    }

    /**
     * A group info event for this group updates the page title with the new name; events for other
     * groups or in private chats are ignored.
     */
    public void onEventMainThread(Group groupInfo) {
        if (isGroupChat()) {
            if (groupInfo != null) {
                if (TextUtils.equals(groupInfo.getId(), getChatTargetId())) {
                    // 需要修改标题的群名称!
                    if (pageInitListener != null) {
                        pageInitListener.onPageInit(true, groupInfo.getName());
                    }
                }
            }
        }
    }

    /**
     * Re-reads the stored flags when the state of this chat's group changes.
     */
    public void onEventMainThread(GroupStateEvent groupStateEvent) {
        if (isGroupChat() && TextUtils.equals(groupStateEvent.getGroupId(), getTargetId())) {
            dealGroupState();
        }
    }

    /**
     * onResume posts this event. Every chat fragment that is not resumed finishes its activity,
     * while the posting fragment is already resumed and stays, so only the foreground chat page
     * survives.
     */
    public void onEventMainThread(NewChatEvent newChatEvent) {
        if (!isResumed()) {
            // 不在前台的聊天页直接finish掉
            Activity activity = requireActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onEventMainThread(Message message) {
        // The first message event after opening with a positive indexMessageTime expands once;
        // resetting to 0 first keeps later messages from expanding again.
        if (indexMessageTime > 0) {
            indexMessageTime = 0;
            // 确保索引有消息后再点击展开
            onExtensionExpanded(0);
        }
        super.onEventMainThread(message);
    }

    @Override
    public void onEventMainThread(UserInfo userInfo) {
        super.onEventMainThread(userInfo);
        if (isPrivateChat() && TextUtils.equals(getTargetId(), userInfo.getUserId())) {
            // 对方用户信息变化时,更新收发双方的扩展信息
            MessageExtraBean otherMessageExtraBean = GsonUtil.json2Bean(userInfo.getExtra(), MessageExtraBean.class);
            if (otherMessageExtraBean != null) {
                MessageExtraUserBean self = otherMessageExtraBean.getExtraUserBean(true);
                MessageExtraUserBean other = otherMessageExtraBean.getExtraUserBean(false);
                if (self != null && other != null) {
                    if (self.getRelationUsers() != null && !self.getRelationUsers().isEmpty() && ImConfigHolder.getInstance().getRelationUserMap() != null) {
                        for (int i = 0; i < self.getRelationUsers().size(); i++) {
                            MessageExtraUserBean.RelationUser relationUser = self.getRelationUsers().get(i);
                            if (!ImConfigHolder.getInstance().getRelationUserMap().containsKey(relationUser.getUserId())) {
                                self.getRelationUsers().remove(relationUser);
                                i--;
                            } else {
                                relationUser.setName(ImConfigHolder.getInstance().getRelationUserMap().get(relationUser.getUserId()));
                            }
                        }
                        if (self.getRelationUsers().isEmpty()) self.setRelationUsers(null);
                    }
                    mMessageExtraBean.setSender(self);
                    mMessageExtraBean.setReceiver(other);
                }
            }
            // 标题处理
            dealTitle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(new NewChatEvent());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the shared send callback, so later sends do not call into a destroyed view; a
        // newer page's callback stays.
        if (RcCallbackHolder.getInstance().getRcMessageSendCallback() == mSendCallback) {
            RcCallbackHolder.getInstance().removeRcMessageSendCallback();
        }
    }

    public void setPageInitListener(IPageInitListener listener) {
        pageInitListener = listener;
    }

    public void setMessageMultiCheckListener(IMessageMultiCheckListener messageMultiCheckListener) {
        this.messageMultiCheckListener = messageMultiCheckListener;
    }

    /**
     * Page callbacks. onPageInit gives the title with a flag for group chats; onGroupState gives
     * the stored group flags, with "in" true and the others false when unset.
     */
    public interface IPageInitListener {
        void onGroupState(boolean in, boolean over, boolean forbidden);

        void onPageInit(boolean isGroup, String title);
    }

    /**
     * Check-mode callbacks. onDeleteButtonClick replaces the built-in deletion when a listener is
     * set, and onCheckModeClose follows every resetMoreActionState.
     */
    public interface IMessageMultiCheckListener {

        void onCheckModeClose();

        void onDeleteButtonClick();
    }
}
