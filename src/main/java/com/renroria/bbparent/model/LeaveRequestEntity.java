/*
 * Holds one record of seventeen fields, twelve strings, two ints and three longs, and moves it
 * through Parcel. writeToParcel and the Parcel constructor walk the fields in one shared order.
 */
package com.renroria.bbparent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LeaveRequestEntity implements Parcelable {
    public String avatar;
    public String realname;
    public String n_id;
    public String n_content;
    public int n_type;
    public String n_uid;
    public String n_receiver;
    public String n_child;
    public String n_class;
    public int n_status;
    public String n_reply;
    /**
     * n_stime, n_etime and n_date are primitive longs, so an unset value is 0, never null, and it
     * survives parcelling as 0; n_maketime is a separate string.
     */
    public long n_stime;
    public long n_etime;
    public long n_date;
    public String n_maketime;
    public String relationcode;
    public String relationname;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three longs follow n_reply back to back. Reading them in a different order in the
        // constructor would swap their values without raising any error.
        dest.writeString(this.avatar);
        dest.writeString(this.realname);
        dest.writeString(this.n_id);
        dest.writeString(this.n_content);
        dest.writeInt(this.n_type);
        dest.writeString(this.n_uid);
        dest.writeString(this.n_receiver);
        dest.writeString(this.n_child);
        dest.writeString(this.n_class);
        dest.writeInt(this.n_status);
        dest.writeString(this.n_reply);
        dest.writeLong(this.n_stime);
        dest.writeLong(this.n_etime);
        dest.writeLong(this.n_date);
        dest.writeString(this.n_maketime);
        dest.writeString(this.relationcode);
        dest.writeString(this.relationname);
    }

    public LeaveRequestEntity() {
    }

    /**
     * Reads the fields in writeToParcel's order; each readLong must pair with the writeLong at the
     * same position.
     */
    protected LeaveRequestEntity(Parcel in) {
        this.avatar = in.readString();
        this.realname = in.readString();
        this.n_id = in.readString();
        this.n_content = in.readString();
        this.n_type = in.readInt();
        this.n_uid = in.readString();
        this.n_receiver = in.readString();
        this.n_child = in.readString();
        this.n_class = in.readString();
        this.n_status = in.readInt();
        this.n_reply = in.readString();
        this.n_stime = in.readLong();
        this.n_etime = in.readLong();
        this.n_date = in.readLong();
        this.n_maketime = in.readString();
        this.relationcode = in.readString();
        this.relationname = in.readString();
    }

    public static final Parcelable.Creator<LeaveRequestEntity> CREATOR = new Parcelable.Creator<LeaveRequestEntity>() {
        @Override
        public LeaveRequestEntity createFromParcel(Parcel source) {
            return new LeaveRequestEntity(source);
        }

        @Override
        public LeaveRequestEntity[] newArray(int size) {
            return new LeaveRequestEntity[size];
        }
    };
}
