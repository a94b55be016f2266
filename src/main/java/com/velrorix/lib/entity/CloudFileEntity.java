/*
 * Describes one cloud-drive item, file or folder, using string fields, a folder level, a signing
 * flag and two cached drawable ids. The icon getters derive a drawable from f_type on their first
 * call and store it, and isSupportType builds on getBigIconResId. Items can be built from a
 * FolderCreateEntity and are compared by f_id. They pass through a Parcel that carries every
 * field, including the cached icon ids.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrorix.lib.R;

public class CloudFileEntity implements Parcelable {
    private String f_id;
    private String f_name;
    private String f_path;
    private String f_url;
    private String f_time;
    private String f_uid;
    private String f_folder;
    private String f_size;
    private String f_guid;
    private String f_ext;
    //目录、文档为folder ，图片为image，视频为video，音频:audio，txt文档为：txt
    private String f_type;
    private String f_make;
    private String f_makenum;
    private String f_relativeurl;

    public int getPd_level() {
        return pd_level;
    }

    public void setPd_level(int pd_level) {
        this.pd_level = pd_level;
    }

    /**
     * toCloudFileEntity copies this from FolderCreateEntity.pd_level. Otherwise it stays 0 unless
     * it is set or read from a Parcel.
     */
    private int pd_level;

    /**
     * Starts true. The three-argument constructor sets it from its argument, and the Parcel
     * carries it as one byte.
     */
    public boolean needSign = true;
    /**
     * -1 means the icon is not resolved yet, so getSmallIconResId fills it from f_type on its next
     * call. bigIconResId works the same way, and setting either back to -1 forces a fresh lookup.
     */
    private int smallIconResId = -1;
    private int bigIconResId = -1;

    public CloudFileEntity() {
    }

    /**
     * Leaves f_type null. Until f_type is set, both icon getters fall back to the default file
     * icons and isSupportType returns false.
     */
    public CloudFileEntity(String f_name, String f_url,boolean needSign) {
        this.f_name = f_name;
        this.f_url = f_url;
        this.needSign = needSign;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getF_name() {
        return f_name;
    }

    public void setF_name(String f_name) {
        this.f_name = f_name;
    }

    public String getF_path() {
        return f_path;
    }

    public void setF_path(String f_path) {
        this.f_path = f_path;
    }

    public String getF_url() {
        return f_url;
    }

    public void setF_url(String f_url) {
        this.f_url = f_url;
    }

    public String getF_time() {
        return f_time;
    }

    public void setF_time(String f_time) {
        this.f_time = f_time;
    }

    public String getF_uid() {
        return f_uid;
    }

    public void setF_uid(String f_uid) {
        this.f_uid = f_uid;
    }

    public String getF_folder() {
        return f_folder;
    }

    public void setF_folder(String f_folder) {
        this.f_folder = f_folder;
    }

    public String getF_size() {
        return f_size;
    }

    public void setF_size(String f_size) {
        this.f_size = f_size;
    }

    public String getF_guid() {
        return f_guid;
    }

    public void setF_guid(String f_guid) {
        this.f_guid = f_guid;
    }

    public String getF_ext() {
        return f_ext;
    }

    public void setF_ext(String f_ext) {
        this.f_ext = f_ext;
    }

    public String getF_type() {
        return f_type;
    }

    public void setF_type(String f_type) {
        this.f_type = f_type;
    }

    public String getF_make() {
        return f_make;
    }

    public void setF_make(String f_make) {
        this.f_make = f_make;
    }

    public String getF_makenum() {
        return f_makenum;
    }

    public void setF_makenum(String f_makenum) {
        this.f_makenum = f_makenum;
    }

    public String getF_relativeurl() {
        return f_relativeurl;
    }

    public void setF_relativeurl(String f_relativeurl) {
        this.f_relativeurl = f_relativeurl;
    }

    /**
     * Maps f_type to a small drawable and caches the result. Once it is cached, later changes to
     * f_type do not change the answer. Example: "pdf" gives pdf_s_icon, while "audio" has no
     * branch of its own and gets default_file_s_icon.
     */
    public int getSmallIconResId() {
        if (smallIconResId == -1) {
            if ("txt".equals(f_type)) {
                smallIconResId = R.drawable.txt_s_icon;
            } else if ("pdf".equals(f_type)) {
                smallIconResId = R.drawable.pdf_s_icon;
            } else if ("word".equals(f_type)) {
                smallIconResId = R.drawable.word_s_icon;
            } else if ("excel".equals(f_type)) {
                smallIconResId = R.drawable.excel_s_icon;
            } else if ("ppt".equals(f_type)) {
                smallIconResId = R.drawable.ppt_s_icon;
            } else if ("video".equals(f_type)) {
                smallIconResId = R.drawable.video_s_icon;
            } else if ("folder".equals(f_type)) {
                smallIconResId = R.drawable.folder_icon;
            } else if ("image".equals(f_type)) {
                smallIconResId = R.drawable.jpg_s_icon;
            } else {
                smallIconResId = R.drawable.default_file_s_icon;
            }
        }
        return smallIconResId;
    }

    public void setSmallIconResId(int smallIconResId) {
        this.smallIconResId = smallIconResId;
    }

    /**
     * Uses the same mapping as getSmallIconResId but with large drawables. The image and folder
     * checks come in a different order, but each is an exact match, so the order does not change
     * any result. Folder uses folder_icon at both sizes.
     */
    public int getBigIconResId() {
        if (bigIconResId == -1) {
            if ("txt".equals(f_type)) {
                bigIconResId = R.drawable.txt_b_icon;
            } else if ("pdf".equals(f_type)) {
                bigIconResId = R.drawable.pdf_b_icon;
            } else if ("word".equals(f_type)) {
                bigIconResId = R.drawable.word_b_icon;
            } else if ("excel".equals(f_type)) {
                bigIconResId = R.drawable.excel_b_icon;
            } else if ("ppt".equals(f_type)) {
                bigIconResId = R.drawable.ppt_b_icon;
            } else if ("video".equals(f_type)) {
                bigIconResId = R.drawable.video_b_icon;
            } else if ("image".equals(f_type)) {
                bigIconResId = R.drawable.jpg_b_icon;
            } else if ("folder".equals(f_type)) {
                bigIconResId = R.drawable.folder_icon;
            } else {
                bigIconResId = R.drawable.default_file_b_icon;
            }
        }
        return bigIconResId;
    }

    public void setBigIconResId(int bigIconResId) {
        this.bigIconResId = bigIconResId;
    }

    /**
     * Returns true when the big icon is anything but the default one. That holds for txt, pdf,
     * word, excel, ppt, video, image and folder, while "audio" gives false. Calling it also fills
     * the big-icon cache.
     */
    public Boolean isSupportType() {
        if (getBigIconResId() != R.drawable.default_file_b_icon) {
            return true;
        }
        return false;
    }

    /**
     * Counts audio as well, so "audio" returns true here and also from isAudioType.
     */
    public Boolean isVideoType() {
        if ("video".equals(f_type) || "audio".equals(f_type))
            return true;
        return false;
    }

    public Boolean isAudioType(){
        if( "audio".equals(f_type))
            return true;
        return false;
    }


    public boolean isFolderType() {
        if ("folder".equals(getF_type()))
            return true;
        return false;
    }

    public boolean isImageType() {
        if ("image".equals(getF_type()))
            return true;
        return false;
    }


    /**
     * Only f_id is compared. An object of any other type gives false.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof CloudFileEntity && f_id.equals(((CloudFileEntity) obj).f_id);
    }

    /**
     * 文件夹生成
     */
    public static CloudFileEntity toCloudFileEntity(FolderCreateEntity folderCreateEntity){
        // Copies only the id, level and name. f_type is not set here, so isFolderType returns
        // false and the icons resolve to the defaults until a caller sets it.
        CloudFileEntity cloudFileEntity= new CloudFileEntity();
        cloudFileEntity.setF_id(folderCreateEntity.pd_id);
        cloudFileEntity.setPd_level(folderCreateEntity.pd_level);
        cloudFileEntity.setF_name(folderCreateEntity.pd_name);
        return cloudFileEntity;
    }



    /**
     * Reads in writeToParcel's exact order: fourteen strings, three ints, then the sign byte. The
     * cached icon ids travel too, so an icon already resolved survives the trip.
     */
    protected CloudFileEntity(Parcel in) {
        f_id = in.readString();
        f_name = in.readString();
        f_path = in.readString();
        f_url = in.readString();
        f_time = in.readString();
        f_uid = in.readString();
        f_folder = in.readString();
        f_size = in.readString();
        f_guid = in.readString();
        f_ext = in.readString();
        f_type = in.readString();
        f_make = in.readString();
        f_makenum = in.readString();
        f_relativeurl = in.readString();
        pd_level = in.readInt();
        smallIconResId = in.readInt();
        bigIconResId = in.readInt();
        // Any nonzero byte reads as true. writeToParcel only writes 1 or 0.
        needSign = in.readByte()==0?false:true;
    }

    public static final Creator<CloudFileEntity> CREATOR = new Creator<CloudFileEntity>() {
        @Override
        public CloudFileEntity createFromParcel(Parcel in) {
            return new CloudFileEntity(in);
        }

        @Override
        public CloudFileEntity[] newArray(int size) {
            return new CloudFileEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(f_id);
        dest.writeString(f_name);
        dest.writeString(f_path);
        dest.writeString(f_url);
        dest.writeString(f_time);
        dest.writeString(f_uid);
        dest.writeString(f_folder);
        dest.writeString(f_size);
        dest.writeString(f_guid);
        dest.writeString(f_ext);
        dest.writeString(f_type);
        dest.writeString(f_make);
        dest.writeString(f_makenum);
        dest.writeString(f_relativeurl);
        dest.writeInt(pd_level);
        dest.writeInt(smallIconResId);
        dest.writeInt(bigIconResId);
        dest.writeByte((byte) (needSign ? 1 : 0));
    }
}
