/*
 * Parent relation record of seven string fields that can be written to and rebuilt from an Android
 * Parcel. writeToParcel and the Parcel constructor handle the fields in the same fixed order, and
 * CREATOR is the hook the platform uses to rebuild instances. It does not override equals or
 * hashCode, so two instances match only when they are the same object.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ParentRelationEntity implements Parcelable {



    public String uid;
    public String realname;
    public String avatar;
    public String relationcode;
    public String relationname;
    public String mobile;
    public String imsign;

    public ParentRelationEntity() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field is a string, so nulls are preserved through the Parcel; the write order must
        // stay identical to the read order in the constructor below.
        dest.writeString(this.uid);
        dest.writeString(this.realname);
        dest.writeString(this.avatar);
        dest.writeString(this.relationcode);
        dest.writeString(this.relationname);
        dest.writeString(this.mobile);
        dest.writeString(this.imsign);
    }

    /**
     * Reads back in declaration order, which is also the order writeToParcel uses.
     */
    protected ParentRelationEntity(Parcel in) {
        this.uid = in.readString();
        this.realname = in.readString();
        this.avatar = in.readString();
        this.relationcode = in.readString();
        this.relationname = in.readString();
        this.mobile = in.readString();
        this.imsign = in.readString();
    }

    public static final Creator<ParentRelationEntity> CREATOR = new Creator<ParentRelationEntity>() {
        @Override
        public ParentRelationEntity createFromParcel(Parcel source) {
            return new ParentRelationEntity(source);
        }

        @Override
        public ParentRelationEntity[] newArray(int size) {
            return new ParentRelationEntity[size];
        }
    };
}
