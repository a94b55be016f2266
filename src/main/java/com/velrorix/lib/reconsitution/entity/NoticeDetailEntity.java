/*
 * Holds a notice's detail as a tree of beans with public fields, each implementing Parcelable so
 * the whole tree can be passed between Android components. The outer object owns the info, link,
 * attachment, option, class-list, reply and score beans, and its parcel constructor reads them
 * back in the same order that writeToParcel writes them. Besides holding data, it builds display
 * labels for the target classes from per-class flags and converts attachment beans into
 * CloudFileEntity objects. It also builds a two-colour teacher-remark span. PanfilesBean resolves
 * its icon ids lazily and caches them, so the first getter call fixes the result.
 */
package com.velrorix.lib.reconsitution.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.velrorix.lib.R;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.CloudFileEntity;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.CommentEntity;
import com.velrorix.lib.entity.StudentScoreFormEntity;
import com.velrorix.lib.filemanager.FileSupportUploadType;

import java.util.ArrayList;
import java.util.List;

/**
 * Any field may be left null when the source data lacks it. Of the methods here, only the two
 * class-list methods check their input (classlist) for null or empty before use.
 */
public class NoticeDetailEntity implements Parcelable {
    public InfoBean info;
    public PanfilesBean kele;
    public LinkBean link;
    /**
     * files and replyfiles share the FilesBean type, while panfiles and kele use PanfilesBean,
     * which adds cached icon ids and is the only type parseToCloudFile accepts.
     */
    public List<FilesBean> files;
    public ArrayList<PanfilesBean> panfiles;
    public ArrayList<SelectBean> select;
    public List<ClassBean> classlist;
    /**
     * Parcelled last, as one byte (1 for true, 0 for false), after all the nested beans.
     */
    public boolean is_receive;
    public MySelectBean myselect;
    public List<FilesBean> replyfiles;
    public List<StudentScoreFormEntity.ScoresBean> scores;
    public ChildInfo childinfo;
    public StudentScoreFormEntity.SetBean set;
    public SurveyInfoEntity.SubinfoBean subinfo;

    /**
     * Copies each annf_* field of the bean into the matching f_* setter of a new CloudFileEntity,
     * one field to one setter. The argument must be non-null because its fields are read directly.
     * The source bean's own field values are passed as they are, with no parsing or conversion.
     */
    public static CloudFileEntity parseToCloudFile(PanfilesBean annotatefilesBean) {
        CloudFileEntity cloudFileEntity = new CloudFileEntity();
        cloudFileEntity.setF_id(annotatefilesBean.annf_id);
        cloudFileEntity.setF_name(annotatefilesBean.annf_title);
        cloudFileEntity.setF_path(annotatefilesBean.annf_path);
        cloudFileEntity.setF_url(annotatefilesBean.annf_url);
        cloudFileEntity.setF_time(annotatefilesBean.annf_date);
        cloudFileEntity.setF_size(annotatefilesBean.annf_size);
        cloudFileEntity.setF_ext(annotatefilesBean.annf_ext);
        cloudFileEntity.setF_type(annotatefilesBean.annf_typedesc);
        cloudFileEntity.setF_uid(annotatefilesBean.annf_author);
        cloudFileEntity.setF_relativeurl(annotatefilesBean.annf_relativeurl);

        // These calls go through the getters, not the raw fields. An unresolved id of -1 is
        // therefore turned into a drawable resource from annf_typedesc before it is copied, and
        // the result is also cached on the source bean.
        cloudFileEntity.setSmallIconResId(annotatefilesBean.getSmallIconResId());
        cloudFileEntity.setBigIconResId(annotatefilesBean.getBigIconResId());
        return cloudFileEntity;
    }

    /**
     * Returns one label per entry of classlist, in list order, made of an optional "@" prefix, the
     * class name and, except when mainType is 6, a bracketed audience suffix. castToPTCListBean
     * applies the same label rules, so a change here should be mirrored there to keep both outputs
     * in step.
     */
    public List<String> getClassTag(boolean isAtTagContain, int mainType) {
        List<String> list = new ArrayList<>();
        // A missing or empty class list yields a new empty list, never null, so callers can
        // iterate without a null check.
        if (classlist == null || classlist.isEmpty()) {
            return list;
        }
        for (int i = 0; i < classlist.size(); i++) {
            ClassBean classesBean = classlist.get(i);
            // For mainType 6 the label is only the optional "@" plus the class name, and the
            // audience flags are ignored.
            if (mainType == 6) {
                list.add((isAtTagContain ? "@" : "") + classesBean.nc_classname);
            } else {
                // The whole-class flag is checked first and wins over the teacher and student
                // flags. nc_allclass of 1 gives the suffix meaning all teachers and students of
                // the class.
                if (1 == classesBean.nc_allclass) {
                    //全班师生
                    list.add((isAtTagContain ? "@" : "") + classesBean.nc_classname + "(全班师生)");
                } else {
                    // Teachers-only applies when nc_alltea is 1, nc_allstu is 0 and nc_realstu is
                    // 0. If nc_realstu is non-zero, the check falls through and can end in the
                    // head-count suffix.
                    if (1 == classesBean.nc_alltea
                            && 0 == classesBean.nc_allstu
                            && 0 == classesBean.nc_realstu) {
                        //全部老师
                        list.add((isAtTagContain ? "@" : "") + classesBean.nc_classname + "(全班老师)");
                    } else if (1 == classesBean.nc_allstu
                            && 0 == classesBean.nc_alltea
                            && 0 == (classesBean.nj_stunum - classesBean.nc_realstu)) {
                        // Students-only needs nc_allstu 1, nc_alltea 0 and nj_stunum equal to
                        // nc_realstu. Example: class "七年级6班", nj_stunum 40, nc_realstu 40, with
                        // "@" requested, gives "@七年级6班(全班学生)". With nc_realstu 38, the difference
                        // is 2 and the next branch applies.
                        list.add((isAtTagContain ? "@" : "") + classesBean.nc_classname + "(全班学生)");
                    } else {
                        // Fallback for any other flag combination: the suffix is nj_stunum
                        // followed by the character for people. Example: nj_stunum 12 gives
                        // "七年级6班(12人)".
                        list.add((isAtTagContain ? "@" : "") + classesBean.nc_classname + "(" + classesBean.nj_stunum + "人)");
                    }
                }
            }
        }
        return list;
    }

