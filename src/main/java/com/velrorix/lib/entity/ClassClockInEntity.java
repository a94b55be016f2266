/*
 * Data holder for a class check-in record: counters, the entry lists for each state and two
 * extension blocks. It has no behaviour. Field names follow the sample keys in its comments, and
 * the nested types describe each entry, its call status and extra timing and count data.
 */
package com.velrorix.lib.entity;

import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;

import java.util.ArrayList;
import java.util.List;

public class ClassClockInEntity {

    /**
     * uncallnum : 2
     * callednum : 1
     * called_num : 2
     * uncalled_num : 3
     * uncall : []
     * called : []
     */

    public int uncallnum;
    public int callednum;

    public int called_num;

    public int uncalled_num;

    /**
     * Entries are split into two lists by state. Each entry carries its user, likes, comments and
     * attachments.
     */
    public ArrayList<CalllistBean> uncall;
    public ArrayList<CalllistBean> called;

    public String ann_putuid;

    public ExtClock ext_clock;
    public ExtClockBean ext;

    public static class CalllistBean {

        public String nj_id;
        public String nj_anid;
        public String nj_num;
        public String nj_subcon;
        public String nj_class;
        public String nj_recid;
        public int nj_status;
        public long nj_subtime;
        public String nj_relation;
        public String nj_fbuid;
        public CommUserEntity user;
        public String relation_name;//关系
        public CallBean call;
        public List<CommUserEntity> liked_users;
        public boolean liked;
        public int liked_count;
        public List<CommentEntity> comments;
        public int commented_count;
        public String ann_putuid;
        public boolean expand;//是否展开
        public List<NoticeDetailEntity.FilesBean> files;//附件
        public static class CallBean {
            /**
             * ann_putuid : 992000000037056
             * ann_status : 2
             */
            public String ann_putuid;
            public int ann_status;
        }

    }

    public static class ExtClock {
        public int all_num;
        public int call_num;
        public long first_call_time;
        public long another_time;
        public int conduct_code;
    }

    /**
     * Repeats every ExtClock field and adds alltimes, over, fixtime and nowtimes. The field ext
     * holds this type, while ext_clock holds ExtClock.
     */
    public static class ExtClockBean {
        public int alltimes ;
        public int over ;
        public long fixtime;

        public int all_num;
        public int call_num;
        public long first_call_time;
        public long another_time;
        public int conduct_code;

        public int nowtimes;
    }
}
