/*
 * Sends a POST to a class's scores order endpoint carrying an order string and a numeric type. No
 * view is attached, so start, success and error are only written to HhixLog and the caller
 * receives nothing back.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;
import com.velrorix.lib.utils.HhixLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ChangeBehaviourOrderPresenter extends BasePresenter<String> {

    public void changeOrder(String classId, String order, int type) {


        HhixLog.e("ChangeBehaviourOrderPresenter :::: " + " start===>");
        apiObserver = new ApiObserver<String>() {

            @Override
            protected void onSuccess(String data) {
                HhixLog.e("ChangeBehaviourOrderPresenter :::: " + " onSuccess===>" + data);

            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                HhixLog.e("ChangeBehaviourOrderPresenter :::: " + " onError===>" + errorMsg);
            }

        };

        Map<String, String> params = new HashMap<>();
        params.put("order", order);
        // The int is turned into its decimal text, so type 1 is sent as "1".
        params.put("type", "" + type);

        // classId is inserted as text by %s, so a null classId would appear as the word null in
        // the path.
        String url = String.format(Locale.getDefault(), "/v2/classes/%s/scores/order", classId);
        Biz.post(url, params, apiObserver, String.class);

    }
}
