package com.renroria.bbparent;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.velrorix.lib.base.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

import online.talberex.kim.service.ServiceManager;

/**
 * 同意隐私声明后初始化第三方 SDK：IM、Bugly 崩溃上报、X5 内核
 */
public class OtherInit {

    public static void init(Application application) {
        boolean isDebug = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        ServiceManager.getInstance().initService.initSdk(application, application.getString(R.string.im_app_key), isDebug);
        CrashReport.setServerUrl(application.getString(R.string.bugly_server_url));
        CrashReport.initCrashReport(application, application.getString(R.string.bugly_app_id), isDebug);
        ((BaseApplication) application).initTbs();
    }
}
