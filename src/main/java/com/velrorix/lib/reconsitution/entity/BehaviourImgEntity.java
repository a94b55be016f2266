/*
 * Read-only holder of two lists of icon addresses; nothing here sets them, so each stays null
 * until filled from outside, such as by JSON parsing.
 */
package com.velrorix.lib.reconsitution.entity;

import java.util.List;

/**
 * 点评行为图标：表扬类与待改进类的图标地址。
 */
public class BehaviourImgEntity {
    private List<String> praise;
    private List<String> improved;

    public List<String> getPraise() {
        return praise;
    }

    public List<String> getImproved() {
        return improved;
    }
}
