/*
 * Fetches the detail of one score option for a given class, teacher and time, and reports the
 * outcome to a detail view. getBehaviourDetail notifies the view that loading has started. It then
 * installs an observer that forwards success or error to the same view, and issues a GET through
 * Biz.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.BehaviourDetailBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BehavirourDetailPresenter extends BasePresenter<BehaviourDetailBean> {

    private AssessmentContract.IBehaviourDetailView<BehaviourDetailBean> detailView;

    public BehavirourDetailPresenter(AssessmentContract.IBehaviourDetailView<BehaviourDetailBean> detailView) {
        this.detailView = detailView;
    }

    public void getBehaviourDetail(int scoreOptionId, String classId, String teacherId, String timeId) {
        // Without a view nothing happens at all: there is no start callback and no request, unlike
        // the other presenters here that send their request regardless.
        if (detailView != null) {
            detailView.onStartBehaviourDetail();
            // The observer goes into the inherited apiObserver field, so each call replaces the
            // observer set by the previous call.
            apiObserver = new ApiObserver<BehaviourDetailBean>() {
                @Override
                protected void onSuccess(BehaviourDetailBean data) {
                    if (detailView != null) {
                        detailView.onBehaviourDetailSuccess(data);
                    }
                }

                @Override
                protected void onError(int errorCode, String errorMsg) {
                    if (detailView != null) {
                        detailView.onBehaviourDetailFailed(errorCode, errorMsg);
                    }
                }
            };

            Map<String, String> params = new HashMap<>();
            params.put("teacher_id", teacherId);
            params.put("time", timeId);
            params.put("class_id", classId);
            // With scoreOptionId 15 the path becomes /v2/scores/options/15/users, while the three
            // string arguments travel in the params map instead.
            String url = String.format(Locale.getDefault(), "/v2/scores/options/%d/users", scoreOptionId);
            Biz.get(url, params, apiObserver, BehaviourDetailBean.class);
        }

    }
}
