/*
 * Holds one int code and two account-type strings: teacher is "1", parent is "3".
 */
package com.velrorix.lib.reconsitution.constant;

public class ParamsType {
    // 登录密码绑定身份
    public static final int LOGIN_PWD = 1;

    // 家长
    public static final String USER_ACCOUNT_PARENT = "3";
    // 老师
    public static final String USER_ACCOUNT_TEACHER = "1";
}
