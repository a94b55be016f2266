/*
 * Loads the attendance ranking as a list of PTTopBean. getTopList signals start, adds class_id and
 * child_id only when they are non-empty, and hands Biz.get an observer that forwards the list or
 * the error to an optional view. The two-argument overload queries without a child.
 */
package com.velrorix.lib.reconsitution.present.pt;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.PTTopBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 获取出勤率排名信息
 */

public class PTClockInTopPresenter extends BasePresenter<List<PTTopBean>>
        implements PTContract.IPTGetClockInTopPresenter {

    /**
     * May be null; start, success and failure callbacks are each skipped in that case.
     */
    private PTContract.IPTClockInTopView<List<PTTopBean>> topView;

    public PTClockInTopPresenter(PTContract.IPTClockInTopView<List<PTTopBean>> topView) {
        this.topView = topView;
    }

    /**
     * @param ann_id   考勤Id
     * @param classId  老师端班级列表数据中的ID，家长端传空即可
     * @param childId  孩子ID，老师端不传
     */
    @Override
    public void getTopList(String ann_id, String classId, String childId) {
        if (topView != null) {
            topView.onStartPTClockInTop();
        }
        apiObserver = new ApiObserver<List<PTTopBean>>() {
            @Override
            protected void onSuccess(List<PTTopBean> data) {
                if (topView != null) {
                    topView.onPTGetClockInTopSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (topView != null) {
                    topView.onPTGetClockInTopFailed(errorCode, errorMsg);
                }
            }
        };
        // With classId empty and childId "k7", only child_id is sent; with both empty the map
        // stays empty.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(classId)) {
            params.put("class_id", classId);
        }
        if (!TextUtils.isEmpty(childId)) {
            params.put("child_id", childId);
        }
        // The TypeToken keeps List<PTTopBean> as the result type.
        Biz.get(String.format("/v2/attendances/%s/ranking", ann_id), params, apiObserver, new TypeToken<List<PTTopBean>>() {
        }.getType());
    }

    /**
     * Delegates with an empty childId, which the check above drops from the parameters.
     */
    public void getTopList(String ann_id, String classId) {
        getTopList(ann_id, classId, "");
    }
}
