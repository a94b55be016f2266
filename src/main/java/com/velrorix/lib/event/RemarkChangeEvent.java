/*
 * Holds event, uid, class_id and remark strings; it does not extend BaseEvent, so EventPoster.post
 * cannot take it.
 */
package com.velrorix.lib.event;

public class RemarkChangeEvent {

    public String event;

    public String uid;

    public RemarkChangeEvent() {
    }
    public RemarkChangeEvent(String event, String uid, String class_id, String remark) {
        this.event = event;
        this.uid = uid;
        this.class_id = class_id;
        this.remark = remark;
    }

    public String class_id;
    public String remark;
}
