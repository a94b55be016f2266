/*
 * Holds the signed-in user's profile, tokens, chat account (RCBean) and school, and moves them
 * between Android components as a Parcelable, with fields written and read in one fixed order. A
 * JSON copy of a User is read from SharedPreferences under the key "user_info" using the shared
 * Gson instance. setHasChild keeps that stored copy's has_child in step with the in-memory field.
 */
package com.velrorix.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.reconsitution.gson.GsonUtil;
import com.velrorix.lib.utils.SharedPreferencesUtil;

/**
 * 用户信息的实体类，登陆后的用户信息的保存，获取
 */
public class User implements Parcelable {

    public String user_id;
    public String token;
    public String real_name;
    public String avatar;
    public String mobile;
    public String user_step;
    public String gender;
    public String subject;
    public String grade;
    public int password_unsettled;//初始密码
    public boolean has_child;//添加孩子标识
    public RCBean rc;//融云账号信息
    public SchoolEntity school;//学校信息
    public String virtualClassId="";//课堂群ID
    public String ketang_uid = "";//课堂群用户
    public String upload_prefix;//上传域名

    /**
     * Filled only through ordinary field access; writeToParcel and the Parcel constructor do not
     * touch it.
     */
    public EduBean edu; //教师认证信息

    public static class EduBean {
        public boolean edu_authentication;
        public String cert_url;
    }

    /**
     * 设置是否有子女
     */
    public void setHasChild(boolean hasChild) {
        has_child = hasChild;
        // Updates this object first, then parses the stored JSON and writes it back with the new
        // has_child. The write happens only when a stored user exists and its flag differs. With
        // nothing stored, only this instance changes. The other fields of the stored copy stay as
        // they were rather than being replaced by this instance's.
        String userInfo = SharedPreferencesUtil.getStringValue(BaseApplication.getInstance(),
                "user_info", "");
        if (!TextUtils.isEmpty(userInfo)) {
            User user = GsonUtil.getGson().fromJson(userInfo, User.class);
            if (null != user && user.has_child != has_child) {
                user.has_child = hasChild;
                SharedPreferencesUtil.saveValue(BaseApplication.getInstance(),
                        "user_info", GsonUtil.getGson().toJson(user));
            }
        }
    }

    public User() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings first, then the password flag as an int, has_child as one byte, and rc and
        // school as nested Parcelables. The Parcel constructor must read them back in exactly this
        // order.
        dest.writeString(this.user_id);
        dest.writeString(this.token);
        dest.writeString(this.real_name);
        dest.writeString(this.avatar);
        dest.writeString(this.mobile);
        dest.writeString(this.user_step);
        dest.writeString(this.gender);
        dest.writeString(this.subject);
        dest.writeString(this.grade);
        dest.writeInt(password_unsettled);
        dest.writeByte(has_child ? (byte) 1 : (byte) 0);
        // writeParcelable records the object's class before its contents, which is why the reading
        // side needs a class loader for each nested type.
        dest.writeParcelable(this.rc, flags);
        dest.writeParcelable(this.school, flags);
        dest.writeString(this.virtualClassId);
        dest.writeString(this.ketang_uid);
        dest.writeString(this.upload_prefix);
    }

    protected User(Parcel in) {
        this.user_id = in.readString();
        this.token = in.readString();
        this.real_name = in.readString();
        this.avatar = in.readString();
        this.mobile = in.readString();
        this.user_step = in.readString();
        this.gender = in.readString();
        this.subject = in.readString();
        this.grade = in.readString();
        password_unsettled = in.readInt();
        this.has_child = in.readByte() != 0;
        // Each nested object is resolved with its own class's loader so the framework can find its
        // CREATOR; a null written earlier comes back as null.
        this.rc = in.readParcelable(RCBean.class.getClassLoader());
        this.school = in.readParcelable(SchoolEntity.class.getClassLoader());
        this.virtualClassId = in.readString();
        this.ketang_uid = in.readString();
        this.upload_prefix = in.readString();
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * 融云账号信息
     */
    public static class RCBean implements Parcelable {
        /**
         * Chat account id and token, parceled in the order rc_user_id then rc_token.
         */
        public String rc_user_id;

        public String rc_token;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.rc_user_id);
            dest.writeString(this.rc_token);
        }

        public RCBean() {
        }

        protected RCBean(Parcel in) {
            this.rc_user_id = in.readString();
            this.rc_token = in.readString();
        }

        public static final Parcelable.Creator<RCBean> CREATOR = new Parcelable.Creator<RCBean>() {
            @Override
            public RCBean createFromParcel(Parcel source) {
                return new RCBean(source);
            }

            @Override
            public RCBean[] newArray(int size) {
                return new RCBean[size];
            }
        };
    }
}
