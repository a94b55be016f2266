/*
 * Pairs a file to compress with the id of its source item, so that compressed results can be
 * matched back to that item. Only id is written to and read from a Parcel; file is not, so a bean
 * recreated from a Parcel has a null file.
 */
package com.velrorix.lib.luban;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class LuBanBean implements Parcelable {

    public File file;

    public String id;

    public LuBanBean() {
    }

    protected LuBanBean(Parcel in) {
        id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    @Override
    public String toString() {
        return "LuBanBean{" +
                "file=" + file +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * Required by Parcelable; it rebuilds a bean through the protected Parcel constructor, which
     * restores only id.
     */
    public static final Creator<LuBanBean> CREATOR = new Creator<LuBanBean>() {
        @Override
        public LuBanBean createFromParcel(Parcel in) {
            return new LuBanBean(in);
        }

        @Override
        public LuBanBean[] newArray(int size) {
            return new LuBanBean[size];
        }
    };;
}
