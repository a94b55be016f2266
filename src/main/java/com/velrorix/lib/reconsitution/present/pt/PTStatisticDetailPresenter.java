/*
 * Requests the count summary of one feed entry with Biz.get on /v2/feeds/{ann_id}/num. It passes
 * the parsed PTStatisticDetailBean or the error to a detail view. getStatisticDetail notifies the
 * view, replaces the inherited apiObserver with an observer bound to that view, then sends type as
 * the single query value.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.PTStatisticDetailBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取班级任务的统计详情
 */

public class PTStatisticDetailPresenter extends BasePresenter<PTStatisticDetailBean>
        implements PTContract.IGetPTStatisticDetailPresenter {
    /**
     * May be null; every use is guarded, so a null view only silences the callbacks.
     */
    private PTContract.IPTGetStatisticDetailView<PTStatisticDetailBean> detailView;

    public PTStatisticDetailPresenter(PTContract.IPTGetStatisticDetailView<PTStatisticDetailBean> detailView) {
        this.detailView = detailView;
    }


    @Override
    public void getStatisticDetail(int type, String ann_id) {
        if (detailView != null) {
            detailView.onStartGetPTStatisticDetail();
        }
        apiObserver = new ApiObserver<PTStatisticDetailBean>() {
            @Override
            protected void onSuccess(PTStatisticDetailBean data) {
                if (detailView != null) {
                    detailView.onGetPTTStatisticDetailSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (detailView != null) {
                    detailView.onGetPTStatisticDetailFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        // A plain class literal is enough here because the reply is parsed as a single object
        // rather than a generic list.
        Biz.get(String.format("/v2/feeds/%s/num", ann_id), params, apiObserver, PTStatisticDetailBean.class);
    }
}
