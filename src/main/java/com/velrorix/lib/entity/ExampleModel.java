/*
 * Carries a record of ids, counts, prices, labels and texts plus a checked flag, and moves it
 * between Android components as a Parcel.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ExampleModel implements Parcelable {

    public int id;
    public String name;
    public int code;
    public String cover;
    public int teacher_id;
    /**
     * A long, written with writeLong and read with readLong. Making it an int on only one side
     * would misalign every field after it.
     */
    public long created_at;
    public int assistant_id;
    public String school_name;
    public int student_count;
    public int vip_count;
    public int service_price;
    public String service_time;
    public int service_expire;
    public String remark;
    public String week_labels;
    public String prev_week_labels;
    public String im_group_id;
    public String notice;
    /**
     * Starts false and travels through the Parcel as one byte.
     */
    public boolean isChecked = false;


    public ExampleModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format: fields go out in declaration order. The Parcel
        // constructor must read back exactly the same sequence.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.code);
        dest.writeString(this.cover);
        dest.writeInt(this.teacher_id);
        dest.writeLong(this.created_at);
        dest.writeInt(this.assistant_id);
        dest.writeString(this.school_name);
        dest.writeInt(this.student_count);
        dest.writeInt(this.vip_count);
        dest.writeInt(this.service_price);
        dest.writeString(this.service_time);
        dest.writeInt(this.service_expire);
        dest.writeString(this.remark);
        dest.writeString(this.week_labels);
        dest.writeString(this.prev_week_labels);
        dest.writeString(this.im_group_id);
        dest.writeString(this.notice);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
    }

    protected ExampleModel(Parcel in) {
        // Mirrors writeToParcel. A new field needs a write and a read at the same position in
        // both. Otherwise every later value is read from the wrong slot, for example an int read
        // where a string was written.
        this.id = in.readInt();
        this.name = in.readString();
        this.code = in.readInt();
        this.cover = in.readString();
        this.teacher_id = in.readInt();
        this.created_at = in.readLong();
        this.assistant_id = in.readInt();
        this.school_name = in.readString();
        this.student_count = in.readInt();
        this.vip_count = in.readInt();
        this.service_price = in.readInt();
        this.service_time = in.readString();
        this.service_expire = in.readInt();
        this.remark = in.readString();
        this.week_labels = in.readString();
        this.prev_week_labels = in.readString();
        this.im_group_id = in.readString();
        this.notice = in.readString();
        this.isChecked = in.readByte() != 0;
    }

    public static final Creator<ExampleModel> CREATOR = new Creator<ExampleModel>() {
        @Override
        public ExampleModel createFromParcel(Parcel source) {
            return new ExampleModel(source);
        }

        @Override
        public ExampleModel[] newArray(int size) {
            return new ExampleModel[size];
        }
    };
}
