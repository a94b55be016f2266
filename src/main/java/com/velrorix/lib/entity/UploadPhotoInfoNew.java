/*
 * Holds a file's extension, guid, name, object key, path, size and type as plain public fields,
 * and passes them between Android components as a Parcelable.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadPhotoInfoNew implements Parcelable {
    public String extensionName;
    public String guid;
    public String name;
    public String object;
    public String path;
    public long size;
    public String type;

    public UploadPhotoInfoNew() {
    }

    @Override
    public String toString() {
        return "UploadPhotoInfoNew{" +
                "extensionName='" + extensionName + '\'' +
                ", guid='" + guid + '\'' +
                ", name='" + name + '\'' +
                ", object='" + object + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", type='" + type + '\'' +
                '}';
    }

    /**
     * Reads the seven fields in the same order writeToParcel writes them. Changing the order on
     * one side only misreads every field after the change, since size is the one long among the
     * strings.
     */
    protected UploadPhotoInfoNew(Parcel in) {
        extensionName = in.readString();
        guid = in.readString();
        name = in.readString();
        object = in.readString();
        path = in.readString();
        size = in.readLong();
        type = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(extensionName);
        dest.writeString(guid);
        dest.writeString(name);
        dest.writeString(object);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeString(type);
    }

    /**
     * Framework hook that rebuilds instances and typed arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<UploadPhotoInfoNew> CREATOR = new Creator<UploadPhotoInfoNew>() {
        @Override
        public UploadPhotoInfoNew createFromParcel(Parcel in) {
            return new UploadPhotoInfoNew(in);
        }

        @Override
        public UploadPhotoInfoNew[] newArray(int size) {
            return new UploadPhotoInfoNew[size];
        }
    };
}
