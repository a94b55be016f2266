/*
 * Declares shared-preference key strings; as interface fields they are implicitly public static
 * final.
 */
package com.velrorix.lib.reconsitution.constant;

/**
 * 全局共用字段，这里可以放一些SharedPreference共用，公共字段
 */

public interface SharedPreferenceConstance {

    /**
     * 通知详情页到消息首页，控制未读心数字显示
     */
    String NOTICE_UNSENT_TIPS_NUM_HOME = "notice_unsent_tips_num";


    String SHOW_EMPTY_TASK_CARD = "show_empty_task_card";


}
