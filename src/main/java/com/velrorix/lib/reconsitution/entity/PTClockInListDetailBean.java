/*
 * A Parcelable holder for an ann_id and a called list, so an instance can be written to and
 * rebuilt from an Android Parcel.
 */
package com.velrorix.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrorix.lib.entity.ClassClockInEntity;

import java.util.List;

/**
 * 打卡活动
 *
 */

public class PTClockInListDetailBean implements Parcelable {
    public String ann_id;
    public List<ClassClockInEntity.CalllistBean> called;
    public PTClockInListDetailBean() {}

    /**
     * Reads only ann_id, matching the single writeString in writeToParcel, and the read order must
     * stay in step with the write order. called is never written, so an instance rebuilt through
     * CREATOR has called null.
     */
    protected PTClockInListDetailBean(Parcel in) {
        ann_id = in.readString();
    }

    public static final Creator<PTClockInListDetailBean> CREATOR = new Creator<PTClockInListDetailBean>() {
        @Override
        public PTClockInListDetailBean createFromParcel(Parcel in) {
            return new PTClockInListDetailBean(in);
        }

        @Override
        public PTClockInListDetailBean[] newArray(int size) {
            return new PTClockInListDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ann_id);
    }
}
