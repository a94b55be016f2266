/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: @-mentions in the open conversation's input. Typing "@" in a group asks the app's listener
 * to pick a member; mentionMember puts "@name " into the input; at send, the members whose "@name" is
 * still in the text become the message's MentionedInfo (ALL when the id "atAll" is among them).
 */
package io.rong.imkit.mention;

import android.text.Editable;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;

public class RongMentionManager {
    private static final RongMentionManager sInstance = new RongMentionManager();
    private static final String MENTION_ALL_ID = "atAll";

    private EditText mInput;
    private Conversation.ConversationType mType;
    private String mTargetId;
    private final List<UserInfo> mMentioned = new ArrayList<>();
    private IMentionedInputListener mListener;

    public interface IMentionedInputListener {
        /**
         * The user typed "@" in a group's input; true when a member picker is being shown.
         */
        boolean onMentionedInput(Conversation.ConversationType type, String targetId);
    }

    public static RongMentionManager getInstance() {
        return sInstance;
    }

    public void setMentionedInputListener(IMentionedInputListener listener) {
        mListener = listener;
    }

    /**
     * The input bar of the conversation being shown.
     */
    public void attach(EditText input, Conversation.ConversationType type, String targetId) {
        mInput = input;
        mType = type;
        mTargetId = targetId;
        mMentioned.clear();
    }

    public void detach(EditText input) {
        if (mInput == input) {
            mInput = null;
            mMentioned.clear();
        }
    }

    /**
     * Told by the input bar of each text change.
     */
    public void onTextChanged(CharSequence text, int start, int count) {
        if (count == 1 && start < text.length() && text.charAt(start) == '@'
                && mType == Conversation.ConversationType.GROUP && mListener != null) {
            mListener.onMentionedInput(mType, mTargetId);
        }
    }

    public void mentionMember(UserInfo userInfo) {
        if (mInput == null || userInfo == null) {
            return;
        }
        Editable editable = mInput.getText();
        int cursor = mInput.getSelectionStart() < 0 ? editable.length() : mInput.getSelectionStart();
        boolean typedAt = cursor > 0 && editable.charAt(cursor - 1) == '@';
        String insert = (typedAt ? "" : "@") + userInfo.getName() + " ";
        editable.insert(cursor, insert);
        mMentioned.add(userInfo);
    }

    /**
     * The mentions of the text about to be sent, or null; clears them.
     */
    public MentionedInfo onSendButtonClick() {
        String text = mInput == null ? "" : mInput.getText().toString();
        List<String> ids = new ArrayList<>();
        for (UserInfo user : mMentioned) {
            if (text.contains("@" + user.getName()) && !ids.contains(user.getUserId())) {
                ids.add(user.getUserId());
            }
        }
        mMentioned.clear();
        if (ids.isEmpty()) {
            return null;
        }
        MentionedInfo.MentionedType type = ids.contains(MENTION_ALL_ID) ? MentionedInfo.MentionedType.ALL : MentionedInfo.MentionedType.PART;
        return new MentionedInfo(type, ids, null);
    }
}
