/*
 * Declares IM user operations: login with a token, logout, reading the current user id, and
 * updates to self, friend, group member and group information kept for display. Group state is
 * changed through separate boolean setters for the forbidden, over, in and normal states, each
 * keyed by the group target id.
 */
package online.talberex.kim.service;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.HashMap;

/**
 * IM 用户相关服务
 *
 */

public interface IImUserService {

    /**
     * 登录
     */
    void login(String token, @Nullable IOperateCallback<String> callback);

    /**
     * 更新关系人信息
     */
    void updateRelationUsers(@Nullable HashMap<String, String> introduceList);

    /**
     * 更新好友备注
     */
    void updateFriendMarkName(@NonNull String targetId, @Nullable String remarkName);

    /**
     * 设置本地用户信息
     */
    void setSelfInfo(@NonNull String selfUserId, String selfName, String selfPortrait);

    /**
     * 退出登录
     */
    void logout();

    /**
     * 获取当前用户ID
     */
    @Nullable
    String getCurrentUserId();

    /**
     * 更新群成员信息
     */
    void updateGroupMemberInfo(@NonNull String groupId, @NonNull String memberId,String memberName);

    /**
     * 更新群禁言状态
     */
    void updateGroupForbiddenState(@NonNull String targetId, boolean state);

    /**
     * 更新群聊完结状态
     */
    void updateGroupOverState(@NonNull String targetId, boolean state);

    /**
     * 更新群聊出入状态
     */
    void updateGroupInState(@NonNull String targetId, boolean state);


    /**
     * 更新群聊正常状态
     */
    void updateGroupNormalState(@NonNull String targetId, boolean state);


    /**
     * Updates both the name and the portrait of a group in one call.
     */
    void updateGroupInfo(@NonNull String groupId, String groupName, String groupPortrait);

    /**
     * 更新群聊名称
     * @param groupId
     * @param groupName
     */
    void updateGroupInfoName(@NonNull String groupId,String groupName);

    /**
     * Writes a user's display name, avatar and extra string to stored user data.
     */
    void updateDbUserInfo(@NonNull String imUserId, String listName, String avatar, String extra);

    /**
     * Same arguments as updateDbUserInfo but targets cached user info; RcConversationServiceImpl
     * passes a MessageExtraBean's string form as extra.
     */
    void updateCachedUserInfo(@NonNull String imUserId, String listName, String avatar, String extra);
}
