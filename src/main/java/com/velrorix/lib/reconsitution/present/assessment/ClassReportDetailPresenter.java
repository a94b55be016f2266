/*
 * Loads a page of score records and delivers them to a report-detail view together with a refresh
 * flag. The short overload fills in a page size of 20, empty child and option filters and
 * isRefresh true, then delegates to the full method. The full method reports the start, builds the
 * observer and issues a GET whose optional filters are added only when non-empty.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.StudentReportEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassReportDetailPresenter extends BasePresenter<List<StudentReportEntity>> {

    private AssessmentContract.IClassReportDetailView<List<StudentReportEntity>> reportDetailView;

    public ClassReportDetailPresenter(AssessmentContract.IClassReportDetailView<List<StudentReportEntity>> reportDetailView) {
        this.reportDetailView = reportDetailView;
    }

    public void getClassReport(String time, String teacher_id, String start, String classId) {
        // Passing empty strings for child_id and score_option_id makes the full method leave out
        // those two filters.
        getClassReport(time, teacher_id, start, 20, "", "", classId, true);
    }

    public void getClassReport(String time, String teacher_id, String start, int size, String child_id, String score_option_id, String class_id, boolean isRefresh) {
        if (reportDetailView != null) {
            reportDetailView.onClassReportDetail();
        }

        // isRefresh is captured from the call and handed back on both success and failure, so the
        // view always receives the same flag it was called with.
        apiObserver = new ApiObserver<List<StudentReportEntity>>() {
            @Override
            protected void onSuccess(List<StudentReportEntity> result) {

                if (reportDetailView != null) {
                    reportDetailView.onClassReportDetailSuccess(result, isRefresh);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (reportDetailView != null) {
                    reportDetailView.onClassReportDetailFailed(errorCode, errorMsg, isRefresh);
                }
            }
        };

        // time, teacher_id and size are always put, even when time or teacher_id is null.
        Map<String, String> params = new HashMap<>();
        params.put("time", time);
        params.put("teacher_id", teacher_id);
        // size is sent as decimal text, so the default of 20 becomes "20".
        params.put("size", "" + size);
        // A null or empty start leaves the parameter out, and the same rule applies to each of the
        // three filters below.
        if (!TextUtils.isEmpty(start)) {
            params.put("start", start);
        }
        if (!TextUtils.isEmpty(child_id)) {
            params.put("child_id", child_id);
        }
        if (!TextUtils.isEmpty(score_option_id)) {
            params.put("score_option_id", score_option_id);
        }
        if (!TextUtils.isEmpty(class_id)) {
            params.put("class_id", class_id);
        }
        // The TypeToken lets the response be parsed as a list of StudentReportEntity instead of an
        // erased raw list.
        Biz.get("/v2/scores/records", params, apiObserver, new TypeToken<List<StudentReportEntity>>() {
        }.getType());
    }
}
