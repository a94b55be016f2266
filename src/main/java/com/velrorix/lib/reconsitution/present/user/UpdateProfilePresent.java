/*
 * Updates the account profile by sending only the fields that carry a value. Every short helper
 * calls updateProfile with empty strings in the positions it does not set. updateProfile drops
 * each empty or null field before a single PUT, so one call can carry one field or several.
 * Success and failure go to an IUpdateProfileView.
 */
package com.velrorix.lib.reconsitution.present.user;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;

public class UpdateProfilePresent extends BasePresenter<String> {

    public UpdateProfilePresent(UserContract.IUpdateProfileView<String> updateProfileView) {
        iUpdateProfileView = updateProfileView;
    }

    private UserContract.IUpdateProfileView<String> iUpdateProfileView;

    /**
     * 更新头像和真实名字
     */
    public void updateNameAvatar(String real_name, String avatar) {
        // The argument order is subject, grade, school_id, nick_name, real_name, avatar, gender.
        // Here only positions five and six carry values.
        updateProfile("", "", "","",  real_name, avatar, "");
    }

    /**
     * 更新真实名字
     */
    public void updateName(String real_name) {
        updateProfile("", "","", "",  real_name, "", "");
    }

    /**
     * 更新头像
     */
    public void updateAvatar(String avatar) {
        updateProfile("", "", "","", "", avatar, "");
    }

    /**
     * 更新科目
     */
    public void updateSubject(String subject) {
        updateProfile(subject, "", "","", "", "", "");
    }

    /**
     * 更新学校
     */
    public void updateSchool(String school_id) {
        updateProfile("", "", school_id,"", "", "", "");
    }

    /**
     * 更新年级
     */
    public void updateGrade(String grade) {
        updateProfile("", grade, "", "","", "", "");
    }

    /**
     * 更新性别
     */
    public void updateGender(String gender) {
        // gender is the seventh and last position. Moving an argument to another position would
        // send its value under the wrong key.
        updateProfile("", "", "", "", "", "", gender);
    }

    /**
     * 更新科目和名字
     */
    public void updateNameSubject(String real_name, String subject) {
        updateProfile(subject, "", "", "", real_name, "", "");
    }

    /**
     * 更新个人资料，只提交非空的字段
     */
    public void updateProfile(String subject, String grade, String school_id, String nick_name, String real_name, String avatar, String gender) {
        // None of the helpers fills nick_name, so it is sent only when callers invoke this method
        // directly with a value.
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {
                if (iUpdateProfileView != null) {
                    iUpdateProfileView.onUpdateProfileSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iUpdateProfileView != null) {
                    iUpdateProfileView.onUpdateProfileFailed(errorCode, errorMsg);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike. So updateName("Li") yields params
        // {real_name=Li} and nothing else, and if every argument is empty the PUT goes out with an
        // empty map.
        if (!TextUtils.isEmpty(subject)) {
            params.put("subject", subject);
        }
        if (!TextUtils.isEmpty(grade)) {
            params.put("grade", grade);
        }
        if (!TextUtils.isEmpty(school_id)) {
            params.put("school_id", school_id);
        }
        if (!TextUtils.isEmpty(nick_name)) {
            params.put("nick_name", nick_name);
        }
        if (!TextUtils.isEmpty(real_name)) {
            params.put("real_name", real_name);
        }
        if (!TextUtils.isEmpty(avatar)) {
            params.put("avatar", avatar);  // 头像
        }
        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);  // 性别
        }
        Biz.put("v2/global/account/profile", params, apiObserver, String.class);
    }
}
