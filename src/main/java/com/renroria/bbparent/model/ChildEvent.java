/*
 * Names one kind of child change and carries whatever details the sender adds. The constructors
 * set only the kind and, optionally, the child id. childName, childAvatar and classInfo each fill
 * in more fields and return the same instance, so calls can be chained, and any field left unset
 * stays null.
 */
package com.renroria.bbparent.model;

import com.velrorix.lib.event.BaseEvent;

public class ChildEvent extends BaseEvent {
    public enum ChildEventType {
        rename,changeAvatar,addChild,removeChild,changeClass
    }
    public ChildEventType childEventType;
    public String childId;
    public String childName;
    public String childAvatar;
    public String classId;
    public String className;
    public String classMasterId;
    public String classMasterName;
    public String classMasterSubject;
    public String schoolId;
    public String schoolName;

    public ChildEvent(ChildEventType childEventType) {
        this.childEventType = childEventType;
    }

    public ChildEvent(String childId, ChildEventType childEventType) {
        this.childId = childId;
        this.childEventType = childEventType;
    }

    public ChildEvent childName(String childName) {
        this.childName = childName;
        return this;
    }

    public ChildEvent childAvatar(String childAvatar) {
       this.childAvatar = childAvatar;
       return this;
    }

    /**
     * Sets all seven class and school fields in one call, so passing null for one clears it rather
     * than keeping its earlier value.
     */
    public ChildEvent classInfo(String classId, String className, String classMasterId, String classMasterName, String classMasterSubject, String schoolId, String schoolName) {
       this.classId = classId;
       this.className = className;
       this.classMasterId = classMasterId;
       this.classMasterName = classMasterName;
       this.classMasterSubject = classMasterSubject;
       this.schoolId = schoolId;
       this.schoolName = schoolName;
       return this;
    }
}
