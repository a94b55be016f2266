/*
 * Holds one integer progress value, set only through the constructor.
 */
package com.velrorix.lib.entity;

public class UpdateProgressBean {

    public int curProgress;

    public UpdateProgressBean(int curProgress) {
        this.curProgress = curProgress;
    }


}
