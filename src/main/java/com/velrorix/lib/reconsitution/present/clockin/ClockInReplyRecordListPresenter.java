/*
 * Loads a page of a class's clock-in replies for a parent's view and reports the
 * ClockInParentListRecordBean with the refresh flag. Each call signals start, installs a new
 * observer in the inherited apiObserver field and issues a GET. The GET carries the child id under
 * two keys plus the all, size and start values. Success and failure both receive isRefresh
 * unchanged.
 */
package com.velrorix.lib.reconsitution.present.clockin;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ClockInParentListRecordBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ClockInReplyRecordListPresenter extends BasePresenter<ClockInParentListRecordBean> {
    private ClockInContract.IGetClockInRecordListParentView<ClockInParentListRecordBean> iGetClockInRecordListParentView;

    public ClockInReplyRecordListPresenter(ClockInContract.IGetClockInRecordListParentView<ClockInParentListRecordBean> iGetClockInRecordListParentView) {
        this.iGetClockInRecordListParentView = iGetClockInRecordListParentView;
    }

    //获取家长签到历史列表
    public void getGetClockInRecordListParent(String chid, String clockId, int all, int size, final String start, final boolean isRefresh) {
        if (iGetClockInRecordListParentView != null) {
            iGetClockInRecordListParentView.onStartGetClockInRecordListParent();
        }
        // isRefresh is final so the observer can capture it for both outcomes.
        apiObserver = new ApiObserver<ClockInParentListRecordBean>() {
            @Override
            protected void onSuccess(ClockInParentListRecordBean data) {
                if (iGetClockInRecordListParentView != null) {
                    iGetClockInRecordListParentView.onGetGetClockInRecordListParentSuccess(data, isRefresh);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iGetClockInRecordListParentView != null) {
                    iGetClockInRecordListParentView.onGetClockInRecordListParentFailed(errorCode, errorMsg, isRefresh);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("related_user_id",chid);
        params.put("child_id",chid);
        // Numbers travel as strings, so all 1 and size 20 become "1" and "20".
        params.put("all", all + "");
        params.put("size",size+"");
        // start goes in as given; no default is applied when it is null or empty.
        params.put("start",start);
        // clockId "k1" builds v2/feeds/k1/replies/call/class.
        Biz.get(String.format("v2/feeds/%s/replies/call/class", clockId), params, apiObserver, ClockInParentListRecordBean.class);
    }
}
