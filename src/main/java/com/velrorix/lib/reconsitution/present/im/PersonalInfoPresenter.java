/*
 * Loads one user's profile and reports it to a view. getPersonalInfo notifies the view first,
 * installs an observer that forwards the PersonalInfoEntity or the error code and message, then
 * requests the user's path with a role parameter and an optional talk id.
 */
package com.velrorix.lib.reconsitution.present.im;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velrorix.lib.entity.PersonalInfoEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PersonalInfoPresenter extends BasePresenter<PersonalInfoEntity> {
    private ContactContract.IPersonalInfoView<PersonalInfoEntity> personalInfoView;

    public PersonalInfoPresenter(ContactContract.IPersonalInfoView<PersonalInfoEntity> personalInfoView) {
        this.personalInfoView = personalInfoView;
    }

    public void getPersonalInfo(@NonNull String user_id, int role, String talk_id) {
        if (personalInfoView != null) {
            personalInfoView.onStartGetPersonalInfo();
        }

        apiObserver = new ApiObserver<PersonalInfoEntity>() {
            @Override
            protected void onSuccess(PersonalInfoEntity data) {
                if(personalInfoView != null) {
                    personalInfoView.onGetPersonalInfoSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(personalInfoView != null) {
                    personalInfoView.onGetPersonalInfoFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // The int role becomes text by concatenation, e.g. role 2 gives "2"; this parameter is
        // always sent.
        params.put("user_role", role + "");
        // TextUtils.isEmpty treats null and "" alike, so talk_id is left out of the map in both
        // cases.
        if (!TextUtils.isEmpty(talk_id)) {
            params.put("talk_id", talk_id);
        }

        // user_id fills %s in the path, e.g. "17" gives /v2/users/17; a null would be formatted as
        // the text null, hence @NonNull.
        Biz.get(String.format("/v2/users/%s", user_id), params, apiObserver, PersonalInfoEntity.class);
    }
}
