/*
 * Carries one message record of seventeen fields, fourteen strings and three ints, across Android
 * components through Parcel. writeToParcel flattens the fields in declaration order, and the
 * Parcel constructor reads them back in that same order, so the two lists must change together.
 * CREATOR connects them for the framework.
 */
package com.renroria.bbparent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AssistantMessageEntity implements Parcelable {
    public String mj_id;
    public String mj_msgid;
    public String mj_recid;
    public String mj_chid;
    public String mj_mclient;
    /**
     * m_id, m_type and m_gocode are primitives, so they default to 0 when never set and cannot be
     * null.
     */
    public int m_id;
    public int m_type;
    public String m_title;
    public String m_action;
    public String m_result;
    public String m_h5url;
    public String m_goid;
    public int m_gocode;
    public String m_dateline;
    public String m_oweuid;
    public String mj_cid;
    public String mj_chname;

    public AssistantMessageEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ints sit at positions six, seven and thirteen of the stream; a field added here must
        // also be added at the same point in the constructor.
        dest.writeString(this.mj_id);
        dest.writeString(this.mj_msgid);
        dest.writeString(this.mj_recid);
        dest.writeString(this.mj_chid);
        dest.writeString(this.mj_mclient);
        dest.writeInt(this.m_id);
        dest.writeInt(this.m_type);
        dest.writeString(this.m_title);
        dest.writeString(this.m_action);
        dest.writeString(this.m_result);
        dest.writeString(this.m_h5url);
        dest.writeString(this.m_goid);
        dest.writeInt(this.m_gocode);
        dest.writeString(this.m_dateline);
        dest.writeString(this.m_oweuid);
        dest.writeString(this.mj_cid);
        dest.writeString(this.mj_chname);
    }

    /**
     * Mirrors writeToParcel. Each readInt must line up with a writeInt, because reading an int
     * where a string was written corrupts every field after it.
     */
    protected AssistantMessageEntity(Parcel in) {
        this.mj_id = in.readString();
        this.mj_msgid = in.readString();
        this.mj_recid = in.readString();
        this.mj_chid = in.readString();
        this.mj_mclient = in.readString();
        this.m_id = in.readInt();
        this.m_type = in.readInt();
        this.m_title = in.readString();
        this.m_action = in.readString();
        this.m_result = in.readString();
        this.m_h5url = in.readString();
        this.m_goid = in.readString();
        this.m_gocode = in.readInt();
        this.m_dateline = in.readString();
        this.m_oweuid = in.readString();
        this.mj_cid = in.readString();
        this.mj_chname = in.readString();
    }

    public static final Creator<AssistantMessageEntity> CREATOR = new Creator<AssistantMessageEntity>() {
        @Override
        public AssistantMessageEntity createFromParcel(Parcel source) {
            return new AssistantMessageEntity(source);
        }

        @Override
        public AssistantMessageEntity[] newArray(int size) {
            return new AssistantMessageEntity[size];
        }
    };
}
