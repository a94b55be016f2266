/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: the conversation screen. It reads its conversation from the hosting activity's
 * rong://<package>/conversation/<type>?targetId=... link, shows the conversation's history (older
 * pages when scrolled to the top; opened at the message sent at the "indexMessageTime" extra when
 * given), keeps the list current from the event bus, sends from the input bar, and runs
 * multi-select with its action bar. The app's subclass records voice messages and supplies the
 * action bar's actions.
 */
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import io.rong.eventbus.EventBus;
import io.rong.imkit.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.actions.MoreActionLayout;
import io.rong.imkit.manager.AudioPlayManager;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

/**
 * Abstract in this stub, unlike RongCloud IMKit's ConversationFragment, which is a concrete
 * fragment that a layout can name directly; here a subclass must supply onVoiceInputToggleTouch
 * for voice recording and getMoreClickActions for the multi-select bar.
 */
public abstract class ConversationFragment extends Fragment {
    private static final int PAGE_COUNT = 20;

    public enum LoadMessageDirection {
        UP, DOWN
    }

    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private long mIndexMessageTime;

    private ListView mListView;
    private MessageListAdapter mAdapter;
    private RongExtension mExtension;
    private MoreActionLayout mMoreActionLayout;
    private TextView mNewMessageTip;
    private int mNewMessageCount;
    private boolean mHasMore = true;
    private boolean mLoading;

