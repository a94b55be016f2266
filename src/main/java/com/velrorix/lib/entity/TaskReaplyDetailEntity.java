/*
 * Reply detail record for one submission, holding the submitting user, files, comments, likes and
 * read state, with a nested Info that describes the related announcement. It is a plain
 * public-field holder with no behavior.
 */
package com.velrorix.lib.entity;

import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;

import java.util.List;

public class TaskReaplyDetailEntity {

    public int num;
    public String class_id;
    public ClassClockInEntity.ExtClock ext_clock;
    public String mark_txt;//年级与班级
    public int nj_status;//班级申请状态1通过：2已拒绝；其他：待审核中
    /**
     * sub_time and read_time are longs, while Info.warn_time below is a string, so time fields are
     * not handled uniformly.
     */
    public long sub_time;
    public int type;
    public String nj_num;//班级号
    public String sub_con;
    public CommUserEntity user;
    /**
     * Reuses NoticeDetailEntity's file type for attachments.
     */
    public List<NoticeDetailEntity.FilesBean> files;

    public List<CommentEntity> comments;
    public Info info;
    public List<CommUserEntity> liked_users;

    //评论
    public boolean expand;//是否展开回复
    public int liked_count;
    public int commented_count;
    public String feedback_id ;
    public int user_role;
    public boolean liked;
    public String fb_uid;
    public String ann_id;
    public String receive_id;
    public int feedback;
    public int good_work;
    public String relation_name;

    public int read;
    public long read_time;

    /**
     * Static nested, so it can be created without an enclosing reply record.
     */
    public static class Info {

        public long create_time;
        public String ann_id;
        public int receive_num;
        public int over;
        public int reply_num;
        public String warn_time;
        public int status;
        public int type;
        public String put_uid;
        public CommUserEntity user;
        public int read_num;
        public int reply;
        public String survey_id;
        public int members_count;
        public int anonymous;
        public int student_num;
        public long fix_time;
    }
}