    /**
     * Builds one PTStatisticDetailBean.ClassesBean per entry of classlist, copying the id and the
     * three audience flags and splitting the head count. It sets the class name with exactly the
     * same label rules as getClassTag. Returns an empty list, never null, when classlist is null
     * or empty.
     */
    public List<PTStatisticDetailBean.ClassesBean> castToPTCListBean(boolean isAtTagContain, int mainType) {
        List<PTStatisticDetailBean.ClassesBean> list = new ArrayList<>();
        if (classlist == null || classlist.isEmpty()) {
            return list;
        }
        for (int i = 0; i < classlist.size(); i++) {
            ClassBean classesBean = classlist.get(i);
            PTStatisticDetailBean.ClassesBean newBean = new PTStatisticDetailBean.ClassesBean();
            newBean.setClass_id(classesBean.nc_class);
            newBean.setAll_class(classesBean.nc_allclass);
            newBean.setAll_teacher(classesBean.nc_alltea);
            newBean.setAll_student(classesBean.nc_allstu);
            // nc_realstu is taken as the student count.
            newBean.setStudent_num(classesBean.nc_realstu);
            // The teacher count is derived as the total nj_stunum minus the student count
            // nc_realstu. Example: nj_stunum 45 and nc_realstu 40 give teacher_num 5. There is no
            // lower bound, so if nc_realstu exceeds nj_stunum the result is negative.
            newBean.setTeacher_num(classesBean.nj_stunum - classesBean.nc_realstu);
            // Same branch order as getClassTag: mainType 6 first, then the whole class, then
            // teachers only, then students only, then the head count.
            if (mainType == 6) {
                newBean.setClass_name((isAtTagContain ? "@" : "") + classesBean.nc_classname);
            } else {
                if (1 == classesBean.nc_allclass) {
                    //全班师生
                    newBean.setClass_name((isAtTagContain ? "@" : "") + classesBean.nc_classname + "(全班师生)");
                } else {
                    if (1 == classesBean.nc_alltea
                            && 0 == classesBean.nc_allstu
                            && 0 == classesBean.nc_realstu) {
                        //全部老师
                        newBean.setClass_name((isAtTagContain ? "@" : "") + classesBean.nc_classname + "(全班老师)");
                    } else if (1 == classesBean.nc_allstu
                            && 0 == classesBean.nc_alltea
                            && 0 == (classesBean.nj_stunum - classesBean.nc_realstu)) {
                        newBean.setClass_name((isAtTagContain ? "@" : "") + classesBean.nc_classname + "(全班学生)");
                    } else {
                        newBean.setClass_name((isAtTagContain ? "@" : "") + classesBean.nc_classname + "(" + classesBean.nj_stunum + "人)");
                    }
                }
            }
            // Each converted bean is added right after its name is set, so the output keeps the
            // order of classlist.
            list.add(newBean);
        }
        return list;
    }

    /**
     * One target class of the notice. Its int flags nc_allclass, nc_alltea and nc_allstu are
     * compared against 1 and 0 when labels are built. Identity for equals and hashCode comes only
     * from class_id, not from nc_class or nc_id.
     */
    public static class ClassBean implements Parcelable {

        /**
         * nc_id : e1de8e2cdc51cb437252ea030255eae9
         * nc_type : c
         * nc_anid : 856e717a8e1c2b052af078787491945e
         * nc_class : 147df6ed0faf14e8ef47418fcbb30ac9
         * nc_classname : 七年级6班
         * nc_allclass : 1
         * nc_alltea : 1
         * nc_allstu : 0
         * nc_realstu : 0
         * nc_feedback : 0
         * nj_read : 0
         * nj_stunum : 0
         * nj_parnum : 0
         */

        public String nc_id;
        public String nc_type;
        public String nc_anid;
        public String nc_class;
        public String nc_classname;
        /**
         * The flags are ints, not booleans. The label code tests them for exactly 1 or exactly 0,
         * so any other value matches none of the special cases.
         */
        public int nc_allclass;
        public int nc_alltea;
        public int nc_allstu;
        public int nc_realstu;
        public String nc_feedback;
        public String nj_read;
        /**
         * Used by the label code as the total head count, and in castToPTCListBean as the minuend
         * for the teacher count.
         */
        public int nj_stunum;
        public String nj_parnum;
        /**
         * class_id and class_name are separate from nc_class and nc_classname. Only class_id takes
         * part in equality, and the label code reads only nc_classname.
         */
        public String class_id;
        public String class_name;


