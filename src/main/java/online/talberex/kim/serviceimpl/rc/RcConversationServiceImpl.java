/*
 * Implements conversation-list operations on top of the RongIM kit and RongIMClient. Integer type
 * codes from callers are turned into library conversation types through ServiceManager's
 * conversation type converter; a code that maps to NONE makes the method return without calling
 * the library or the callback. Library ResultCallbacks are adapted to IOperateCallback, forwarding
 * success values and turning an ErrorCode into its integer value and message, and each forward is
 * skipped when the caller's callback is null.
 */
package online.talberex.kim.serviceimpl.rc;

import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;

import online.talberex.kim.bean.MessageExtraBean;
import online.talberex.kim.bean.MessageExtraUserBean;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.service.IConversationService;
import online.talberex.kim.service.IOperateCallback;
import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.serviceimpl.rc.ui.conversation.ConversationFragmentEx;
import online.talberex.kim.store.Ksp;
import online.talberex.kim.util.KimLog;
import online.talberex.kim.util.StringUriUtil;

/**
 * 消息列表相关
 *
 */

public class RcConversationServiceImpl implements IConversationService {

    /**
     * Log tag used for do-not-disturb query results.
     */
    private static final String TAG = RcConversationServiceImpl.class.getSimpleName();

    @Override
    public Fragment getConversationFragment() {
        ConversationFragmentEx fragment = new ConversationFragmentEx();
        Uri mUri = Uri.parse("rcScheme://" + ImConfigHolder.getInstance().getApp().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .build();
        fragment.setUri(mUri);
        return fragment;
    }

    @Override
    public void buildContactHintConversation(@NonNull MessageExtraBean conversationExtraBean, @NonNull String showText) {
        // Nothing is cached or inserted when the bean carries no user.
        MessageExtraUserBean user = conversationExtraBean.getExtraUserBean(false);
        if (user != null) {
            // Refreshes cached user info first, storing the whole bean's string form as the extra,
            // so the user cache and the inserted message's UserInfo carry the same data.
            ServiceManager.getInstance().imUserService.updateCachedUserInfo(user.getImUserId(), user.getListName(), user.getAvatar(), conversationExtraBean.toString());

            String imUserId = user.getImUserId();
            // The user's id serves as both source and target of the notification, and showText as
            // both its operation text and its message.
            final ContactNotificationMessage contactNotificationMessage = ContactNotificationMessage.obtain(showText, imUserId, imUserId, showText);
            UserInfo userInfo = new UserInfo(imUserId, user.getListName(), StringUriUtil.getUriFromString(user.getAvatar()));
            userInfo.setExtra(conversationExtraBean.toString());
            contactNotificationMessage.setUserInfo(userInfo);
            // Inserts the hint locally as an incoming message in the private conversation with
            // that user, with the sender id equal to the target id; no result callback is
            // requested.
            RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, imUserId, imUserId, new io.rong.imlib.model.Message.ReceivedStatus(1), contactNotificationMessage, null);
        }
    }

    @Override
    public void deleteConversation(String targetId, int targetType) {
        // For example targetType 0x6001 becomes PRIVATE; an unknown code becomes NONE and the call
        // does nothing.
        final Conversation.ConversationType conversationType = ServiceManager.getInstance().conversationTypeConvertService.reverseConvert(targetType);
        if (conversationType != Conversation.ConversationType.NONE) {
            RongIM.getInstance().removeConversation(conversationType, targetId, null);
        }
    }

