/*
 * Event describing a change to a feed item: an Action, the item id and type, and optional child
 * id, selected answer, clock-in state and cycle range. Each constructor fills one subset, and the
 * fields it skips keep Java defaults (null or 0), except clockState, which starts at -1. Receivers
 * read the public fields directly; only id and action also have getters.
 */
package com.velrorix.lib.event;

import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;

/**
 * 动态的一些消息
 */
public class DynamicEvent extends BaseEvent {
    public enum Action {read, create, reply,re_reply, delete,end,modifyEndCycle, modify_cycle, modify_cycle_list}


    public String mId;
    public int type;
    public Action mAction;

    public int start;
    public int end;
    public int totalCycle;
    public int cycle;
    /**
     * Stays -1 unless one of the two constructors that take clockState sets it.
     */
    public int clockState = -1;
    public String childId;
    public NoticeDetailEntity.MySelectBean answerBean;

    public DynamicEvent(int type, Action action) {
        this.type = type;
        mAction = action;
    }

    public DynamicEvent(String id, int type, Action action, String childId) {
        mId = id;
        this.type = type;
        mAction = action;
        this.childId=childId;
    }

    public DynamicEvent(String id, int type, Action action) {
        mId = id;
        this.type = type;
        mAction = action;
    }

    public DynamicEvent(String id, int type, Action action, String childId, NoticeDetailEntity.MySelectBean selectBean) {
        this.mId = id;
        this.type = type;
        this.mAction = action;
        this.childId=childId;
        this.answerBean=selectBean;
    }

    public DynamicEvent(String id, int type, Action action, int cycle) {
        mId = id;
        this.type = type;
        mAction = action;
        this.cycle = cycle ;
    }

    /** 打卡用 */

    public DynamicEvent(String mId, int type, int clockState, Action mAction) {
        this.mId = mId;
        this.type = type;
        this.mAction = mAction;
        this.clockState = clockState;
    }

    public DynamicEvent(String mId, int type, int clockState, Action mAction,String childId) {
        this.mId = mId;
        this.type = type;
        this.mAction = mAction;
        this.clockState = clockState;
        this.childId = childId;
    }

    /**
     * Sets the full cycle range; the shorter cycle constructor leaves start, end and totalCycle at
     * 0.
     */
    public DynamicEvent(String id, int type, Action action, int start, int end, int totalCycle, int cycle) {
        mId = id;
        this.type = type;
        mAction = action;
        this.start = start ;
        this.end = end ;
        this.totalCycle = totalCycle ;
        this.cycle = cycle ;
    }

    public String getId() {
        return mId;
    }

    public Action getAction() {
        return mAction;
    }
}
