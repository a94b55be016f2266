/*
 * Table and column name constants for contacts; unlike the sibling table classes it defines no _id
 * constant and drops the COLUMN_ prefix.
 */
package com.velrorix.lib.db.tables;

public class ContactTable implements BaseTable {
    public static final String TABLE="contact_table";
    public static final String UID="uid";
    public static final String AVATAR="avatar";
    public static final String REALNAME="realname";
    public static final String SUBJECT="subject";
    public static final String ROLE="role";
    public static final String PCHILD="pchild";
    public static final String IMKEY="imkey";
}
