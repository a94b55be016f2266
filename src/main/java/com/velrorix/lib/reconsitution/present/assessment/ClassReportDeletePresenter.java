/*
 * Deletes one score record by its id and reports start, success and failure to a delete view.
 * deleteReportItem sets the observer and sends a DELETE with the id in the path.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Locale;

public class ClassReportDeletePresenter extends BasePresenter<String> {

    private AssessmentContract.IClassReportDeleteView<String> deleteView;

    public ClassReportDeletePresenter(AssessmentContract.IClassReportDeleteView<String> deleteView) {
        this.deleteView = deleteView;
    }

    public void deleteReportItem( String reportId) {
        if (deleteView != null) {
            // onClassReportDelete serves as the start notification here and is called before the
            // request is sent.
            deleteView.onClassReportDelete();
        }
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String result) {
                if (deleteView != null) {
                    deleteView.onClassReportDeleteSuccess(result);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (deleteView != null) {
                    deleteView.onClassReportDeleteFailed(errorCode, errorMsg);
                }
            }
        };
        // With reportId "88" the path is /v2/scores/records/88.
        String url =  String.format(Locale.getDefault(), "/v2/scores/records/%s", reportId);
        // The id is already in the path, so an empty map with initial capacity 1 is passed as the
        // params argument.
        Biz.delete(url,new HashMap<>(1), apiObserver, String.class);
    }
}