        public ClassBean() {
        }

        /**
         * The read order must match writeToParcel exactly, including its non-declaration order
         * (nc_feedback and nj_read before nj_stunum, and the four int flags after nj_parnum). Any
         * mismatch shifts every later field.
         */
        protected ClassBean(Parcel in) {
            nc_id = in.readString();
            nc_type = in.readString();
            nc_anid = in.readString();
            nc_class = in.readString();
            nc_classname = in.readString();
            nc_feedback = in.readString();
            nj_read = in.readString();
            nj_stunum = in.readInt();
            nj_parnum = in.readString();
            nc_realstu = in.readInt();
            nc_allclass = in.readInt();
            nc_alltea = in.readInt();
            nc_allstu = in.readInt();
            class_id = in.readString();
            class_name = in.readString();
        }

        /**
         * Consistent with equals because both use only class_id. class_id must be non-null before
         * either is called, because it is dereferenced directly.
         */
        @Override
        public int hashCode() {
            return class_id.hashCode();
        }

        @Override
        public boolean equals(Object object) {
            // The same instance is equal without touching class_id. Any other ClassBean is
            // compared by class_id alone, so two beans with different names but the same class_id
            // count as equal in collections.
            if (this == object) {
                return true;
            } else if (object instanceof ClassBean) {
                ClassBean itemEntity = (ClassBean) object;
                return class_id.equals(itemEntity.class_id);
            }
            return false;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order mirrors the parcel constructor field by field. Adding a field means
         * appending it at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(nc_id);
            dest.writeString(nc_type);
            dest.writeString(nc_anid);
            dest.writeString(nc_class);
            dest.writeString(nc_classname);
            dest.writeString(nc_feedback);
            dest.writeString(nj_read);
            dest.writeInt(nj_stunum);
            dest.writeString(nj_parnum);
            dest.writeInt(nc_realstu);
            dest.writeInt(nc_allclass);
            dest.writeInt(nc_alltea);
            dest.writeInt(nc_allstu);
            dest.writeString(class_id);
            dest.writeString(class_name);
        }

        /**
         * Used by the outer class through createTypedArrayList to rebuild classlist from a parcel.
         */
        public static final Parcelable.Creator<ClassBean> CREATOR = new Parcelable.Creator<ClassBean>() {

            @Override
            public ClassBean createFromParcel(Parcel in) {
                return new ClassBean(in);
            }

            @Override
            public ClassBean[] newArray(int size) {
                return new ClassBean[size];
            }
        };
    }

    /**
     * Child details attached to the notice, parcelled as four strings around one int (pnum) in
     * declaration order.
     */
    public static class ChildInfo implements Parcelable {
        public String realname;
        public String avatar;
        public int pnum;
        public String relationname;
        public String uid;

        public ChildInfo() {
        }

        /**
         * Reads realname, avatar, pnum, relationname and uid in the same order as writeToParcel
         * below.
         */
        protected ChildInfo(Parcel in) {
            realname = in.readString();
            avatar = in.readString();
            pnum = in.readInt();
            relationname = in.readString();
            uid = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(realname);
            dest.writeString(avatar);
            dest.writeInt(pnum);
            dest.writeString(relationname);
            dest.writeString(uid);
        }

        public static final Parcelable.Creator<ChildInfo> CREATOR = new Parcelable.Creator<ChildInfo>() {

            @Override
            public ChildInfo createFromParcel(Parcel in) {
                return new ChildInfo(in);
            }

            @Override
            public ChildInfo[] newArray(int size) {
                return new ChildInfo[size];
            }
        };
    }

    /**
     * The current user's own reply: the like and comment counts, the users involved, the attached
     * files, the teacher's remark and mark fields, and timestamps held as longs.
     */
    public static class MySelectBean implements Parcelable {

        /**
         * nj_id : 2457c8c4fff49559db98fea5b8e2b64e
         * nj_type : c
         * nj_anid : 856e717a8e1c2b052af078787491945e
         * nj_recid : 327197eb19a9a415e4147c11e596a156
         * nj_class : 147df6ed0faf14e8ef47418fcbb30ac9
         * nj_feedback : 1
         * nj_read : 0
         * nj_fbuid : d6dbc90faec629668275900e9c51c7ba
         * nj_fbselect : [0]
         * nj_subcon :
         * nj_marktime : 0
         * nj_subtime : 1465952950
         * nj_markscore :
         * nj_role : 1
         * total_num : 0
         * nj_goodwork : 0
         * nj_marktxt :
         * nj_putuid :
         * create_time : 1465951288
         * relation_name：父亲
         */
        // 点赞
        public boolean liked;
        public int liked_count;
        public int commented_count;
        public List<CommUserEntity> liked_users;
        public List<CommentEntity> comments;
        public CommUserEntity teacher;
        public CommUserEntity user;
        public String relation_name;
        public List<FilesBean> files;

        public String nj_id;
        public String nj_type;
        public String nj_anid;
        public String nj_recid;
        public String nj_class;
        public int nj_feedback;
        public int nj_read;
        public String nj_fbuid;
        public String nj_relation;
        public String nj_fbselect;

