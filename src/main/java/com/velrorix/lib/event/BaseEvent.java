/*
 * Base for bus events; EventPoster fills fromStr with the posting class and method.
 */
package com.velrorix.lib.event;

public abstract class BaseEvent {
    private String mFromStr;

    public BaseEvent() {
    }
    public String getFromStr() {
        return mFromStr;
    }

    public void setFromStr(String mFromStr) {
        this.mFromStr = mFromStr;
    }
}
