/*
 * Chat member record passed between Android components as a Parcelable. Identity is im_user_id,
 * user_id and user_role joined into one string, which both equals and hashCode use, so selection
 * flags and names do not affect it. The parents list holds members of the same type, written and
 * rebuilt recursively through CREATOR. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class ChatMemberBean implements Parcelable {

    public boolean choice;
    public String class_id;
    public String class_name;
    public List<ChatMemberBean> parents;
    public boolean added;
    public boolean halfCheck;

    @Override
    public int hashCode() {
        // Joins the three fields as text, with a null id adding "null". For example, im "a", user
        // null and role 2 hash the string "anull2".
        return (im_user_id + user_id + user_role).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof ChatMemberBean) {
            ChatMemberBean itemEntity = (ChatMemberBean) obj;
            // Compares the same joined string that hashCode uses, so equal beans always share a
            // hash code.
            return TextUtils.equals(im_user_id + user_id + user_role, itemEntity.im_user_id + itemEntity.user_id
                    + itemEntity.user_role);
        } else {
            return false;
        }
    }

    public String title_name;
    public int weight;
    public String user_id;
    public String child_uid;
    public String name;
    public String nick_name;
    public String real_name;
    public String avatar;
    public String mobile;
    public String display_name;
    public String mark_name;
    public String relation_name;
    public int relation_code;
    public String im_user_id;
    public int user_role;

    public ChatMemberBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title_name);
        dest.writeInt(this.weight);
        dest.writeString(this.user_id);
        dest.writeString(this.child_uid);
        dest.writeString(this.name);
        dest.writeString(this.nick_name);
        dest.writeString(this.real_name);
        dest.writeString(this.avatar);
        dest.writeString(this.mobile);
        dest.writeString(this.display_name);
        dest.writeString(this.mark_name);
        dest.writeString(this.relation_name);
        dest.writeInt(this.relation_code);
        dest.writeString(this.im_user_id);
        dest.writeInt(this.user_role);
        // Each boolean goes out as one byte, 1 for true; the constructor reads any non-zero byte
        // as true.
        dest.writeByte(this.choice ? (byte) 1 : (byte) 0);
        dest.writeString(this.class_id);
        dest.writeString(this.class_name);
        // Each nested member is written with its own writeToParcel; the reader rebuilds them with
        // CREATOR at the matching position.
        dest.writeTypedList(this.parents);
        dest.writeByte(this.added ? (byte) 1 : (byte) 0);
        dest.writeByte(this.halfCheck ? (byte) 1 : (byte) 0);
    }

    protected ChatMemberBean(Parcel in) {
        // Reads fields in exactly the order writeToParcel wrote them. A new field must go in the
        // same place on both sides, or every later value shifts.
        this.title_name = in.readString();
        this.weight = in.readInt();
        this.user_id = in.readString();
        this.child_uid = in.readString();
        this.name = in.readString();
        this.nick_name = in.readString();
        this.real_name = in.readString();
        this.avatar = in.readString();
        this.mobile = in.readString();
        this.display_name = in.readString();
        this.mark_name = in.readString();
        this.relation_name = in.readString();
        this.relation_code = in.readInt();
        this.im_user_id = in.readString();
        this.user_role = in.readInt();
        this.choice = in.readByte() != 0;
        this.class_id = in.readString();
        this.class_name = in.readString();
        this.parents = in.createTypedArrayList(ChatMemberBean.CREATOR);
        this.added = in.readByte() != 0;
        this.halfCheck = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ChatMemberBean> CREATOR = new Parcelable.Creator<ChatMemberBean>() {
        @Override
        public ChatMemberBean createFromParcel(Parcel source) {
            return new ChatMemberBean(source);
        }

        @Override
        public ChatMemberBean[] newArray(int size) {
            return new ChatMemberBean[size];
        }
    };
}
