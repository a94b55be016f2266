/*
 * Mutable holder of seven text fields, each with a plain getter and setter that neither check nor
 * change the value. Nothing is derived or validated, so any field may be null or empty and goes
 * out exactly as last set.
 */
package com.velrorix.lib.entity;

/**
 * 孩子资料摘要，ChildrenInfoHolder 转成 JSON（键 name、img、gender、relation、pro、city、grade）交给网页。
 */
public class ParentClassReportBean {
    /**
     * No constructor fills these, so every field stays null until its setter is called.
     */
    private String name;
    private String img;
    private String gender;
    private String relation;
    private String pro;
    private String city;
    private String grade;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