        public String nj_subcon;
        public long nj_marktime;
        public long nj_subtime;
        public String scorecon;
        public String score;
        public String nj_markscore;
        public int nj_role;

        public String nj_goodwork;
        public String nj_marktxt;
        public String nj_putuid;
        public long create_time;
        public int total_num;

        /**
         * Returns a span only when nj_goodwork is non-empty. The span is a fixed label (six chars:
         * four characters, a full-width colon and a space) followed by nj_marktxt. The label and
         * the remark text get different foreground colours.
         */
        public Spannable getMarkText() {
            if (!TextUtils.isEmpty(nj_goodwork)) {
                // 老师评定
                SpannableString spannableString = new SpannableString("老师评语： " + nj_marktxt);
                // The label covers chars 0 to 6 and the remark covers 6 to the end. Example:
                // nj_marktxt "很好" gives a length-8 string, label colour on 0–6 and remark colour
                // on 6–8. Changing the label text means changing the index 6 as well.
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#606372")), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF8400")), 6, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return spannableString;
            }
            // Returns null, not an empty span, when nj_goodwork is null or empty, so callers must
            // handle null.
            return null;
        }
        /**
         * Field order here is the parcel contract with writeToParcel: social fields first, then
         * the nj_* reply fields, then create_time and total_num last.
         */
        protected MySelectBean(Parcel in) {
            // The boolean is stored as a single byte. Any non-zero value reads back as true.
            liked = in.readByte() != 0;
            liked_count = in.readInt();
            commented_count = in.readInt();
            // liked_users and files are read as typed lists through their CREATORs, while user and
            // teacher are read as single parcelables with the CommUserEntity class loader. user is
            // read before teacher to match the write order.
            liked_users = in.createTypedArrayList(CommUserEntity.CREATOR);
            user = in.readParcelable(CommUserEntity.class.getClassLoader());
            teacher = in.readParcelable(CommUserEntity.class.getClassLoader());
            relation_name = in.readString();
            files = in.createTypedArrayList(FilesBean.CREATOR);
            nj_id = in.readString();
            nj_type = in.readString();
            nj_anid = in.readString();
            nj_recid = in.readString();
            nj_class = in.readString();
            nj_feedback = in.readInt();
            nj_read = in.readInt();
            nj_fbuid = in.readString();
            nj_relation = in.readString();
            nj_fbselect = in.readString();
            nj_subcon = in.readString();
            nj_marktime = in.readLong();
            nj_subtime = in.readLong();
            scorecon = in.readString();
            score = in.readString();
            nj_markscore = in.readString();
            nj_role = in.readInt();
            nj_goodwork = in.readString();
            nj_marktxt = in.readString();
            nj_putuid = in.readString();
            create_time = in.readLong();
            total_num = in.readInt();
        }

        /**
         * user is written before teacher, matching the reader. Swapping them would silently
         * exchange the two objects after a round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (liked ? 1 : 0));
            dest.writeInt(liked_count);
            dest.writeInt(commented_count);
            dest.writeTypedList(liked_users);
            dest.writeParcelable(user, flags);
            dest.writeParcelable(teacher, flags);
            dest.writeString(relation_name);
            dest.writeTypedList(files);
            dest.writeString(nj_id);
            dest.writeString(nj_type);
            dest.writeString(nj_anid);
            dest.writeString(nj_recid);
            dest.writeString(nj_class);
            dest.writeInt(nj_feedback);
            dest.writeInt(nj_read);
            dest.writeString(nj_fbuid);
            dest.writeString(nj_relation);
            dest.writeString(nj_fbselect);
            dest.writeString(nj_subcon);
            dest.writeLong(nj_marktime);
            dest.writeLong(nj_subtime);
            dest.writeString(scorecon);
            dest.writeString(score);
            dest.writeString(nj_markscore);
            dest.writeInt(nj_role);
            dest.writeString(nj_goodwork);
            dest.writeString(nj_marktxt);
            dest.writeString(nj_putuid);
            dest.writeLong(create_time);
            dest.writeInt(total_num);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by the outer readParcelable call to rebuild myselect.
         */
        public static final Creator<MySelectBean> CREATOR = new Creator<MySelectBean>() {
            @Override
            public MySelectBean createFromParcel(Parcel in) {
                return new MySelectBean(in);
            }

            @Override
            public MySelectBean[] newArray(int size) {
                return new MySelectBean[size];
            }
        };

        public MySelectBean() {

        }
    }

    /**
     * One selectable option. It carries two parallel field sets, id/content/num and
     * s_id/s_anid/s_content/s_num, and the code here does not fill one from the other.
     */
    public static class SelectBean implements Parcelable {
        /**
         * id : 10caad1ef263ae1f5196ec62c6ca8274
         * content : 很不自律
         * num :
         */

        public String id;
        public String content;
        public int num;


        public String s_id;
        public String s_anid;
        public String s_content;
        public int s_num;

        /**
         * Included in the parcel as a byte, so the selection state survives a round trip.
         */
        public boolean checked;  // 非接口参数,代表是否已选择

        public SelectBean() {
        }

