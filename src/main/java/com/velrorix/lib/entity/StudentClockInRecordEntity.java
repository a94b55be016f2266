/*
 * Clock-in record for one student: the user plus a list of call entries from ClassClockInEntity.
 */
package com.velrorix.lib.entity;

import java.util.ArrayList;

public class StudentClockInRecordEntity {
    public CommUserEntity user;
    public int my_child;
    public int un_call_count;
    public ArrayList<ClassClockInEntity.CalllistBean> record_list;
    public int call;
    public int ann_public;

}
