/*
 * Plain holder for one discussion item: status, owner id and nick, a count, a fixed time held as a
 * long, the content and id, and a list of member records.
 */
package com.velrorix.lib.reconsitution.entity;

import java.util.List;

public class DiscussDetailBean {

    public String ti_status;
    public String uid;
    public String nick;
    public int count;
    public long ti_fixtime;
    public String ti_content;
    public String ti_id;
    public List<MemsBean> mems;

    /**
     * One member entry. Every field, including tm_time, is a String, so any numeric parsing is
     * left to the reader.
     */
    public static class MemsBean {

        public String tm_id;
        public String tm_tid;
        public String tm_putuid;
        public String tm_joinuid;
        public String tm_joinnick;
        public String tm_nickstatus;
        public String tm_imsign;
        public String tm_time;
        public String tm_child;
        public String tm_class;
        public String tm_relation;
        public String avatar;
        public String realname;
        public String subject;
        public String mark;
        public String tm_classname;
        public String tm_classrole;
    }
}
