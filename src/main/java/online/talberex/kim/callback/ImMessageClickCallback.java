/*
 * Base class of no-op hooks for taps inside a conversation view: message, discussion-group subject
 * settings, long press, image, portrait and link. Each default only logs, and none returns a
 * value, so a subclass overrides only the hooks it handles. The user-related hooks receive a
 * UserBean plus an optional display name that may be null.
 */
package online.talberex.kim.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.util.List;

import online.talberex.kim.bean.MessageBean;
import online.talberex.kim.bean.UserBean;
import online.talberex.kim.util.KimLog;

public abstract class ImMessageClickCallback {

    private static final String TAG = ImMessageClickCallback.class.getSimpleName();

    /**
     * 消息点击
     */
    public void onMessageClick(@NonNull int position, @NonNull UserBean userBean, @Nullable String userDisplayName) {
        KimLog.e(TAG, "消息点击");
    }

    /**
     * 讨论组主题设置点击
     */
    public void onGroupSubjectSettingClick(@NonNull String imGroupId) {
        KimLog.e(TAG, "讨论组主题设置点击");
    }

    /**
     * 消息长按
     */
    public void onMessageLongClick(@NonNull MessageBean message, @NonNull UserBean userBean, @Nullable String userDisplayName, @NonNull View view, boolean enableMessageRecall, long hmRevokeMessageDeadline) {
        KimLog.e(TAG, "消息长按");
    }

    /**
     * 消息图片点击
     */
    public void onMessageImageClick(@NonNull List<String> urls, int position) {
        KimLog.e(TAG, "消息图片点击");
    }

    /**
     * 消息头像点击
     */
    public void onMessagePortraitClick(@NonNull UserBean userBean, @Nullable String userDisplayName) {
        KimLog.e(TAG, "消息头像点击");
    }

    /**
     * 消息link点击
     */
    public void onMessageLinkClick(@NonNull String link) {
        KimLog.e(TAG, "消息link点击");
    }
}
