/*
 * Flattens a record of seven fields into a Parcel and rebuilds it: a uid, a count, a client
 * string, and a user's name, avatar, subject and mark. writeToParcel and the Parcel constructor
 * walk the fields in the same order.
 */
package com.renroria.bbparent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumZan implements Parcelable {
    public String cz_uid;
    public int num ;
    public String cz_client;
    public String realname;
    public String avatar;
    public String subject;
    public String mark;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // num is the only int and is written second, so the constructor must read it second as
        // well, or every later string shifts by one slot.
        dest.writeString(this.cz_uid);
        dest.writeInt(this.num);
        dest.writeString(this.cz_client);
        dest.writeString(this.realname);
        dest.writeString(this.avatar);
        dest.writeString(this.subject);
        dest.writeString(this.mark);
    }

    public AlbumZan() {
    }

    protected AlbumZan(Parcel in) {
        this.cz_uid = in.readString();
        this.num = in.readInt();
        this.cz_client = in.readString();
        this.realname = in.readString();
        this.avatar = in.readString();
        this.subject = in.readString();
        this.mark = in.readString();
    }

    public static final Parcelable.Creator<AlbumZan> CREATOR = new Parcelable.Creator<AlbumZan>() {
        @Override
        public AlbumZan createFromParcel(Parcel source) {
            return new AlbumZan(source);
        }

        @Override
        public AlbumZan[] newArray(int size) {
            return new AlbumZan[size];
        }
    };
}
