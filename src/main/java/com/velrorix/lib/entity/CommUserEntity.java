/*
 * Carries one user's profile, class and school fields plus per-screen flags, and passes them
 * between Android components as a Parcel. equals and hashCode both use user_id alone. As a result,
 * two records for the same user collapse into one in hash sets and maps. clone gives a
 * field-by-field copy.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommUserEntity implements Parcelable ,Cloneable{
    public String user_id;  //个人id
    public String class_id;
    public String name;   //姓名
    public String avatar;  //头像
    public String nick_name;
    public String real_name;
    public String subject;
    public String mobile;
    public int class_role;
    public int user_role;
    public String mark_name;   //备注名或群昵称
    public String display_name;  //详情里面的显示名字
    public boolean liked; // 是否点赞过
    public boolean isChecked; //是否 选中

    public String school_id;
    public String school_name;

    public String im_user_id;

    public String talk_group_nick;
    public String grade;


    /**
     * Sets only the id, name and avatar. The other strings stay null, and both roles stay 0.
     */
    public CommUserEntity(String user_id, String name, String avatar) {
        this.user_id = user_id;
        this.name = name;
        this.avatar = avatar;
    }

    public CommUserEntity() {

    }


    /**
     * The order must mirror writeToParcel: eight strings, the two role ints, two more strings, the
     * liked and isChecked bytes, then five strings.
     */
    protected CommUserEntity(Parcel in) {
        user_id = in.readString();
        class_id = in.readString();
        name = in.readString();
        avatar = in.readString();
        nick_name = in.readString();
        real_name = in.readString();
        subject = in.readString();
        mobile = in.readString();
        class_role = in.readInt();
        user_role = in.readInt();
        mark_name = in.readString();
        display_name = in.readString();
        liked = in.readByte() != 0;
        isChecked = in.readByte() != 0;
        school_id = in.readString();
        school_name = in.readString();
        im_user_id = in.readString();
        talk_group_nick = in.readString();
        grade = in.readString();
    }

    public static final Creator<CommUserEntity> CREATOR = new Creator<CommUserEntity>() {
        @Override
        public CommUserEntity createFromParcel(Parcel in) {
            return new CommUserEntity(in);
        }

        @Override
        public CommUserEntity[] newArray(int size) {
            return new CommUserEntity[size];
        }
    };

    /**
     * Agrees with equals because both depend on user_id alone. A user_id must therefore be set
     * before the object is hashed.
     */
    @Override
    public int hashCode() {
        return user_id.hashCode();
    }

    @Override
    public boolean equals(Object object) {

        if (this == object)
            return true;
        // instanceof also accepts subclasses. Name, roles and flags are ignored, so two entries
        // with user_id "7" but different isChecked values are equal.
        if (object instanceof CommUserEntity) {
            final CommUserEntity itemEntity = (CommUserEntity) object;
            return this.user_id.equals(itemEntity.user_id);
        }
        return false;
    }

    @Override
    public CommUserEntity clone() throws CloneNotSupportedException {
        // super.clone copies each field. Every field here is a String, int or boolean, so a copy
        // can flip isChecked without touching the original.
        return (CommUserEntity) super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(class_id);
        dest.writeString(name);
        dest.writeString(avatar);
        dest.writeString(nick_name);
        dest.writeString(real_name);
        dest.writeString(subject);
        dest.writeString(mobile);
        dest.writeInt(class_role);
        dest.writeInt(user_role);
        dest.writeString(mark_name);
        dest.writeString(display_name);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(school_id);
        dest.writeString(school_name);
        dest.writeString(im_user_id);
        dest.writeString(talk_group_nick);
        dest.writeString(grade);
    }
}
