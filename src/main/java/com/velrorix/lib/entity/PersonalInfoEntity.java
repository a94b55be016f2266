/*
 * Profile record that adds school, role and relationship fields to ChatMemberBean, with the linked
 * children and classes both described by the same nested ChildBean shape.
 */
package com.velrorix.lib.entity;

import java.util.List;

public class PersonalInfoEntity extends ChatMemberBean {


    public String talk_group_nick;
    public String school_name;
    public boolean is_self;
    public boolean is_master;
    public boolean the_same_class;
    /**
     * children and classes share the ChildBean type, so each entry carries both person fields and
     * class fields, only some of which are filled for a given list.
     */
    public List<ChildBean> children;
    public List<ChildBean> classes;


    public static class ChildBean {

        public String mark_name;//名称
        public String school_id;
        public String avatar;
        public String user_id;
        public String name;
        public boolean class_master;
        public String subject;
        public String parent_id;
        public String class_name;
        public String relation_name;
        public String class_id;
        public String mobile;

    }
}
