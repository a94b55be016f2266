/*
 * One action entry for the file bottom dialog: its label, icon resource, type constant and whether
 * it is shown. CANCEL stands for the cancel button rather than a tab.
 */
package com.velrorix.lib.fileopen;

public class BottomTab {
    public String name;
    public int resId;
    public boolean inUse = true;
    public static final int CANCEL = -1;
    public static final int NOTICE = 0;
    public static final int TASK = 1;
    public static final int CHAT = 2;
    public static final int OTHER = 3;

    public int type;

    public BottomTab(String name, int resId, int type) {
        this.name = name;
        this.resId = resId;
        this.type = type;
    }
}
