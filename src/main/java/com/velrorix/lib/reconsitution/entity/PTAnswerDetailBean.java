/*
 * Groups a teacher user, create_time, an over value and one student selection.
 */
package com.velrorix.lib.reconsitution.entity;

import com.velrorix.lib.entity.CommUserEntity;

public class PTAnswerDetailBean {
    public CommUserEntity teacher;
    public long create_time;
    public int over;
    public NoticeDetailEntity.MySelectBean stu;
}
