/*
 * Plain int codes for event kinds, each named by its Javadoc. The values skip 5, so SCORE is 6.
 */
package com.velrorix.lib.reconsitution.constant;

public class EventType {
    /**
     * 通知
     */
    public static final int NOTICE = 1;
    /**
     * 作业
     */
    public static final int TASK = 2;
    /**
     * 问卷
     */
    public static final int SURVEY = 3;
    /**
     * 打卡
     */
    public static final int CLOCK = 4;
    /**
     * 行为积分
     */
    public static final int SCORE = 6;
}