    @Override
    public void deleteGroupInLocal(@NonNull final String targetId) {
        // Deletion runs 250 ms later on a Handler bound to the calling thread's Looper, so this
        // must be called from a thread that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Looks the group conversation up first; the returned value is not inspected, only
                // whether the lookup succeeded.
                RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Conversation>() {
                    @Override
                    public void onSuccess(Conversation conversation) {
                        // Messages are cleared only after the lookup succeeds, and the
                        // conversation is removed only after clearing succeeds; an error at either
                        // step is dropped silently and the later steps do not run.
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, targetId, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                Ksp kspUtil = ImConfigHolder.getInstance().getImUserSp();
                                if (kspUtil != null) {
                                    // Drops the stored forbidden and over flags for this group;
                                    // skipped when no user store is available, but the
                                    // conversation is still removed.
                                    kspUtil.removeKey("GroupForbidden_" + targetId);
                                    kspUtil.removeKey("GroupOver_" + targetId);
                                }
                                RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, targetId, null);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {

                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {

                    }
                });
            }
        }, 250L);
    }

    @Override
    public void getConversationNotDisturbState(@NonNull final String targetId, int targetType, final IOperateCallback<Boolean> callback) {
        final Conversation.ConversationType conversationType = ServiceManager.getInstance().conversationTypeConvertService.reverseConvert(targetType);
        if (conversationType != Conversation.ConversationType.NONE) {
            RongIM.getInstance().getConversationNotificationStatus(conversationType, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    if (callback != null) {
                        // Only DO_NOT_DISTURB reports true; any other status reports false.
                        if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                            KimLog.e(TAG, targetId + "为免打扰状态");
                            callback.onSuccess(true);
                        } else {
                            KimLog.e(TAG, targetId + "为取消免打扰状态");
                            callback.onSuccess(false);
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    if (callback != null) {
                        KimLog.e(TAG, targetId + "免打扰状态获取失败:" + errorCode.getMessage());
                        callback.onFail(errorCode.getValue(), errorCode.getMessage());
                    }
                }
            });
        }
    }

    @Override
    public void setConversationNotDisturb(@NonNull final String targetId, int targetType, final boolean notDisturb, final IOperateCallback<Boolean> callback) {
        final Conversation.ConversationType conversationType = ServiceManager.getInstance().conversationTypeConvertService.reverseConvert(targetType);
        if (conversationType != Conversation.ConversationType.NONE) {

            Conversation.ConversationNotificationStatus cns;
            if (notDisturb) {
                cns = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
            } else {
                cns = Conversation.ConversationNotificationStatus.NOTIFY;
            }

            RongIM.getInstance().setConversationNotificationStatus(conversationType, targetId, cns, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    if (callback != null) {
                        // Reports the requested flag rather than the status the library returns.
                        callback.onSuccess(notDisturb);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onFail(errorCode.getValue(), errorCode.getMessage());
                    }
                }
            });
        }
    }


    @Override
    public void setConversationTop(@NonNull String targetId, int targetType, boolean isTop, final IOperateCallback<Boolean> callback) {
        final Conversation.ConversationType conversationType = ServiceManager.getInstance().conversationTypeConvertService.reverseConvert(targetType);
        if (conversationType != Conversation.ConversationType.NONE) {
            RongIM.getInstance().setConversationToTop(conversationType, targetId, isTop, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (callback != null) {
                        // Forwards the library's Boolean result unchanged.
                        callback.onSuccess(aBoolean);
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    if (callback != null) {
                        callback.onFail(errorCode.getValue(), errorCode.getMessage());
                    }
                }
            });
        }

    }


    @Override
    public void isConversationTop(@NonNull final String targetId, boolean isGroupType, final IOperateCallback<Boolean> callback) {
        // Chooses the type from the boolean instead of an integer code, so no NONE check applies
        // here.
        RongIM.getInstance().getConversation(isGroupType ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (callback != null) {
                    // A missing conversation counts as not pinned.
                    callback.onSuccess(conversation != null && conversation.isTop());
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onFail(errorCode.getValue(), errorCode.getMessage());
                }
            }
        });
    }

    @Override
    public void clearConversation(@NonNull final String targetId, boolean group, final IOperateCallback<String> callback) {
        // Local clearing reports the target id on success, not the library's Boolean. The remote
        // history clean below starts right after this call without waiting for it, uses the
        // current time as the cut-off and passes no callback, so its outcome never reaches the
        // caller.
        RongIM.getInstance().clearMessages(group ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                if (callback != null) {
                    callback.onSuccess(targetId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                if (callback != null) {
                    callback.onFail(errorCode.getValue(), errorCode.getMessage());
                }
            }
        });

        // 清除云端消息
        RongIMClient.getInstance().cleanRemoteHistoryMessages(group ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE, targetId, System.currentTimeMillis(), null);
    }
}
