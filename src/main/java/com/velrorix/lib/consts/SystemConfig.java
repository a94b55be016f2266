/*
 * Holds app settings; the version is read once, when the class initializes.
 */
package com.velrorix.lib.consts;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.utils.AppUtil;

public class SystemConfig {

    /**
     * A compile-time constant, so javac drops code it guards when false.
     */
    public static final boolean DEBUG = false;

    /**
     * 系统类型
     */
    public static final String APP_OS = "android";

    /**
     * 下载路径
     */
    public static String DOWNLOAD_PATH = "";

    /**
     * 版本号
     */
    public static String APP_VERSION = AppUtil.getVersionName(BaseApplication.getInstance());
}
