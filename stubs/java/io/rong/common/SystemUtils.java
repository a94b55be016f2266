/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: process helpers.
 */
package io.rong.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {

    /**
     * The name of the process this code runs in, looked up by pid; the app's declared process name
     * when the system does not list it.
     */
    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        return context.getApplicationInfo().processName;
    }
}
