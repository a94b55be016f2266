/*
 * Fetches the teacher list of one class and reports it, or the error code and message, to an
 * IClassTeachersView.
 */
package com.velrorix.lib.reconsitution.present.main;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.entity.ClassContactEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.List;

public class ClassTeachersPresenter extends BasePresenter<List<ClassContactEntity>> {
    private MainContract.IClassTeachersView<List<ClassContactEntity>> classTeachersView;

    public ClassTeachersPresenter(MainContract.IClassTeachersView<List<ClassContactEntity>> classTeachersView) {
        this.classTeachersView = classTeachersView;
    }

    /**
     * Requests the class's teachers path with no query parameters, e.g. class id "12" gives
     * v2/classes/12/teachers; the view's start callback fires before the request is made.
     */
    public void getClassStudents(String classId) {

        if (classTeachersView != null) {
            classTeachersView.onStartGetClassTeachers();
        }

        apiObserver = new ApiObserver<List<ClassContactEntity>>() {
            @Override
            protected void onSuccess(List<ClassContactEntity> data) {
                if(classTeachersView != null) {
                    classTeachersView.onGetClassTeachersSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(classTeachersView != null) {
                    classTeachersView.onGetClassTeachersFailed(errorCode, errorMsg);
                }
            }
        };

        // An anonymous TypeToken subclass is needed because List<ClassContactEntity> cannot be
        // written as a class literal; it keeps the element type so the response decodes into
        // ClassContactEntity items.
        Biz.get(String.format("v2/classes/%s/teachers", classId), apiObserver, new TypeToken<List<ClassContactEntity>>(){}.getType());
    }
}
