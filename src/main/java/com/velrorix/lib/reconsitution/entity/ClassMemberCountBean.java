/*
 * Holds a member count with the class and school names.
 */
package com.velrorix.lib.reconsitution.entity;

public class ClassMemberCountBean {

    public int count;
    public String class_name;
    public String school_name;
}
