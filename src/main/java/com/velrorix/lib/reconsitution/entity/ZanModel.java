/*
 * Public-field holder with no accessors; callers read and write the fields directly, and toString
 * lists all seven.
 */
package com.velrorix.lib.reconsitution.entity;

import com.velrorix.lib.entity.CommUserEntity;

public class ZanModel {

    public CommUserEntity user;
    public int id;
    public int target_type;
    public String created_at;
    public String user_id;
    public String target_id;
    public boolean liked;

    /**
     * created_at and user_id are wrapped in single quotes, but target_id, also a String, is not.
     */
    @Override
    public String toString() {
        return "ZanModel{" +
                "user=" + user +
                ", id=" + id +
                ", target_type=" + target_type +
                ", created_at='" + created_at + '\'' +
                ", user_id='" + user_id + '\'' +
                ", target_id=" + target_id +
                ", liked=" + liked +
                '}';
    }
}
