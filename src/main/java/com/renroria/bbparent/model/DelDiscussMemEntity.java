/*
 * Holds one member record of sixteen strings and moves it through Parcel. toDiscussItemEntity
 * builds it from a DiscussDetailBean.MemsBean by copying each field of the same name, and
 * DiscussItemEntity has an overload that converts this type further. writeToParcel and the Parcel
 * constructor handle the fields in one shared order.
 */
package com.renroria.bbparent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrorix.lib.reconsitution.entity.DiscussDetailBean;

public class DelDiscussMemEntity implements Parcelable {
    public String tm_id;
    public String tm_tid;
    public String tm_putuid;
    public String tm_joinuid;
    public String tm_imsign;
    public String tm_classrole;
    public String tm_joinnick;
    public String tm_nickstatus;
    public String tm_child;
    public String tm_relation;
    public String tm_class;
    public String tm_classname;
    public String tm_time;
    public String subject;
    public String realname;
    public String avatar;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All sixteen fields are strings, so only order, not type, ties this method to the
        // constructor; swapping two writes would silently swap those values on the reading side.
        dest.writeString(this.tm_id);
        dest.writeString(this.tm_tid);
        dest.writeString(this.tm_putuid);
        dest.writeString(this.tm_joinuid);
        dest.writeString(this.tm_imsign);
        dest.writeString(this.tm_classrole);
        dest.writeString(this.tm_joinnick);
        dest.writeString(this.tm_nickstatus);
        dest.writeString(this.tm_child);
        dest.writeString(this.tm_relation);
        dest.writeString(this.tm_class);
        dest.writeString(this.tm_classname);
        dest.writeString(this.tm_time);
        dest.writeString(this.subject);
        dest.writeString(this.realname);
        dest.writeString(this.avatar);
    }

    public DelDiscussMemEntity() {
    }

    /**
     * Reads the same sixteen strings in writeToParcel's order, and a null string written comes
     * back as null.
     */
    protected DelDiscussMemEntity(Parcel in) {
        this.tm_id = in.readString();
        this.tm_tid = in.readString();
        this.tm_putuid = in.readString();
        this.tm_joinuid = in.readString();
        this.tm_imsign = in.readString();
        this.tm_classrole = in.readString();
        this.tm_joinnick = in.readString();
        this.tm_nickstatus = in.readString();
        this.tm_child = in.readString();
        this.tm_relation = in.readString();
        this.tm_class = in.readString();
        this.tm_classname = in.readString();
        this.tm_time = in.readString();
        this.subject = in.readString();
        this.realname = in.readString();
        this.avatar = in.readString();
    }

    /**
     * Rebuilds entries through the Parcel constructor, for example when a list of them was written
     * with writeTypedList.
     */
    public static final Parcelable.Creator<DelDiscussMemEntity> CREATOR = new Parcelable.Creator< DelDiscussMemEntity>() {
        @Override
        public  DelDiscussMemEntity createFromParcel(Parcel source) {
            return new  DelDiscussMemEntity(source);
        }

        @Override
        public  DelDiscussMemEntity[] newArray(int size) {
            return new  DelDiscussMemEntity[size];
        }
    };

    /**
     * Copies all sixteen fields from memsBean one for one with no checks or conversions, so null
     * or empty values pass through unchanged. memsBean itself must not be null, because its fields
     * are read directly.
     */
    public static DelDiscussMemEntity toDiscussItemEntity(DiscussDetailBean.MemsBean memsBean) {
        DelDiscussMemEntity itemEntity = new DelDiscussMemEntity();
        itemEntity.tm_id=memsBean.tm_id;
        itemEntity.tm_tid=memsBean.tm_tid;
        itemEntity.tm_putuid=memsBean.tm_putuid;
        itemEntity.tm_joinuid=memsBean.tm_joinuid;
        itemEntity.tm_imsign=memsBean.tm_imsign;
        itemEntity.tm_classrole=memsBean.tm_classrole;
        itemEntity.tm_joinnick=memsBean.tm_joinnick;
        itemEntity.tm_nickstatus=memsBean.tm_nickstatus;
        itemEntity.tm_child=memsBean.tm_child;
        itemEntity.tm_relation=memsBean.tm_relation;
        itemEntity.tm_class=memsBean.tm_class;
        itemEntity.tm_classname=memsBean.tm_classname;
        itemEntity.tm_time=memsBean.tm_time;
        itemEntity.subject=memsBean.subject;
        itemEntity.realname=memsBean.realname;
        itemEntity.avatar=memsBean.avatar;
        return itemEntity;
    }

}
