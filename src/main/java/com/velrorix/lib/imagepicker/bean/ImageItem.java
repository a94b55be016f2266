/*
 * Describes one media file found by the picker and can travel between screens as a Parcelable.
 * Identity rests on path alone, so list lookups and removals in ImagePicker match a parcelled copy
 * to the original. isImage chooses between picture and video display from the dotted extension,
 * and uses mimeType only when no extension is set.
 */
package com.velrorix.lib.imagepicker.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrorix.lib.filemanager.FileSupportUploadType;

/**
 * 图片或视频选择器中的一项。两项的 path 相同即视为同一项，所以选中列表经 Intent 传过一次后仍能和
 * 文件夹里的同一文件对上。
 */
public class ImageItem implements Parcelable {
    public String id;
    public String name;
    public String path;
    public long size;
    public long duration;        // 视频时长，毫秒
    public long addTime;
    public boolean checked;
    public String extendName;    // 带点的扩展名，如 ".jpg"
    public String mimeType;
    public int searchTypeEnum;   // SearchTypeEnum.IMAGE / VIDEO

    public ImageItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means changing
     * both methods at the same place in the sequence.
     */
    protected ImageItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        path = in.readString();
        size = in.readLong();
        duration = in.readLong();
        addTime = in.readLong();
        // checked is written as a byte, 1 or 0, and any non-zero byte reads back as true.
        checked = in.readByte() != 0;
        extendName = in.readString();
        mimeType = in.readString();
        searchTypeEnum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(duration);
        dest.writeLong(addTime);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(extendName);
        dest.writeString(mimeType);
        dest.writeInt(searchTypeEnum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {
        @Override
        public ImageItem createFromParcel(Parcel in) {
            return new ImageItem(in);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };

    /**
     * 按扩展名判断是否图片；没有扩展名时看 mimeType。
     */
    public boolean isImage() {
        // A set extension decides alone; example: if FileSupportUploadType.picture holds ".png",
        // then ".PNG" matches it ignoring case, while an unlisted extension returns false even
        // when mimeType starts with "image/".
        if (!TextUtils.isEmpty(extendName)) {
            for (String picture : FileSupportUploadType.picture) {
                if (picture.equalsIgnoreCase(extendName)) {
                    return true;
                }
            }
            return false;
        }
        // Only a null or empty extension reaches here; a null mimeType counts as not an image.
        return mimeType != null && mimeType.startsWith("image/");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof ImageItem) {
            return TextUtils.equals(path, ((ImageItem) o).path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: items with the same path, or both with a null path, hash alike.
        return path == null ? 0 : path.hashCode();
    }
}
