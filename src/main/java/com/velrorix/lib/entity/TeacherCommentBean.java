/*
 * Simple list entry of an id, title, optional subtitle and a flag saying whether the subtitle is
 * shown.
 */
package com.velrorix.lib.entity;

public class TeacherCommentBean {

    public int id;
    public String title;
    public String subTitle;
    public boolean showSubTitle;


    public TeacherCommentBean() {
    }

    public TeacherCommentBean(int id, String title, String subTitle, boolean showSubTitle) {
        this.id = id;
        this.title = title;
        this.subTitle = subTitle;
        this.showSubTitle = showSubTitle;
    }

    @Override
    public String toString() {
        // The output is labelled "PTChooseListBean{", so log lines from this class carry that
        // label rather than this class's name.
        return "PTChooseListBean{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", showSubTitle=" + showSubTitle +
                '}';
    }
}
