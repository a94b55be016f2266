/*
 * Resolves user names from the SDK's user info cache, a friend mark name source, and the JSON
 * extra stored on user info. Each lookup layers fallbacks. A cache hit is tried before a scan of
 * all cached users, and a group profile before plain user info. For display names, the mark name
 * comes first, then the extra, then the user name, then the id.
 */
package online.talberex.kim.serviceimpl.rc.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import online.talberex.kim.bean.MessageExtraBean;
import online.talberex.kim.bean.MessageExtraUserBean;
import online.talberex.kim.callback.ImFriendInfoProvider;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.store.FriendMarkNameHolder;
import online.talberex.kim.util.GsonUtil;

public class UserInfoUtil {

    /**
     * 尝试同步返回用户信息
     */
    @Nullable
    public static UserInfo getUserInfoSync(@NonNull String userId) {
        // A direct cache miss triggers a linear scan of every cached user, comparing ids. Null is
        // returned when neither finds the user or the full list is null.
        UserInfo cache = RongUserInfoManager.getInstance().getUserInfo(userId);
        if (cache == null) {// 缓存中取不到时遍历全部用户信息查找
            List<UserInfo> allUserInfo = RongUserInfoManager.getInstance().getAllUserInfo();
            if (allUserInfo == null)
                return null;
            for (UserInfo userInfo : allUserInfo) {
                if (android.text.TextUtils.equals(userId, userInfo.getUserId())) {
                    cache = userInfo;
                    break;
                }
            }
        }
        return cache;
    }

    /**
     * 尝试返回好友的备注名，没有则返回null
     */
    @Nullable
    public static String getFriendMarkName(@NonNull String userId) {
        // A configured provider is used whenever present, even if it returns null.
        // FriendMarkNameHolder is consulted only when no provider is set.
        ImFriendInfoProvider imFriendInfoProvider = ImConfigHolder.getInstance().getImFriendInfoProvider();
        String name;
        if (imFriendInfoProvider != null) {
            name = imFriendInfoProvider.fetchFriendMarkName(userId);
        } else {
            name = FriendMarkNameHolder.getInstance().get(userId);
        }
        return name;
    }

    /**
     * 获取群成员
     */
    @Nullable
    public static GroupUserInfo getGroupUserInfo(@NonNull String groupId, @NonNull String userId) {
        GroupUserInfo cache = RongUserInfoManager.getInstance().getGroupUserInfo(groupId, userId);
        // When the cache has no group entry, builds a group profile with the plain user name as
        // nickname.
        if (cache == null) {// 找不到就拿userInfo顶上
            UserInfo userInfo = getUserInfoSync(userId);
            if (userInfo != null) {
                cache = new GroupUserInfo(groupId, userId, userInfo.getName());
            }
        }
        return cache;
    }

    @Nullable
    public static String getGroupUserName(@NonNull String groupId, @NonNull String userId) {
        // There is no fallback here: without a cached group entry this returns null, unlike
        // getGroupUserInfo.
        GroupUserInfo groupUserInfo = RongUserInfoManager.getInstance().getGroupUserInfo(groupId, userId);
        if (groupUserInfo == null) {
            return null;
        }
        return groupUserInfo.getNickname();
    }

    /**
     * 获取用于显示的用户名称
     * 拿不到时返回userId
     */
    @NonNull
    public static String getUserDisplayName(@NonNull String userId, boolean useMarkNameFirst) {
        // Starts from the id, so the result is the id whenever the user is unknown or the resolved
        // name is empty.
        String name = userId;
        UserInfo userInfo = getUserInfoSync(userId);
        if (userInfo != null) {
            String temp = getUserDisplayName(userInfo, useMarkNameFirst);
            if (!TextUtils.isEmpty(temp)) {
                name = temp;
            }
        }
        return name;
    }

    /**
     * 获取用于显示的用户名称
     */
    @NonNull
    public static String getUserDisplayName(@NonNull UserInfo userInfo, boolean useMarkNameFirst) {
        String name = null;
        // The order is: mark name if requested, then the display name from the extra's user bean
        // (chosen by whether this user is the current one), then the user's name, and finally the
        // id.
        if (useMarkNameFirst) {
            name = getFriendMarkName(userInfo.getUserId());
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        String extra = userInfo.getExtra();
        MessageExtraBean extraBean = GsonUtil.json2Bean(extra, MessageExtraBean.class);
        if (extraBean != null) {
            boolean isMine = TextUtils.equals(RongIM.getInstance().getCurrentUserId(), userInfo.getUserId());
            MessageExtraUserBean extraUserBean = extraBean.getExtraUserBean(isMine);
            if (extraUserBean != null) {
                name = extraUserBean.getDisplayNameByRelationUser();
                if (name != null) {
                    return name;
                }
            }
        }

        // An empty or null name falls back to the user id.
        name = TextUtils.isEmpty(userInfo.getName()) ? userInfo.getUserId() : userInfo.getName();
        return name;
    }
}
