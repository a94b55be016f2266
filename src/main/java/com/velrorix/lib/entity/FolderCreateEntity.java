/*
 * Describes a created folder by its parent, owner, name, status, times, level and id, and passes
 * it through a Parcel. CloudFileEntity.toCloudFileEntity turns it into a list item.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FolderCreateEntity  implements Parcelable {
    public String pd_parentid;
    public int pd_createtime;
    public int pd_status;
    public String pd_uid;
    public String pd_name;
    public int pd_operatetime;
    /**
     * toCloudFileEntity copies only this field, pd_id and pd_name.
     */
    public int pd_level;
    public String pd_id;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here (string, int, int, string, string, int, int, string) is what the Parcel
        // constructor reads back. Both must change together.
        dest.writeString(this.pd_parentid);
        dest.writeInt(this.pd_createtime);
        dest.writeInt(this.pd_status);
        dest.writeString(this.pd_uid);
        dest.writeString(this.pd_name);
        dest.writeInt(this.pd_operatetime);
        dest.writeInt(this.pd_level);
        dest.writeString(this.pd_id);
    }

    public FolderCreateEntity() {
    }

    protected FolderCreateEntity(Parcel in) {
        this.pd_parentid = in.readString();
        this.pd_createtime = in.readInt();
        this.pd_status = in.readInt();
        this.pd_uid = in.readString();
        this.pd_name = in.readString();
        this.pd_operatetime = in.readInt();
        this.pd_level = in.readInt();
        this.pd_id = in.readString();
    }

    public static final Creator<FolderCreateEntity> CREATOR = new Creator<FolderCreateEntity>() {
        @Override
        public FolderCreateEntity createFromParcel(Parcel source) {
            return new FolderCreateEntity(source);
        }

        @Override
        public FolderCreateEntity[] newArray(int size) {
            return new FolderCreateEntity[size];
        }
    };
}
