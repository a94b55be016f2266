/*
 * Sends a PUT that changes a behaviour option's state within a class. The presenter has no view,
 * so success and failure are only logged. It replaces apiObserver on each call, so BasePresenter
 * can cancel only the latest one.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.utils.HhixLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class BehaviourOptionPresenter extends BasePresenter<String> {
    // 选中边改自定义行为状态
    public void  behaviourOption(String classId, String score_option_id, boolean add, int type) {
        HhixLog.e("BehaviourOptionPresenter==> onStart");

        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String data) {

                HhixLog.e("BehaviourOptionPresenter==> data" + data);

            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                HhixLog.e("BehaviourOptionPresenter==> onError" + errorMsg);
            }
        };


        Map<String, String> params = new HashMap<>();
        params.put("score_option_id", score_option_id);
        // add true is sent as "1", false as "0".
        params.put("add", !add ? "0" : "1");
        // type is sent as its decimal text.
        params.put("type", "" + type);

        // classId fills the path; for example, "7" gives v2/classes/7/scores/orders/option.
        Biz.put(String.format(Locale.getDefault(), "v2/classes/%s/scores/orders/option",
                classId), params, apiObserver, String.class);
    }
}
