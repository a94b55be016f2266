/*
 * Fetches the behaviour avatar images with a GET that takes no parameters. It relays start, the
 * parsed BehaviourImgEntity or the failure to the view. Each call replaces apiObserver, so only
 * the latest fetch can be cancelled.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.BehaviourImgEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class BehaviourPicPresenter extends BasePresenter<BehaviourImgEntity> {

    private AssessmentContract.IBehaviourImgView<BehaviourImgEntity> imgView;

    public BehaviourPicPresenter(AssessmentContract.IBehaviourImgView<BehaviourImgEntity> imgView) {
        this.imgView = imgView;
    }

    public void getBehaviourImg() {
        if (imgView != null) imgView.onStartBehaviourImg();
        // Built without a class, so ApiObserver casts the bean's data field to BehaviourImgEntity
        // for onSuccess.
        apiObserver = new ApiObserver<BehaviourImgEntity>() {
            @Override
            protected void onSuccess(BehaviourImgEntity data) {
                if (imgView != null) imgView.onBehaviourImgSuccess(data);
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (imgView != null) imgView.onBehaviourImgFailed(errorCode, errorMsg);
            }
        };
        // Only the path, the observer and the target class are passed; no query parameters are
        // added.
        Biz.get("/v2/scores/options/avatars", apiObserver, BehaviourImgEntity.class);
    }
}
