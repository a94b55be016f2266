/*
 * Mutable holder that pairs a class id and student id with a CommUserEntity and two int counters;
 * it has no logic beyond plain accessors and a toString that prints every field.
 */
package com.velrorix.lib.reconsitution.entity;

import com.velrorix.lib.entity.CommUserEntity;

public class PTTopBean {

    private int class_id;
    private int called_num;
    private int student_id;
    /**
     * Held by reference: the setter stores the object it is given, and a null user is allowed and
     * prints as "null".
     */
    private CommUserEntity user;
    private int uncalled_num;

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getCalled_num() {
        return called_num;
    }

    public void setCalled_num(int called_num) {
        this.called_num = called_num;
    }

    public int getStudent_id() {
        return student_id;
    }

    public void setStudent_id(int student_id) {
        this.student_id = student_id;
    }

    public CommUserEntity getUser() {
        return user;
    }

    public void setUser(CommUserEntity user) {
        this.user = user;
    }

    public int getUncalled_num() {
        return uncalled_num;
    }

    public void setUncalled_num(int uncalled_num) {
        this.uncalled_num = uncalled_num;
    }

    /**
     * Fields are concatenated in declaration order, and user contributes whatever
     * CommUserEntity.toString returns.
     */
    @Override
    public String toString() {
        return "PTTopBean{" +
                "class_id=" + class_id +
                ", called_num=" + called_num +
                ", student_id=" + student_id +
                ", user=" + user +
                ", uncalled_num=" + uncalled_num +
                '}';
    }
}
