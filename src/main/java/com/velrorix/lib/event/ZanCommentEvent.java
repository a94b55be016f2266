/*
 * Event for like or comment updates, carrying either a CommentEntity or a ZanModel plus two
 * integers, mode and operate. Each constructor sets only one of the two objects, leaving the other
 * null, and any integer it does not take stays 0.
 */
package com.velrorix.lib.event;

import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.reconsitution.entity.ZanModel;

public class ZanCommentEvent extends BaseEvent {
    public CommentEntity commentEntity;
    public int mode;
    public int operate;
    public ZanModel zanModel;


    public ZanCommentEvent(CommentEntity commentEntity) {
        this.commentEntity = commentEntity;
    }

    public ZanCommentEvent(ZanModel zanModel) {
        this.zanModel = zanModel;
    }

    public ZanCommentEvent(CommentEntity commentEntity,  int mode) {
        this.commentEntity = commentEntity;
        this.mode = mode;
    }
    public ZanCommentEvent(CommentEntity commentEntity,  int mode, int operate) {
        this.commentEntity = commentEntity;
        this.mode = mode;
        this.operate = operate;
    }
    /**
     * 点赞
     */
    public ZanCommentEvent(ZanModel zanModel,  int mode, int operate) {
        this.zanModel = zanModel;
        this.mode = mode;
        this.operate = operate;
    }
    public ZanCommentEvent(ZanModel zanModel,  int mode) {
        this.zanModel = zanModel;
        this.mode = mode;
    }

}
