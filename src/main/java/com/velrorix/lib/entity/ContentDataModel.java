/*
 * Pairs a content string with a date string and passes them through a Parcel.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentDataModel implements Parcelable {
    public String mContent;
    public String mDate;

    @Override
    public int describeContents() {
        return 0;
    }

    public ContentDataModel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mContent);
        dest.writeString(this.mDate);
    }

    /**
     * Reads mContent before mDate, matching writeToParcel, so the two strings do not swap. Either
     * one may be null and comes back as null.
     */
    protected ContentDataModel(Parcel in) {
        this.mContent = in.readString();
        this.mDate = in.readString();
    }

    public static final Creator<ContentDataModel> CREATOR = new Creator<ContentDataModel>() {
        @Override
        public ContentDataModel createFromParcel(Parcel source) {
            return new ContentDataModel(source);
        }

        @Override
        public ContentDataModel[] newArray(int size) {
            return new ContentDataModel[size];
        }
    };
}
