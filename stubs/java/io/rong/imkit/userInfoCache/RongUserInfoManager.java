/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: the cache of users', groups' and group members' info. Users are kept in memory and, through
 * putUserInfoInDB, in the local store under the app key (the project reads mAppKey and calls
 * putUserInfoInDB by reflection). Missing groups and members are asked of the app's providers once;
 * the app answers later through setGroupInfo / setGroupUserInfo, which post the change on the event bus.
 */
package io.rong.imkit.userInfoCache;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imlib.LocalStore;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

public class RongUserInfoManager {
    private static final RongUserInfoManager sInstance = new RongUserInfoManager();

    private String mAppKey;
    private final Map<String, UserInfo> mUsers = new LinkedHashMap<>();
    private final Map<String, Group> mGroups = new LinkedHashMap<>();
    private final Map<String, GroupUserInfo> mGroupUsers = new LinkedHashMap<>();
    private final Set<String> mRequested = new HashSet<>();

    public static RongUserInfoManager getInstance() {
        return sInstance;
    }

    /**
     * Keeps a key already set.
     */
    public synchronized void init(String appKey) {
        if (mAppKey == null || mAppKey.isEmpty()) {
            mAppKey = appKey;
        }
    }

    /**
     * Forgets the cached users, groups and members, and the requests made for them.
     */
    public synchronized void clear() {
        mUsers.clear();
        mGroups.clear();
        mGroupUsers.clear();
        mRequested.clear();
    }

    private LocalStore store() {
        return RongIMClient.getInstance().getStore();
    }

    /**
     * From memory, else from the local store; null when unknown.
     */
    public synchronized UserInfo getUserInfo(String userId) {
        if (userId == null) {
            return null;
        }
        // Unlike IMKit, which asks the app's UserInfoProvider (set through
        // RongIM.setUserInfoProvider) for a user missing from its cache, this stub never asks a
        // provider. It reads only memory and then the local store, and gives null when neither has
        // the user. So users reach this cache only through setUserInfo, refreshUserInfoFromMessage
        // or what is already in the store.
        UserInfo info = mUsers.get(userId);
        if (info == null && store() != null) {
            List<UserInfo> stored = store().getUsers(mAppKey, userId);
            if (!stored.isEmpty()) {
                info = stored.get(0);
                mUsers.put(userId, info);
            }
        }
        return info;
    }

    public synchronized List<UserInfo> getAllUserInfo() {
        Map<String, UserInfo> all = new LinkedHashMap<>();
        if (store() != null) {
            for (UserInfo info : store().getUsers(mAppKey, null)) {
                all.put(info.getUserId(), info);
            }
        }
        all.putAll(mUsers);
        return new ArrayList<>(all.values());
    }

    /**
     * Keeps the info in memory and tells the screens.
     */
    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null || userInfo.getUserId() == null) {
            return;
        }
        synchronized (this) {
            mUsers.put(userInfo.getUserId(), userInfo);
        }
        EventBus.getDefault().post(userInfo);
    }

    /**
     * Takes the user info a received message carries: kept in memory and in the store.
     */
    public void refreshUserInfoFromMessage(UserInfo userInfo) {
        putUserInfoInDB(userInfo);
        setUserInfo(userInfo);
    }

    private void putUserInfoInDB(UserInfo userInfo) {
        if (store() != null && userInfo != null && userInfo.getUserId() != null) {
            store().putUser(mAppKey, userInfo);
        }
    }

    public GroupUserInfo getGroupUserInfo(String groupId, String userId) {
        String key = groupId + "/" + userId;
        synchronized (this) {
            GroupUserInfo info = mGroupUsers.get(key);
            if (info != null || !mRequested.add("member:" + key)) {
                return info;
            }
        }
        RongIM.GroupUserInfoProvider provider = RongIM.getGroupUserInfoProvider();
        GroupUserInfo info = provider == null ? null : provider.getGroupUserInfo(groupId, userId);
        if (info != null) {
            setGroupUserInfo(info);
        }
        return info;
    }

    public void setGroupUserInfo(GroupUserInfo groupUserInfo) {
        synchronized (this) {
            mGroupUsers.put(groupUserInfo.getGroupId() + "/" + groupUserInfo.getUserId(), groupUserInfo);
        }
        EventBus.getDefault().post(groupUserInfo);
    }

    public Group getGroupInfo(String groupId) {
        synchronized (this) {
            Group group = mGroups.get(groupId);
            if (group != null || !mRequested.add("group:" + groupId)) {
                return group;
            }
        }
        RongIM.GroupInfoProvider provider = RongIM.getGroupInfoProvider();
        Group group = provider == null ? null : provider.getGroupInfo(groupId);
        if (group != null) {
            setGroupInfo(group);
        }
        return group;
    }

    public void setGroupInfo(Group group) {
        synchronized (this) {
            mGroups.put(group.getId(), group);
        }
        EventBus.getDefault().post(group);
    }
}
