/*
 * Nested bean tree for one record: the outer class holds one InfoBean, ChildinfoBean, MyselectBean
 * and SubinfoBean plus four lists, and each nested type is a static class with private fields and
 * plain accessors. Nothing here computes, validates or copies; setters store the given reference
 * and getters hand it back. Every reference field is null and every int is 0 until set.
 * SubinfoBean is the only Parcelable type, and its Parcel constructor and writeToParcel must list
 * the same fields in the same order.
 */
package com.velrorix.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * No constructor is declared, so the implicit public no-argument one is used and every field
 * starts at its default.
 */
public class SurveyInfoEntity {

    private InfoBean info;
    private ChildinfoBean childinfo;
    /**
     * Typed Object, so it accepts any value; a caller must check the runtime type before casting.
     */
    private Object kele;
    private MyselectBean myselect;
    private SubinfoBean subinfo;
    /**
     * Because of the wildcard element type, items come back only as Object and nothing but null
     * can be added through this reference; files, select and panfiles all follow this rule.
     */
    private List<?> files;
    private List<?> select;
    private List<?> panfiles;
    /**
     * Unlike the three wildcard lists, this one is typed, so its elements come back as
     * ClasslistBean without a cast.
     */
    private List<ClasslistBean> classlist;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public ChildinfoBean getChildinfo() {
        return childinfo;
    }

    public void setChildinfo(ChildinfoBean childinfo) {
        this.childinfo = childinfo;
    }

    public Object getKele() {
        return kele;
    }

    public void setKele(Object kele) {
        this.kele = kele;
    }

    public MyselectBean getMyselect() {
        return myselect;
    }

    public void setMyselect(MyselectBean myselect) {
        this.myselect = myselect;
    }

    /**
     * The SubinfoBean returned carries its own InfoBeanX and ChildinfoBeanX, which are different
     * types from this class's InfoBean and ChildinfoBean.
     */
    public SubinfoBean getSubinfo() {
        return subinfo;
    }

    public void setSubinfo(SubinfoBean subinfo) {
        this.subinfo = subinfo;
    }

    public List<?> getFiles() {
        return files;
    }

    /**
     * The caller's list itself is stored, not a copy, so later changes made through either
     * reference are seen by both.
     */
    public void setFiles(List<?> files) {
        this.files = files;
    }

    public List<?> getSelect() {
        return select;
    }

    public void setSelect(List<?> select) {
        this.select = select;
    }

    public List<?> getPanfiles() {
        return panfiles;
    }

    public void setPanfiles(List<?> panfiles) {
        this.panfiles = panfiles;
    }

    public List<ClasslistBean> getClasslist() {
        return classlist;
    }

    public void setClasslist(List<ClasslistBean> classlist) {
        this.classlist = classlist;
    }

    /**
     * Almost every field is a String, including count-like ones such as ann_stunum and
     * ann_readnum, so any arithmetic has to parse them first. Integer.parseInt throws
     * NumberFormatException on null or non-digit text, for example "" or "12a". Only ann_status
     * and nb_status are ints, and ann_fixtime and ann_wartime are Object.
     */
    public static class InfoBean {

        private String ann_id;
        private String ann_type;
        private String ann_title;
        private String ann_content;
        private String ann_dateline;
        private String ann_createtime;
        private String ann_sendtime;
        /**
         * Typed Object like kele, so the runtime type is whatever the setter was given.
         */
        private Object ann_fixtime;
        private Object ann_wartime;
        private String ann_makefix;
        private String ann_putuid;
        private String ann_putip;
        /**
         * Because this is an int, it reads 0 both when set to 0 and when never set, and the two
         * cases cannot be told apart.
         */
        private int ann_status;
        private String ann_reply;
        private String ann_stunum;
        private String ann_readnum;
        private String ann_replynum;
        private String ann_hasatt;
        private String ann_marknum;
        private String ann_othertype;
        private String ann_fixpush;
        private String ann_remindpush;
        private String ann_autocon;
        private String ann_realstunum;
        private String ann_finishremind;
        private String ann_survey;
        private String ann_anony;
        private String ann_mfromkey;
        private String ann_goodnum;
        /**
         * Follows the same int default rule as ann_status, so an unset value and 0 look alike.
         */
        private int nb_status;
        private String realname;
        private String avatar;
        private String subject;

        public String getAnn_id() {
            return ann_id;
        }

        public void setAnn_id(String ann_id) {
            this.ann_id = ann_id;
        }

