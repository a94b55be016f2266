/*
 * Holds IM constants: a minimum voice recording time and an extra key.
 */
package com.velrorix.lib.consts;

public class IMConst {

    /**
     * 录音键录音时间 毫秒
     */
    public static final int MIN_VOICE_RECORD_TIME = 1000;  // 1s

    public static final String SKIPINFO = "skip_info"; // 页面跳转时携带的参数

}
