/*
 * Two-field value that can travel in an Intent or Bundle as a Parcelable. The public no-argument
 * constructor leaves both fields null for callers to assign.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学校信息。
 */
public class SchoolEntity implements Parcelable {
    public String id;
    public String name;

    public SchoolEntity() {
    }

    /**
     * Reads in the same order writeToParcel writes, id then name; swapping either side would swap
     * the two values on arrival.
     */
    protected SchoolEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SchoolEntity> CREATOR = new Creator<SchoolEntity>() {
        @Override
        public SchoolEntity createFromParcel(Parcel in) {
            return new SchoolEntity(in);
        }

        @Override
        public SchoolEntity[] newArray(int size) {
            return new SchoolEntity[size];
        }
    };
}
