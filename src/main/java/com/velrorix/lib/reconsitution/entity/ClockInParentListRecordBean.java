/*
 * Pairs a record count with a list of ClassClockInEntity.CalllistBean records.
 */
package com.velrorix.lib.reconsitution.entity;

import com.velrorix.lib.entity.ClassClockInEntity;

import java.util.List;

public class ClockInParentListRecordBean {
    public int record_num;
    public List<ClassClockInEntity.CalllistBean> record_list;
}
