/*
 * Parent user record that can travel in an Android Parcel and is compared by user_id alone.
 * writeToParcel and the Parcel constructor handle the same eight fields in the same order, and
 * CREATOR lets the platform rebuild instances. Because hashCode and equals both use only user_id,
 * two records for the same user collapse into one entry in a HashSet or HashMap key even if name
 * or role differ.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentEntity implements Parcelable {

    /**
     * user_id : 用户ID
     * avatar :用户头像
     * name : 用户名字
     * mobile : 用户手机
     * relation : 关联状态3级：1级是否是家长，2级是否认证
     * relation_name : 关联名称
     */

    public String user_id;
    public String avatar;
    public String name;
    public String mobile;
    public int relation;
    public String relation_name;
    public int user_role;//当前身份的权限。0表示教师；1表示家长
    public int class_role; //当前用户对应的班级身份权限。100表示普通成员；400表示批准中成员

    public ParentEntity() {
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException if user_id is null, so records must have user_id set before
        // being hashed.
        return user_id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ParentEntity) {
            ParentEntity itemEntity = (ParentEntity) obj;
            // Only ParentEntity instances can match; a different type with the same id returns
            // false.
            return this.user_id.equals(itemEntity.user_id);
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor exactly: strings, then relation as
        // int, relation_name, then the two role ints.
        dest.writeString(this.user_id);
        dest.writeString(this.avatar);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeInt(this.relation);
        dest.writeString(this.relation_name);
        dest.writeInt(this.user_role);
        dest.writeInt(this.class_role);
    }

    protected ParentEntity(Parcel in) {
        this.user_id = in.readString();
        this.avatar = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.relation = in.readInt();
        this.relation_name = in.readString();
        this.user_role = in.readInt();
        this.class_role = in.readInt();
    }

    public static final Creator<ParentEntity> CREATOR = new Creator<ParentEntity>() {
        @Override
        public ParentEntity createFromParcel(Parcel source) {
            return new ParentEntity(source);
        }

        @Override
        public ParentEntity[] newArray(int size) {
            return new ParentEntity[size];
        }
    };
}
