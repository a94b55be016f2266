/*
 * Holds the table name and column names for class records as constants; classid is the same column
 * name that GroupTable and StudentTable use, and _id matches their id column.
 */
package com.velrorix.lib.db.tables;

// 班级表
public class ClassTable implements BaseTable {
    // table name of class
    public static final String TABLE = "class_model";
    // column id
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_CLASSID = "classid";
    public static final String COLUMN_USERID = "userid";
    public static final String COLUMN_STATE = "state";
    public static final String COLUMN_NICKNAME = "nickname";

}
