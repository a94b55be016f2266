/*
 * Mutable event carrying an answer id, a best flag, comment text and an integer type. The only
 * constructor sets all four, and setters can change them afterwards.
 */
package com.velrorix.lib.event;

/**
 * 打卡点评
 */

public class TeacherCommentEvent extends BaseEvent {

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    private String answerId ;
    /**
     * Read through isBest() and written through setBest(), following bean naming for a boolean
     * field.
     */
    private boolean isBest;
    private String comments ;
    private int type;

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

    public TeacherCommentEvent(String answerId, boolean best, String comments, int type) {
        this.answerId = answerId;
        isBest = best;
        this.comments = comments;
        this.type = type;
    }
}
