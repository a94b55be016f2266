/*
 * Carries a conversation group's data in public fields and moves it between Android components
 * through Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, and CREATOR builds instances through that constructor. Parcel stores no field
 * names, so both sequences must change together, or every later value shifts into the wrong field.
 * Each boolean travels as one byte, written as 1 or 0.
 */
package com.velrorix.lib.ui.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Title: TalkGroupModel
 * <p>
 * Description:对话组信息
 */

public class TalkGroupModel implements Parcelable {

    /**
     * 对话组id
     */
    public String talk_id;
    /**
     * 融云对话组id
     */
    public String rc_talk_id;
    /**
     * 是否填充名字
     */
    public boolean fill_name;
    /**
     * 对话组名字
     */
    public String name;
    /**
     * 班级圈的活动名字
     */
    public String theme;
    /**
     * 是否全员禁言
     */
    public boolean  gag;
    /**
     * 对话组状态
     */
    public int status;
    /**
     *对话组头像
     */
    public String avatar;
    public String title;

    public boolean manual;
    public String put_user_id;
    public String class_id;
    public int theme_at;
    /**
     * 是否个人禁言
     */
    public boolean self_gag;
    /**
     * 是否群创建者
     */
    public boolean is_creator;
    /**
     * 群是否存在
     */
    public boolean exist;
    /**
     * 群内的群昵称
     */
    public String talk_group_nick;

    /**
     * Leaves every field at its Java default: strings null, booleans false and ints 0.
     */
    public TalkGroupModel() {
    }


    /**
     * The read order is not the declaration order: title comes third, right after rc_talk_id, and
     * fill_name comes after theme, matching writeToParcel step for step.
     */
    protected TalkGroupModel(Parcel in) {
        this.talk_id = in.readString();
        this.rc_talk_id = in.readString();
        this.title = in.readString();
        this.name = in.readString();
        this.theme = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 written for true.
        this.fill_name = in.readByte() != 0;
        this.status = in.readInt();
        this.manual = in.readByte() != 0;
        this.avatar = in.readString();
        this.put_user_id = in.readString();
        this.class_id = in.readString();
        this.gag = in.readByte() != 0;
        this.theme_at = in.readInt();
        this.self_gag = in.readByte() != 0;
        this.is_creator = in.readByte() != 0;
        this.exist = in.readByte() != 0;
        this.talk_group_nick=in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives null back for it, so null strings survive
        // the round trip.
        dest.writeString(this.talk_id);
        dest.writeString(this.rc_talk_id);
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.theme);
        dest.writeByte(this.fill_name ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeByte(this.manual ? (byte) 1 : (byte) 0);
        dest.writeString(this.avatar);
        dest.writeString(this.put_user_id);
        dest.writeString(this.class_id);
        dest.writeByte(this.gag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.theme_at);
        dest.writeByte(this.self_gag ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_creator ? (byte) 1 : (byte) 0);
        dest.writeByte(this.exist?(byte) 1 : (byte) 0);
        dest.writeString(this.talk_group_nick);
    }

    /**
     * Android finds this static field by the exact name CREATOR when it rebuilds the object from a
     * Parcel.
     */
    public static final Creator<TalkGroupModel> CREATOR = new Creator<TalkGroupModel>() {
        @Override
        public TalkGroupModel createFromParcel(Parcel source) {
            return new TalkGroupModel(source);
        }

        @Override
        public TalkGroupModel[] newArray(int size) {
            // The new array holds only nulls until it is filled.
            return new TalkGroupModel[size];
        }
    };
}
