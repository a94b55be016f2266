/*
 * Integer codes 1 to 4 for the clock-in frequency kinds; no code uses 0.
 */
package com.velrorix.lib.ui.clockin;

/**
 * 打卡模块定义
 */

public class ClockInFrequencyType {
    public static final int EVERYDAY = 1; //每日
    public static final int TWODAY = 2;     //隔日
    public static final int WORKDAY = 3;    //工作日
    public static final int CUSDAY = 4;     //自定义
}
