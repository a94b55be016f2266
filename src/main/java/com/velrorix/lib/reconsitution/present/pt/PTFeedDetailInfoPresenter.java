/*
 * Loads the detail of a feed notice as a NoticeDetailEntity and hands it to an
 * IPTGetDetailInfoView. The four-argument getDetailInfo signals the start through the view's
 * onStartPTCommitSelect callback, installs an observer, builds the query parameters and issues a
 * GET. The three-argument overload delegates to it with no class id.
 */
package com.velrorix.lib.reconsitution.present.pt;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;

public class PTFeedDetailInfoPresenter extends BasePresenter<NoticeDetailEntity> implements PTContract.IPTGetDetailInfoPresenter{
    private PTContract.IPTGetDetailInfoView<NoticeDetailEntity> detailInfoView;
    public PTFeedDetailInfoPresenter(PTContract.IPTGetDetailInfoView<NoticeDetailEntity> detailInfoView){
        this.detailInfoView = detailInfoView;
    }

    @Override
    public void getDetailInfo(String ann_id, String childId, String classId, int type) {
        if (detailInfoView != null) {
            detailInfoView.onStartPTCommitSelect();
        }
        apiObserver = new ApiObserver<NoticeDetailEntity>() {
            @Override
            protected void onSuccess(NoticeDetailEntity data) {
                if (detailInfoView != null) {
                    detailInfoView.onPTGetDetailInfoSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (detailInfoView != null) {
                    detailInfoView.onPTGetDetailInfoFailed(errorCode, errorMsg);
                }
            }
        };
        // An initial capacity of 4 matches the most keys this method adds: class_id, ann_id,
        // child_id and type.
        HashMap<String, String> params = new HashMap<>(4);
        // class_id and child_id are added only when they are non-empty. ann_id and type are always
        // added, with type as a decimal string; for example, type 3 becomes "3".
        if (!TextUtils.isEmpty(classId)) {
            params.put("class_id", classId);
        }
        params.put("ann_id", ann_id);
        if (!TextUtils.isEmpty(childId)) {
            params.put("child_id", childId);
        }
        params.put("type", "" + type);
        Biz.get("v1/api/feed/feedinfo", params, apiObserver, NoticeDetailEntity.class);
    }

    /**
     * This passes null as classId, which TextUtils.isEmpty treats as empty, so class_id is left
     * out of the request.
     */
    public void getDetailInfo(String ann_id, String childId, int type) {
        getDetailInfo(ann_id, childId, null, type);
    }
}
