/*
 * Parcelable holder for a chat's group nickname, ids, class name and a CommUserEntity user. Parcel
 * reads are positional. writeToParcel and the Parcel constructor must therefore handle the fields
 * in the same order: five strings, then the user. CREATOR lets Android rebuild instances from that
 * stream.
 */
package com.velrorix.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrorix.lib.entity.CommUserEntity;

public class ChatDetailEntity implements Parcelable {
    public String talk_group_nick;
    public String user_id;
    public String talk_id;
    public String class_name;
    public String child_id;
    public CommUserEntity user;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.talk_group_nick);
        dest.writeString(this.user_id);
        dest.writeString(this.talk_id);
        dest.writeString(this.class_name);
        dest.writeString(this.child_id);
        dest.writeParcelable(this.user, flags);
    }

    public ChatDetailEntity() {
    }

    protected ChatDetailEntity(Parcel in) {
        this.talk_group_nick = in.readString();
        this.user_id = in.readString();
        this.talk_id = in.readString();
        this.class_name = in.readString();
        this.child_id = in.readString();
        // Passes CommUserEntity's class loader so the nested Parcelable can be created on read. A
        // new field must go at the same position here and in writeToParcel.
        this.user = in.readParcelable(CommUserEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChatDetailEntity> CREATOR = new Parcelable.Creator<ChatDetailEntity>() {
        @Override
        public ChatDetailEntity createFromParcel(Parcel source) {
            return new ChatDetailEntity(source);
        }

        @Override
        public ChatDetailEntity[] newArray(int size) {
            return new ChatDetailEntity[size];
        }
    };
}