    public ConversationFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = requireActivity().getIntent();
        Uri uri = intent == null ? null : intent.getData();
        if (uri != null) {
            initFragment(uri);
        }
    }

    protected void initFragment(Uri uri) {
        List<String> segments = uri.getPathSegments();
        mConversationType = Conversation.ConversationType.fromName(segments.isEmpty() ? "" : segments.get(segments.size() - 1));
        mTargetId = uri.getQueryParameter("targetId");
        mIndexMessageTime = requireActivity().getIntent().getLongExtra("indexMessageTime", 0);
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public MessageListAdapter getMessageAdapter() {
        return mAdapter;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View view, int viewId) {
        return (T) view.findViewById(viewId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rc_fr_conversation, container, false);
        mListView = findViewById(view, R.id.rc_list);
        mAdapter = onResolveAdapter(requireContext());
        mAdapter.setOnItemHandlerListener(mItemHandler);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    hideNewMessageTip();
                }
                if (firstVisibleItem == 0 && totalItemCount > 0 && mHasMore && !mLoading && visibleItemCount < totalItemCount) {
                    loadOlder();
                }
            }
        });
        mNewMessageTip = findViewById(view, R.id.rc_new_message_tip);
        mNewMessageTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollToBottom();
                hideNewMessageTip();
            }
        });
        mMoreActionLayout = findViewById(view, R.id.rc_layout_more_action);
        mExtension = findViewById(view, R.id.rc_extension);
        mExtension.setFragment(this, mConversationType, mTargetId);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        loadFirstPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mConversationType != null && mTargetId != null) {
            RongIMClient.getInstance().setReadingConversation(mConversationType, mTargetId);
            RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClient.getInstance().setReadingConversation(null, null);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mExtension != null) {
            mExtension.onActivityPluginResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mExtension == null || !mExtension.onRequestPermissionResult(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    // ---- history

    private void loadFirstPage() {
        if (mConversationType == null || mConversationType == Conversation.ConversationType.NONE || mTargetId == null) {
            return;
        }
        final int anchorId = mIndexMessageTime > 0
                ? RongIMClient.getInstance().findMessageIdBySentTime(mConversationType, mTargetId, mIndexMessageTime) : -1;
        mLoading = true;
        getHistoryMessage(mConversationType, mTargetId, anchorId > 0 ? anchorId + 1 : -1, PAGE_COUNT, LoadMessageDirection.UP,
                new IHistoryDataResultCallback<List<Message>>() {
                    @Override
                    public void onResult(List<Message> messages) {
                        addOlder(messages);
                        if (anchorId <= 0) {
                            mLoading = false;
                            scrollToBottom();
                            return;
                        }
                        getHistoryMessage(mConversationType, mTargetId, anchorId, Integer.MAX_VALUE, LoadMessageDirection.DOWN,
                                new IHistoryDataResultCallback<List<Message>>() {
                                    @Override
                                    public void onResult(List<Message> newer) {
                                        if (newer != null) {
                                            for (Message message : newer) {
                                                if (mAdapter.findPosition(message.getMessageId()) < 0) {
                                                    mAdapter.add(UIMessage.obtain(message));
                                                }
                                            }
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        mLoading = false;
                                        int position = mAdapter.findPosition(anchorId);
                                        if (position >= 0) {
                                            mListView.setSelection(position);
                                        }
                                    }
                                });
                    }
                });
    }

    private void loadOlder() {
        UIMessage oldest = mAdapter.getItem(0);
        if (oldest == null) {
            return;
        }
        mLoading = true;
        getHistoryMessage(mConversationType, mTargetId, oldest.getMessageId(), PAGE_COUNT, LoadMessageDirection.UP,
                new IHistoryDataResultCallback<List<Message>>() {
                    @Override
                    public void onResult(List<Message> messages) {
                        int added = addOlder(messages);
                        mLoading = false;
                        if (added > 0) {
                            mListView.setSelection(added);
                        }
                    }
                });
    }

    /**
     * Puts older messages (newest first) above the list; returns how many were added.
     */
    private int addOlder(List<Message> messages) {
        if (messages == null) {
            mHasMore = false;
            return 0;
        }
        int added = 0;
        for (Message message : messages) {
            if (mAdapter.findPosition(message.getMessageId()) < 0) {
                mAdapter.add(UIMessage.obtain(message), 0);
                added++;
            }
        }
        mHasMore = messages.size() >= PAGE_COUNT;
        mAdapter.notifyDataSetChanged();
        return added;
    }

    /**
     * UP loads the messages older than baseMessageId (the newest for -1), newest first; DOWN those
     * newer than it, oldest first. The callback gets null on error.
     */
    public void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, int baseMessageId, int pullCount,
                                  LoadMessageDirection direction, final IHistoryDataResultCallback<List<Message>> callback) {
        RongIMClient.ResultCallback<List<Message>> result = new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (callback != null) callback.onResult(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                if (callback != null) callback.onResult(null);
            }
        };
        if (direction == LoadMessageDirection.UP) {
            RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, baseMessageId, pullCount, result);
        } else {
            RongIMClient.getInstance().getNewerMessages(conversationType, targetId, baseMessageId, pullCount, result);
        }
    }

    private void scrollToBottom() {
        if (mAdapter.getCount() > 0) {
            mListView.setSelection(mAdapter.getCount() - 1);
        }
    }

    private void hideNewMessageTip() {
        mNewMessageCount = 0;
        mNewMessageTip.setVisibility(View.GONE);
    }

    private boolean isThisConversation(Conversation.ConversationType type, String targetId) {
        return type == mConversationType && TextUtils.equals(targetId, mTargetId);
    }

    // ---- events

    public void onEventMainThread(Message message) {
        if (mAdapter == null || !isThisConversation(message.getConversationType(), message.getTargetId())) {
            return;
        }
        int position = mAdapter.findPosition(message.getMessageId());
        boolean atBottom = mListView.getLastVisiblePosition() >= mAdapter.getCount() - 1;
        if (position >= 0) {
            mAdapter.getItem(position).setMessage(message);
            mAdapter.notifyDataSetChanged();
            return;
        }
        mAdapter.add(UIMessage.obtain(message));
        mAdapter.notifyDataSetChanged();
        boolean received = message.getMessageDirection() == Message.MessageDirection.RECEIVE;
        if (!received || atBottom) {
            scrollToBottom();
        } else if (RongContext.getInstance() != null && RongContext.getInstance().isShowNewMessageIcon()) {
            mNewMessageCount++;
            mNewMessageTip.setText(getString(R.string.rc_new_messages, mNewMessageCount));
            mNewMessageTip.setVisibility(View.VISIBLE);
        }
        if (received && isResumed()) {
            RongIMClient.getInstance().clearMessagesUnreadStatus(mConversationType, mTargetId);
        }
    }

    public void onEventMainThread(UserInfo userInfo) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(GroupUserInfo groupUserInfo) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(Event.MessageRecallEvent event) {
        int position = mAdapter == null ? -1 : mAdapter.findPosition(event.getMessageId());
        if (position >= 0 && event.isRecallSuccess()) {
            mAdapter.getItem(position).getMessage().setContent(event.getRecallNotificationMessage());
            mAdapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(Event.MessageDeleteEvent event) {
        if (mAdapter == null) {
            return;
        }
        for (int id : event.getMessageIds()) {
            int position = mAdapter.findPosition(id);
            if (position >= 0) {
                mAdapter.remove(position);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(Event.MessagesClearEvent event) {
        if (mAdapter != null && isThisConversation(event.getType(), event.getTargetId())) {
            mAdapter.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    // ---- input bar

    public void onSendToggleClick(View v, String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            return;
        }
        TextMessage textMessage = TextMessage.obtain(text);
        MentionedInfo mentionedInfo = RongMentionManager.getInstance().onSendButtonClick();
        if (mentionedInfo != null) {
            textMessage.setMentionedInfo(mentionedInfo);
        }
        RongIM.getInstance().sendMessage(Message.obtain(mTargetId, mConversationType, textMessage), null, null,
                (IRongCallback.ISendMessageCallback) null);
    }

    /**
     * Sends a failed message again (uploading its file first when that had not happened).
     */
    public void onResendItemClick(Message message) {
        if (message.getContent() instanceof MediaMessageContent) {
            RongIM.getInstance().sendMediaMessage(message, null, null, null);
        } else {
            RongIM.getInstance().sendMessage(message, null, null, (IRongCallback.ISendMessageCallback) null);
        }
    }

    public void onLocationResult(double lat, double lng, String poi, Uri thumb) {
        LocationMessage location = LocationMessage.obtain(lat, lng, poi, thumb);
        RongIM.getInstance().sendLocationMessage(Message.obtain(mTargetId, mConversationType, location), null, null, null);
    }

    /**
     * A touch on the hold-to-talk button.
     */
    public abstract void onVoiceInputToggleTouch(View v, MotionEvent event);

    public void onExtensionExpanded(int h) {
        scrollToBottom();
    }

    // ---- multi-select

    /**
     * The actions of the multi-select bar.
     */
    public abstract List<IClickActions> getMoreClickActions();

    /**
     * Enters multi-select with that message checked.
     */
    public void setMoreActionState(UIMessage message) {
        mAdapter.setShowCheckbox(true);
        if (message != null) {
            message.setChecked(true);
        }
        mAdapter.notifyDataSetChanged();
        mExtension.collapseExtension();
        mExtension.setVisibility(View.GONE);
        mMoreActionLayout.setVisibility(View.VISIBLE);
        mMoreActionLayout.setFragment(this);
        mMoreActionLayout.addActions(getMoreClickActions());
        mMoreActionLayout.refreshView(!getCheckedMessages().isEmpty());
    }

    public void resetMoreActionState() {
        mAdapter.setShowCheckbox(false);
        mAdapter.notifyDataSetChanged();
        mMoreActionLayout.setVisibility(View.GONE);
        mExtension.setVisibility(View.VISIBLE);
    }

    public List<Message> getCheckedMessages() {
        return mAdapter.getCheckedMessages();
    }

    private final MessageListAdapter.OnItemHandlerListener mItemHandler = new MessageListAdapter.OnItemHandlerListener() {
        @Override
        public void onWarningViewClick(UIMessage message) {
            onResendItemClick(message.getMessage());
        }

        @Override
        public void onPortraitClick(UIMessage message, View view) {
            RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
            if (listener == null) {
                return;
            }
            UserInfo user = message.getUserInfo() != null ? message.getUserInfo()
                    : RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
            if (user == null) {
                user = new UserInfo(message.getSenderUserId(), null, null);
            }
            listener.onUserPortraitClick(requireContext(), mConversationType, user, mTargetId);
        }

        @Override
        public void onMessageClick(UIMessage message, View view) {
            RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
            if (listener != null && listener.onMessageClick(requireContext(), view, message.getMessage())) {
                return;
            }
            if (message.getContent() instanceof VoiceMessage) {
                Uri uri = ((VoiceMessage) message.getContent()).getUri();
                AudioPlayManager player = AudioPlayManager.getInstance();
                if (player.isPlaying() && uri != null && uri.equals(player.getPlayingUri())) {
                    player.stopPlay();
                } else if (uri != null) {
                    player.startPlay(requireContext(), uri, null);
                }
            }
        }

        @Override
        public void onMessageLongClick(UIMessage message, View view) {
            RongIM.ConversationClickListener listener = RongIM.getConversationClickListener();
            if (listener != null && listener.onMessageLongClick(requireContext(), view, message.getMessage())) {
                return;
            }
            setMoreActionState(message);
        }

        @Override
        public void onCheckedChanged() {
            mMoreActionLayout.refreshView(!getCheckedMessages().isEmpty());
        }
    };
}
