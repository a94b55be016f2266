/*
 * Holds one public int count, 0 until assigned, with no accessors.
 */
package com.velrorix.lib.reconsitution.entity;

public class ParentTodoCountBean {
     public int count;
}
