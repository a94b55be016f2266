/*
 * Parcelable snapshot of one class with its settings and its student and teacher lists. Its only
 * constructor reads from a Parcel, so inside this class instances come from CREATOR. Both lists
 * are rebuilt with CommUserEntity.CREATOR.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ClassMemberEntity implements Parcelable {

    public String class_id;
    public String class_name;
    public int class_status;
    public long create_user_id;
    public long school_id;
    public int class_is_virtual;
    public boolean training_class;


    public ArrayList<CommUserEntity> students; //学生
    public ArrayList<CommUserEntity> teachers;//老师


    protected ClassMemberEntity(Parcel in) {
        class_id = in.readString();
        class_name = in.readString();
        class_status = in.readInt();
        // school_id is read before create_user_id, the reverse of declaration order, because
        // writeToParcel writes them that way. The two sides must change together.
        school_id = in.readLong();
        create_user_id = in.readLong();
        class_is_virtual = in.readInt();
        // training_class travels as one byte, and any non-zero value reads back as true.
        training_class = in.readByte() != 0;
        students = in.createTypedArrayList(CommUserEntity.CREATOR);
        teachers = in.createTypedArrayList(CommUserEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(class_id);
        dest.writeString(class_name);
        dest.writeInt(class_status);
        dest.writeLong(school_id);
        dest.writeLong(create_user_id);
        dest.writeInt(class_is_virtual);
        dest.writeByte((byte) (training_class ? 1 : 0));
        // Students are written before teachers, and the constructor reads them back in that order.
        dest.writeTypedList(students);
        dest.writeTypedList(teachers);
    }

    public static final Creator<ClassMemberEntity> CREATOR = new Creator<ClassMemberEntity>() {
        @Override
        public ClassMemberEntity createFromParcel(Parcel in) {
            return new ClassMemberEntity(in);
        }

        @Override
        public ClassMemberEntity[] newArray(int size) {
            return new ClassMemberEntity[size];
        }
    };
}
