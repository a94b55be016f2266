/*
 * Class record that extends SimpleClassEntity with owner, school, counts and membership fields and
 * can be written to and rebuilt from an Android Parcel. writeToParcel first lets SimpleClassEntity
 * write class_id and name, then appends its own fields, and the Parcel constructor reads them back
 * in exactly that sequence. CREATOR is what the platform uses to rebuild instances, and CountsBean
 * is a nested Parcelable that travels inside the parent's Parcel. Equality is judged only on the
 * inherited class_id.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NewClassEntity extends SimpleClassEntity {

    /**
     * class_id : 班级ID
     * name : xxx 班级名称
     * number : 班号
     * master_display_name: 主班主任显示名称 留空则显示班主任
     * code : 班级代码
     * owner_id : 班级创建者
     * isMaster : true：主班；
     * grade : 年级id
     * type : 1 班级类型（ 0：普通班；1：自定义班；2：行政班；4：用户选课班； 7：学校重点班； 9：小组群聊。）
     * virtual : 是否是虚班
     * owner :
     * * user_id : 用户ID
     * * name : xxx 用户名字
     * * avatar :  头像
     * school :
     * * school_id :  学校ID
     * * name : xxx 学校名字
     * * logo :  学校log
     * counts :
     * * expected_student_count : 预计都班级人数
     * * student_count : 班级人数
     * * parent_count : 家长人数
     * * teacher_count : 教师人数
     * user_class_status : 自己在班级的状态.有可用的状态有：101：班级普通成员；201：申请中；205:审核未通过；401：被踢出；
     * real_student_count : 真实学生数量
     * score_count : 我的总积分
     * score_option_count : "积分系统中启用选项的数量，为0则表示未启用”
     * "hasJoin":"1"    是否加入过
     * "note_count": 消息
     * "apply_count": 班级通知待审核申请数
     */

    public String number;
    public String master_display_name;
    public String code;
    public String owner_id;
    public boolean isMaster;
    public String grade;
    public int type;
    public boolean virtual;
    public CommUserEntity owner;
    public SchoolEntity school;
    public CountsBean counts;
    public int user_class_status;
    public int real_student_count;
    public int score_count;
    public int score_option_count;
    public String hasJoin;
    public int note_count;
    public int apply_count;

    public NewClassEntity() {
    }

    /**
     * Two instances are equal when their class_id strings match, whatever their other fields hold;
     * class_id on this object must be non-null or the comparison throws NullPointerException.
     * hashCode is inherited from SimpleClassEntity and also uses only class_id, so the two stay
     * consistent in hash collections.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof NewClassEntity) {
            NewClassEntity itemEntity = (NewClassEntity) obj;
            return this.class_id.equals(itemEntity.class_id);
        }
        return false;
    }

    @Override
    public int describeContents() {
        // Zero tells the platform the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields must come first because the Parcel constructor calls super(in)
        // before reading anything else.
        super.writeToParcel(dest, flags);
        dest.writeString(this.number);
        dest.writeString(this.master_display_name);
        dest.writeString(this.code);
        dest.writeString(this.owner_id);
        // Booleans are stored as one byte, 1 for true and 0 for false, and read back as "byte !=
        // 0".
        dest.writeByte(this.isMaster ? (byte) 1 : (byte) 0);
        dest.writeString(this.grade);
        dest.writeInt(this.type);
        dest.writeByte(this.virtual ? (byte) 1 : (byte) 0);
        // writeParcelable accepts null, so owner, school and counts may be absent and come back as
        // null.
        dest.writeParcelable(this.owner, flags);
        dest.writeParcelable(this.school, flags);
        dest.writeParcelable(this.counts, flags);
        dest.writeInt(this.user_class_status);
        // apply_count is written before note_count, unlike the field declaration order; the read
        // side mirrors this, so both sides must change together.
        dest.writeInt(this.apply_count);
        dest.writeInt(this.note_count);
        dest.writeInt(this.real_student_count);
        dest.writeInt(this.score_count);
        dest.writeString(this.hasJoin);
        dest.writeInt(this.score_option_count);
    }

    /**
     * Reads fields in the same order writeToParcel writes them; any mismatch silently shifts every
     * later value.
     */
    protected NewClassEntity(Parcel in) {
        super(in);
        this.number = in.readString();
        this.master_display_name = in.readString();
        this.code = in.readString();
        this.owner_id = in.readString();
        this.isMaster = in.readByte() != 0;
        this.grade = in.readString();
        this.type = in.readInt();
        this.virtual = in.readByte() != 0;
        // The class loader of each nested type is passed so the Parcel can find its CREATOR when
        // unparceling.
        this.owner = in.readParcelable(CommUserEntity.class.getClassLoader());
        this.school = in.readParcelable(SchoolEntity.class.getClassLoader());
        this.counts = in.readParcelable(CountsBean.class.getClassLoader());
        this.user_class_status = in.readInt();
        this.apply_count = in.readInt();
        this.note_count = in.readInt();
        this.real_student_count = in.readInt();
        this.score_count = in.readInt();
        this.hasJoin = in.readString();
        this.score_option_count = in.readInt();
    }

    /**
     * Declared on this class so that unparceling yields a NewClassEntity rather than a plain
     * SimpleClassEntity.
     */
    public static final Creator<NewClassEntity> CREATOR = new Creator<NewClassEntity>() {
        @Override
        public NewClassEntity createFromParcel(Parcel source) {
            return new NewClassEntity(source);
        }

        @Override
        public NewClassEntity[] newArray(int size) {
            return new NewClassEntity[size];
        }
    };

    /**
     * Counter block carried inside the class record and parceled independently through its own
     * CREATOR.
     */
    public static class CountsBean implements Parcelable {
        public String id;
        public String class_id;
        public int expected_student_count;
        public int student_count;
        public int parent_count;
        public int teacher_count;
        public int score;

        public CountsBean() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.class_id);
            // Counts are written in the order student, teacher, parent, score, expected, which
            // differs from declaration order; the constructor below reads in the same order.
            dest.writeInt(this.student_count);
            dest.writeInt(this.teacher_count);
            dest.writeInt(this.parent_count);
            dest.writeInt(this.score);
            dest.writeInt(this.expected_student_count);
        }

        protected CountsBean(Parcel in) {
            this.id = in.readString();
            this.class_id = in.readString();
            this.student_count = in.readInt();
            this.teacher_count = in.readInt();
            this.parent_count = in.readInt();
            this.score = in.readInt();
            this.expected_student_count = in.readInt();
        }

        public static final Creator<CountsBean> CREATOR = new Creator<CountsBean>() {
            @Override
            public CountsBean createFromParcel(Parcel source) {
                return new CountsBean(source);
            }

            @Override
            public CountsBean[] newArray(int size) {
                return new CountsBean[size];
            }
        };
    }
}
