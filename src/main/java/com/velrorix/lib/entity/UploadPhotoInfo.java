/*
 * Holds one local or uploaded file entry (paths, remote id, size, timestamps, selection flags) and
 * passes it between Android components as a Parcelable, writing and reading every field in one
 * fixed order. Identity for equals comes only from id, so two entries with the same id compare
 * equal whatever their paths. The extension in extendName drives the classification helpers.
 * getIconId, isImage, isVideo and isAudio each compare it, ignoring case, against the type lists
 * in FileSupportUploadType, and getIconId also consults fileType.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrorix.lib.R;
import com.velrorix.lib.filemanager.FileSupportUploadType;
import com.velrorix.lib.filemanager.FileType;

public class UploadPhotoInfo implements Parcelable {
    public int childCount;
    public boolean isDir;

    public String filePath = "";// 本地路径
    public String outPath = "";// 压缩文件本地路径
    public String url = "";// 展示本地路径

    public String videoCoverUrl = ""; //视频封面

    public String id = "";
    public String cosPath = "";
    public String fileLength = "0";
    public boolean isCover = false;
    public String time;
    /**
     * Compared with a leading dot in getIconId, e.g. ".pdf"; isVideo also accepts a trailing query
     * part that starts at "?".
     */
    public String extendName;
    public String guid;
    public long duration;
    public long size;
    public String name;
    public long timeMills; // file、folder 修改时的事件
    public boolean itemCheck = false;      // 选中效果标志
    public boolean allCheck = false;
    public int title_secondCount;
    public int type = 0;//0：普通； 1:上传的文件；2:上传文件的父目录
    public int fileType;
    public String mimeType;
    public String cf_thumb;
    public UploadPhotoInfo(){

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later value. Each boolean travels as one byte, and any
     * nonzero byte reads as true.
     */
    protected UploadPhotoInfo(Parcel in) {
        childCount = in.readInt();
        isDir = in.readByte() != 0;
        filePath = in.readString();
        outPath = in.readString();
        url = in.readString();
        videoCoverUrl = in.readString();
        id = in.readString();
        cosPath = in.readString();
        fileLength = in.readString();
        isCover = in.readByte() != 0;
        time = in.readString();
        extendName = in.readString();
        guid = in.readString();
        duration = in.readLong();
        size = in.readLong();
        name = in.readString();
        timeMills = in.readLong();
        itemCheck = in.readByte() != 0;
        allCheck = in.readByte() != 0;
        title_secondCount = in.readInt();
        type = in.readInt();
        fileType = in.readInt();
        mimeType = in.readString();
        cf_thumb = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(childCount);
        // Booleans are written as byte 1 or 0 to match the != 0 test in the Parcel constructor.
        dest.writeByte((byte) (isDir ? 1 : 0));
        dest.writeString(filePath);
        dest.writeString(outPath);
        dest.writeString(url);
        dest.writeString(videoCoverUrl);
        dest.writeString(id);
        dest.writeString(cosPath);
        dest.writeString(fileLength);
        dest.writeByte((byte) (isCover ? 1 : 0));
        dest.writeString(time);
        dest.writeString(extendName);
        dest.writeString(guid);
        dest.writeLong(duration);
        dest.writeLong(size);
        dest.writeString(name);
        dest.writeLong(timeMills);
        dest.writeByte((byte) (itemCheck ? 1 : 0));
        dest.writeByte((byte) (allCheck ? 1 : 0));
        dest.writeInt(title_secondCount);
        dest.writeInt(type);
        dest.writeInt(fileType);
        dest.writeString(mimeType);
        dest.writeString(cf_thumb);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no special contents flag is reported.
        return 0;
    }

    /**
     * The Android framework uses this to rebuild single instances and typed arrays from a Parcel
     * through the protected constructor.
     */
    public static final Creator<UploadPhotoInfo> CREATOR = new Creator<UploadPhotoInfo>() {
        @Override
        public UploadPhotoInfo createFromParcel(Parcel in) {
            return new UploadPhotoInfo(in);
        }

        @Override
        public UploadPhotoInfo[] newArray(int size) {
            return new UploadPhotoInfo[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof UploadPhotoInfo) {
            UploadPhotoInfo itemEntity = (UploadPhotoInfo) o;
            // Only id is compared, so entries that share an id are equal even when their paths,
            // names or sizes differ.
            return id.equals(itemEntity.id);
        }
        return false;
    }

    //获取文件类型对应的文件图标
    public int getIconId() {
        // Keeps the generic file icon when extendName is empty or null, or when it matches no
        // branch below.
        int resId = R.drawable.default_file_s_icon;
        if (TextUtils.isEmpty(extendName)) return resId;

        // Document types are matched first, each comparison ignoring case, so ".PDF" picks
        // pdf_s_icon and ".DOCX" picks word_s_icon.
        if (".txt".equalsIgnoreCase(extendName)) {
            resId = R.drawable.txt_s_icon;
        } else if (".pdf".equalsIgnoreCase(extendName)) {
            resId = R.drawable.pdf_s_icon;
        } else if (".doc".equalsIgnoreCase(extendName) || ".docx".equalsIgnoreCase(extendName)) {
            resId = R.drawable.word_s_icon;
        } else if (".xls".equalsIgnoreCase(extendName) || ".xlsx".equalsIgnoreCase(extendName)) {
            resId = R.drawable.excel_s_icon;
        } else if (".ppt".equalsIgnoreCase(extendName) || ".pptx".equalsIgnoreCase(extendName)) {
            resId = R.drawable.ppt_s_icon;
        } else {
            // Only reached for extensions not matched above. A hit in the audio or video list
            // returns at once and skips the fileType check below.
            for (int i = 0; i < FileSupportUploadType.audio.length; i++) {
                if (FileSupportUploadType.audio[i].equalsIgnoreCase(extendName)) {
                    return R.drawable.voice_s_icon;
                }
            }
            for (int i = 0; i < FileSupportUploadType.video.length; i++) {
                if (FileSupportUploadType.video[i].equalsIgnoreCase(extendName)) {
                    return R.drawable.video_s_icon;
                }
            }
        }

        // Runs after the document checks, so an entry whose fileType equals FileType.AUDIO gets
        // voice_s_icon even when its extension chose a document icon. For example, ".txt" with an
        // audio fileType ends with the voice icon.
        if (FileType.AUDIO == this.fileType) {
            resId = R.drawable.voice_s_icon;
        }
        return resId;
    }

    @Override
    public String toString() {
        // Leaves out outPath, videoCoverUrl and cf_thumb.
        return "UploadPhotoInfo{" +
                "childCount=" + childCount +
                ", isDir=" + isDir +
                ", filePath='" + filePath + '\'' +
                ", url='" + url + '\'' +
                ", id='" + id + '\'' +
                ", cosPath='" + cosPath + '\'' +
                ", fileLength='" + fileLength + '\'' +
                ", isCover=" + isCover +
                ", time='" + time + '\'' +
                ", extendName='" + extendName + '\'' +
                ", guid='" + guid + '\'' +
                ", duration=" + duration +
                ", size=" + size +
                ", name='" + name + '\'' +
                ", timeMills=" + timeMills +
                ", itemCheck=" + itemCheck +
                ", allCheck=" + allCheck +
                ", title_secondCount=" + title_secondCount +
                ", type=" + type +
                ", fileType=" + fileType +
                ", mimeType='" + mimeType + '\'' +
                '}';
    }

    // 图片
    public boolean isImage() {
        // An empty or null extendName is never an image; otherwise the result is true when any
        // entry in FileSupportUploadType.picture matches, ignoring case.
        if (!TextUtils.isEmpty(extendName)) {
            for (int i = 0; i < FileSupportUploadType.picture.length; i++) {
                if (FileSupportUploadType.picture[i].equalsIgnoreCase(extendName)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 视频
    public boolean isVideo() {
        if (!TextUtils.isEmpty(extendName)) {
            //判断url是否包含参数
            if(extendName.contains("?")){
                int index = extendName.indexOf("?");
                String extendNameTemp = extendName.substring(0,index);
                for (int i = 0; i < FileSupportUploadType.video.length; i++) {
                    if (FileSupportUploadType.video[i].equalsIgnoreCase(extendNameTemp)) {
                        return true;
                    }
                }
            }else {
                for (int i = 0; i < FileSupportUploadType.video.length; i++) {
                    if (FileSupportUploadType.video[i].equalsIgnoreCase(extendName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // 语音
    public boolean isAudio() {
        // Matches the whole extendName against the audio list; unlike isVideo, no query part is
        // stripped, so ".mp3?x=1" finds no match.
        if (!TextUtils.isEmpty(extendName)) {
            for (int i = 0; i < FileSupportUploadType.audio.length; i++) {
                if (FileSupportUploadType.audio[i].equalsIgnoreCase(extendName)) {
                    return true;
                }
            }
        }
        return false;
    }

}
