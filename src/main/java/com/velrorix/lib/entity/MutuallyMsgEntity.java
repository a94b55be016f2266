/*
 * Plain data holder for one message entry, with top-level message fields plus a nested Ext payload
 * and a reusable User type; it has no behavior and is only read and written through its public
 * fields.
 */
package com.velrorix.lib.entity;

import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;

import java.util.List;

public class MutuallyMsgEntity {

    public String m_id;
    public String mj_cid;
    public String m_oweuid;
    /**
     * Stays 0 when the field is absent, so an item with no status reads as the first kind.
     */
    public int mj_status;//0-表示留言信息；1-表示通知信息
    public String m_result;
    public String m_title;
    public String m_action;
    public String m_goid;
    public int is_push;
    public String m_h5url;
    public String m_showtime;
    public String m_timeid;
    public String mj_id;
    public int m_type;
    public String mj_chid;
    public String mj_chname;
    public String mj_recid;
    public int m_gocode;
    public int mj_mclient;
    public String m_dateline;
    public int is_read;
    public String mj_msgid;
    public Ext ext;


    /**
     * Ext is a non-static inner class, so creating one directly in Java needs an enclosing
     * MutuallyMsgEntity instance, unlike the static User below.
     */
    public class Ext {

        public String ann_title;
        public User user;
        /**
         * The three flags use Boolean rather than boolean, so each can be null as well as true or
         * false.
         */
        public Boolean comment_del;
        public Boolean source_del;
        public Boolean call_del;
        public String ann_content;
        public String reply_id;
        public String comment_id;
        public String feed_id;
        /**
         * Reuses the file type from NoticeDetailEntity rather than defining its own.
         */
        public List<NoticeDetailEntity.FilesBean> imgfiles;
    }

    public static class User {

        public String name;
        public String user_id;
        public String avatar;

    }
}
