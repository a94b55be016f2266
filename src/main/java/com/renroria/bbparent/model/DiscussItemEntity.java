/*
 * Holds one member entry, built either from a DiscussDetailBean.MemsBean or from a
 * DelDiscussMemEntity, and moved through Parcel. Both converters derive identifer with
 * ImUtil.buildImUserId. Equality and hashing use identifer alone, so two entries for the same
 * account match in sets and lists whatever their check or team flags. The DelDiscussMemEntity
 * overload fills more fields, including roletype and the child and relation names split out of
 * tm_joinnick.
 */
package com.renroria.bbparent.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrorix.lib.reconsitution.entity.DiscussDetailBean;
import com.velrorix.lib.utils.ImUtil;
import com.velrorix.lib.utils.StringUtils;
import com.renroria.bbparent.R;

public class DiscussItemEntity implements Parcelable {
    public String uid;
    public String realname;
    public String avatar;
    public String subject;//用户标识
    /**
     * role, mark, chid and relationcode start as empty strings while the other strings start as
     * null; a Parcel round trip keeps whichever value was present.
     */
    public String role = "";
    public String imsign;
    public String mark = "";
    public String chid = "";
    public String chrealname;//孩子姓名 家长显示时用
    public String relationcode = "";
    public String relationname;//孩子家长关系名称，家长显示时用到
    public String tm_joinnick;
    public String identifer;//im 的 account
    public String class_id;
    public String class_name;
    public int roletype;
    public boolean isInTeam = false;
    public boolean isChecked = false;
    public String filterStr;//筛选字符串
    public DiscussItemEntity() {
    }

    protected DiscussItemEntity(Parcel in) {
        this.uid = in.readString();
        this.realname = in.readString();
        this.avatar = in.readString();
        this.subject = in.readString();
        this.role = in.readString();
        this.imsign = in.readString();
        this.mark = in.readString();
        this.chid = in.readString();
        this.chrealname = in.readString();
        this.relationcode = in.readString();
        this.relationname = in.readString();
        this.tm_joinnick = in.readString();
        this.identifer = in.readString();
        this.class_id = in.readString();
        this.class_name = in.readString();
        this.roletype = in.readInt();
        this.isInTeam = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
        this.filterStr = in.readString();
    }

    public static final Creator<DiscussItemEntity> CREATOR = new Creator<DiscussItemEntity>() {
        @Override
        public DiscussItemEntity createFromParcel(Parcel source) {
            return new DiscussItemEntity(source);
        }

        @Override
        public DiscussItemEntity[] newArray(int size) {
            return new DiscussItemEntity[size];
        }
    };

    /**
     * Uses identifer only, matching equals, so an entry can serve as a HashSet or HashMap key;
     * identifer must be set before hashing.
     */
    @Override
    public int hashCode() {
        return identifer.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        // True for the same object, or for another entry with an equal identifer; uid, names and
        // both flags are ignored.
        boolean flag;
        if (this == o)
            flag = true;
        else {
            if (o instanceof DiscussItemEntity) {
                flag = identifer.equals(((DiscussItemEntity) o).identifer);
            } else flag = false;
        }
        return flag;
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
        dest.writeString(this.role);
        dest.writeString(this.imsign);
        dest.writeString(this.mark);
        dest.writeString(this.chid);
        dest.writeString(this.chrealname);
        dest.writeString(this.relationcode);
        dest.writeString(this.relationname);
        dest.writeString(this.tm_joinnick);
        dest.writeString(this.identifer);
        dest.writeString(this.class_id);
        dest.writeString(this.class_name);
        dest.writeInt(this.roletype);
        // Each boolean goes out as one byte, 1 or 0, and the constructor turns any non-zero byte
        // back into true.
        dest.writeByte(this.isInTeam ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.filterStr);
    }

    public static DiscussItemEntity toDiscussItemEntity(DiscussDetailBean.MemsBean memsBean){
        DiscussItemEntity entity=new DiscussItemEntity();
        entity.uid=memsBean.tm_joinuid;
        entity.avatar=memsBean.avatar;
        // Role 3 is passed only when tm_classrole is exactly "3"; any other value, null included,
        // gives 1, since TextUtils.equals accepts nulls.
        entity.identifer= ImUtil.buildImUserId(memsBean.tm_joinuid,TextUtils.equals("3",memsBean.tm_classrole)?3:1);
        // Joins member fields into one filter key, with the last three appended with no separator:
        // tm_joinuid 12, tm_imsign a, tm_classrole 3, tm_class 7 and tm_child 9 give 12_a_379.
        entity.filterStr=memsBean.tm_joinuid+"_"+memsBean.tm_imsign
                +"_"+memsBean.tm_classrole+memsBean.tm_class+memsBean.tm_child;
        entity.class_id=memsBean.tm_class;
        entity.class_name=memsBean.tm_classname;
        return entity;
    }
    public static DiscussItemEntity toDiscussItemEntity(DelDiscussMemEntity memsBean){
        DiscussItemEntity entity=new DiscussItemEntity();
        entity.uid=memsBean.tm_joinuid;
        entity.avatar=memsBean.avatar;
        entity.realname=memsBean.realname;
        entity.identifer= ImUtil.buildImUserId(memsBean.tm_joinuid,TextUtils.equals("3",memsBean.tm_classrole)?3:1);
        // roletype becomes 3 only for role "3". A role of "0" or "1" sets it to 0, and any other
        // value, or an empty or null role, leaves the default 0.
        if(!TextUtils.isEmpty(memsBean.tm_classrole)){
            if("0".equals(memsBean.tm_classrole) ||"1".equals(memsBean.tm_classrole)){
                entity.roletype=0;
            }else if("3".equals(memsBean.tm_classrole)) {
                entity.roletype=3;
            }
        }
        entity.role=memsBean.tm_classrole;
        entity.imsign=memsBean.tm_imsign;
        entity.chid=memsBean.tm_child;
        entity.relationcode=memsBean.tm_relation;
        entity.tm_joinnick=memsBean.tm_joinnick;
        // The separator comes from a string resource, and split treats it as a regular expression
        // and drops trailing empty pieces. A nick of child, separator, relation gives two parts,
        // while one ending in the separator gives a single part, so the whole nick becomes
        // chrealname. A nick without the separator leaves both names null.
        if(!TextUtils.isEmpty(entity.tm_joinnick)&&entity.tm_joinnick.contains(StringUtils.getString(R.string.discuss_member_sq))){
            String[]arrNick=entity.tm_joinnick.split(StringUtils.getString(R.string.discuss_member_sq));
            if(arrNick.length==2) {
                entity.chrealname=arrNick[0];
                entity.relationname=arrNick[1];
            }else {
                entity.chrealname=entity.tm_joinnick;
            }
        }
        entity.subject=memsBean.subject;
        entity.class_id=memsBean.tm_class;
        entity.class_name=memsBean.tm_classname;
        return entity;
    }
}