        /**
         * The s_* fields come first, then id/content/num, then checked, exactly as writeToParcel
         * writes them.
         */
        protected SelectBean(Parcel in) {
            s_id = in.readString();
            s_anid = in.readString();
            s_content = in.readString();
            s_num = in.readInt();
            id = in.readString();
            content = in.readString();
            num = in.readInt();
            checked = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(s_id);
            dest.writeString(s_anid);
            dest.writeString(s_content);
            dest.writeInt(s_num);
            dest.writeString(id);
            dest.writeString(content);
            dest.writeInt(num);
            dest.writeByte((byte) (checked ? 1 : 0));
        }

        public static final Creator<SelectBean> CREATOR = new Creator<SelectBean>() {
            @Override
            public SelectBean createFromParcel(Parcel source) {
                return new SelectBean(source);
            }

            @Override
            public SelectBean[] newArray(int size) {
                return new SelectBean[size];
            }
        };
    }

    /**
     * One attachment whose icon ids are resolved from annf_typedesc on first request and then
     * cached. Numeric-looking fields such as size and date are kept as strings.
     */
    public static class PanfilesBean implements Parcelable {

        /**
         * annf_id : 9334e88dba9b6aa15aa8d24f6851d5cb
         * annf_title : 5.mp4
         * annf_size : 3320225
         * annf_length : 40
         * annf_date : 1498195894
         * annf_path : //files.example/dcn/upload/image/20170623152450702.png
         * annf_url : //files.example/dcn/upload/image/20170623152450702.png
         * annf_typedesc : image
         * annf_ext : png
         * annf_info : a:3:{s:4:"hash";s:32:“abc1cbb690d714265b04351bb15c2908";s:6:"width";
         * i:360;s:7:"height";i:240;}
         * annf_ftype : audio
         * annf_child : 69
         * annf_author : ec8087e273a3a2992983ce9addbb3135
         * annf_from : 0
         * annf_fid : 0
         */

        public String annf_id;
        public String annf_title;
        public String annf_size;
        public String annf_length;
        public String annf_date;
        public String annf_path;
        public String annf_url;
        public String annf_typedesc;
        public String annf_ext;
        public String annf_info;
        public String annf_ftype;
        public String annf_child;
        public String annf_author;
        public String annf_from;
        public String annf_fid;
        public String annf_relativeurl;

        /**
         * -1 means "not resolved yet". Once a getter assigns a drawable id, the value is never
         * recomputed, even if annf_typedesc changes afterwards.
         */
        public int smallIconResId = -1;
        public int bigIconResId = -1;

        /**
         * Maps annf_typedesc (txt, pdf, word, excel, ppt, video, image) to the matching small
         * drawable. Comparison is exact and case-sensitive, and a null type cannot throw because
         * the literal is the receiver of equals.
         */
        public int getSmallIconResId() {
            if (smallIconResId == -1 && smallIconResId == -1) {
                if ("txt".equals(annf_typedesc)) {
                    smallIconResId = R.drawable.txt_s_icon;
                } else if ("pdf".equals(annf_typedesc)) {
                    smallIconResId = R.drawable.pdf_s_icon;
                } else if ("word".equals(annf_typedesc)) {
                    smallIconResId = R.drawable.word_s_icon;
                } else if ("excel".equals(annf_typedesc)) {
                    smallIconResId = R.drawable.excel_s_icon;
                } else if ("ppt".equals(annf_typedesc)) {
                    smallIconResId = R.drawable.ppt_s_icon;
                } else if ("video".equals(annf_typedesc)) {
                    smallIconResId = R.drawable.video_s_icon;
                } else if ("image".equals(annf_typedesc)) {
                    smallIconResId = R.drawable.jpg_s_icon;
                } else {
                    // Any other value, including null or a differently cased name such as "PDF",
                    // gets the default small file icon.
                    smallIconResId = R.drawable.default_file_s_icon;
                }
            }
            return smallIconResId;
        }

        /**
         * Same type-to-drawable mapping as getSmallIconResId but for the large icons, cached
         * separately in bigIconResId with the same -1 sentinel.
         */
        public int getBigIconResId() {
            if (bigIconResId == -1) {
                if ("txt".equals(annf_typedesc)) {
                    bigIconResId = R.drawable.txt_b_icon;
                } else if ("pdf".equals(annf_typedesc)) {
                    bigIconResId = R.drawable.pdf_b_icon;
                } else if ("word".equals(annf_typedesc)) {
                    bigIconResId = R.drawable.word_b_icon;
                } else if ("excel".equals(annf_typedesc)) {
                    bigIconResId = R.drawable.excel_b_icon;
                } else if ("ppt".equals(annf_typedesc)) {
                    bigIconResId = R.drawable.ppt_b_icon;
                } else if ("video".equals(annf_typedesc)) {
                    bigIconResId = R.drawable.video_b_icon;
                } else if ("image".equals(annf_typedesc)) {
                    bigIconResId = R.drawable.jpg_b_icon;
                } else {
                    bigIconResId = R.drawable.default_file_b_icon;
                }
            }
            return bigIconResId;
        }

        public PanfilesBean() {
        }

