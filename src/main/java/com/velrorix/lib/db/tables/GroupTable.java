/*
 * Table and column name constants for groups; classid matches the column in ClassTable and
 * StudentTable, groupid the one in StudentTable, and the photo, poor and praise columns parallel
 * the student ones.
 */
package com.velrorix.lib.db.tables;

// 小组表
public class GroupTable implements BaseTable {
    // table name of group
    public static final String TABLE = "group_model";
    // column id
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_GROUPNAME = "groupname";
    public static final String COLUMN_GROUPID = "groupid";
    public static final String COLUMN_CLASSID = "classid";
    public static final String COLUMN_GROUPPOOR = "grouppoor";       // 未加分数据
    public static final String COLUMN_GROUPPRAISE = "grouppraise"; // 已加分数据
    public static final String COLUMN_GROUPPHOTO = "groupphoto"; // 小组Photo

}
