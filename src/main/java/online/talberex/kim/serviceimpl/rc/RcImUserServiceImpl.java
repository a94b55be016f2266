/*
 * Wires the app's IM user operations to the RongCloud SDK: connecting and disconnecting, caching
 * user, group and group-member info, and storing per-group state flags. Several steps reach into
 * RongUserInfoManager by reflection to set a private app key field or call a private DB write.
 * Relation-user names are kept in a map in ImConfigHolder and also pushed into the extra string of
 * every cached UserInfo by one of two background tasks. login and logout branch on whether they
 * run in the main process, which they detect by comparing the process name with the package name.
 */
package online.talberex.kim.serviceimpl.rc;

import android.app.Application;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.rong.common.SystemUtils;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import online.talberex.kim.bean.MessageExtraBean;
import online.talberex.kim.bean.MessageExtraUserBean;
import online.talberex.kim.callback.ImEventCallback;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.service.IImUserService;
import online.talberex.kim.service.IOperateCallback;
import online.talberex.kim.serviceimpl.rc.constant.RcErrorCode;
import online.talberex.kim.serviceimpl.rc.event.GroupStateEvent;
import online.talberex.kim.serviceimpl.rc.notification.MessageNotificationManagerEx;
import online.talberex.kim.serviceimpl.rc.util.UserInfoUtil;
import online.talberex.kim.store.Ksp;
import online.talberex.kim.util.CommonUtil;
import online.talberex.kim.util.GsonUtil;
import online.talberex.kim.util.StringUriUtil;

public class RcImUserServiceImpl implements IImUserService {

