/*
 * Parcelable record of one scoring behaviour in a class, with static helpers that compare lists of
 * behaviours by name, score and icon url. isCheck, isMyClass and sameCheck are local selection
 * flags, and getSameBehaviour sets the last two on the items it matches. Equality uses
 * score_option_id alone. The duplicate checks, by contrast, treat two different ids with the same
 * name and score as a match.
 */
package com.velrorix.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrorix.lib.entity.CommUserEntity;

import java.util.ArrayList;
import java.util.List;

public class ClassBehaviourEntity implements Parcelable {
    public boolean isCheck;//本地标记行为是否选中
    public int score_option_id;
    public String name;
    public int score;
    public String url;
    public int type;
    public String class_id;
    public String create_id;
    public int created_at;
    public long updated_at;
    public int status;
    public int type_desc;
    public int is_used;
    public int use_count;
    public CommUserEntity user;
    public boolean isMyClass;//教师行为分析时，本地标记属于本班是否选中
    public boolean sameCheck;//教师行为分析时，本地标记相同行为是否选中

    public ClassBehaviourEntity() {
    }

    /**
     * Returns true if an entry with a different score_option_id has the same name and score. The
     * entry carrying the given id is skipped, so checking an option against a list that contains
     * it does not match itself. oldData must be non-null, since its size is read directly.
     */
    public static boolean hasSameBehaviour(List<ClassBehaviourEntity> oldData, int score_option_id, String name, int score) {
        boolean isHas = false;
        for (int i = 0; i < oldData.size(); i++) {
            if (oldData.get(i).score_option_id != score_option_id &&
                    TextUtils.equals(name, oldData.get(i).name) && score == oldData.get(i).score) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }

    /**
     * Same check as hasSameBehaviour, but the icon url must also match, so name, score and url
     * must all coincide.
     */
    public static boolean hasThreeSameBehaviour(List<ClassBehaviourEntity> oldData, int score_option_id, String name, int score, String iconUrl) {
        boolean isHas = false;
        for (int i = 0; i < oldData.size(); i++) {
            if (oldData.get(i).score_option_id != score_option_id &&
                    TextUtils.equals(name, oldData.get(i).name) && score == oldData.get(i).score &&
                    TextUtils.equals(iconUrl, oldData.get(i).url)) {
                isHas = true;
                break;
            }
        }
        return isHas;
    }

    //返回相同的行为
    public static List<List<ClassBehaviourEntity>> getSameBehaviour(List<ClassBehaviourEntity> currentClassData, List<ClassBehaviourEntity> otherClassData) {
        // For each other-class item, collects current-class items with an equal name and score but
        // a different url. Each non-empty group is stored with the other-class item first. Matched
        // current items get isMyClass and sameCheck set, which changes the caller's objects. A
        // null or empty list yields a new empty list. Example: other [A(x,1,u)] and current
        // [B(x,1,v), C(x,1,u)] give [[A, B]].
        List<List<ClassBehaviourEntity>> list = null;
        if (currentClassData == null || currentClassData.isEmpty() || otherClassData == null || otherClassData.isEmpty()) {
            return new ArrayList<>();
        }
        list = new ArrayList<>();
        for (int i = 0; i < otherClassData.size(); i++) {
            List<ClassBehaviourEntity> tempList = new ArrayList<>();
            for (int j = 0; j < currentClassData.size(); j++) {
                ClassBehaviourEntity cur = currentClassData.get(j);
                // Calls equals on the other-class item's name, so that name must be non-null.
                if (otherClassData.get(i).name.equals(cur.name) && otherClassData.get(i).score == cur.score
                        && !TextUtils.equals(otherClassData.get(i).url, cur.url)) {
                    cur.isMyClass = true;
                    cur.sameCheck = true;
                    tempList.add(cur);
                }
            }
            if (tempList != null && !tempList.isEmpty()) {
                // Puts the other-class item at index 0 so each group starts with it.
                tempList.add(0, otherClassData.get(i));
                list.add(tempList);
            }
        }
        return list;
    }

    //返回不同的行为
    public static List<ClassBehaviourEntity> getDifferenceBehaviour(List<ClassBehaviourEntity> currentClassData, List<ClassBehaviourEntity> otherClassData) {
        // For each other-class item, the first current-class item with an equal name and score
        // decides the outcome. If the url also matches, that current item is kept. If only name
        // and score match, both are dropped. If nothing matches, the other-class item is added. An
        // empty other list gives a new empty list; an empty current list returns otherClassData
        // itself. Example: other [A(x,1,u), D(y,2,w), E(z,3,q)] and current [B(x,1,u), F(y,2,r)]
        // give [B, E].
        List<ClassBehaviourEntity> tempList = null;
        if (otherClassData == null || otherClassData.isEmpty()) {
            return new ArrayList<>();
        }
        if (currentClassData == null || currentClassData.isEmpty()) {
            return otherClassData;
        }
        tempList = new ArrayList<>();
        for (int i = 0; i < otherClassData.size(); i++) {
            ClassBehaviourEntity cur = null;
            boolean isTwoSame = false;
            boolean isThirdSame = false;
            int removeIndex = -1;
            for (int j = 0; j < currentClassData.size(); j++) {
                cur = currentClassData.get(j);
                if (otherClassData.get(i).name.equals(cur.name) && otherClassData.get(i).score == cur.score) {
                    if (TextUtils.equals(otherClassData.get(i).url, cur.url)) {
                        isThirdSame = true;
                        removeIndex = j;
                    } else {
                        isTwoSame = true;
                    }
                    // Stops at the first name-and-score match, so later current items with the
                    // same pair are never looked at.
                    break;
                }
            }
            if (isThirdSame) {
                tempList.add(currentClassData.get(removeIndex));
            } else if (!isTwoSame) {
                tempList.add(otherClassData.get(i));
            }
        }
        return tempList;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; booleans travel as one byte,
     * where nonzero means true.
     */
    protected ClassBehaviourEntity(Parcel in) {
        this.isCheck = in.readByte() != 0;
        this.score_option_id = in.readInt();
        this.name = in.readString();
        this.score = in.readInt();
        this.url = in.readString();
        this.type = in.readInt();
        this.class_id = in.readString();
        this.create_id = in.readString();
        this.created_at = in.readInt();
        this.updated_at = in.readLong();
        this.status = in.readInt();
        this.type_desc = in.readInt();
        this.is_used = in.readInt();
        this.use_count = in.readInt();
        this.user = in.readParcelable(CommUserEntity.class.getClassLoader());
        this.isMyClass = in.readByte() != 0;
        this.sameCheck = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (this.isCheck ? 1 : 0));
        dest.writeInt(this.score_option_id);
        dest.writeString(this.name);
        dest.writeInt(this.score);
        dest.writeString(this.url);
        dest.writeInt(this.type);
        dest.writeString(this.class_id);
        dest.writeString(this.create_id);
        dest.writeInt(this.created_at);
        dest.writeLong(this.updated_at);
        dest.writeInt(this.status);
        dest.writeInt(this.type_desc);
        dest.writeInt(this.is_used);
        dest.writeInt(this.use_count);
        dest.writeParcelable(this.user, flags);
        dest.writeByte((byte) (this.isMyClass ? 1 : 0));
        dest.writeByte((byte) (this.sameCheck ? 1 : 0));
    }

    public static final Parcelable.Creator<ClassBehaviourEntity> CREATOR =
            new Parcelable.Creator<ClassBehaviourEntity>() {
                @Override
                public ClassBehaviourEntity createFromParcel(Parcel in) {
                    return new ClassBehaviourEntity(in);
                }

                @Override
                public ClassBehaviourEntity[] newArray(int size) {
                    return new ClassBehaviourEntity[size];
                }
            };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClassBehaviourEntity that = (ClassBehaviourEntity) o;

        return score_option_id == that.score_option_id;

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns true only when url, name and score all equal the given values. TextUtils.equals
     * treats two nulls as equal, so a null url matches a null iconUrl.
     */
    public boolean isModify(String iconUrl, String labelName, int score) {
        return (TextUtils.equals(this.url, iconUrl) && TextUtils.equals(name, labelName) && this.score == score);
    }
}