        public String getAnn_type() {
            return ann_type;
        }

        public void setAnn_type(String ann_type) {
            this.ann_type = ann_type;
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

        public String getAnn_dateline() {
            return ann_dateline;
        }

        public void setAnn_dateline(String ann_dateline) {
            this.ann_dateline = ann_dateline;
        }

        public String getAnn_createtime() {
            return ann_createtime;
        }

        public void setAnn_createtime(String ann_createtime) {
            this.ann_createtime = ann_createtime;
        }

        public String getAnn_sendtime() {
            return ann_sendtime;
        }

        public void setAnn_sendtime(String ann_sendtime) {
            this.ann_sendtime = ann_sendtime;
        }

        /**
         * Returns Object, so callers must cast after checking the type; a null here may mean
         * either unset or explicitly set to null.
         */
        public Object getAnn_fixtime() {
            return ann_fixtime;
        }

        public void setAnn_fixtime(Object ann_fixtime) {
            this.ann_fixtime = ann_fixtime;
        }

        public Object getAnn_wartime() {
            return ann_wartime;
        }

        public void setAnn_wartime(Object ann_wartime) {
            this.ann_wartime = ann_wartime;
        }

        public String getAnn_makefix() {
            return ann_makefix;
        }

        public void setAnn_makefix(String ann_makefix) {
            this.ann_makefix = ann_makefix;
        }

        public String getAnn_putuid() {
            return ann_putuid;
        }

        public void setAnn_putuid(String ann_putuid) {
            this.ann_putuid = ann_putuid;
        }

        public String getAnn_putip() {
            return ann_putip;
        }

        public void setAnn_putip(String ann_putip) {
            this.ann_putip = ann_putip;
        }

        /**
         * Never returns null; an unset status reads as 0.
         */
        public int getAnn_status() {
            return ann_status;
        }

        public void setAnn_status(int ann_status) {
            this.ann_status = ann_status;
        }

        public String getAnn_reply() {
            return ann_reply;
        }

        public void setAnn_reply(String ann_reply) {
            this.ann_reply = ann_reply;
        }

        public String getAnn_stunum() {
            return ann_stunum;
        }

        public void setAnn_stunum(String ann_stunum) {
            this.ann_stunum = ann_stunum;
        }

        public String getAnn_readnum() {
            return ann_readnum;
        }

        public void setAnn_readnum(String ann_readnum) {
            this.ann_readnum = ann_readnum;
        }

        public String getAnn_replynum() {
            return ann_replynum;
        }

        public void setAnn_replynum(String ann_replynum) {
            this.ann_replynum = ann_replynum;
        }

        public String getAnn_hasatt() {
            return ann_hasatt;
        }

        public void setAnn_hasatt(String ann_hasatt) {
            this.ann_hasatt = ann_hasatt;
        }

        public String getAnn_marknum() {
            return ann_marknum;
        }

        public void setAnn_marknum(String ann_marknum) {
            this.ann_marknum = ann_marknum;
        }

        public String getAnn_othertype() {
            return ann_othertype;
        }

        public void setAnn_othertype(String ann_othertype) {
            this.ann_othertype = ann_othertype;
        }

        public String getAnn_fixpush() {
            return ann_fixpush;
        }

        public void setAnn_fixpush(String ann_fixpush) {
            this.ann_fixpush = ann_fixpush;
        }

        public String getAnn_remindpush() {
            return ann_remindpush;
        }

        public void setAnn_remindpush(String ann_remindpush) {
            this.ann_remindpush = ann_remindpush;
        }

        public String getAnn_autocon() {
            return ann_autocon;
        }

        public void setAnn_autocon(String ann_autocon) {
            this.ann_autocon = ann_autocon;
        }

        public String getAnn_realstunum() {
            return ann_realstunum;
        }

        public void setAnn_realstunum(String ann_realstunum) {
            this.ann_realstunum = ann_realstunum;
        }

        public String getAnn_finishremind() {
            return ann_finishremind;
        }

        public void setAnn_finishremind(String ann_finishremind) {
            this.ann_finishremind = ann_finishremind;
        }

        public String getAnn_survey() {
            return ann_survey;
        }

        public void setAnn_survey(String ann_survey) {
            this.ann_survey = ann_survey;
        }

        public String getAnn_anony() {
            return ann_anony;
        }

        public void setAnn_anony(String ann_anony) {
            this.ann_anony = ann_anony;
        }

        public String getAnn_mfromkey() {
            return ann_mfromkey;
        }

        public void setAnn_mfromkey(String ann_mfromkey) {
            this.ann_mfromkey = ann_mfromkey;
        }

        public String getAnn_goodnum() {
            return ann_goodnum;
        }

        public void setAnn_goodnum(String ann_goodnum) {
            this.ann_goodnum = ann_goodnum;
        }

        public int getNb_status() {
            return nb_status;
        }

        public void setNb_status(int nb_status) {
            this.nb_status = nb_status;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    /**
     * Has the same two fields as SubinfoBean.ChildinfoBeanX but is a distinct type with no
     * conversion between them, so moving data across means copying realname and pnum one at a
     * time.
     */
    public static class ChildinfoBean {

        private String realname;
        private String pnum;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getPnum() {
            return pnum;
        }

        public void setPnum(String pnum) {
            this.pnum = pnum;
        }
    }

    /**
     * Eighteen fields are Strings and four are Object: nj_fbselect, nj_subcon, nj_marktime and
     * nj_subtime. Code that reads those four must check the runtime type, while nj_readtime is a
     * String.
     */
    public static class MyselectBean {

        private String nj_id;
        private String nj_type;
        private String nj_anid;
        private String nj_recid;
        private String nj_class;
        private String nj_feedback;
        private String nj_read;
        private String nj_fbuid;
        private String nj_relation;
        private Object nj_fbselect;
        private Object nj_subcon;
        private Object nj_marktime;
        private String nj_markscore;
        private Object nj_subtime;
        private String nj_role;
        private String nj_putuid;
        private String nj_status;
        private String nj_myself;
        private String nj_readtime;
        private String nj_marktxt;
        private String nj_goodwork;
        private String nj_marktxt2;

        public String getNj_id() {
            return nj_id;
        }

        public void setNj_id(String nj_id) {
            this.nj_id = nj_id;
        }

        public String getNj_type() {
            return nj_type;
        }

        public void setNj_type(String nj_type) {
            this.nj_type = nj_type;
        }

        public String getNj_anid() {
            return nj_anid;
        }

        public void setNj_anid(String nj_anid) {
            this.nj_anid = nj_anid;
        }

        public String getNj_recid() {
            return nj_recid;
        }

        public void setNj_recid(String nj_recid) {
            this.nj_recid = nj_recid;
        }

        public String getNj_class() {
            return nj_class;
        }

        public void setNj_class(String nj_class) {
            this.nj_class = nj_class;
        }

        public String getNj_feedback() {
            return nj_feedback;
        }

        public void setNj_feedback(String nj_feedback) {
            this.nj_feedback = nj_feedback;
        }

        public String getNj_read() {
            return nj_read;
        }

        public void setNj_read(String nj_read) {
            this.nj_read = nj_read;
        }

        public String getNj_fbuid() {
            return nj_fbuid;
        }

        public void setNj_fbuid(String nj_fbuid) {
            this.nj_fbuid = nj_fbuid;
        }

        public String getNj_relation() {
            return nj_relation;
        }

        public void setNj_relation(String nj_relation) {
            this.nj_relation = nj_relation;
        }

        public Object getNj_fbselect() {
            return nj_fbselect;
        }

        public void setNj_fbselect(Object nj_fbselect) {
            this.nj_fbselect = nj_fbselect;
        }

        public Object getNj_subcon() {
            return nj_subcon;
        }

        public void setNj_subcon(Object nj_subcon) {
            this.nj_subcon = nj_subcon;
        }

        /**
         * Unlike getNj_readtime, this returns Object, so the two cannot share the same String
         * handling.
         */
        public Object getNj_marktime() {
            return nj_marktime;
        }

        public void setNj_marktime(Object nj_marktime) {
            this.nj_marktime = nj_marktime;
        }

        /**
         * The value is text, so any numeric use has to parse it.
         */
        public String getNj_markscore() {
            return nj_markscore;
        }

        public void setNj_markscore(String nj_markscore) {
            this.nj_markscore = nj_markscore;
        }

        public Object getNj_subtime() {
            return nj_subtime;
        }

        public void setNj_subtime(Object nj_subtime) {
            this.nj_subtime = nj_subtime;
        }

        public String getNj_role() {
            return nj_role;
        }

        public void setNj_role(String nj_role) {
            this.nj_role = nj_role;
        }

        public String getNj_putuid() {
            return nj_putuid;
        }

        public void setNj_putuid(String nj_putuid) {
            this.nj_putuid = nj_putuid;
        }

        public String getNj_status() {
            return nj_status;
        }

        public void setNj_status(String nj_status) {
            this.nj_status = nj_status;
        }

        public String getNj_myself() {
            return nj_myself;
        }

        public void setNj_myself(String nj_myself) {
            this.nj_myself = nj_myself;
        }

        public String getNj_readtime() {
            return nj_readtime;
        }

        public void setNj_readtime(String nj_readtime) {
            this.nj_readtime = nj_readtime;
        }

        public String getNj_marktxt() {
            return nj_marktxt;
        }

        public void setNj_marktxt(String nj_marktxt) {
            this.nj_marktxt = nj_marktxt;
        }

        public String getNj_goodwork() {
            return nj_goodwork;
        }

        public void setNj_goodwork(String nj_goodwork) {
            this.nj_goodwork = nj_goodwork;
        }

        public String getNj_marktxt2() {
            return nj_marktxt2;
        }

        public void setNj_marktxt2(String nj_marktxt2) {
            this.nj_marktxt2 = nj_marktxt2;
        }
    }

    /**
     * This is the only Parcelable type in the file. Its Parcel carries nine scalar fields; info
     * and childinfo are neither written nor read, so a copy rebuilt from a Parcel has both set to
     * null.
     */
    public static class SubinfoBean implements Parcelable {

        /**
         * Declaring the Parcel constructor removes Java's implicit default constructor, so this
         * empty public one is what allows new SubinfoBean() and leaves every field at its default.
         */
        public SubinfoBean(){

        }

        private InfoBeanX info;
        private String survey;
        private String subrelation;
        /**
         * anony and hassub are plain ints written with writeInt, so unset values go out as 0.
         */
        private int anony;
        private int hassub;
        private String subuid;
        private String subid;
        private String mymark;
        private String myrelation;
        private String jwt;
        private ChildinfoBeanX childinfo;

        /**
         * Reads must follow writeToParcel exactly: survey, anony, hassub, subuid, subid, mymark,
         * myrelation, jwt, subrelation. A Parcel stores no field names, so any mismatch silently
         * shifts data; swapping the two readInt calls, for example, would put a written anony of 1
         * into hassub. Adding a field means adding a read and a write at the same position in both
         * methods.
         */
        protected SubinfoBean(Parcel in) {
            survey = in.readString();
            anony = in.readInt();
            hassub = in.readInt();
            subuid = in.readString();
            subid = in.readString();
            mymark = in.readString();
            myrelation = in.readString();
            jwt = in.readString();
            // subrelation is declared second but travels last, matching its position in
            // writeToParcel.
            subrelation = in.readString();
        }

        /**
         * Android finds this public static final field by the name CREATOR when unmarshalling, so
         * it must keep that name and stay public.
         */
        public static final Creator<SubinfoBean> CREATOR = new Creator<SubinfoBean>() {
            @Override
            public SubinfoBean createFromParcel(Parcel in) {
                return new SubinfoBean(in);
            }

            @Override
            public SubinfoBean[] newArray(int size) {
                // Returns an array with size slots, all null.
                return new SubinfoBean[size];
            }
        };

        public InfoBeanX getInfo() {
            return info;
        }

        public void setInfo(InfoBeanX info) {
            this.info = info;
        }

        public String getSurvey() {
            return survey;
        }

        public void setSurvey(String survey) {
            this.survey = survey;
        }

        public String getSubrelation() {
            return subrelation;
        }

        public void setSubrelation(String subrelation) {
            this.subrelation = subrelation;
        }

        public int getAnony() {
            return anony;
        }

        public void setAnony(int anony) {
            this.anony = anony;
        }

        public int getHassub() {
            return hassub;
        }

        public void setHassub(int hassub) {
            this.hassub = hassub;
        }

        public String getSubuid() {
            return subuid;
        }

        public void setSubuid(String subuid) {
            this.subuid = subuid;
        }

        public String getSubid() {
            return subid;
        }

        public void setSubid(String subid) {
            this.subid = subid;
        }

        public String getMymark() {
            return mymark;
        }

        public void setMymark(String mymark) {
            this.mymark = mymark;
        }

        public String getMyrelation() {
            return myrelation;
        }

        public void setMyrelation(String myrelation) {
            this.myrelation = myrelation;
        }

        public String getJwt() {
            return jwt;
        }

        public void setJwt(String jwt) {
            this.jwt = jwt;
        }

        public ChildinfoBeanX getChildinfo() {
            return childinfo;
        }

        public void setChildinfo(ChildinfoBeanX childinfo) {
            this.childinfo = childinfo;
        }

        /**
         * Returning 0 means the flattened form holds no file descriptors; only strings and ints
         * are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * flags goes unused because nothing written is itself a Parcelable. For a bean with survey
         * "s", anony 1 and hassub 0, the Parcel holds "s", then 1, then 0, then the six remaining
         * strings in the order below. Null strings are written as nulls and come back as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(survey);
            dest.writeInt(anony);
            dest.writeInt(hassub);
            dest.writeString(subuid);
            dest.writeString(subid);
            dest.writeString(mymark);
            dest.writeString(myrelation);
            dest.writeString(jwt);
            dest.writeString(subrelation);
        }

        /**
         * Holds only ann_status, unlike the full InfoBean, and is not Parcelable; the two types
         * are not interchangeable.
         */
        public static class InfoBeanX  {

            private int ann_status;

            public int getAnn_status() {
                return ann_status;
            }

            public void setAnn_status(int ann_status) {
                this.ann_status = ann_status;
            }
        }

        /**
         * A separate type with ChildinfoBean's shape, nested inside SubinfoBean.
         */
        public static class ChildinfoBeanX {

            private String realname;
            private String pnum;

            public String getRealname() {
                return realname;
            }

            public void setRealname(String realname) {
                this.realname = realname;
            }

            public String getPnum() {
                return pnum;
            }

            public void setPnum(String pnum) {
                this.pnum = pnum;
            }
        }
    }

    /**
     * Every field is a String, including count-like ones such as nc_allstu and nj_stunum, so any
     * numeric use needs parsing.
     */
    public static class ClasslistBean {

        private String nc_id;
        private String nc_type;
        private String nc_anid;
        private String nc_class;
        private String nc_classname;
        private String nc_feedback;
        private String nc_realstu;
        private String nc_allclass;
        private String nc_allstu;
        private String nc_alltea;

        /**
         * These three nj_ fields belong to ClasslistBean; setting nj_read here does not touch
         * MyselectBean's nj_read, despite the shared name.
         */
        private String nj_read;
        private String nj_stunum;
        private String nj_parnum;


        public String getNc_id() {
            return nc_id;
        }

        public void setNc_id(String nc_id) {
            this.nc_id = nc_id;
        }

        public String getNc_type() {
            return nc_type;
        }

        public void setNc_type(String nc_type) {
            this.nc_type = nc_type;
        }

        public String getNc_anid() {
            return nc_anid;
        }

        public void setNc_anid(String nc_anid) {
            this.nc_anid = nc_anid;
        }

        public String getNc_class() {
            return nc_class;
        }

        public void setNc_class(String nc_class) {
            this.nc_class = nc_class;
        }

        public String getNc_classname() {
            return nc_classname;
        }

        public void setNc_classname(String nc_classname) {
            this.nc_classname = nc_classname;
        }

        public String getNc_feedback() {
            return nc_feedback;
        }

        public void setNc_feedback(String nc_feedback) {
            this.nc_feedback = nc_feedback;
        }

        public String getNj_read() {
            return nj_read;
        }

        public void setNj_read(String nj_read) {
            this.nj_read = nj_read;
        }

        public String getNj_stunum() {
            return nj_stunum;
        }

        public void setNj_stunum(String nj_stunum) {
            this.nj_stunum = nj_stunum;
        }

        public String getNj_parnum() {
            return nj_parnum;
        }

        public void setNj_parnum(String nj_parnum) {
            this.nj_parnum = nj_parnum;
        }

        /**
         * Accessors for nc_realstu through nc_alltea come after the nj_ ones, so accessor order
         * differs from field order; this does not affect behaviour.
         */
        public String getNc_realstu() {
            return nc_realstu;
        }

        public void setNc_realstu(String nc_realstu) {
            this.nc_realstu = nc_realstu;
        }

        public String getNc_allclass() {
            return nc_allclass;
        }

        public void setNc_allclass(String nc_allclass) {
            this.nc_allclass = nc_allclass;
        }

        public String getNc_allstu() {
            return nc_allstu;
        }

        public void setNc_allstu(String nc_allstu) {
            this.nc_allstu = nc_allstu;
        }

        public String getNc_alltea() {
            return nc_alltea;
        }

        public void setNc_alltea(String nc_alltea) {
            this.nc_alltea = nc_alltea;
        }
    }
}