    //当前账号登录
    @Override
    public void login(String token, @Nullable final IOperateCallback<String> callback) {
        // The Application must be registered in ImConfigHolder before login; without it the call
        // fails at once with a RuntimeException.
        Application mApp = ImConfigHolder.getInstance().getApp();
        if (mApp == null) throw new RuntimeException("app not init");

        //Appkey
        String appKey = ImConfigHolder.getInstance().getAppKey();
        // Puts the configured app key into RongUserInfoManager's private mAppKey field, but only
        // when that field is still empty, so a key already there is never overwritten; a
        // reflection failure is printed and login goes on.
        if (!TextUtils.isEmpty(appKey)) {
            try {
                Field mAppKeyField = RongUserInfoManager.class.getDeclaredField("mAppKey");
                mAppKeyField.setAccessible(true);
                String filedAppKey = (String) mAppKeyField.get(RongUserInfoManager.getInstance());
                if (TextUtils.isEmpty(filedAppKey)) {
                    mAppKeyField.set(RongUserInfoManager.getInstance(), appKey);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Connects only in the main process, where the process name equals the package name; in
        // any other process the method returns without calling the callback at all, not even
        // onStart.
        if (TextUtils.equals(mApp.getPackageName(), CommonUtil.getCurrentProcessName(mApp))) {
            if (callback != null) callback.onStart();
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // A rejected token has no SDK error code here, so it is reported with the
                    // fixed code -9999.
                    if (callback != null) callback.onFail(-9999, "token inCorrect");
                }

                @Override
                public void onSuccess(String s) {
                    if (callback != null) callback.onSuccess(s);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Errors whose value is listed in RcErrorCode.NOT_CARE_CODES are dropped, so
                    // for them the caller gets neither onFail nor onSuccess.
                    boolean needDeal = true;
                    for (int unCareCode : RcErrorCode.NOT_CARE_CODES) {
                        if (errorCode.getValue() == unCareCode) {
                            needDeal = false;
                            break;
                        }
                    }
                    if (callback != null && needDeal) {
                        callback.onFail(errorCode.getValue(), errorCode.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void logout() {
        // Quiet-hours settings are cleared only when logout runs in the main process, tested the
        // same way as in login.
        RongIM.getInstance().logout();
        //主进程中清除通知免打扰设置
        String current = SystemUtils.getCurrentProcessName(ImConfigHolder.getInstance().getApp());
        String mainProcessName = ImConfigHolder.getInstance().getApp().getPackageName();
        if (mainProcessName.equals(current)) {
            MessageNotificationManagerEx.getInstance().clearNotificationQuietHours();
        }
        //通知上层已下线，直到有回调处理为止
        for (ImEventCallback imEventCallback : ImConfigHolder.getInstance().getImEventCallbacks()) {
            if (imEventCallback.onOffline(false)) {
                break;
            }
        }
    }

    @Nullable
    @Override
    public String getCurrentUserId() {
        return RongIM.getInstance().getCurrentUserId();
    }

    @Override
    public void setSelfInfo(@NonNull String userId, String name, String portraitUrl) {
        // The portrait string is turned into a Uri by StringUriUtil before the UserInfo is built.
        UserInfo userInfo = new UserInfo(userId, name, StringUriUtil.getUriFromString(portraitUrl));
        RongIM.getInstance().setCurrentUserInfo(userInfo);
    }

    @Override
    public void updateCachedUserInfo(@NonNull String userId, String name, String portraitUrl, String messageExtraBean) {
        // Unlike updateDbUserInfo, this only calls the manager's public setUserInfo with the extra
        // string attached.
        UserInfo userInfo = new UserInfo(userId, name, StringUriUtil.getUriFromString(portraitUrl));
        userInfo.setExtra(messageExtraBean);
        RongUserInfoManager.getInstance().setUserInfo(userInfo);
    }

    @Override
    public void updateFriendMarkName(@NonNull String userId, @Nullable String markName) {
        //获取用户信息
        UserInfo userInfo = UserInfoUtil.getUserInfoSync(userId);
        // When no user info is found nothing is posted; otherwise the same UserInfo is posted
        // again on RongContext's event bus so its subscribers can refresh what they show.
        if (userInfo != null) {
            //分发
            RongContext.getInstance().getEventBus().post(userInfo);
        }
    }

    //更新本人关系网数据
    @Override
    public void updateRelationUsers(HashMap<String, String> userMap) {
        //记录
        if (ImConfigHolder.getInstance().getRelationUserMap() != null) {
            // Empties the map object that was stored before, before the new one replaces it.
            ImConfigHolder.getInstance().getRelationUserMap().clear();
        }
        if (userMap != null && !userMap.isEmpty()) {
            ImConfigHolder.getInstance().setRelationUserMap(userMap);
            // The task gets its own copy, so a later call that clears the stored map at the top of
            // this method cannot empty the map the background pass is still reading.
            new RelationUserUpdateTask(new HashMap<String, String>(userMap)).execute();
        } else {
            //清空
            ImConfigHolder.getInstance().setRelationUserMap(new HashMap<String, String>());
            // A null or empty map stores a fresh empty map and starts a pass that removes relation
            // users from the cached extras.
            new RelationUserClearTask().execute();
        }
    }

    @Override
    public void updateDbUserInfo(@NonNull String userId, String name, String portraitUrl, String messageExtraBean) {
        UserInfo userInfo = new UserInfo(userId, name, StringUriUtil.getUriFromString(portraitUrl));
        userInfo.setExtra(messageExtraBean);
        try {
            // putUserInfoInDB is private, so it is reached by reflection; if that fails or the
            // method throws, the error is only printed and the caller is not told.
            Method m = RongUserInfoManager.class.getDeclaredMethod("putUserInfoInDB", UserInfo.class);
            m.setAccessible(true);
            m.invoke(RongUserInfoManager.getInstance(), userInfo);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateGroupInfo(@NonNull String groupId, String name, String portraitUrl) {
        Group group = new Group(groupId, name, StringUriUtil.getUriFromString(portraitUrl));
        // Replaces the cached Group as a whole, so the name and portrait passed here overwrite
        // both old values.
        RongUserInfoManager.getInstance().setGroupInfo(group);
    }

    @Override
    public void updateGroupInState(@NonNull String groupId, boolean in) {
        //记录
        Ksp imUserSp = ImConfigHolder.getInstance().getImUserSp();
        if (imUserSp != null) {
            // Flags are stored under a key made from a prefix and the group id, e.g. group g1
            // gives key GroupIn_g1; the GroupStateEvent is posted only after the value is stored
            // and only when the store exists.
            imUserSp.setValue("GroupIn_" + groupId, in);

            //发送事件，通知更新
            EventBus.getDefault().post(new GroupStateEvent(groupId));
        }
    }

    @Override
    public void updateGroupNormalState(@NonNull String groupId, boolean normal) {
    }

    @Override
    public void updateGroupOverState(@NonNull String groupId, boolean over) {
        //记录
        Ksp imUserSp = ImConfigHolder.getInstance().getImUserSp();
        if (imUserSp != null) {
            // Uses the same pattern as updateGroupInState with the GroupOver_ prefix, so each flag
            // has its own key per group.
            imUserSp.setValue("GroupOver_" + groupId, over);

            //发送事件，通知更新
            EventBus.getDefault().post(new GroupStateEvent(groupId));
        }
    }

    @Override
    public void updateGroupForbiddenState(@NonNull String groupId, boolean forbidden) {
        //记录
        Ksp imUserSp = ImConfigHolder.getInstance().getImUserSp();
        if (imUserSp != null) {
            // Uses the GroupForbidden_ prefix; listeners get the same GroupStateEvent for every
            // flag and must read the flags back to see which changed.
            imUserSp.setValue("GroupForbidden_" + groupId, forbidden);

            //发送事件，通知更新
            EventBus.getDefault().post(new GroupStateEvent(groupId));
        }
    }

    @Override
    public void updateGroupInfoName(@NonNull String groupId, String name) {
        // A cached group keeps its portrait and only its name changes; an unknown group is created
        // with a null portrait.
        Group groupInfo = RongUserInfoManager.getInstance().getGroupInfo(groupId);
        if (groupInfo != null) {
            groupInfo.setName(name);
            RongUserInfoManager.getInstance().setGroupInfo(groupInfo);
        } else {
            RongUserInfoManager.getInstance().setGroupInfo(new Group(groupId, name, null));
        }
    }

    @Override
    public void updateGroupMemberInfo(@NonNull String groupId, @NonNull String userId, String nickname) {
        // The nickname is stored per group and user pair, separate from the user's global name.
        GroupUserInfo groupUserInfo = new GroupUserInfo(groupId, userId, nickname);
        RongUserInfoManager.getInstance().setGroupUserInfo(groupUserInfo);
    }

    /**
     * Rewrites the relation users inside each cached user's extra string so that only users
     * present in the map remain, each renamed to the map's value.
     */
    private static class RelationUserUpdateTask extends AsyncTask<Void, Void, Void> {

        private HashMap<String, String> userMap;

        RelationUserUpdateTask(HashMap<String, String> userMap) {
            this.userMap = userMap;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // The extra strings are read, changed and written back one user at a time on the
            // AsyncTask background thread.
            List<UserInfo> allUserInfo = RongUserInfoManager.getInstance().getAllUserInfo();
            if (allUserInfo != null) {
                for (UserInfo userInfo : allUserInfo) {
                    String extra = userInfo.getExtra();
                    // A user whose extra cannot be parsed into a MessageExtraBean, or whose bean
                    // from getExtraUserBean(true) has no relation users, is skipped and left
                    // unchanged.
                    MessageExtraBean messageExtraBean = GsonUtil.json2Bean(extra, MessageExtraBean.class);
                    if (messageExtraBean != null) {
                        MessageExtraUserBean self = messageExtraBean.getExtraUserBean(true);
                        if (self != null && self.getRelationUsers() != null && !self.getRelationUsers().isEmpty()) {
                            //遍历关系网节点
                            for (int i = 0; i < self.getRelationUsers().size(); i++) {
                                MessageExtraUserBean.RelationUser relationUser =
                                        (MessageExtraUserBean.RelationUser) self.getRelationUsers().get(i);
                                //检查，修改备注
                                if (userMap.containsKey(relationUser.getUserId())) {
                                    // Entries whose user id is a map key take the map value as
                                    // their new name.
                                    relationUser.setName(userMap.get(relationUser.getUserId()));
                                } else {
                                    //删除
                                    self.getRelationUsers().remove(relationUser);
                                    // Stepping i back after a removal keeps the next entry from
                                    // being skipped: with [A, B] and only B in the map, A is
                                    // removed at i=0, i goes to -1 and then 0, and B is renamed.
                                    i--;
                                }
                            }
                            // An emptied list is stored as null, so later checks treat it the same
                            // as having no relation users.
                            if (self.getRelationUsers().isEmpty()) {
                                self.setRelationUsers(null);
                            }
                            //按接收者或发送者回写
                            if (messageExtraBean.getReceiver() != null &&
                                    TextUtils.equals(messageExtraBean.getReceiver().getImUserId(), self.getImUserId())) {
                                // The changed bean goes back to the receiver slot if its imUserId
                                // matches, otherwise to the sender slot; if neither matches, the
                                // bean's toString is saved without it.
                                messageExtraBean.setReceiver(self);
                            } else if (messageExtraBean.getSender() != null &&
                                    TextUtils.equals(messageExtraBean.getSender().getImUserId(), self.getImUserId())) {
                                messageExtraBean.setSender(self);
                            }
                            // The whole bean's toString result becomes the new extra and is
                            // written to the user info cache.
                            userInfo.setExtra(messageExtraBean.toString());
                            RongUserInfoManager.getInstance().setUserInfo(userInfo);
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Removes relation users from every cached user's extra string; it runs when
     * updateRelationUsers gets a null or empty map.
     */
    private static class RelationUserClearTask extends AsyncTask<String, Integer, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            List<UserInfo> allUserInfo = RongUserInfoManager.getInstance().getAllUserInfo();
            if (allUserInfo != null) {
                for (UserInfo userInfo : allUserInfo) {
                    String extra = userInfo.getExtra();
                    MessageExtraBean messageExtraBean = GsonUtil.json2Bean(extra, MessageExtraBean.class);
                    if (messageExtraBean != null) {
                        MessageExtraUserBean self = messageExtraBean.getExtraUserBean(true);
                        if (self != null && self.getRelationUsers() != null && !self.getRelationUsers().isEmpty()) {
                            //按接收者或发送者清空后回写
                            if (messageExtraBean.getReceiver() != null &&
                                    TextUtils.equals(messageExtraBean.getReceiver().getImUserId(), self.getImUserId())) {
                                // Relation users are cleared only when the bean's imUserId matches
                                // the receiver or the sender; if neither matches, the list is
                                // kept.
                                self.setRelationUsers(null);
                                messageExtraBean.setReceiver(self);
                            } else if (messageExtraBean.getSender() != null &&
                                    TextUtils.equals(messageExtraBean.getSender().getImUserId(), self.getImUserId())) {
                                self.setRelationUsers(null);
                                messageExtraBean.setSender(self);
                            }
                            // The extra is rewritten and saved for every user that reached this
                            // point, including one where neither slot matched.
                            userInfo.setExtra(messageExtraBean.toString());
                            RongUserInfoManager.getInstance().setUserInfo(userInfo);
                        }
                    }
                }
            }
            return null;
        }
    }

}
