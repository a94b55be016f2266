/*
 * Screen measurements that can be written to and rebuilt from an Android Parcel; writeToParcel and
 * the Parcel constructor handle width, height, density dpi and density in the same order.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 手机屏幕相关信息 屏幕宽高，屏幕密度，绘图基本单位
 *
 */

public class ScreenSizeInfo implements Parcelable {
    /**
     * All fields start at 0, so a zero value means the measurement has not been filled in.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    public int screenDensityDpi = 0;
    public float density = 0;


    public ScreenSizeInfo() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.screenWidth);
        dest.writeInt(this.screenHeight);
        dest.writeInt(this.screenDensityDpi);
        // density is the only float and must be written and read with the float methods, or the
        // values after it shift.
        dest.writeFloat(this.density);
    }

    protected ScreenSizeInfo(Parcel in) {
        this.screenWidth = in.readInt();
        this.screenHeight = in.readInt();
        this.screenDensityDpi = in.readInt();
        this.density = in.readFloat();
    }

    public static final Creator<ScreenSizeInfo> CREATOR = new Creator<ScreenSizeInfo>() {
        @Override
        public ScreenSizeInfo createFromParcel(Parcel source) {
            return new ScreenSizeInfo(source);
        }

        @Override
        public ScreenSizeInfo[] newArray(int size) {
            return new ScreenSizeInfo[size];
        }
    };
}
