/*
 * Class contact record that is parcelled between components and also shown in search results.
 * Besides the per-contact fields, it keeps three static avatar lists shared by all instances. The
 * user ids "-1" and "-2" mark the all-classes and add-student rows. The Parcel constructor and
 * writeToParcel use one matching order that differs from declaration order. searchSpanned and the
 * static lists are never parcelled.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 重组需要的联系人实体类
 */
public class ClassContactEntity implements Parcelable {

    public String user_id;

    public String name;
    public String first_name;
    public String mark_name_pinyin;
    public int class_role;
    public String class_id;

    // 重组需要的字段
    public String real_name;
    public String mark_name;
    public String avatar;
    public String subject;
    public int user_role;
    public List<ParentEntity> parents;
    public boolean checked;
    public String nick_name;
    public String grade;
    public String school_id;
    public String mobile;
    public int gender;
    public String real_name_pinyin;
    public int usertype;
    public String title;
    public String number;
    public Score score;

    // 这两个全局变量保存在内存中，以供模糊搜索时关联性别与头像使用
    public static List<String> boyAvatars = new ArrayList<>(); // 男头像
    public static List<String> girlAvatars = new ArrayList<>(); // 女头像
    public static List<String> noneGenderAvatars = new ArrayList<>(); // 隐私头像

    // 搜索框需要展示的文本
    public CharSequence searchSpanned;

    /**
     * Field order here must mirror writeToParcel exactly. For example, name is read right after
     * nick_name because that is where it is written.
     */
    protected ClassContactEntity(Parcel in) {
        user_id = in.readString();
        real_name = in.readString();
        mark_name = in.readString();
        avatar = in.readString();
        subject = in.readString();
        user_role = in.readInt();
        // parents is rebuilt with ParentEntity.CREATOR, matching writeTypedList on the writing
        // side.
        parents = in.createTypedArrayList(ParentEntity.CREATOR);
        checked = in.readByte() != 0;
        nick_name = in.readString();
        name = in.readString();
        grade = in.readString();
        school_id = in.readString();
        mobile = in.readString();
        gender = in.readInt();
        first_name = in.readString();
        mark_name_pinyin = in.readString();
        real_name_pinyin = in.readString();
        class_role = in.readInt();
        class_id = in.readString();
        usertype = in.readInt();
        title = in.readString();
        number = in.readString();
        // The Score class loader resolves the nested Parcelable; a null score reads back as null.
        score = in.readParcelable(Score.class.getClassLoader());
    }

    public ClassContactEntity() {

    }

    public static List<String> getBoyAvatars() {
        return boyAvatars;
    }

    public static void setBoyAvatars(List<String> boyAvatars) {
        // Empties the list currently held, which also empties it for any code still holding that
        // reference. It then stores the caller's list itself, so later changes to that list show
        // through getBoyAvatars. Passing null leaves the field null.
        ClassContactEntity.boyAvatars.clear();
        ClassContactEntity.boyAvatars = boyAvatars;
    }

    public static List<String> getGirlAvatars() {
        return girlAvatars;
    }

    public static void setGirlAvatars(List<String> girlAvatars) {
        // Same clear-then-replace steps as setBoyAvatars, applied to the girl list.
        ClassContactEntity.girlAvatars.clear();
        ClassContactEntity.girlAvatars = girlAvatars;
    }

    public static List<String> getNoneGenderAvatars() {
        return noneGenderAvatars;
    }

    public static void setNoneGenderAvatars(List<String> noneGenderAvatars) {
        // Same clear-then-replace steps as setBoyAvatars, applied to the no-gender list.
        ClassContactEntity.noneGenderAvatars.clear();
        ClassContactEntity.noneGenderAvatars = noneGenderAvatars;
    }

    // 唯一的-1班级ID
    public static String getAllClassKey() {
        // The same literal that isAllClass compares user_id against.
        return "-1";
    }

    @Override
    public String toString() {
        // Prints only the name fields, class id and score. Score has no toString of its own, so it
        // prints as Object's default.
        return "ClassContactEntity{" +
                ", name='" + name + '\'' +
                ", first_name='" + first_name + '\'' +
                ", mark_name_pinyin='" + mark_name_pinyin + '\'' +
                ", class_id='" + class_id + '\'' +
                ", score=" + score +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_id);
        dest.writeString(real_name);
        dest.writeString(mark_name);
        dest.writeString(avatar);
        dest.writeString(subject);
        dest.writeInt(user_role);
        dest.writeTypedList(parents);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(nick_name);
        dest.writeString(name);
        dest.writeString(grade);
        dest.writeString(school_id);
        dest.writeString(mobile);
        dest.writeInt(gender);
        dest.writeString(first_name);
        dest.writeString(mark_name_pinyin);
        dest.writeString(real_name_pinyin);
        dest.writeInt(class_role);
        dest.writeString(class_id);
        dest.writeInt(usertype);
        dest.writeString(title);
        dest.writeString(number);
        dest.writeParcelable(score, flags);
    }

    public static final Creator<ClassContactEntity> CREATOR = new Creator<ClassContactEntity>() {
        @Override
        public ClassContactEntity createFromParcel(Parcel in) {
            return new ClassContactEntity(in);
        }

        @Override
        public ClassContactEntity[] newArray(int size) {
            return new ClassContactEntity[size];
        }
    };

    /**
     * Five integer counters, parcelled in declaration order by both writeToParcel and the Parcel
     * constructor.
     */
    public static class Score implements Parcelable {
        /**
         * sum_score : 0
         * negative : 0
         * positive : 0
         * negative_num : 0
         * positive_num : 0
         */

        public int sum_score;
        public int negative;
        public int positive;
        public int negative_num;
        public int positive_num;

        public Score() {
        }


        protected Score(Parcel in) {
            sum_score = in.readInt();
            negative = in.readInt();
            positive = in.readInt();
            negative_num = in.readInt();
            positive_num = in.readInt();
        }

        public static final Creator<Score> CREATOR = new Creator<Score>() {
            @Override
            public Score createFromParcel(Parcel in) {
                return new Score(in);
            }

            @Override
            public Score[] newArray(int size) {
                return new Score[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(sum_score);
            dest.writeInt(negative);
            dest.writeInt(positive);
            dest.writeInt(negative_num);
            dest.writeInt(positive_num);
        }
    }

    // 判断是否是全部
    public boolean isAllClass() {
        // True for the sentinel row whose user_id is "-1", the value getAllClassKey returns.
        return TextUtils.equals(user_id, "-1");
    }

    // 判断是否是添加学生
    public boolean isAddStudent() {
        // True for the sentinel row whose user_id is "-2". A null user_id gives false through
        // TextUtils.equals.
        return TextUtils.equals(user_id, "-2");
    }

}
