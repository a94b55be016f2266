/*
 * Minimal class record of id and name that can be written to and rebuilt from an Android Parcel
 * and is compared by class_id. It is the base that NewClassEntity extends; the subclass writes and
 * reads these two fields before its own, so changing their order here shifts every subclass field.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SimpleClassEntity implements Parcelable {

    /**
     * class_id : 班级ID
     * name : xxx 班级名称
     */
    public String class_id;
    public String name;

    public SimpleClassEntity() {
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException when class_id is null; hashing requires class_id to be set.
        return class_id.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Accepts any SimpleClassEntity, including subclasses, and matches on class_id only.
        if (obj instanceof SimpleClassEntity) {
            SimpleClassEntity itemEntity = (SimpleClassEntity) obj;
            return this.class_id.equals(itemEntity.class_id);
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // class_id then name; the Parcel constructor and NewClassEntity's constructor rely on this
        // order.
        dest.writeString(this.class_id);
        dest.writeString(this.name);
    }

    protected SimpleClassEntity(Parcel in) {
        this.class_id = in.readString();
        this.name = in.readString();
    }

    public static final Creator<SimpleClassEntity> CREATOR = new Creator<SimpleClassEntity>() {
        @Override
        public SimpleClassEntity createFromParcel(Parcel source) {
            return new SimpleClassEntity(source);
        }

        @Override
        public SimpleClassEntity[] newArray(int size) {
            return new SimpleClassEntity[size];
        }
    };
}
