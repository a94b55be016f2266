/*
 * Carries an answer id, a best-answer flag, comment text and an int type as an event. The
 * constructor sets all four values, and the getters and setters read and replace them.
 */
package com.pt.common.event;

import com.velrorix.lib.event.BaseEvent;

public class TaskCommentEvent extends BaseEvent {

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }


    public boolean isBest() {
        return isBest;
    }

    public void setBest(boolean best) {
        isBest = best;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String answerId;

    private boolean isBest;

    private String comments;

    private int type;

    /**
     * Does no null or range checks, so answerId and comments may be null.
     */
    public TaskCommentEvent(String answerId, boolean isBest, String comments, int type) {
        this.answerId = answerId;
        this.isBest = isBest;
        this.comments = comments;
        this.type = type;
    }
}
