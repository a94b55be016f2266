/*
 * Carries a summary record made of ids, type and status codes, three long times, several counters,
 * progress values, and lists of PTSelectBean and NoticeDetailEntity.MySelectBean entries, and
 * makes it Parcelable. writeToParcel and the protected Parcel constructor share one value sequence
 * that starts with is_call_day rather than following the declaration order. Each nested list or
 * object is rebuilt through its own type's CREATOR or class loader. Because selects holds
 * PTSelectBean options, which in turn hold PTJoinStuBean rows, parcelling this bean carries that
 * whole tree. all_times and now_times each have two accessor pairs over the same storage.
 */
package com.velrorix.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrorix.lib.entity.ClassClockInEntity;

import java.util.List;

public class PTStatisticBean implements Parcelable {

    /**
     * ann_id : 24
     * type : 0
     * create_time : 1512719501
     * fix_time : 1512719501
     * warn_time : 0
     * in_seven_day : 0
     * look_num : 3
     * put_uid : 69562
     * status : 0
     * reply : 1
     * receive_num : 0
     * read_num : 1
     * reply_num : 1
     * survey_id :
     */

    private String ann_id;
    private int type;
    /**
     * create_time, fix_time and warn_time are long and travel through writeLong/readLong, so their
     * widths must stay matched in both parcel methods.
     */
    private long create_time;
    private long fix_time;
    private long warn_time;
    private int in_seven_day;
    private int look_num;
    private int put_uid;
    private int status;
    private int reply;
    private int receive_num;
    private int read_num;
    private int reply_num;
    /**
     * is_call_day is the first value in the parcel, ahead of ann_id, so it must stay first in both
     * writeToParcel and the Parcel constructor.
     */
    private int is_call_day;
    private String survey_id;
    /**
     * all_times and now_times are each reachable through two getter/setter pairs, such as
     * getAll_times and getAlltimes; both pairs touch the same field, so a write through one is
     * seen by the other.
     */
    private int all_times;
    private int now_times;
    private int over; // 是否结算完毕 1结算完，0没结算完
    private int start; // 是否开始结算 1开始结算，0没开始结算
    /**
     * Parcelled with PTSelectBean.CREATOR, so the PTJoinStuBean rows inside each option travel
     * along with it.
     */
    private List<PTSelectBean> selects;
    private List<NoticeDetailEntity.MySelectBean> students;
    /**
     * stu and my_reply are single nested objects written with writeParcelable, which accepts null
     * and stores the class name so readParcelable can rebuild them with the MySelectBean class
     * loader.
     */
    private NoticeDetailEntity.MySelectBean stu;
    private NoticeDetailEntity.MySelectBean my_reply;
    private List<NoticeDetailEntity.MySelectBean> good_work;
    private List<ClassClockInEntity.CalllistBean> reply_list;

    public int getIn_seven_day() {
        return in_seven_day;
    }

    public void setIn_seven_day(int in_seven_day) {
        this.in_seven_day = in_seven_day;
    }

    public List<NoticeDetailEntity.MySelectBean> getStudents() {
        return students;
    }

    public void setStudents(List<NoticeDetailEntity.MySelectBean> students) {
        this.students = students;
    }

    public NoticeDetailEntity.MySelectBean getStu() {
        return stu;
    }

    public void setStu(NoticeDetailEntity.MySelectBean stu) {
        this.stu = stu;
    }

    public void setMy_reply(NoticeDetailEntity.MySelectBean my_reply) {
        this.my_reply = my_reply;
    }

    public NoticeDetailEntity.MySelectBean getMy_reply() {
        return my_reply;
    }

    public int getAll_times() {
        return all_times;
    }

    public void setAll_times(int all_times) {
        this.all_times = all_times;
    }

    public int getNow_times() {
        return now_times;
    }

    public void setNow_times(int now_times) {
        this.now_times = now_times;
    }

    public String getSurvey_id() {
        return survey_id;
    }

    public void setSurvey_id(String survey_id) {
        this.survey_id = survey_id;
    }

    public int getLook_num() {
        return look_num;
    }

    public void setLook_num(int look_num) {
        this.look_num = look_num;
    }

    public long getWarn_time() {
        return warn_time;
    }

    public void setWarn_time(long warn_time) {
        this.warn_time = warn_time;
    }

    public String getAnn_id() {
        return ann_id;
    }

