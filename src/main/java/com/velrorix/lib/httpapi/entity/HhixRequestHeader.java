/*
 * Serialisable common request header. Its fields are filled from app constants, the device's Build
 * values and the application's current token when each instance is constructed.
 */
package com.velrorix.lib.httpapi.entity;

import android.os.Build;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.consts.SystemConfig;

import java.io.Serializable;

/**
 * Description :  // 数据请求头 业务部门支持，客户端自己使用不需要
 */
public class HhixRequestHeader implements Serializable {
    private static final long serialVersionUID = -2654425717222491543L;
    public String channel_type = "android"; //是	  String	请求平台类型，来源证据
    public String version = SystemConfig.APP_VERSION;
    public String device = Build.MANUFACTURER + "," + Build.MODEL + "," + Build.PRODUCT;
    public String platform = Build.BRAND + "," + "android" + "," + Build.VERSION.RELEASE;      //操作系统版本
    public String x_client="APP-TEACHER";

    /**
     * The token is read once per instance, so a header built before login keeps the earlier token.
     */
    public String  x_token = BaseApplication.getInstance().getTokenCode();
}
