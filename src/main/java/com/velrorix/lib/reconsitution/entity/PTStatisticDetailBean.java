/*
 * Holds a list of ClassesBean count entries and turns that list into display copies whose names
 * carry a suffix derived from each entry's coverage flags and head counts. The label rule is
 * written twice with identical branches: a static ClassesBean.getClassTag that takes the list as
 * an argument, and an instance getClassTag that reads this bean's classes field. A change to one
 * has to be made to the other. Both return fresh ClassesBean objects and leave the source entries
 * unchanged. Unlike the other beans in this package, this one is not Parcelable.
 */
package com.velrorix.lib.reconsitution.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PTStatisticDetailBean {

    /**
     * reply : 0
     * type : 1
     * classes : []
     */

    private int reply; // 回执数
    private int type; // 统计类型 1 班级，2老师，3 匿名
    /**
     * May be null or empty; getClassTag then returns an empty list.
     */
    private List<ClassesBean> classes;

    @Override
    public String toString() {
        return "PTStatisticDetailBean{" +
                "reply=" + reply +
                ", type=" + type +
                ", classes=" + classes +
                '}';
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    /**
     * The all_* fields are compared only against 1, and the two head counts are added together for
     * the label, so 0/1 flags and non-negative counts give meaningful text.
     */
    public static class ClassesBean {
        /**
         * ann_id : 24
         * class_id : 31
         * class_name : 大1（2）班
         * reply_num : 1
         * read_num : 1
         * receive_num : 0
         * student_num : 2
         * teacher_num : 5
         * all_class : 0
         * all_student : 0
         * all_teacher : 0
         * reply : 1
         * type : 1
         */

        private int ann_id; // 公告id
        private String class_id; // 班级id
        private String class_name; // 班级名称
        private int reply_num; // 回执数量
        private int read_num; // 已阅数量
        private int receive_num; // 未阅
        /**
         * student_num and teacher_num feed both the flag branches and the summed count in the
         * label.
         */
        private int student_num;
        private int teacher_num;
        private int all_class; // 是否全班师生 1是，0不是
        private int all_student; // 是否全班学生 1是，0不是
        private int all_teacher; // 是否全班老师 1是，0不是
        private int reply; // 是否需要回执
        private int type;


        /**
         * Builds one new ClassesBean per input entry and copies only class_id, the three all_*
         * flags, student_num, teacher_num and a computed class_name, so ann_id, the reply, read
         * and receive counts, reply and type stay at 0 in the copies. Null or empty input gives an
         * empty list, never null, while a null element would throw when its getters are called.
         */
        public static List<ClassesBean> getClassTag(boolean isReceice, int classTag, List<ClassesBean> mClasses) {

            List<ClassesBean> newList = new ArrayList<>();
            if (mClasses != null && !mClasses.isEmpty()) {
                for (int i = 0; i < mClasses.size(); i++) {
                    ClassesBean classBean = new ClassesBean();
                    ClassesBean splClass = mClasses.get(i);
                    classBean.setClass_id(splClass.getClass_id());
                    classBean.setAll_class(splClass.getAll_class());
                    classBean.setAll_teacher(splClass.getAll_teacher());
                    classBean.setAll_student(splClass.getAll_student());
                    classBean.setStudent_num(splClass.getStudent_num());
                    classBean.setTeacher_num(splClass.getTeacher_num());

                    // Branch order decides the label because the first matching test wins:
                    // classTag 6 overrides everything, then class_id "0", then all_class, then the
                    // two flag-and-count tests, then the count.
                    if (classTag == 6) {
                        // 去除@符号
                        classBean.setClass_name(splClass.getClass_name());
                    } else if (TextUtils.equals(splClass.getClass_id(), "0")) {
                        // TextUtils.equals treats null as unequal to "0", so a null class_id skips
                        // this branch and falls through to the flag tests.
                        classBean.setClass_name(splClass.getClass_name());
                    } else if (splClass.getAll_class() == 1) {
                        // isReceice only adds a leading @ and affects no test; for example, name A
                        // with all_class 1 and isReceice true gives @A(全班师生).
                        classBean.setClass_name((isReceice ? "@" : "") + splClass.getClass_name() + "(全班师生)");
                    } else if (splClass.getAll_teacher() == 1 && splClass.getAll_student() == 0 && splClass.getStudent_num() == 0) {
                        // Needs all_teacher 1, all_student 0 and student_num 0; all_teacher 1 with
                        // student_num 3 misses this branch and falls through to the count label.
                        classBean.setClass_name((isReceice ? "@" : "") + splClass.getClass_name() + "(全班老师)");
                    } else if (splClass.getAll_student() == 1 && splClass.getAll_teacher() == 0 && splClass.getTeacher_num() == 0) {
                        // The mirror of the teacher case: it needs all_student 1, all_teacher 0
                        // and teacher_num 0, otherwise the count label is used.
                        classBean.setClass_name((isReceice ? "@" : "") + splClass.getClass_name() + "(全班学生)");
                    } else {
                        // Fallback shows teacher_num plus student_num, so teacher_num 5 and
                        // student_num 2 with isReceice false give A(7人); a null class_name is
                        // concatenated as the text null.
                        classBean.setClass_name((isReceice ? "@" : "") + splClass.getClass_name() + "(" + (splClass.getTeacher_num() + splClass.getStudent_num()) + "人)");
                    }

                    newList.add(classBean);
                }
            }
            // A new list is returned even when nothing was copied, so callers can iterate without
            // a null check.
            return newList;
        }

        @Override
        public String toString() {
            return "ClassesBean{" +
                    "ann_id=" + ann_id +
                    ", class_id=" + class_id +
                    ", class_name='" + class_name + '\'' +
                    ", reply_num=" + reply_num +
                    ", read_num=" + read_num +
                    ", receive_num=" + receive_num +
                    ", student_num=" + student_num +
                    ", teacher_num=" + teacher_num +
                    ", all_class=" + all_class +
                    ", all_student=" + all_student +
                    ", all_teacher=" + all_teacher +
                    ", reply=" + reply +
                    ", type=" + type +
                    '}';
        }

        public int getAnn_id() {
            return ann_id;
        }

        public void setAnn_id(int ann_id) {
            this.ann_id = ann_id;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public int getReply_num() {
            return reply_num;
        }

        public void setReply_num(int reply_num) {
            this.reply_num = reply_num;
        }

        public int getRead_num() {
            return read_num;
        }

        public void setRead_num(int read_num) {
            this.read_num = read_num;
        }

        public int getReceive_num() {
            return receive_num;
        }

        public void setReceive_num(int receive_num) {
            this.receive_num = receive_num;
        }

        public int getStudent_num() {
            return student_num;
        }

        public void setStudent_num(int student_num) {
            this.student_num = student_num;
        }

        public int getTeacher_num() {
            return teacher_num;
        }

        public void setTeacher_num(int teacher_num) {
            this.teacher_num = teacher_num;
        }

        public int getAll_class() {
            return all_class;
        }

        public void setAll_class(int all_class) {
            this.all_class = all_class;
        }

        public int getAll_student() {
            return all_student;
        }

        public void setAll_student(int all_student) {
            this.all_student = all_student;
        }

        public int getAll_teacher() {
            return all_teacher;
        }

        public void setAll_teacher(int all_teacher) {
            this.all_teacher = all_teacher;
        }

        public int getReply() {
            return reply;
        }

        public void setReply(int reply) {
            this.reply = reply;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Applies the same rules and the same partial copying as the static ClassesBean.getClassTag to
     * this bean's classes field. It does not call the static version, so both must be edited
     * together to keep the labels identical.
     */
    public List<ClassesBean> getClassTag(boolean isReceice, int classTag) {

        List<ClassesBean> newList = new ArrayList<>();
        if (classes != null && !classes.isEmpty()) {
            for (int i = 0; i < classes.size(); i++) {
                // A fresh object per entry keeps the source entries' names free of the added @ and
                // suffix.
                ClassesBean classBean = new ClassesBean();

                ClassesBean splClass = classes.get(i);
                classBean.setClass_id(splClass.getClass_id());
                classBean.setAll_class(splClass.getAll_class());
                classBean.setAll_teacher(splClass.getAll_teacher());
                classBean.setAll_student(splClass.getAll_student());
                classBean.setStudent_num(splClass.getStudent_num());
                classBean.setTeacher_num(splClass.getTeacher_num());

                // classTag 6 returns the bare name whatever the flags say, and isReceice is
                // ignored in that case.
                if (classTag == 6) {
                    // 去除@符号
                    classBean.setClass_name(splClass.getClass_name());
                } else if (TextUtils.equals(splClass.getClass_id(), "0")) {
                    classBean.setClass_name(splClass.getClass_name());
                } else if (splClass.getAll_class() == 1) {
                    classBean.setClass_name((isReceice ? "@" : "") + splClass.getClass_name() + "(全班师生)");
                } else if (splClass.getAll_teacher() == 1 && splClass.getAll_student() == 0 && splClass.getStudent_num() == 0) {
                    classBean.setClass_name((isReceice ? "@" : "") + splClass.getClass_name() + "(全班老师)");
                } else if (splClass.getAll_student() == 1 && splClass.getAll_teacher() == 0 && splClass.getTeacher_num() == 0) {
                    classBean.setClass_name((isReceice ? "@" : "") + splClass.getClass_name() + "(全班学生)");
                } else {
                    // For example, teacher_num 1, student_num 4 and isReceice true give @A(5人).
                    classBean.setClass_name((isReceice ? "@" : "") + splClass.getClass_name() + "(" + (splClass.getTeacher_num() + splClass.getStudent_num()) + "人)");
                }
                newList.add(classBean);
            }
        }
        return newList;
    }
}
