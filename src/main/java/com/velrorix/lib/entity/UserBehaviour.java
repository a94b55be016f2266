/*
 * Carries a user's region, student, class and child counts, login time, scores and login counts
 * between Android components as a Parcelable.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户日常行为实体类
 */
public class UserBehaviour implements Parcelable {
    public String province;
    public String city;
    public String area;
    public int studentsnumber;
    public int classnumber;
    public int childnumber;
    public String logintime;
    public String totalscore;
    public String score;//近一周活跃积分
    public int login_pc;//pc上登录次数
    public int login_peixun;//登录培训次数

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Counts travel as ints, while scores and login time travel as strings. The constructor
        // below reads them back in this exact order, so any new field must be added at the same
        // position on both sides.
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.area);
        dest.writeInt(this.studentsnumber);
        dest.writeInt(this.classnumber);
        dest.writeInt(this.childnumber);
        dest.writeString(this.logintime);
        dest.writeString(this.totalscore);
        dest.writeString(this.score);
        dest.writeInt(this.login_pc);
        dest.writeInt(this.login_peixun);
    }

    public UserBehaviour() {
    }

    protected UserBehaviour(Parcel in) {
        this.province = in.readString();
        this.city = in.readString();
        this.area = in.readString();
        this.studentsnumber = in.readInt();
        this.classnumber = in.readInt();
        this.childnumber = in.readInt();
        this.logintime = in.readString();
        this.totalscore = in.readString();
        this.score = in.readString();
        this.login_pc = in.readInt();
        this.login_peixun = in.readInt();
    }

    /**
     * Framework hook that rebuilds instances and typed arrays through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<UserBehaviour> CREATOR = new Parcelable.Creator<UserBehaviour>() {
        @Override
        public UserBehaviour createFromParcel(Parcel source) {
            return new UserBehaviour(source);
        }

        @Override
        public UserBehaviour[] newArray(int size) {
            return new UserBehaviour[size];
        }
    };
}
