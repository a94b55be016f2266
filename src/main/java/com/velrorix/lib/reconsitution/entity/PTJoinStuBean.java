/*
 * Holds one row of integer ids, status codes, two times, three text labels and a nested
 * CommUserEntity as a mutable bean that Android can pass between components as a Parcelable.
 * writeToParcel writes the values in one fixed sequence, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence. The two methods therefore form a
 * single format that must change together. Other code fills and reads the fields through the plain
 * getters and setters, and PTSelectBean keeps lists of these rows and pulls their user out.
 */
package com.velrorix.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrorix.lib.entity.CommUserEntity;

/**
 * No setter validates its argument, so any int, including negatives, and null strings or a null
 * user are stored as given.
 */
public class PTJoinStuBean implements Parcelable {
    /**
     * nj_id : 0
     * type : 0
     * ann_id : 24
     * receive_id : 99900
     * class_id : 31
     * feedback : 0
     * read : 1
     * user_role : 0
     * fb_uid : 0
     * fb_select : 0
     * sub_con :
     * sub_time : 0
     * read_time : 1513066950
     * mark_txt : 未阅
     * mark_txt2 :
     */

    private int nj_id;
    /**
     * Nested Parcelable that may be null; writeParcelable records a null marker in that case and
     * readParcelable then returns null.
     */
    private CommUserEntity user;
    private int type;
    private int ann_id;
    private int receive_id;
    private int class_id;
    private int feedback;
    private int read;
    private int reply; // 回执状态
    private int user_role;
    private int fb_uid;
    private int fb_select;
    private String sub_con;
    /**
     * sub_time is a long while read_time is an int, and the parcel methods use writeLong/readLong
     * and writeInt/readInt to match, so changing either field's type means changing both parcel
     * methods.
     */
    private long sub_time;
    private int read_time;
    private String mark_txt;
    private String mark_txt2;
    private String relation_name;


    /**
     * Builds a debug string from the fields; the user is rendered through CommUserEntity's own
     * toString, or as "null" when unset.
     */
    @Override
    public String toString() {
        return "PTJoinStuBean{" +
                "nj_id=" + nj_id +
                ", user=" + user +
                ", type=" + type +
                ", ann_id=" + ann_id +
                ", receive_id=" + receive_id +
                ", class_id=" + class_id +
                ", feedback=" + feedback +
                ", read=" + read +
                ", user_role=" + user_role +
                ", fb_uid=" + fb_uid +
                ", fb_select=" + fb_select +
                ", sub_con=" + sub_con +
                ", sub_time=" + sub_time +
                ", read_time=" + read_time +
                ", mark_txt='" + mark_txt + '\'' +
                ", mark_txt2='" + mark_txt2 + '\'' +
                ", relation_name='" + relation_name + '\'' +
                '}';
    }

    public void setUser_role(int user_role) {
        this.user_role = user_role;
    }

    public int getUser_role() {
        return user_role;
    }

    public int getNj_id() {
        return nj_id;
    }

    public void setNj_id(int nj_id) {
        this.nj_id = nj_id;
    }

    public CommUserEntity getUser() {
        return user;
    }

    public void setUser(CommUserEntity user) {
        this.user = user;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAnn_id() {
        return ann_id;
    }

    public void setAnn_id(int ann_id) {
        this.ann_id = ann_id;
    }

    public int getReceive_id() {
        return receive_id;
    }

    public void setReceive_id(int receive_id) {
        this.receive_id = receive_id;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getFeedback() {
        return feedback;
    }

    public void setFeedback(int feedback) {
        this.feedback = feedback;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getFb_uid() {
        return fb_uid;
    }

    public void setFb_uid(int fb_uid) {
        this.fb_uid = fb_uid;
    }

    public int getFb_select() {
        return fb_select;
    }

    public void setFb_select(int fb_select) {
        this.fb_select = fb_select;
    }

    public String getSub_con() {
        return sub_con;
    }

    public void setSub_con(String sub_con) {
        this.sub_con = sub_con;
    }

    public long getSub_time() {
        return sub_time;
    }

    public void setSub_time(long sub_time) {
        this.sub_time = sub_time;
    }

    public int getRead_time() {
        return read_time;
    }

    public void setRead_time(int read_time) {
        this.read_time = read_time;
    }

    public String getMark_txt() {
        return mark_txt;
    }

    public void setMark_txt(String mark_txt) {
        this.mark_txt = mark_txt;
    }

    public String getMark_txt2() {
        return mark_txt2;
    }

    public void setMark_txt2(String mark_txt2) {
        this.mark_txt2 = mark_txt2;
    }

    public String getRelation_name() {
        return relation_name;
    }

    public void setRelation_name(String relation_name) {
        this.relation_name = relation_name;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getReply() {
        return reply;
    }

    /**
     * Leaves every int at 0 and every reference null, for code that fills the bean through setters
     * afterwards.
     */
    public PTJoinStuBean() {
    }

    /**
     * A Parcel carries no field names, so each read here must match the position of its write in
     * writeToParcel; reading type before nj_id, for example, would hand each field its neighbour's
     * value and shift everything after it.
     */
    protected PTJoinStuBean(Parcel in) {
        nj_id = in.readInt();
        // The CommUserEntity class loader lets the parcel instantiate the user from the class name
        // that writeParcelable stored ahead of its contents.
        user = in.readParcelable(CommUserEntity.class.getClassLoader());
        type = in.readInt();
        ann_id = in.readInt();
        receive_id = in.readInt();
        class_id = in.readInt();
        feedback = in.readInt();
        read = in.readInt();
        reply = in.readInt();
        user_role = in.readInt();
        fb_uid = in.readInt();
        fb_select = in.readInt();
        // Width must match the write: sub_time went in with writeLong, so reading an int here
        // would split its eight bytes and misalign read_time and the three strings.
        sub_time = in.readLong();
        read_time = in.readInt();
        mark_txt = in.readString();
        mark_txt2 = in.readString();
        relation_name = in.readString();
    }

    /**
     * Required by the Parcelable contract; the framework calls createFromParcel to rebuild one
     * object and newArray to allocate typed arrays whose slots start as null.
     */
    public static final Creator<PTJoinStuBean> CREATOR = new Creator<PTJoinStuBean>() {
        @Override
        public PTJoinStuBean createFromParcel(Parcel in) {
            return new PTJoinStuBean(in);
        }

        @Override
        public PTJoinStuBean[] newArray(int size) {
            return new PTJoinStuBean[size];
        }
    };

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.nj_id);
        dest.writeParcelable(this.user, flags);
        dest.writeInt(this.type);
        dest.writeInt(this.ann_id);
        dest.writeInt(this.receive_id);
        dest.writeInt(this.class_id);
        dest.writeInt(this.feedback);
        dest.writeInt(this.read);
        dest.writeInt(this.reply);
        dest.writeInt(this.user_role);
        dest.writeInt(this.fb_uid);
        dest.writeInt(this.fb_select);
        dest.writeLong(this.sub_time);
        dest.writeInt(this.read_time);
        dest.writeString(this.mark_txt);
        dest.writeString(this.mark_txt2);
        dest.writeString(this.relation_name);
    }
}
