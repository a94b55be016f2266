/*
 * Performs a shared logout: it signs the IM user out and records a tracking event, then clears
 * notifications and the stored session and opens LoginPwdActivity in a fresh task. The last three
 * steps are skipped when the login page is already on top and no user info or token is stored. The
 * private isTopLoginPwdActivity check makes that decision by looking at the top activity of the
 * most recent task.
 */
package com.renroria.bbparent.util;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.velrorix.lib.utils.AppUtil;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.renroria.bbparent.IMApplication;
import com.renroria.bbparent.activitys.login.LoginPwdActivity;

import java.util.List;

import online.talberex.kim.service.ServiceManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 公用退出登录
 */
public class LogoutUtils {
    /**
     * 封装退出操作
     *
     * @param showDialog 作为 force_offline 参数传给登录页
     */
    public void logout(boolean showDialog) {// 退出登录
        // The IM logout and the tracking event run on every call, even when the check below ends
        // the method early.
        ServiceManager.getInstance().imUserService.logout();
        BehaviourUtils.track("login_out");
        String bbInfo = SharedPreferencesUtil.getStringValue(IMApplication.getInstance(),
                "user_info", "");
        String bbToken = SharedPreferencesUtil.getStringValue(IMApplication.getInstance(),
                "user_token", "");
        // Continues if either stored value is non-empty or the top activity is not
        // LoginPwdActivity. For example, empty info and token with the login page on top returns
        // here without touching notifications or preferences.
        if (!TextUtils.isEmpty(bbInfo) || !TextUtils.isEmpty(bbToken) || !isTopLoginPwdActivity(IMApplication.getInstance())) {
            AppUtil.setTopApp(IMApplication.getInstance());
        } else {
            return;
        }
        NotificationManager mNotificationManager = (NotificationManager) IMApplication.getInstance()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager != null) mNotificationManager.cancelAll();
        // Blanking both keys and the in-memory token code leaves an empty session for later reads,
        // and this is also what lets the check above stop a repeated call.
        SharedPreferencesUtil.saveValue(IMApplication.getInstance(),
                "user_info", "");
        SharedPreferencesUtil.saveValue(IMApplication.getInstance(),
                "user_token", "");
        IMApplication.getInstance().setTokenCode("");
        Intent intent = new Intent(IMApplication.getInstance(), LoginPwdActivity.class);
        // CLEAR_TASK with NEW_TASK drops the existing back stack, so the login page becomes the
        // only activity, and it is kept out of recents. NEW_TASK is also required because the
        // start comes from the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("force_offline", showDialog);
        IMApplication.getInstance().startActivity(intent);
        // Posted after the start so that subscribers registered for String events can close their
        // own pages.
        EventBus.getDefault().post("finish_page");
    }


    /**
     * 判断栈顶Activity是不是LoginPwdActivity
     */
    private boolean isTopLoginPwdActivity(Context context) {
        // Returns false whenever the answer cannot be determined: no activity service, an empty
        // task list, or a task with no top activity.
        boolean isTopLoginPwdActivity = false;
        ActivityManager activityManager = (ActivityManager) (context.getSystemService(Context.ACTIVITY_SERVICE));
        if (activityManager == null) return isTopLoginPwdActivity;
        // Only the most recent task is requested, and its top activity is compared by fully
        // qualified class name.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos == null || runningTaskInfos.isEmpty()) return isTopLoginPwdActivity;
        ComponentName componentName = runningTaskInfos.get(0).topActivity;
        if (componentName != null && componentName.getClassName() != null &&
                LoginPwdActivity.class.getName().equals(componentName.getClassName())) {
            isTopLoginPwdActivity = true;
        }
        return isTopLoginPwdActivity;
    }
}
