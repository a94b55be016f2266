/*
 * Holds one selectable entry made of an integer id, a name and a checked flag, and moves it
 * between Android components as a Parcel. Equality looks only at the id.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockInCusBean implements Parcelable {
    public int id;
    public String name;
    public boolean checked;

    public ClockInCusBean() {
    }

    @Override
    public String toString() {
        return "ClockInCusBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", checked=" + checked +
                '}';
    }

    /**
     * Reads the int, then the string, then the byte, in the order writeToParcel writes them.
     * Changing one side without the other shifts every later read.
     */
    protected ClockInCusBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        checked = in.readByte() != 0;
    }

    public static final Creator<ClockInCusBean> CREATOR = new Creator<ClockInCusBean>() {
        @Override
        public ClockInCusBean createFromParcel(Parcel in) {
            return new ClockInCusBean(in);
        }

        @Override
        public ClockInCusBean[] newArray(int size) {
            return new ClockInCusBean[size];
        }
    };

    @Override
    public boolean equals(Object o) {

        if (this == o)
            return true;

        if (o == null || getClass() != o.getClass())
            return false;

        // Only id counts, so id 3 named "A" and unchecked equals id 3 named "B" and checked.
        ClockInCusBean itemEntity=(ClockInCusBean) o;
        return this.id == itemEntity.id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
