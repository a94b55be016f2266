/*
 * Table and column name constants for students; each row carries both groupid and classid, the
 * same column names GroupTable and ClassTable define, and its poor, praise and photo columns
 * mirror GroupTable's.
 */
package com.velrorix.lib.db.tables;

// 学生表
public class StudentTable implements BaseTable {
    // table name of student
    public static final String TABLE = "student_model";
    // column _id
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_STUNAME = "stuname";
    public static final String COLUMN_STUID = "stuid";
    public static final String COLUMN_GROUPID = "groupid";
    public static final String COLUMN_CLASSID = "classid";
    public static final String COLUMN_STUPOOR = "stupoor";  // 未加分数据
    public static final String COLUMN_STUPHOTO = "stuphoto"; // 学生Photo
    public static final String COLUMN_STUPRAISE = "stupraise"; // 已加分数据
}
