/*
 * Starts the IM SDK and registers the fixed system conversations, then starts crash reporting, and
 * finally calls initTbs on the application, which must be a BaseApplication or the cast fails. The
 * manifest's debug flag drives both SDKs.
 */
package com.renroria.bbparent;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.velrorix.lib.base.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

import online.talberex.kim.bean.ConversationBean;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.service.ServiceManager;

/**
 * 同意隐私声明后初始化第三方 SDK：IM、Bugly 崩溃上报、X5 内核
 */
public class OtherInit {

    public static void init(Application application) {
        // Reads the manifest's debuggable bit, so debug builds run both SDKs in debug mode.
        boolean isDebug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ServiceManager.getInstance().initService.initSdk(application, application.getString(R.string.im_app_key), isDebug);
        // 消息页的系统会话(ConversationListFragment 按 id 打开各自页面)：通知助手、家长课堂、互动消息
        addSysConversation("bb_sys_1", application.getString(R.string.str_assistant), R.drawable.helper_notice_icon);
        addSysConversation("bb_sys_3", application.getString(R.string.str_parent_class), R.drawable.helper_class_icon);
        addSysConversation("bb_sys_4", "互动消息", R.drawable.helper_discuss_icon);
        // The report server is set before initCrashReport is called.
        CrashReport.setServerUrl(application.getString(R.string.bugly_server_url));
        CrashReport.initCrashReport(application, application.getString(R.string.bugly_app_id), isDebug);
        ((BaseApplication) application).initTbs();
    }

    /**
     * Entries are keyed by id, so registering the same id again replaces the earlier entry.
     */
    private static void addSysConversation(String id, String title, int portraitResId) {
        ConversationBean bean = new ConversationBean();
        bean.setId(id);
        bean.setTitle(title);
        bean.setPortraitResId(portraitResId);
        bean.setCount(true);
        ImConfigHolder.getInstance().getLocalSysConversationMap().put(id, bean);
    }
}
