/*
 * Software update information that can be written to and rebuilt from an Android Parcel.
 * writeToParcel and the Parcel constructor move the same seven fields in the same order, and
 * CREATOR lets the platform rebuild an instance from that data.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SoftUpdateBean implements Parcelable {

    public String version;
    /**
     * hasupdate is kept as a string rather than a boolean, so callers compare its text.
     */
    public String hasupdate;
    public String firewareurl;
    public String firewarelog;
    public String downloadState;//下载状态
    public int forceupdate;//是否强制更新//0-不强制；1-强制
    public String fromApp;



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.version);
        dest.writeString(this.hasupdate);
        dest.writeString(this.firewareurl);
        dest.writeString(this.firewarelog);
        dest.writeString(this.downloadState);
        // forceupdate is the only int; it sits between the strings in the Parcel, so its position
        // must match on both sides.
        dest.writeInt(this.forceupdate);
        dest.writeString(this.fromApp);
    }

    public SoftUpdateBean() {
    }

    /**
     * Reads in declaration order, which is the same order writeToParcel uses.
     */
    protected SoftUpdateBean(Parcel in) {
        this.version = in.readString();
        this.hasupdate = in.readString();
        this.firewareurl = in.readString();
        this.firewarelog = in.readString();
        this.downloadState = in.readString();
        this.forceupdate = in.readInt();
        this.fromApp = in.readString();
    }

    public static final Creator<SoftUpdateBean> CREATOR = new Creator<SoftUpdateBean>() {
        @Override
        public SoftUpdateBean createFromParcel(Parcel source) {
            return new SoftUpdateBean(source);
        }

        @Override
        public SoftUpdateBean[] newArray(int size) {
            return new SoftUpdateBean[size];
        }
    };
}
