/*
 * Loads score reports for a teacher and time, optionally narrowed to a child or a class, and
 * passes the single ClassReportEntity result to a report-list view. getReportList reports the
 * start and builds an observer that echoes the isRefresh flag back on success and failure. It then
 * issues a GET.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ClassReportEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ClassReportListPresenter extends BasePresenter<ClassReportEntity> {

    private AssessmentContract.IClassReportListView<ClassReportEntity> reportListView;

    public ClassReportListPresenter(AssessmentContract.IClassReportListView<ClassReportEntity> reportListView) {
        this.reportListView = reportListView;
    }

    public void getReportList(String teacher_id, String time, String child_id, String class_id, boolean isRefresh) {
        if (reportListView != null) {
            reportListView.onClassReportList();
        }

        // The observer captures isRefresh from this call, so overlapping calls each report their
        // own flag.
        apiObserver = new ApiObserver<ClassReportEntity>() {
            @Override
            protected void onSuccess(ClassReportEntity result) {
                if (reportListView != null) {
                    reportListView.onClassReportListSuccess(result, isRefresh);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (reportListView != null) {
                    reportListView.onClassReportListFailed(errorCode, errorMsg, isRefresh);
                }
            }
        };

        // Capacity 4 matches the largest number of entries this map can receive: two that are
        // always present and two that are optional.
        Map<String, String> params = new HashMap<>(4);
        params.put("teacher_id", teacher_id);
        params.put("time", time);

        // child_id and class_id are each added only when TextUtils.isEmpty is false, so null and
        // empty strings both leave them out, while teacher_id and time are put even when null.
        if (!TextUtils.isEmpty(child_id)) {
            params.put("child_id", child_id);
        }
        if (!TextUtils.isEmpty(class_id)) {
            params.put("class_id", class_id);
        }

        Biz.get("/v2/scores/reports", params, apiObserver, ClassReportEntity.class);
    }
}
