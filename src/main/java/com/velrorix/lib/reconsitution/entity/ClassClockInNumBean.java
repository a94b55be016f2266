/*
 * Read-only pair of class name and count; the count is kept as text, so callers parse it
 * themselves.
 */
package com.velrorix.lib.reconsitution.entity;

/**
 * 某班进行中的打卡数。
 */
public class ClassClockInNumBean {
    private String class_name;
    private String cardsum;

    public String getClass_name() {
        return class_name;
    }

    public String getCardsum() {
        return cardsum;
    }
}
