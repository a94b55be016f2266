/*
 * Contact directory with top-level teachers and a list of classes, each class carrying its own
 * teachers and students as ChatMemberBean lists.
 */
package com.velrorix.lib.reconsitution.entity;

import com.velrorix.lib.entity.ChatMemberBean;

import java.util.List;

public class ContactModel {
    public List<ClassesBean> classes;
    public List<ChatMemberBean> teachers;

    public static class ClassesBean {
        public String class_id;
        public String class_name;
        public String grade;
        public String number;
        public String school_id;
        public String status;
        public int type;
        public String owner_id;
        public String code;
        public List<ChatMemberBean> teachers;
        public List<ChatMemberBean> students;
        public boolean virtual;

        /**
         * Three boolean flags that default to false and sit beside the class data.
         */
        public boolean checked;
        public boolean exbanded;
        public boolean added;
    }
}