        /**
         * The cached icon ids are parcelled between annf_fid and annf_relativeurl. A resolved id
         * therefore survives a round trip, and -1 stays unresolved until a getter is called on the
         * copy.
         */
        protected PanfilesBean(Parcel in) {
            annf_id = in.readString();
            annf_title = in.readString();
            annf_size = in.readString();
            annf_length = in.readString();
            annf_date = in.readString();
            annf_path = in.readString();
            annf_url = in.readString();
            annf_typedesc = in.readString();
            annf_ext = in.readString();
            annf_info = in.readString();
            annf_ftype = in.readString();
            annf_child = in.readString();
            annf_author = in.readString();
            annf_from = in.readString();
            annf_fid = in.readString();
            // These two ints must be read at this exact position. annf_relativeurl follows them,
            // not the other strings, both here and in writeToParcel.
            smallIconResId = in.readInt();
            bigIconResId = in.readInt();
            annf_relativeurl = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(annf_id);
            dest.writeString(annf_title);
            dest.writeString(annf_size);
            dest.writeString(annf_length);
            dest.writeString(annf_date);
            dest.writeString(annf_path);
            dest.writeString(annf_url);
            dest.writeString(annf_typedesc);
            dest.writeString(annf_ext);
            dest.writeString(annf_info);
            dest.writeString(annf_ftype);
            dest.writeString(annf_child);
            dest.writeString(annf_author);
            dest.writeString(annf_from);
            dest.writeString(annf_fid);
            dest.writeInt(smallIconResId);
            dest.writeInt(bigIconResId);
            dest.writeString(annf_relativeurl);
        }

        public static final Parcelable.Creator<PanfilesBean> CREATOR = new Parcelable.Creator<PanfilesBean>() {

            @Override
            public PanfilesBean createFromParcel(Parcel source) {
                return new PanfilesBean(source);
            }

            @Override
            public PanfilesBean[] newArray(int size) {
                return new PanfilesBean[size];
            }
        };
    }

    /**
     * A single link with a URL and a title, parcelled as those two strings in that order.
     */
    public static class LinkBean implements Parcelable {
        /**
         * annf_url : http://www.baidu.com
         * annf_title : 有效信息
         */

        public String annf_url;
        public String annf_title;

        public LinkBean() {
        }

        protected LinkBean(Parcel in) {
            annf_url = in.readString();
            annf_title = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(annf_url);
            dest.writeString(annf_title);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<LinkBean> CREATOR = new Creator<LinkBean>() {
            @Override
            public LinkBean createFromParcel(Parcel in) {
                return new LinkBean(in);
            }

            @Override
            public LinkBean[] newArray(int size) {
                return new LinkBean[size];
            }
        };
    }

    /**
     * One file of the notice or of a reply. Unlike PanfilesBean it has no icon cache and holds
     * annf_length as an int. It adds annf_thumb and two media-type checks.
     */
    public static class FilesBean implements Parcelable {

        /**
         * annf_id : 114d6d3b64554761e476abf4730aca49
         * annf_title : sample.mp4
         * annf_size : 19155368
         * annf_length : 120
         * annf_date : 1474435169
         * annf_path : //files.example/dcn/upload/video/20160921.mp4
         * annf_url : //files.example/dcn/upload/video/20160921.mp4
         * annf_typedesc : video
         * annf_ext : mp4
         * annf_info : {"mime":"video/mp4","width":1920,"height":1080}
         * annf_ftype : video
         * annf_child : 99
         * annf_author :
         * annf_from : 0
         * annf_fid : 0
         */
        public String annf_id;
        public String annf_title;
        public String annf_size;
        /**
         * Read and written with readInt and writeInt, not as a string, so the parcel layout
         * differs from PanfilesBean at this position.
         */
        public int annf_length;
        public String annf_date;
        public String annf_path;
        public String annf_url;
        public String annf_typedesc;
        public String annf_ext;
        public String annf_info;
        public String annf_ftype;
        public String annf_child;
        public String annf_author;
        public String annf_from;
        public String annf_fid;
        public String annf_relativeurl;
        public String annf_thumb;

        public FilesBean() {
        }

        /**
         * Read order matches writeToParcel, with annf_length as the only int and annf_relativeurl
         * and annf_thumb last.
         */
        protected FilesBean(Parcel in) {
            annf_id = in.readString();
            annf_title = in.readString();
            annf_size = in.readString();
            annf_length = in.readInt();
            annf_date = in.readString();
            annf_path = in.readString();
            annf_url = in.readString();
            annf_typedesc = in.readString();
            annf_ext = in.readString();
            annf_info = in.readString();
            annf_ftype = in.readString();
            annf_child = in.readString();
            annf_author = in.readString();
            annf_from = in.readString();
            annf_fid = in.readString();
            annf_relativeurl = in.readString();
            annf_thumb = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(annf_id);
            dest.writeString(annf_title);
            dest.writeString(annf_size);
            dest.writeInt(annf_length);
            dest.writeString(annf_date);
            dest.writeString(annf_path);
            dest.writeString(annf_url);
            dest.writeString(annf_typedesc);
            dest.writeString(annf_ext);
            dest.writeString(annf_info);
            dest.writeString(annf_ftype);
            dest.writeString(annf_child);
            dest.writeString(annf_author);
            dest.writeString(annf_from);
            dest.writeString(annf_fid);
            dest.writeString(annf_relativeurl);
            dest.writeString(annf_thumb);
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

        /**
         * Decides by the file extension taken from annf_url, not by annf_typedesc. The extension
         * is compared case-insensitively against each entry of FileSupportUploadType.video. An
         * empty or null URL returns false before any extension is taken.
         */
        public boolean isVideo() {
            if (TextUtils.isEmpty(annf_url))
                return false;
            String exName = FileManager.getExtensionName(annf_url);
            // Linear scan that returns at the first match. If the URL's extension is in none of
            // the entries, the loop ends and the method returns false.
            for (int i = 0; i < FileSupportUploadType.video.length; i++) {
                if (FileSupportUploadType.video[i].equalsIgnoreCase(exName))
                    return true;
            }
            return false;
        }

        /**
         * Unlike isVideo, this relies on the annf_typedesc label being exactly "video" or "image",
         * and still requires a non-empty URL. The two checks can therefore disagree for the same
         * file.
         */
        public boolean isImageOrVideo() {
            return !TextUtils.isEmpty(annf_url) &&
                    (TextUtils.equals(annf_typedesc, "video")
                            || TextUtils.equals(annf_typedesc, "image"));
        }
    }

