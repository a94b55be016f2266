/*
 * Describes one help video, a title and a playable address, as a Parcelable so it can travel in
 * Intents and Bundles; fastjson fills its public fields.
 */
package com.velrorix.lib.help;

import android.os.Parcel;
import android.os.Parcelable;

public class HelpVideoEntity implements Parcelable{

    public String title;

    public String video;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.video);
    }

    public HelpVideoEntity() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, title then video; changing one order
     * without the other swaps the two values.
     */
    protected HelpVideoEntity(Parcel in) {
        this.title = in.readString();
        this.video = in.readString();
    }

    public static final Creator<HelpVideoEntity> CREATOR = new Creator<HelpVideoEntity>() {
        @Override
        public HelpVideoEntity createFromParcel(Parcel source) {
            return new HelpVideoEntity(source);
        }

        @Override
        public HelpVideoEntity[] newArray(int size) {
            return new HelpVideoEntity[size];
        }
    };
}
