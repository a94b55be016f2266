/*
 * Parcelable record of one child: profile, parents, class, a to-do count and the UI flags
 * isChecked and isNewChild. The Parcel constructor reads fields in the order writeToParcel writes
 * them. parents is rebuilt with ParentEntity.CREATOR, and class_info travels as a nested
 * Parcelable.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChildInfoEntity implements Parcelable {

    public String user_id;
    public String real_name;
    public String avatar;
    public int gender;//0未知性别	1男	2女
    public String grade;
    public List<ParentEntity> parents;
    public NewClassEntity class_info;
    public int todoCount;
    public String relation_name;
    /**
     * Both flags default to false and travel through the parcel as one byte each, any non-zero
     * value reading back as true.
     */
    public boolean isChecked = false;
    public boolean isNewChild = false;

    public ChildInfoEntity() {
    }


    protected ChildInfoEntity(Parcel in) {
        user_id = in.readString();
        real_name = in.readString();
        avatar = in.readString();
        gender = in.readInt();
        grade = in.readString();
        parents = in.createTypedArrayList(ParentEntity.CREATOR);
        // The NewClassEntity class loader lets the nested Parcelable be found; a null class_info
        // written by writeParcelable reads back as null.
        class_info = in.readParcelable(NewClassEntity.class.getClassLoader());
        todoCount = in.readInt();
        relation_name = in.readString();
        isChecked = in.readByte() != 0;
        isNewChild = in.readByte() != 0;
    }

    public static final Creator<ChildInfoEntity> CREATOR = new Creator<ChildInfoEntity>() {
        @Override
        public ChildInfoEntity createFromParcel(Parcel in) {
            return new ChildInfoEntity(in);
        }

        @Override
        public ChildInfoEntity[] newArray(int size) {
            return new ChildInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(real_name);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeString(grade);
        dest.writeTypedList(parents);
        dest.writeParcelable(class_info, flags);
        dest.writeInt(todoCount);
        dest.writeString(relation_name);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isNewChild ? 1 : 0));
    }
}
