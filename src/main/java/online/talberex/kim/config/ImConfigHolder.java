/*
 * Keeps, as a process-wide singleton, the state that the IM layer and the app share. init stores
 * the Application and app key, and it clears all earlier state when a different Application
 * arrives. The app registers event, message and unread callbacks, click callbacks and info
 * providers here. RcInitServiceImpl's SDK listeners look them up on every event, so changes take
 * effect at once. getImUserSp gives per-user storage that is rebuilt whenever the logged-in user
 * changes.
 */
package online.talberex.kim.config;

import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import online.talberex.kim.bean.ConversationBean;
import online.talberex.kim.callback.ImConversationClickCallback;
import online.talberex.kim.callback.ImEventCallback;
import online.talberex.kim.callback.ImExtensionClickCallback;
import online.talberex.kim.callback.ImFriendInfoProvider;
import online.talberex.kim.callback.ImGroupInfoProvider;
import online.talberex.kim.callback.ImGroupMemberInfoProvider;
import online.talberex.kim.callback.ImMentionCallback;
import online.talberex.kim.callback.ImMessageCallback;
import online.talberex.kim.callback.ImMessageClickCallback;
import online.talberex.kim.callback.ImNotificationClickCallback;
import online.talberex.kim.service.IOperateCallback;
import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.store.Ksp;

/**
 * The IM layer's configuration and state: the application and app key, the app's callbacks and
 * info providers, the per-user settings, the relation users, the push extras and the local system
 * conversations.
 */
public class ImConfigHolder {
    /**
     * The instance is created eagerly when the class loads. Because it lives for the whole
     * process, every field survives repeated init calls that pass the same Application.
     */
    private static final ImConfigHolder mInstance = new ImConfigHolder();

    private Application app;
    private String appKey;

    /**
     * CopyOnWriteArrayList lets the dispatch loops walk a snapshot while a callback adds or
     * removes itself during an event, without a ConcurrentModificationException.
     */
    private final List<ImEventCallback> imEventCallbacks = new CopyOnWriteArrayList<>();
    private final List<ImMessageCallback> imMessageCallbacks = new CopyOnWriteArrayList<>();
    /**
     * LinkedHashMap keeps registration order, and it is accessed only through the synchronized
     * methods below. Putting an existing key replaces the earlier callback.
     */
    private final Map<String, IOperateCallback<Integer>> unReadChangedCallbacks = new LinkedHashMap<>();
    private ImConversationClickCallback imConversationClickCallback;
    private ImNotificationClickCallback imNotificationClickCallback;
    private ImMessageClickCallback imMessageClickCallback;
    private ImExtensionClickCallback imExtensionClickCallback;
    private ImMentionCallback imMentionCallback;

    private ImGroupInfoProvider imGroupInfoProvider;
    private ImGroupMemberInfoProvider imGroupMemberInfoProvider;
    private ImFriendInfoProvider imFriendInfoProvider;

    //当前用户的关系人 id -> 名字
    private HashMap<String, String> relationUserMap = new HashMap<>();
    //群聊@所有人的提示文本
    private String atAllHintText;
    //通知的推送id -> 消息扩展数据
    private final Map<String, String> messagePushExtraMap = new ConcurrentHashMap<>();
    //本地的系统会话 id -> 会话
    private final HashMap<String, ConversationBean> localSysConversationMap = new HashMap<>();

    /**
     * imUserSpOwner and imUserSp together cache one Ksp: imUserSpOwner records the user id that
     * imUserSp was opened for.
     */
    private String imUserSpOwner;
    private Ksp imUserSp;

    public static ImConfigHolder getInstance() {
        return mInstance;
    }

    private ImConfigHolder() {
    }

    /**
     * A new application (as each test under Robolectric has) starts without the previous one's
     * callbacks, providers and data.
     */
    public synchronized void init(Application app, String appKey) {
        // The reset runs only when a second, different Application is passed. The first call (app
        // still null) and repeat calls with the same Application keep everything already
        // registered.
        if (this.app != null && this.app != app) {
            imEventCallbacks.clear();
            imMessageCallbacks.clear();
            unReadChangedCallbacks.clear();
            imConversationClickCallback = null;
            imNotificationClickCallback = null;
            imMessageClickCallback = null;
            imExtensionClickCallback = null;
            imMentionCallback = null;
            imGroupInfoProvider = null;
            imGroupMemberInfoProvider = null;
            imFriendInfoProvider = null;
            // A new map is put in place rather than clearing the old one, so a map an earlier
            // caller obtained or installed is left untouched.
            relationUserMap = new HashMap<>();
            atAllHintText = null;
            messagePushExtraMap.clear();
            localSysConversationMap.clear();
            imUserSpOwner = null;
            imUserSp = null;
        }
        this.app = app;
        this.appKey = appKey;
    }

    public Application getApp() {
        return app;
    }

    public String getAppKey() {
        return appKey;
    }

    /**
     * The settings of the IM user logged in now; null while none is.
     */
    public synchronized Ksp getImUserSp() {
        // Checking app first avoids asking the user service for the current user before init has
        // run. With no app, or an empty user id, the method returns null.
        String userId = app == null ? null : ServiceManager.getInstance().imUserService.getCurrentUserId();
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        // The cache is rebuilt whenever the user changes. For example, user "a" then user "b"
        // builds a new Ksp named "kim_user_b". Switching back to "a" builds yet another Ksp named
        // "kim_user_a", because only one instance is kept.
        if (!userId.equals(imUserSpOwner)) {
            imUserSpOwner = userId;
            imUserSp = new Ksp(app, "kim_user_" + userId);
        }
        return imUserSp;
    }

