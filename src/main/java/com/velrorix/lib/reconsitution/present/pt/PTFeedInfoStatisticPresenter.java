/*
 * Fetches statistics for one feed as a PTStatisticBean and forwards them to an IPTStatisticView.
 * getFeedList signals the start and installs an observer that relays success or error. It then
 * issues a GET on a path containing annId, with type, an optional order and an optional child_id
 * as parameters.
 */
package com.velrorix.lib.reconsitution.present.pt;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.PTStatisticBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class PTFeedInfoStatisticPresenter extends BasePresenter<PTStatisticBean> implements PTContract.IGetPTStatisticPresenter{
    private PTContract.IPTStatisticView<PTStatisticBean> ptStatisticView;
    public PTFeedInfoStatisticPresenter(PTContract.IPTStatisticView<PTStatisticBean> ptStatisticView){
        this.ptStatisticView = ptStatisticView;
    }
    @Override
    public void getFeedList(int type, String annId, String childUid, int order) {
        if (ptStatisticView != null) {
            ptStatisticView.onStartGetPTStatistic();
        }
        apiObserver = new ApiObserver<PTStatisticBean>() {
            @Override
            protected void onSuccess(PTStatisticBean data) {
                if (ptStatisticView != null) {
                    ptStatisticView.onGetPTStatisticSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (ptStatisticView != null) {
                    ptStatisticView.onGetPTStatisticFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // order is sent only for type 2 or 4. getFeedList(3, "a1", null, 1) sends just type=3,
        // while getFeedList(4, "a1", "k", 1) sends order=1, type=4 and child_id=k.
        if (type == 4 || type == 2) {
            params.put("order", "" + order);
        }
        params.put("type", "" + type);
        if (!TextUtils.isEmpty(childUid)) {
            params.put("child_id", childUid);
        }
        // annId appears only in the path, never in the parameters; "a1" gives /v2/feeds/a1.
        Biz.get(String.format("/v2/feeds/%s", annId), params, apiObserver, PTStatisticBean.class);
    }
}
