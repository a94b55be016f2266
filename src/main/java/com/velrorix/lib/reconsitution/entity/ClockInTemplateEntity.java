/*
 * Parcelable template holding announcement fields (id, title, content, day count, two frequency
 * strings, a number string, a cover and a frequency type) plus a list of
 * NoticeDetailEntity.FilesBean attachments, exposed through getters and setters. Instances are
 * written field by field to a Parcel and rebuilt through CREATOR. The write order here and the
 * read order in the Parcel constructor must stay identical.
 */
package com.velrorix.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClockInTemplateEntity implements Parcelable {
    private String ann_id;
    private String ann_title;
    private String ann_content;
    private int ann_days;
    private String ann_freq;
    private String strfre;
    private String nj_num;
    private String cover;
    private int ann_freqtype;
    private List<NoticeDetailEntity.FilesBean> files;

    public ClockInTemplateEntity() {
    }

    /**
     * Reads the nine scalar fields in the sequence writeToParcel writes them. A mismatch would
     * shift every later field; reading ann_days before ann_content, for example, would take part
     * of a string's bytes as an int.
     */
    protected ClockInTemplateEntity(Parcel in) {
        this.ann_id = in.readString();
        this.ann_title = in.readString();
        this.ann_content = in.readString();
        this.ann_days = in.readInt();
        this.ann_freq = in.readString();
        this.strfre = in.readString();
        this.nj_num = in.readString();
        this.cover = in.readString();
        this.ann_freqtype = in.readInt();
        // Rebuilds the attachment list with FilesBean.CREATOR, pairing with writeTypedList. That
        // call writes a length prefix, so a list written as null comes back as null.
        this.files = in.createTypedArrayList(NoticeDetailEntity.FilesBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ann_id);
        dest.writeString(this.ann_title);
        dest.writeString(this.ann_content);
        dest.writeInt(this.ann_days);
        dest.writeString(this.ann_freq);
        dest.writeString(this.strfre);
        dest.writeString(this.nj_num);
        dest.writeString(this.cover);
        dest.writeInt(this.ann_freqtype);
        // Writes the list last, matching the constructor's final createTypedArrayList call; a new
        // field belongs at the same position in both methods.
        dest.writeTypedList(this.files);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android recreate instances from a Parcel and allocate typed arrays of them.
     */
    public static final Creator<ClockInTemplateEntity> CREATOR = new Creator<ClockInTemplateEntity>() {
        @Override
        public ClockInTemplateEntity createFromParcel(Parcel in) {
            return new ClockInTemplateEntity(in);
        }

        @Override
        public ClockInTemplateEntity[] newArray(int size) {
            return new ClockInTemplateEntity[size];
        }
    };

    /**
     * ann_freqtype is an int, whereas ann_freq and strfre are Strings.
     */
    public void setAnn_freqtype(int ann_freqtype) {
        this.ann_freqtype = ann_freqtype;
    }

    public int getAnn_freqtype() {
        return ann_freqtype;
    }

    public String getAnn_id() {
        return ann_id;
    }

    public void setAnn_id(String ann_id) {
        this.ann_id = ann_id;
    }

    public String getAnn_title() {
        return ann_title;
    }

    public void setAnn_title(String ann_title) {
        this.ann_title = ann_title;
    }

    public String getAnn_content() {
        return ann_content;
    }

    public void setAnn_content(String ann_content) {
        this.ann_content = ann_content;
    }

    public int getAnn_days() {
        return ann_days;
    }

    public void setAnn_days(int ann_days) {
        this.ann_days = ann_days;
    }

    public String getAnn_freq() {
        return ann_freq;
    }

    public void setAnn_freq(String ann_freq) {
        this.ann_freq = ann_freq;
    }

    public String getStrfre() {
        return strfre;
    }

    public void setStrfre(String strfre) {
        this.strfre = strfre;
    }

    public String getNj_num() {
        return nj_num;
    }

    public void setNj_num(String nj_num) {
        this.nj_num = nj_num;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public List<NoticeDetailEntity.FilesBean> getFiles() {
        return files;
    }

    public void setFiles(List<NoticeDetailEntity.FilesBean> files) {
        this.files = files;
    }
}
