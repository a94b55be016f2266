/*
 * Posts a list of students to a class and reports start, success and failure to an add-student
 * view. addStudents builds the observer, wraps the list in a single map entry and hands everything
 * to Biz.post.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class ClassAddStudentsPresenter extends BasePresenter<String> {

    private AssessmentContract.IAddStudentView<String> addStudentView;

    public ClassAddStudentsPresenter(AssessmentContract.IAddStudentView<String> addStudentView) {
        this.addStudentView = addStudentView;
    }

    /**
     * jsonList is sent unchanged as the single children value, and this method neither serialises
     * nor validates it.
     */
    public void addStudents(String jsonList, String classId) {
        // The POST is sent even when there is no view; only the callbacks are skipped.
        if (addStudentView != null) {
            addStudentView.onStartAddStudent();
        }

        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String result) {
                if (addStudentView != null) {
                    addStudentView.onAddStudentSuccess(result);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (addStudentView != null) {
                    addStudentView.onAddStudentFailed(errorCode, errorMsg);
                }
            }
        };

        Map<String, String> map = new HashMap<>();
        map.put("children", jsonList);
        // With classId "12" the request goes to /v2/bb/classes/12/students, and the map holds only
        // the children entry.
        Biz.post(String.format("/v2/bb/classes/%s/students", classId), map, apiObserver, String.class);
    }
}
