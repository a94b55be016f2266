/*
 * Holds one album record as public fields, with a nested creator record, a list of file records
 * and a list of class records, and moves it between Android components through Parcel. Album's
 * writeToParcel writes every field in a fixed order, and the Parcel constructor reads them back in
 * that same order. The constructor hands the nested object to CreaterBean and each list element to
 * FilesBean or ClassinfoBean through their CREATORs. Each nested class pairs its own write and
 * read the same way. Equality between albums rests on ci_id alone.
 */
package com.renroria.bbparent.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Album implements Parcelable {
    public String ci_id;
    public String ci_content;
    public String ci_uid;
    public String ci_putip;
    /**
     * Boxed Long: may be null when the server data lacks a time; it is parcelled with writeValue
     * so a null time survives the trip.
     */
    public Long ci_time;
    public String ci_status;
    /**
     * Primitive ints default to 0 and are written with writeInt, so unlike ci_time they can never
     * carry null.
     */
    public int ci_zannum;
    public String cc_id;
    public String cc_info;
    public String cc_class;
    public String cc_classname;
    public int haszan;
    public CreaterBean creater;
    public ArrayList<FilesBean> files;
    public String coverurl;
    public String ci_filenum;

    /**
     * Starts at -1 until a caller assigns it, and it is parcelled, so whatever value was set
     * before a hand-off, -1 included, is what the receiving side sees.
     */
    public int position = -1;

    public List<ClassinfoBean> classinfo;
    public String coverId;

    public Album() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel stores no field names,
     * so moving or inserting a read on one side only shifts every later value into the wrong
     * field, for example a string read where an int was written.
     */
    protected Album(Parcel in) {
        this.ci_id = in.readString();
        this.ci_content = in.readString();
        this.ci_uid = in.readString();
        this.ci_putip = in.readString();
        this.ci_time = (Long) in.readValue(Long.class.getClassLoader());
        this.ci_status = in.readString();
        this.ci_zannum = in.readInt();
        this.cc_id = in.readString();
        this.cc_info = in.readString();
        this.cc_class = in.readString();
        this.cc_classname = in.readString();
        this.haszan = in.readInt();
        // A null creator written by writeToParcel reads back as null; otherwise CreaterBean is
        // rebuilt through its CREATOR, found via its class loader.
        this.creater = in.readParcelable(CreaterBean.class.getClassLoader());
        // Builds a fresh ArrayList from the count and entries that writeTypedList wrote; a list
        // written as null comes back null rather than empty.
        this.files = in.createTypedArrayList(FilesBean.CREATOR);
        this.coverurl = in.readString();
        this.ci_filenum = in.readString();
        this.position = in.readInt();
        this.classinfo = in.createTypedArrayList(ClassinfoBean.CREATOR);
        this.coverId = in.readString();
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        if (this == obj) {
            flag = true;
        } else {
            if (obj instanceof Album) {
                flag = ci_id.equals(((Album) obj).ci_id);
            }
        }
        return flag;
    }

    @Override
    public int describeContents() {
        // Zero tells Parcel that the flattened data carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format and must match the Parcel constructor field for
        // field: the leading strings, ci_time as a value, the ints and strings in declared order,
        // the nested creator, the files list, then coverurl, ci_filenum, position, the classinfo
        // list and coverId last.
        dest.writeString(this.ci_id);
        dest.writeString(this.ci_content);
        dest.writeString(this.ci_uid);
        dest.writeString(this.ci_putip);
        // Writes ci_time as a value so null is kept; see the field note about null.
        dest.writeValue(this.ci_time);
        dest.writeString(this.ci_status);
        dest.writeInt(this.ci_zannum);
        dest.writeString(this.cc_id);
        dest.writeString(this.cc_info);
        dest.writeString(this.cc_class);
        dest.writeString(this.cc_classname);
        dest.writeInt(this.haszan);
        // Passes flags on so the nested creator is written under the same parcelling mode.
        dest.writeParcelable(this.creater, flags);
        dest.writeTypedList(this.files);
        dest.writeString(this.coverurl);
        dest.writeString(this.ci_filenum);
        dest.writeInt(this.position);
        dest.writeTypedList(this.classinfo);
        dest.writeString(this.coverId);
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray supplies typed arrays
     * when several albums are unparcelled together.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel source) {
            return new Album(source);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };

    /**
     * Four-string record stored in Album.creater; its constructor reads uid, realname, avatar and
     * subject in the same order writeToParcel writes them.
     */
    public static class CreaterBean implements Parcelable {
        public String uid;
        public String realname;
        public String avatar;
        public String subject;

        public CreaterBean() {
        }

        protected CreaterBean(Parcel in) {
            this.uid = in.readString();
            this.realname = in.readString();
            this.avatar = in.readString();
            this.subject = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.uid);
            dest.writeString(this.realname);
            dest.writeString(this.avatar);
            dest.writeString(this.subject);
        }

        public static final Creator<CreaterBean> CREATOR = new Creator<CreaterBean>() {
            @Override
            public CreaterBean createFromParcel(Parcel source) {
                return new CreaterBean(source);
            }

            @Override
            public CreaterBean[] newArray(int size) {
                return new CreaterBean[size];
            }
        };
    }

    /**
     * File record held in Album.files: eleven strings plus cf_length, a primitive long written
     * with writeLong between cf_cover and cf_thumb, so reader and writer must keep that long at
     * the same position.
     */
    public static class FilesBean implements Parcelable {
        public String cf_id;
        public String cf_title;
        public String cf_size;
        public String cf_date;
        public String cf_path;
        public String cf_url;
        public String cf_typedesc;
        public String cf_ext;
        public String cf_info;
        public String cf_cover;
        public long cf_length;
        public String cf_thumb;

        public FilesBean() {
        }

        protected FilesBean(Parcel in) {
            this.cf_id = in.readString();
            this.cf_title = in.readString();
            this.cf_size = in.readString();
            this.cf_date = in.readString();
            this.cf_path = in.readString();
            this.cf_url = in.readString();
            this.cf_typedesc = in.readString();
            this.cf_ext = in.readString();
            this.cf_info = in.readString();
            this.cf_cover = in.readString();
            this.cf_length = in.readLong();
            this.cf_thumb = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cf_id);
            dest.writeString(this.cf_title);
            dest.writeString(this.cf_size);
            dest.writeString(this.cf_date);
            dest.writeString(this.cf_path);
            dest.writeString(this.cf_url);
            dest.writeString(this.cf_typedesc);
            dest.writeString(this.cf_ext);
            dest.writeString(this.cf_info);
            dest.writeString(this.cf_cover);
            dest.writeLong(this.cf_length);
            dest.writeString(this.cf_thumb);
        }

        public static final Creator<FilesBean> CREATOR = new Creator<FilesBean>() {
            @Override
            public FilesBean createFromParcel(Parcel source) {
                return new FilesBean(source);
            }

            @Override
            public FilesBean[] newArray(int size) {
                return new FilesBean[size];
            }
        };
    }

    /**
     * Record held in Album.classinfo with the same four cc_ field names as Album's own fields; the
     * two sets are stored and parcelled separately, so setting one never changes the other.
     */
    public static class ClassinfoBean implements Parcelable {
        public String cc_id;
        public String cc_info;
        public String cc_class;
        public String cc_classname;

        public ClassinfoBean() {
        }

        protected ClassinfoBean(Parcel in) {
            this.cc_id = in.readString();
            this.cc_info = in.readString();
            this.cc_class = in.readString();
            this.cc_classname = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cc_id);
            dest.writeString(this.cc_info);
            dest.writeString(this.cc_class);
            dest.writeString(this.cc_classname);
        }

        public static final Creator<ClassinfoBean> CREATOR = new Creator<ClassinfoBean>() {
            @Override
            public ClassinfoBean createFromParcel(Parcel in) {
                return new ClassinfoBean(in);
            }

            @Override
            public ClassinfoBean[] newArray(int size) {
                return new ClassinfoBean[size];
            }
        };
    }
}
