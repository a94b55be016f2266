/*
 * A Parcelable pair of id and name, written and read in the same order (int, then string), so it
 * can travel in an Intent extra.
 */
package com.renroria.bbparent.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 性别：id 1 男，2 女。GenderActivity returns it in the "gender_info" extra.
 */
public class Gender implements Parcelable {
    public int id;
    public String name;

    public Gender(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Must read in exactly the order writeToParcel writes; adding a field means changing both
     * methods.
     */
    protected Gender(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public static final Creator<Gender> CREATOR = new Creator<Gender>() {
        @Override
        public Gender createFromParcel(Parcel source) {
            return new Gender(source);
        }

        @Override
        public Gender[] newArray(int size) {
            return new Gender[size];
        }
    };
}
