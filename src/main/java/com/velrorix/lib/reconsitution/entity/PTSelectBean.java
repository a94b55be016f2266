/*
 * Describes one selectable option (a string id, its text, a count and the PTJoinStuBean rows
 * attached to it) and lets Android parcel it, with the nested rows written and read as a typed
 * list through PTJoinStuBean.CREATOR. getUsers flattens those rows into their CommUserEntity
 * objects for callers that only need the users.
 */
package com.velrorix.lib.reconsitution.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.velrorix.lib.entity.CommUserEntity;

import java.util.ArrayList;
import java.util.List;

public class PTSelectBean implements Parcelable {
    /**
     * id : 56
     * content : 选项A
     * num : 2
     * join_stu : []
     */

    private String id;
    private String content;
    private int num;
    /**
     * May be null; writeTypedList records a null list and createTypedArrayList then returns null,
     * so readers must not assume a list is present.
     */
    private List<PTJoinStuBean> join_stu;

    @Override
    public String toString() {
        return "PTSelectBean{" +
                "id=" + id +
                ", content='" + content + '\'' +
                ", num=" + num +
                ", join_stu=" + join_stu +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public List<PTJoinStuBean> getJoin_stu() {
        return join_stu;
    }

    public void setJoin_stu(List<PTJoinStuBean> join_stu) {
        this.join_stu = join_stu;
    }

    public PTSelectBean() {
    }

    protected PTSelectBean(Parcel in) {
        id = in.readString();
        content = in.readString();
        num = in.readInt();
        // Depends on PTJoinStuBean.CREATOR, so the element type here must match the list that
        // writeToParcel wrote at this position.
        join_stu = in.createTypedArrayList(PTJoinStuBean.CREATOR);
    }

    public static final Creator<PTSelectBean> CREATOR = new Creator<PTSelectBean>() {
        @Override
        public PTSelectBean createFromParcel(Parcel in) {
            return new PTSelectBean(in);
        }

        @Override
        public PTSelectBean[] newArray(int size) {
            return new PTSelectBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeInt(this.num);
        dest.writeTypedList(this.join_stu);
    }

    /**
     * Returns a new list and never null: it is empty when join_stu is null, and otherwise holds
     * one entry per row in row order, so three rows give three users, with null where a row has no
     * user. Each row must itself be non-null because getUser is called on it. Changing the
     * returned list does not touch join_stu.
     */
    public List<CommUserEntity> getUsers() {
        List<CommUserEntity> user_arr = new ArrayList<>();
        if (join_stu != null) {
            for (int i = 0; i < join_stu.size(); i++) {
                CommUserEntity is = join_stu.get(i).getUser();
                user_arr.add(is);
            }
        } else {
            user_arr = new ArrayList<>();
        }
        return user_arr;
    }
}