    /**
     * The notice header. Timestamps such as ann_dateline, ann_sendtime and issuetime are longs.
     * Many status codes are ints, while several others stay strings because the parcel code reads
     * and writes them as strings.
     */
    public static class InfoBean implements Parcelable {
        /**
         * ann_id : 2d237b6a60435beec19fc3cadde10418
         * ann_type : a
         * ann_title : 滚你丫的好吗
         * ann_content : 啊啊啊啊
         * ann_dateline : 1471228200
         * ann_createtime : 1471228200
         * ann_sendtime : 1471228200
         * ann_fixtime : 1471229400
         * ann_wartime : 1471384796
         * ann_makefix : 0
         * ann_putuid : 07e35c7ca01a896139aa820474e06ce2
         * ann_putip : 192.168.2.22
         * ann_status : 1
         * ann_reply : 1
         * ann_stunum : 0
         * ann_readnum : 1
         * ann_replynum : 2
         * ann_hasatt : 9
         * realname :
         * ann_invidenum : 0
         * avatar : //files.example/dcn/upload/avatar/2016/0616/09a279a23b4cdd8257583c2533af7b5c.jpg
         * subject : 教英语
         * ann_showname : 0
         * ann_marknum : 0
         * ann_othertype : 0
         * ann_fixpush : 0
         * ann_remindpush : 0
         */

        public String ann_id;
        public String ann_type;
        public String ann_title;
        public String ann_content;
        public long ann_dateline;
        public long ann_createtime;
        public long ann_sendtime;
        public long ann_fixtime;
        public long ann_wartime;
        public String ann_makefix;
        public String ann_putuid;
        public String ann_putip;
        public int ann_status;
        public int ann_reply;
        public int ann_stunum;
        public int ann_readnum;
        public int ann_replynum;
        public int ann_hasatt;
        public String realname;
        public String avatar;
        public String subject;
        public String ann_marknum;
        public String ann_othertype;
        public String ann_fixpush;
        public String ann_remindpush;
        //答疑用到
        public String ann_realstunum; //实际接收学生人数
        public int ann_goodnum; //1评定完成（老师登录）, 2评定（家长登录）

        public int nb_status; //0新公告，1修改公告
        public int over; //是否过期

        public int ann_public; //是否公开 0--公开  1--名单
        public int ann_days; //接龙期限 0 --无限期 1--7天 2--14天 3--30天
        public String ann_freq; //接龙频率，0--每天填写一次

        public int cancall; /* 是否能响铃呼叫 0--不能  1--能 */
        /**
         * 已回复的成绩表数量
         */
        public int nowtimes;
        public int ann_totalnum;
        public int start; //成绩表是否开始
        public int fretype; //成绩表是否周期性 0非周期  1是周期性

        public String wartime; //提交期限
        public long issuetime; //成绩单生成时间

        public int ann_anony;//问卷是否匿名
        public String ann_survey;
        public int nb_read;//nb_status>0时，表示是否是编辑过未读的未读

        public String feed_id;//Group id

        public int spread;//是否中转过. 0--未中转过  1--中转过了
        public long first_call_time;
        public InfoBean() {

        }

