/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: the message list of the conversation screen. Each row shows the time (when minutes apart
 * from the row above), the sender's portrait and (in groups) name, the content, the sending state
 * (a spinner, or "!" to resend), and in multi-select mode a check box; notices (recalls, group and
 * contact events) show as a centred line.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.rong.imkit.R;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;
import io.rong.message.GroupNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.MediaMessageContent;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class MessageListAdapter extends BaseAdapter<UIMessage> {
    private static final long TIME_GAP = 3 * 60 * 1000L;

    private boolean mShowCheckbox;
    private int mMaxMessageSelectedCount = Integer.MAX_VALUE;
    private OnItemHandlerListener mHandler;

    /**
     * What a row's views report to the conversation screen.
     */
    public interface OnItemHandlerListener {
        void onWarningViewClick(UIMessage message);

        void onPortraitClick(UIMessage message, View view);

        void onMessageClick(UIMessage message, View view);

        void onMessageLongClick(UIMessage message, View view);

        void onCheckedChanged();
    }

    public static class ViewHolder {
        public TextView time;
        public TextView nameView;
        public TextView notice;
        public View layout;
        public CheckBox checkBox;
        public AsyncImageView leftPortrait;
        public AsyncImageView rightPortrait;
        public LinearLayout contentBox;
        public LinearLayout messageBox;
        public ProgressBar progress;
        public TextView warning;
        public TextView contentText;
        public AsyncImageView contentImage;
    }

    public MessageListAdapter(Context context) {
        super(context);
    }

    public void setOnItemHandlerListener(OnItemHandlerListener handler) {
        mHandler = handler;
    }

    public void setMaxMessageSelectedCount(int count) {
        mMaxMessageSelectedCount = count;
    }

    public boolean isShowCheckbox() {
        return mShowCheckbox;
    }

    /**
     * Turns multi-select on or off; turning it off clears every check.
     */
    public void setShowCheckbox(boolean show) {
        mShowCheckbox = show;
        if (!show) {
            for (UIMessage message : mList) {
                message.setChecked(false);
            }
        }
    }

    public List<Message> getCheckedMessages() {
        List<Message> checked = new ArrayList<>();
        for (UIMessage message : mList) {
            if (message.isChecked()) {
                checked.add(message.getMessage());
            }
        }
        return checked;
    }

    /**
     * The row of the message with that id, or -1.
     */
    public int findPosition(int messageId) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getMessageId() == messageId) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.rc_item_message, group, false);
        ViewHolder holder = new ViewHolder();
        holder.time = view.findViewById(R.id.rc_time);
        holder.notice = view.findViewById(R.id.rc_notice);
        holder.layout = view.findViewById(R.id.rc_layout);
        holder.checkBox = view.findViewById(R.id.rc_checkbox);
        holder.leftPortrait = view.findViewById(R.id.rc_left_portrait);
        holder.rightPortrait = view.findViewById(R.id.rc_right_portrait);
        holder.contentBox = view.findViewById(R.id.rc_content_box);
        holder.messageBox = view.findViewById(R.id.rc_message_box);
        holder.nameView = view.findViewById(R.id.rc_title);
        holder.progress = view.findViewById(R.id.rc_progress);
        holder.warning = view.findViewById(R.id.rc_warning);
        holder.contentText = view.findViewById(R.id.rc_content_text);
        holder.contentImage = view.findViewById(R.id.rc_content_image);
        view.setTag(holder);
        return view;
    }

    @Override
    protected void bindView(View v, int position, final UIMessage data) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (data == null) {
            return;
        }
        UIMessage previous = position > 0 ? getItem(position - 1) : null;
        boolean showTime = previous == null || Math.abs(data.getSentTime() - previous.getSentTime()) > TIME_GAP;
        holder.time.setVisibility(showTime ? View.VISIBLE : View.GONE);
        holder.time.setText(formatTime(data.getSentTime()));

        MessageContent content = data.getContent();
        if (content instanceof RecallNotificationMessage || content instanceof GroupNotificationMessage
                || content instanceof ContactNotificationMessage) {
            holder.notice.setVisibility(View.VISIBLE);
            holder.notice.setText(UIConversation.getContentSummary(mContext, data.getMessage()));
            holder.notice.setOnClickListener(clickListener(data));
            holder.layout.setVisibility(View.GONE);
            return;
        }
        holder.notice.setVisibility(View.GONE);
        holder.layout.setVisibility(View.VISIBLE);

        boolean send = data.getMessageDirection() == Message.MessageDirection.SEND;
        UserInfo user = data.getUserInfo() != null ? data.getUserInfo()
                : RongUserInfoManager.getInstance().getUserInfo(data.getSenderUserId());
        AsyncImageView portrait = send ? holder.rightPortrait : holder.leftPortrait;
        (send ? holder.leftPortrait : holder.rightPortrait).setVisibility(View.GONE);
        portrait.setVisibility(View.VISIBLE);
        portrait.setAvatar(user == null || user.getPortraitUri() == null ? null : user.getPortraitUri().toString(), R.drawable.rc_default_portrait);
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHandler != null) mHandler.onPortraitClick(data, view);
            }
        });

        if (!send && data.getConversationType() == Conversation.ConversationType.GROUP) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(senderName(data, user));
        } else {
            holder.nameView.setVisibility(View.GONE);
        }
        holder.contentBox.setGravity(send ? Gravity.END : Gravity.START);
        holder.messageBox.setGravity((send ? Gravity.END : Gravity.START) | Gravity.CENTER_VERTICAL);

        bindContent(holder, content);
        holder.contentText.setOnClickListener(clickListener(data));
        holder.contentImage.setOnClickListener(clickListener(data));
        View.OnLongClickListener longClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (mHandler != null && !mShowCheckbox) mHandler.onMessageLongClick(data, view);
                return true;
            }
        };
        holder.contentText.setOnLongClickListener(longClick);
        holder.contentImage.setOnLongClickListener(longClick);

        holder.progress.setVisibility(send && data.getSentStatus() == Message.SentStatus.SENDING ? View.VISIBLE : View.GONE);
        holder.warning.setVisibility(send && data.getSentStatus() == Message.SentStatus.FAILED ? View.VISIBLE : View.GONE);
        holder.warning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHandler != null) mHandler.onWarningViewClick(data);
            }
        });

        holder.checkBox.setVisibility(mShowCheckbox ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(data.isChecked());
        holder.layout.setOnClickListener(mShowCheckbox ? clickListener(data) : null);
    }

    private View.OnClickListener clickListener(final UIMessage data) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShowCheckbox) {
                    toggleChecked(data);
                } else if (mHandler != null) {
                    mHandler.onMessageClick(data, view);
                }
            }
        };
    }

    private void toggleChecked(UIMessage data) {
        if (!data.isChecked() && getCheckedMessages().size() >= mMaxMessageSelectedCount) {
            Toast.makeText(mContext, mContext.getString(R.string.rc_max_selected, mMaxMessageSelectedCount), Toast.LENGTH_SHORT).show();
            return;
        }
        data.setChecked(!data.isChecked());
        notifyDataSetChanged();
        if (mHandler != null) {
            mHandler.onCheckedChanged();
        }
    }

    private String senderName(UIMessage data, UserInfo user) {
        GroupUserInfo member = RongUserInfoManager.getInstance().getGroupUserInfo(data.getTargetId(), data.getSenderUserId());
        if (member != null && !TextUtils.isEmpty(member.getNickname())) {
            return member.getNickname();
        }
        return user != null && !TextUtils.isEmpty(user.getName()) ? user.getName() : data.getSenderUserId();
    }

    /**
     * Unlike IMKit, which draws each content through the message template registered for its type,
     * this stub draws only a picture or one line of text, and content of any other type shows as
     * an empty line.
     */
    private void bindContent(ViewHolder holder, MessageContent content) {
        if (content instanceof ImageMessage) {
            ImageMessage image = (ImageMessage) content;
            holder.contentText.setVisibility(View.GONE);
            holder.contentImage.setVisibility(View.VISIBLE);
            String source = image.getThumUri() != null && image.getLocalUri() != null ? image.getThumUri().toString()
                    : image.getRemoteUri() != null ? image.getRemoteUri().toString()
                    : image.getLocalUri() != null ? image.getLocalUri().toString() : null;
            holder.contentImage.setAvatar(source, R.drawable.rc_default_portrait);
            return;
        }
        holder.contentImage.setVisibility(View.GONE);
        holder.contentText.setVisibility(View.VISIBLE);
        if (content instanceof TextMessage) {
            holder.contentText.setText(((TextMessage) content).getContent());
        } else if (content instanceof VoiceMessage) {
            holder.contentText.setText(mContext.getString(R.string.rc_message_content_voice) + " " + ((VoiceMessage) content).getDuration() + "\u2033");
        } else if (content instanceof LocationMessage) {
            String poi = ((LocationMessage) content).getPoi();
            holder.contentText.setText(mContext.getString(R.string.rc_message_content_location) + (poi == null ? "" : " " + poi));
        } else if (content instanceof MediaMessageContent) {
            holder.contentText.setText(R.string.rc_message_content_file);
        } else {
            holder.contentText.setText("");
        }
    }

    private static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