    // ---- IM events

    public void addImEventCallback(ImEventCallback callback) {
        // Null and duplicate registrations are ignored, so the same callback is never called twice
        // for one event.
        if (callback != null && !imEventCallbacks.contains(callback)) {
            imEventCallbacks.add(callback);
        }
    }

    public void removeImEventCallback(ImEventCallback callback) {
        imEventCallbacks.remove(callback);
    }

    public List<ImEventCallback> getImEventCallbacks() {
        // Returns the live list, in registration order. That order decides which callback gets the
        // first chance to handle an event, because dispatch stops at the first one returning true.
        return imEventCallbacks;
    }

    public void addImMessageCallback(ImMessageCallback callback) {
        if (callback != null && !imMessageCallbacks.contains(callback)) {
            imMessageCallbacks.add(callback);
        }
    }

    public void removeImMessageCallback(ImMessageCallback callback) {
        imMessageCallbacks.remove(callback);
    }

    public List<ImMessageCallback> getImMessageCallbacks() {
        return imMessageCallbacks;
    }

    /**
     * The callback is told the total unread count on each change; key identifies it for removal.
     */
    public synchronized void addUnReadChangedCallback(String key, IOperateCallback<Integer> callback) {
        // Unlike the lists above, this map has no null check or duplicate check by callback; a key
        // is the only identity.
        unReadChangedCallbacks.put(key, callback);
    }

    public synchronized void removeUnReadChangedCallback(String key) {
        unReadChangedCallbacks.remove(key);
    }

    public synchronized List<IOperateCallback<Integer>> getUnReadChangedCallbacks() {
        // Returns a copy, so callers can iterate without holding the lock. A callback may then
        // remove itself during notification.
        return new ArrayList<>(unReadChangedCallbacks.values());
    }

    // ---- clicks

    public void setImConversationClickCallback(ImConversationClickCallback callback) {
        // Each click callback has a single slot, so setting one replaces whatever was set before.
        imConversationClickCallback = callback;
    }

    public void removeImConversationClickCallback() {
        imConversationClickCallback = null;
    }

    public ImConversationClickCallback getImConversationClickCallback() {
        return imConversationClickCallback;
    }

    public void setImNotificationClickCallback(ImNotificationClickCallback callback) {
        imNotificationClickCallback = callback;
    }

    public void removeImNotificationClickCallback() {
        imNotificationClickCallback = null;
    }

    public ImNotificationClickCallback getImNotificationClickCallback() {
        return imNotificationClickCallback;
    }

    public void setImMessageClickCallback(ImMessageClickCallback callback) {
        imMessageClickCallback = callback;
    }

    public ImMessageClickCallback getImMessageClickCallback() {
        return imMessageClickCallback;
    }

    public void setImExtensionClickCallback(ImExtensionClickCallback callback) {
        imExtensionClickCallback = callback;
    }

    public ImExtensionClickCallback getImExtensionClickCallback() {
        return imExtensionClickCallback;
    }

    public void setImMentionCallback(ImMentionCallback callback) {
        imMentionCallback = callback;
    }

    public ImMentionCallback getImMentionCallback() {
        return imMentionCallback;
    }

    // ---- info providers

    public void initImGroupInfoProvider(ImGroupInfoProvider provider) {
        // The init and destroy methods only set or clear the field. A later init replaces the
        // earlier provider.
        imGroupInfoProvider = provider;
    }

    public void destroyImGroupInfoProvider() {
        imGroupInfoProvider = null;
    }

    public ImGroupInfoProvider getImGroupInfoProvider() {
        return imGroupInfoProvider;
    }

    public void initImGroupMemberInfoProvider(ImGroupMemberInfoProvider provider) {
        imGroupMemberInfoProvider = provider;
    }

    public void destroyImGroupMemberInfoProvider() {
        imGroupMemberInfoProvider = null;
    }

    public ImGroupMemberInfoProvider getImGroupMemberInfoProvider() {
        return imGroupMemberInfoProvider;
    }

    public ImFriendInfoProvider getImFriendInfoProvider() {
        return imFriendInfoProvider;
    }

    // ---- data

    public HashMap<String, String> getRelationUserMap() {
        // Returns the live HashMap, not a copy. Changes made through it affect the holder
        // directly, and the map has no synchronization.
        return relationUserMap;
    }

    public void setRelationUserMap(HashMap<String, String> relationUserMap) {
        this.relationUserMap = relationUserMap;
    }

    public String getAtAllHintText() {
        return atAllHintText;
    }

    public void setAtAllHintText(String atAllHintText) {
        this.atAllHintText = atAllHintText;
    }

    /**
     * ConcurrentHashMap allows concurrent access but rejects null keys and null values.
     */
    public Map<String, String> getMessagePushExtraMap() {
        return messagePushExtraMap;
    }

    /**
     * The app's own system conversations (assistant, parent class...), shown on the conversation
     * list even before they have messages.
     */
    public HashMap<String, ConversationBean> getLocalSysConversationMap() {
        // Returns the live map, so callers add and remove system conversations on it directly.
        return localSysConversationMap;
    }
}
