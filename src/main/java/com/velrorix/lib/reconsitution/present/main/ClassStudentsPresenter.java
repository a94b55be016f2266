/*
 * Fetches the student list of one class and hands it to an IClassStudentsView. getClassStudents
 * signals the start, builds an observer that returns the list together with two caller flags, and
 * requests the class's students path, optionally asking for scores.
 */
package com.velrorix.lib.reconsitution.present.main;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.entity.ClassContactEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassStudentsPresenter extends BasePresenter<List<ClassContactEntity>> {
    private MainContract.IClassStudentsView<List<ClassContactEntity>> classStudentsView;

    public ClassStudentsPresenter(MainContract.IClassStudentsView<List<ClassContactEntity>> classMembersView) {
        this.classStudentsView = classMembersView;
    }

    /**
     * Only needScore affects the request. afterScore and isMaster are never sent; they are final
     * because the observer captures them and echoes them back with the data.
     */
    public void getClassStudents(String classId, boolean needScore, final boolean afterScore, final boolean isMaster) {
        if (classStudentsView != null) {
            classStudentsView.onStartGetClassStudents();
        }

        apiObserver = new ApiObserver<List<ClassContactEntity>>() {
            @Override
            protected void onSuccess(List<ClassContactEntity> data) {
                if(classStudentsView != null) {
                    classStudentsView.onGetClassStudentsSuccess(data, afterScore, isMaster);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(classStudentsView != null) {
                    classStudentsView.onGetClassStudentsFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        if (needScore) {
            // The score flag is sent as "1" when wanted and is otherwise left out entirely, never
            // sent as "0".
            params.put("load_score", "1");
        }

        // classId fills %s, e.g. "12" gives v2/classes/12/students; the TypeToken keeps the list's
        // element type so the response can be decoded.
        Biz.get(String.format("v2/classes/%s/students", classId), params, apiObserver, new TypeToken<List<ClassContactEntity>>(){}.getType());
    }

}
