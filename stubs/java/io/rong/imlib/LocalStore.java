/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong): the local store, one SQLite
 * database of the app (parameterised SQL only). Messages and conversations belong to the IM user who
 * was connected (owner), so several accounts on one device keep apart; users' info is kept per app key.
 */
package io.rong.imlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class LocalStore extends SQLiteOpenHelper {

    private static final String MESSAGE_COLUMNS = "id, uid, type, target_id, sender_id, direction, read, sent_status, sent_time, object_name, content, extra";

    public LocalStore(Context context) {
        super(context, "rong_im_local.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE messages (id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT NOT NULL, uid TEXT,"
                + " type INTEGER, target_id TEXT, sender_id TEXT, direction INTEGER, read INTEGER, sent_status INTEGER,"
                + " sent_time INTEGER, object_name TEXT, content TEXT, extra TEXT, search_text TEXT)");
        db.execSQL("CREATE INDEX messages_conversation ON messages (owner, type, target_id)");
        db.execSQL("CREATE INDEX messages_uid ON messages (owner, uid)");
        db.execSQL("CREATE TABLE conversations (owner TEXT NOT NULL, type INTEGER, target_id TEXT, top INTEGER DEFAULT 0,"
                + " notify INTEGER DEFAULT 1, hidden INTEGER DEFAULT 0, PRIMARY KEY (owner, type, target_id))");
        db.execSQL("CREATE TABLE users (app_key TEXT NOT NULL, user_id TEXT NOT NULL, name TEXT, portrait TEXT, extra TEXT,"
                + " PRIMARY KEY (app_key, user_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- messages

    /**
     * Stores a new message, gives it its row id, and shows its conversation again if it was removed.
     */
    public synchronized int insertMessage(String owner, Message message) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = messageValues(message);
        values.put("owner", owner);
        values.put("type", message.getConversationType().getValue());
        values.put("target_id", message.getTargetId());
        int id = (int) db.insert("messages", null, values);
        message.setMessageId(id);
        ensureConversation(db, owner, message.getConversationType(), message.getTargetId());
        ContentValues shown = new ContentValues();
        shown.put("hidden", 0);
        db.update("conversations", shown, "owner = ? AND type = ? AND target_id = ?",
                conversationArgs(owner, message.getConversationType(), message.getTargetId()));
        return id;
    }

    public synchronized void updateMessage(String owner, Message message) {
        getWritableDatabase().update("messages", messageValues(message), "owner = ? AND id = ?",
                new String[]{owner, String.valueOf(message.getMessageId())});
    }

    private ContentValues messageValues(Message message) {
        ContentValues values = new ContentValues();
        values.put("uid", message.getUId());
        values.put("sender_id", message.getSenderUserId());
        values.put("direction", message.getMessageDirection().getValue());
        values.put("read", message.getReceivedStatus().isRead() ? 1 : 0);
        values.put("sent_status", message.getSentStatus().getValue());
        values.put("sent_time", message.getSentTime());
        values.put("object_name", message.getObjectName());
        values.put("content", message.getContent() == null ? null : message.getContent().encode().toString());
        values.put("extra", message.getExtra());
        values.put("search_text", message.getContent() instanceof TextMessage ? ((TextMessage) message.getContent()).getContent() : null);
        return values;
    }

    public synchronized Message findByUid(String owner, String uid) {
        List<Message> list = queryMessages("owner = ? AND uid = ?", new String[]{owner, uid}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Messages older than beforeId (the newest ones when beforeId <= 0), newest first.
     */
    public synchronized List<Message> getOlderMessages(String owner, Conversation.ConversationType type, String targetId, int beforeId, int count) {
        String before = String.valueOf(beforeId <= 0 ? Integer.MAX_VALUE : beforeId);
        return queryMessages("owner = ? AND type = ? AND target_id = ? AND id < ?",
                new String[]{owner, String.valueOf(type.getValue()), targetId, before}, "id DESC", String.valueOf(count));
    }

    /**
     * Messages newer than afterId, oldest first.
     */
    public synchronized List<Message> getNewerMessages(String owner, Conversation.ConversationType type, String targetId, int afterId, int count) {
        return queryMessages("owner = ? AND type = ? AND target_id = ? AND id > ?",
                new String[]{owner, String.valueOf(type.getValue()), targetId, String.valueOf(afterId)}, "id ASC", String.valueOf(count));
    }

    /**
     * The row id of the conversation's message sent at that time, or -1.
     */
    public synchronized int findMessageIdBySentTime(String owner, Conversation.ConversationType type, String targetId, long sentTime) {
        List<Message> list = queryMessages("owner = ? AND type = ? AND target_id = ? AND sent_time = ?",
                new String[]{owner, String.valueOf(type.getValue()), targetId, String.valueOf(sentTime)}, "id ASC", "1");
        return list.isEmpty() ? -1 : list.get(0).getMessageId();
    }

    /**
     * Text messages of the conversation containing the keyword (taken literally), newest first;
     * count 0 means no limit, beginTime 0 means from the newest.
     */
    public synchronized List<Message> search(String owner, Conversation.ConversationType type, String targetId, String keyword, int count, long beginTime) {
        String pattern = "%" + keyword.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        String before = String.valueOf(beginTime <= 0 ? Long.MAX_VALUE : beginTime);
        return queryMessages("owner = ? AND type = ? AND target_id = ? AND search_text LIKE ? ESCAPE '\\' AND sent_time < ?",
                new String[]{owner, String.valueOf(type.getValue()), targetId, pattern, before}, "sent_time DESC",
                count > 0 ? String.valueOf(count) : null);
    }

    public synchronized void deleteMessages(String owner, int[] messageIds) {
        SQLiteDatabase db = getWritableDatabase();
        for (int id : messageIds) {
            db.delete("messages", "owner = ? AND id = ?", new String[]{owner, String.valueOf(id)});
        }
    }

    public synchronized void clearMessages(String owner, Conversation.ConversationType type, String targetId) {
        getWritableDatabase().delete("messages", "owner = ? AND type = ? AND target_id = ?", conversationArgs(owner, type, targetId));
    }

    /**
     * Marks the conversation's received messages read; returns how many were unread.
     */
    public synchronized int markRead(String owner, Conversation.ConversationType type, String targetId) {
        ContentValues values = new ContentValues();
        values.put("read", 1);
        return getWritableDatabase().update("messages", values, "owner = ? AND type = ? AND target_id = ? AND read = 0 AND direction = ?",
                new String[]{owner, String.valueOf(type.getValue()), targetId, String.valueOf(Message.MessageDirection.RECEIVE.getValue())});
    }

    private List<Message> queryMessages(String selection, String[] args, String orderBy, String limit) {
        List<Message> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("messages", MESSAGE_COLUMNS.split(", "), selection, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                Message message = readMessage(c);
                if (message != null) {
                    list.add(message);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    private Message readMessage(Cursor c) {
        MessageContent content;
        try {
            String json = c.getString(10);
            content = MessageContent.decode(c.getString(9), json == null ? null : new JSONObject(json));
        } catch (JSONException e) {
            content = null;
        }
        if (content == null) {
            return null;
        }
        Message message = Message.obtain(c.getString(3), Conversation.ConversationType.setValue(c.getInt(2)), content);
        message.setMessageId(c.getInt(0));
        message.setUId(c.getString(1));
        message.setSenderUserId(c.getString(4));
        message.setMessageDirection(Message.MessageDirection.setValue(c.getInt(5)));
        message.setReceivedStatus(new Message.ReceivedStatus(c.getInt(6)));
        message.setSentStatus(Message.SentStatus.setValue(c.getInt(7)));
        message.setSentTime(c.getLong(8));
        message.setExtra(c.getString(11));
        return message;
    }

    // ---- conversations

    private static String[] conversationArgs(String owner, Conversation.ConversationType type, String targetId) {
        return new String[]{owner, String.valueOf(type.getValue()), targetId};
    }

    private void ensureConversation(SQLiteDatabase db, String owner, Conversation.ConversationType type, String targetId) {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("type", type.getValue());
        values.put("target_id", targetId);
        db.insertWithOnConflict("conversations", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * The conversations on the list (not removed) of the given types; all types when none given.
     */
    public synchronized List<Conversation> getConversations(String owner, List<Conversation.ConversationType> types) {
        List<Conversation> list = new ArrayList<>();
        Cursor c = getReadableDatabase().query("conversations", new String[]{"type", "target_id"},
                "owner = ? AND hidden = 0", new String[]{owner}, null, null, null);
        try {
            while (c.moveToNext()) {
                Conversation.ConversationType type = Conversation.ConversationType.setValue(c.getInt(0));
                if (types == null || types.isEmpty() || types.contains(type)) {
                    list.add(getConversation(owner, type, c.getString(1)));
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The conversation, or null when it is not on the list.
     */
    public synchronized Conversation getConversation(String owner, Conversation.ConversationType type, String targetId) {
        Cursor c = getReadableDatabase().query("conversations", new String[]{"top", "notify"},
                "owner = ? AND type = ? AND target_id = ? AND hidden = 0", conversationArgs(owner, type, targetId), null, null, null);
        Conversation conversation = null;
        try {
            if (c.moveToFirst()) {
                conversation = new Conversation(type, targetId);
                conversation.setTop(c.getInt(0) == 1);
                conversation.setNotificationStatus(Conversation.ConversationNotificationStatus.setValue(c.getInt(1)));
            }
        } finally {
            c.close();
        }
        if (conversation != null) {
            List<Message> latest = getOlderMessages(owner, type, targetId, 0, 1);
            conversation.setLatestMessage(latest.isEmpty() ? null : latest.get(0));
            conversation.setUnreadMessageCount(countUnread(owner, type, targetId));
        }
        return conversation;
    }

    private int countUnread(String owner, Conversation.ConversationType type, String targetId) {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM messages WHERE owner = ? AND type = ? AND target_id = ? AND read = 0 AND direction = ?",
                new String[]{owner, String.valueOf(type.getValue()), targetId, String.valueOf(Message.MessageDirection.RECEIVE.getValue())});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * Unread received messages of all listed conversations that are not set to do-not-disturb.
     */
    public synchronized int getTotalUnreadCount(String owner) {
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM messages m JOIN conversations v ON m.owner = v.owner"
                        + " AND m.type = v.type AND m.target_id = v.target_id WHERE m.owner = ? AND m.read = 0 AND m.direction = ?"
                        + " AND v.hidden = 0 AND v.notify = ?",
                new String[]{owner, String.valueOf(Message.MessageDirection.RECEIVE.getValue()),
                        String.valueOf(Conversation.ConversationNotificationStatus.NOTIFY.getValue())});
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    public synchronized void setTop(String owner, Conversation.ConversationType type, String targetId, boolean top) {
        SQLiteDatabase db = getWritableDatabase();
        ensureConversation(db, owner, type, targetId);
        ContentValues values = new ContentValues();
        values.put("top", top ? 1 : 0);
        values.put("hidden", 0);
        db.update("conversations", values, "owner = ? AND type = ? AND target_id = ?", conversationArgs(owner, type, targetId));
    }

    public synchronized void setNotificationStatus(String owner, Conversation.ConversationType type, String targetId,
                                                   Conversation.ConversationNotificationStatus status) {
        SQLiteDatabase db = getWritableDatabase();
        ensureConversation(db, owner, type, targetId);
        ContentValues values = new ContentValues();
        values.put("notify", status.getValue());
        db.update("conversations", values, "owner = ? AND type = ? AND target_id = ?", conversationArgs(owner, type, targetId));
    }

    /**
     * The stored status; NOTIFY for a conversation never set.
     */
    public synchronized Conversation.ConversationNotificationStatus getNotificationStatus(String owner, Conversation.ConversationType type, String targetId) {
        Cursor c = getReadableDatabase().query("conversations", new String[]{"notify"},
                "owner = ? AND type = ? AND target_id = ?", conversationArgs(owner, type, targetId), null, null, null);
        try {
            return c.moveToFirst() ? Conversation.ConversationNotificationStatus.setValue(c.getInt(0))
                    : Conversation.ConversationNotificationStatus.NOTIFY;
        } finally {
            c.close();
        }
    }

    /**
     * Takes the conversation off the list (unpinned, read); its messages stay, and a new message
     * brings it back. Returns whether it was on the list.
     */
    public synchronized boolean removeConversation(String owner, Conversation.ConversationType type, String targetId) {
        markRead(owner, type, targetId);
        ContentValues values = new ContentValues();
        values.put("hidden", 1);
        values.put("top", 0);
        return getWritableDatabase().update("conversations", values, "owner = ? AND type = ? AND target_id = ? AND hidden = 0",
                conversationArgs(owner, type, targetId)) > 0;
    }

    // ---- users

    public synchronized void putUser(String appKey, UserInfo userInfo) {
        ContentValues values = new ContentValues();
        values.put("app_key", appKey == null ? "" : appKey);
        values.put("user_id", userInfo.getUserId());
        values.put("name", userInfo.getName());
        values.put("portrait", userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
        values.put("extra", userInfo.getExtra());
        getWritableDatabase().insertWithOnConflict("users", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized List<UserInfo> getUsers(String appKey, String userId) {
        List<UserInfo> list = new ArrayList<>();
        String selection = userId == null ? "app_key = ?" : "app_key = ? AND user_id = ?";
        String[] args = userId == null ? new String[]{appKey == null ? "" : appKey} : new String[]{appKey == null ? "" : appKey, userId};
        Cursor c = getReadableDatabase().query("users", new String[]{"user_id", "name", "portrait", "extra"}, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                String portrait = c.getString(2);
                UserInfo info = new UserInfo(c.getString(0), c.getString(1), TextUtils.isEmpty(portrait) ? null : Uri.parse(portrait));
                info.setExtra(c.getString(3));
                list.add(info);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
