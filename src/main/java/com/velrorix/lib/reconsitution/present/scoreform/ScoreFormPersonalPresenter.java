/*
 * Loads one student's score report and relays start, success and failure to the view when one is
 * set. The student is identified either by a numeric id or by name, depending on whether uid
 * converts to a positive number.
 */
package com.velrorix.lib.reconsitution.present.scoreform;

import com.velrorix.lib.entity.StudentScoreFormEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ScoreFormPersonalPresenter extends BasePresenter<StudentScoreFormEntity> implements ScoreFormContract.IGetScoreFormPersonalPresenter {
    private ScoreFormContract.IGetScoreFormPersonalView<StudentScoreFormEntity> iGetScoreFormPersonalView;

    public ScoreFormPersonalPresenter(ScoreFormContract.IGetScoreFormPersonalView<StudentScoreFormEntity> iGetScoreFormPersonalView) {
        this.iGetScoreFormPersonalView = iGetScoreFormPersonalView;
    }

    @Override
    public void getScoreFormPersonal(final String reportId, final String uid, final String childName) {

        if (iGetScoreFormPersonalView != null) {
            iGetScoreFormPersonalView.onStartGetScoreFormPersonal();
        }

        apiObserver = new ApiObserver<StudentScoreFormEntity>() {
            @Override
            protected void onSuccess(StudentScoreFormEntity data) {
                if (iGetScoreFormPersonalView != null) {
                    iGetScoreFormPersonalView.onGetScoreFormPersonalSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iGetScoreFormPersonalView != null) {
                    iGetScoreFormPersonalView.onGetScoreFormPersonalFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // repid is always put, even when reportId is null.
        params.put("repid", reportId);
        // uid is converted through StringUtils.fromStringToInt only to test whether it is
        // positive; the original string is what gets sent.
        int iChildId = StringUtils.fromStringToInt(uid);
        // A uid of "15" sends chid=15, while "0" or any uid that does not convert to a positive
        // number sends chname with childName instead. Exactly one of the two identifiers is ever
        // present.
        if (iChildId > 0) {
            params.put("chid", uid);
        } else {
            params.put("chname", childName);
        }
        Biz.get("v1/api/reportcard/stureport", params, apiObserver, StudentScoreFormEntity.class);
    }
}