        /**
         * The read order must match writeToParcel field by field, ending with feed_id, spread and
         * first_call_time. New fields have to be added at the same position in both methods.
         */
        protected InfoBean(Parcel in) {
            ann_id = in.readString();
            ann_type = in.readString();
            ann_title = in.readString();
            ann_content = in.readString();
            ann_dateline = in.readLong();
            ann_createtime = in.readLong();
            ann_sendtime = in.readLong();
            ann_fixtime = in.readLong();
            ann_wartime = in.readLong();
            ann_makefix = in.readString();
            ann_putuid = in.readString();
            ann_putip = in.readString();
            ann_status = in.readInt();
            ann_reply = in.readInt();
            ann_stunum = in.readInt();
            ann_readnum = in.readInt();
            ann_replynum = in.readInt();
            ann_hasatt = in.readInt();
            realname = in.readString();
            avatar = in.readString();
            subject = in.readString();
            ann_marknum = in.readString();
            ann_othertype = in.readString();
            ann_fixpush = in.readString();
            ann_remindpush = in.readString();
            ann_realstunum = in.readString();
            ann_goodnum = in.readInt();
            nb_status = in.readInt();
            over = in.readInt();
            ann_public = in.readInt();
            ann_days = in.readInt();
            ann_freq = in.readString();
            cancall = in.readInt();
            nowtimes = in.readInt();
            ann_totalnum = in.readInt();
            start = in.readInt();
            fretype = in.readInt();
            wartime = in.readString();
            issuetime = in.readLong();
            ann_anony = in.readInt();
            ann_survey = in.readString();
            nb_read = in.readInt();
            feed_id = in.readString();
            spread = in.readInt();
            first_call_time = in.readLong();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes every field in the order the parcel constructor reads it. Each numeric field uses
         * the same width (int or long) as its declaration.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(ann_id);
            dest.writeString(ann_type);
            dest.writeString(ann_title);
            dest.writeString(ann_content);
            dest.writeLong(ann_dateline);
            dest.writeLong(ann_createtime);
            dest.writeLong(ann_sendtime);
            dest.writeLong(ann_fixtime);
            dest.writeLong(ann_wartime);
            dest.writeString(ann_makefix);
            dest.writeString(ann_putuid);
            dest.writeString(ann_putip);
            dest.writeInt(ann_status);
            dest.writeInt(ann_reply);
            dest.writeInt(ann_stunum);
            dest.writeInt(ann_readnum);
            dest.writeInt(ann_replynum);
            dest.writeInt(ann_hasatt);
            dest.writeString(realname);
            dest.writeString(avatar);
            dest.writeString(subject);
            dest.writeString(ann_marknum);
            dest.writeString(ann_othertype);
            dest.writeString(ann_fixpush);
            dest.writeString(ann_remindpush);
            dest.writeString(ann_realstunum);
            dest.writeInt(ann_goodnum);
            dest.writeInt(nb_status);
            dest.writeInt(over);
            dest.writeInt(ann_public);
            dest.writeInt(ann_days);
            dest.writeString(ann_freq);
            dest.writeInt(cancall);
            dest.writeInt(nowtimes);
            dest.writeInt(ann_totalnum);
            dest.writeInt(start);
            dest.writeInt(fretype);
            dest.writeString(wartime);
            dest.writeLong(issuetime);
            dest.writeInt(ann_anony);
            dest.writeString(ann_survey);
            dest.writeInt(nb_read);
            dest.writeString(feed_id);
            dest.writeInt(spread);
            dest.writeLong(first_call_time);
        }

        public static final Creator<InfoBean> CREATOR = new Creator<InfoBean>() {
            @Override
            public InfoBean createFromParcel(Parcel in) {
                return new InfoBean(in);
            }

            @Override
            public InfoBean[] newArray(int size) {
                return new InfoBean[size];
            }
        };
    }

    /**
     * The no-argument constructor leaves every field at its Java default: references null and
     * is_receive false.
     */
    public NoticeDetailEntity() {
    }

    /**
     * Rebuilds the tree in the order writeToParcel wrote it. The single beans use readParcelable
     * with their own class loaders, and the bean lists use createTypedArrayList with their
     * CREATORs.
     */
    protected NoticeDetailEntity(Parcel in) {
        info = in.readParcelable(InfoBean.class.getClassLoader());
        kele = in.readParcelable(PanfilesBean.class.getClassLoader());
        link = in.readParcelable(LinkBean.class.getClassLoader());
        files = in.createTypedArrayList(FilesBean.CREATOR);
        panfiles = in.createTypedArrayList(PanfilesBean.CREATOR);
        select = in.createTypedArrayList(SelectBean.CREATOR);
        classlist = in.createTypedArrayList(ClassBean.CREATOR);
        myselect = in.readParcelable(MySelectBean.class.getClassLoader());
        replyfiles = in.createTypedArrayList(FilesBean.CREATOR);
        // scores is written with the untyped writeList, so it is read back with readArrayList and
        // the ScoresBean class loader rather than a typed CREATOR.
        scores = in.readArrayList(StudentScoreFormEntity.ScoresBean.class.getClassLoader());
        childinfo = in.readParcelable(ChildInfo.class.getClassLoader());
        set = in.readParcelable(StudentScoreFormEntity.SetBean.class.getClassLoader());
        subinfo = in.readParcelable(SurveyInfoEntity.SubinfoBean.class.getClassLoader());
        // Read last because writeToParcel writes it last, as one byte after the survey info.
        is_receive = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every nested bean and list is written in one fixed order that the parcel constructor reads
     * back. Inserting a field here without mirroring it there breaks every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(info, flags);
        dest.writeParcelable(kele, flags);
        dest.writeParcelable(link, flags);
        dest.writeTypedList(files);
        dest.writeTypedList(panfiles);
        dest.writeTypedList(select);
        dest.writeTypedList(classlist);
        dest.writeParcelable(myselect, flags);
        dest.writeTypedList(replyfiles);
        // Uses the generic writeList, unlike the typed lists above, which is why the reader uses
        // readArrayList.
        dest.writeList(scores);
        dest.writeParcelable(childinfo, flags);
        dest.writeParcelable(set, flags);
        dest.writeParcelable(subinfo, flags);
        dest.writeByte((byte) (is_receive ? 1 : 0));
    }

    /**
     * Lets NoticeDetailEntity be rebuilt from a parcel through the protected constructor, and
     * supplies typed arrays for bulk unparcelling.
     */
    public static final Creator<NoticeDetailEntity> CREATOR = new Creator<NoticeDetailEntity>() {
        @Override
        public NoticeDetailEntity createFromParcel(Parcel in) {
            return new NoticeDetailEntity(in);
        }

        @Override
        public NoticeDetailEntity[] newArray(int size) {
            return new NoticeDetailEntity[size];
        }
    };
}