    public void setAnn_id(String ann_id) {
        this.ann_id = ann_id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getFix_time() {
        return fix_time;
    }

    public void setFix_time(long fix_time) {
        this.fix_time = fix_time;
    }

    public int getPut_uid() {
        return put_uid;
    }

    public void setPut_uid(int put_uid) {
        this.put_uid = put_uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }

    public int getReceive_num() {
        return receive_num;
    }

    public void setReceive_num(int receive_num) {
        this.receive_num = receive_num;
    }

    public int getRead_num() {
        return read_num;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public int getReply_num() {
        return reply_num;
    }

    public void setReply_num(int reply_num) {
        this.reply_num = reply_num;
    }

    public void setSelects(List<PTSelectBean> selects) {
        this.selects = selects;
    }

    /**
     * Reader for the field set by setSelects, although the getter's name has no trailing s.
     */
    public List<PTSelectBean> getSelect() {
        return selects;
    }

    /**
     * Alias of getAll_times; both return all_times.
     */
    public int getAlltimes() {
        return all_times;
    }

    public void setAlltimes(int alltimes) {
        this.all_times = alltimes;
    }

    /**
     * Alias of getNow_times; both return now_times.
     */
    public int getNowtimes() {
        return now_times;
    }

    public void setNowtimes(int nowtimes) {
        this.now_times = nowtimes;
    }

    public int getOver() {
        return over;
    }

    public void setOver(int over) {
        this.over = over;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public List<NoticeDetailEntity.MySelectBean> getGood_work() {
        return good_work;
    }

    public void setGood_work(List<NoticeDetailEntity.MySelectBean> good_work) {
        this.good_work = good_work;
    }

    public List<ClassClockInEntity.CalllistBean> getReply_list() {
        return reply_list;
    }

    public void setReply_list(List<ClassClockInEntity.CalllistBean> reply_list) {
        this.reply_list = reply_list;
    }

    public void setIs_call_day(int is_call_day) {
        this.is_call_day = is_call_day;
    }

    public int getIs_call_day() {
        return is_call_day;
    }

    /**
     * Leaves numbers at 0 and every string, list and nested object null until setters fill them.
     */
    public PTStatisticBean() {
    }

    /**
     * Mirrors writeToParcel position by position: the scalar block comes first, then selects,
     * students, stu, my_reply and good_work, then the four trailing ints, so a new field has to be
     * added at the same position in both methods.
     */
    protected PTStatisticBean(Parcel in) {
        is_call_day = in.readInt();
        ann_id = in.readString();
        type = in.readInt();
        create_time = in.readLong();
        fix_time = in.readLong();
        warn_time = in.readLong();
        in_seven_day = in.readInt();
        look_num = in.readInt();
        put_uid = in.readInt();
        status = in.readInt();
        reply = in.readInt();
        receive_num = in.readInt();
        read_num = in.readInt();
        reply_num = in.readInt();
        survey_id = in.readString();
        // createTypedArrayList returns null where a null list was written, so selects, students
        // and good_work can come back null.
        selects = in.createTypedArrayList(PTSelectBean.CREATOR);
        students = in.createTypedArrayList(NoticeDetailEntity.MySelectBean.CREATOR);
        stu = in.readParcelable(NoticeDetailEntity.MySelectBean.class.getClassLoader());
        my_reply = in.readParcelable(NoticeDetailEntity.MySelectBean.class.getClassLoader());
        good_work = in.createTypedArrayList(NoticeDetailEntity.MySelectBean.CREATOR);
        all_times = in.readInt();
        now_times = in.readInt();
        over = in.readInt();
        start = in.readInt();
    }

    /**
     * Used by the framework and by typed-list reads elsewhere to rebuild instances through the
     * Parcel constructor.
     */
    public static final Creator<PTStatisticBean> CREATOR = new Creator<PTStatisticBean>() {
        @Override
        public PTStatisticBean createFromParcel(Parcel in) {
            return new PTStatisticBean(in);
        }

        @Override
        public PTStatisticBean[] newArray(int size) {
            return new PTStatisticBean[size];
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
        dest.writeInt(this.is_call_day);
        dest.writeString(this.ann_id);
        dest.writeInt(this.type);
        dest.writeLong(this.create_time);
        dest.writeLong(this.fix_time);
        dest.writeLong(this.warn_time);
        dest.writeInt(this.in_seven_day);
        dest.writeInt(this.look_num);
        dest.writeInt(this.put_uid);
        dest.writeInt(this.status);
        dest.writeInt(this.reply);
        dest.writeInt(this.receive_num);
        dest.writeInt(this.read_num);
        dest.writeInt(this.reply_num);
        dest.writeString(this.survey_id);
        dest.writeTypedList(this.selects);
        dest.writeTypedList(this.students);
        dest.writeParcelable(this.stu, flags);
        dest.writeParcelable(this.my_reply, flags);
        dest.writeTypedList(this.good_work);
        dest.writeInt(this.all_times);
        dest.writeInt(this.now_times);
        dest.writeInt(this.over);
        dest.writeInt(this.start);
    }
}
