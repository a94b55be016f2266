/*
 * Looks up children in a class by name and returns a list of ChildInfoEntity to an
 * IGetRepeatChildView. Both the class id and the name are placed in the URL path. The list type is
 * supplied through a Gson TypeToken, because a plain class literal cannot carry the List element
 * type.
 */
package com.velrorix.lib.reconsitution.present.user;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;

public class ChildRepeatPresent extends BasePresenter<List<ChildInfoEntity>> {

    public ChildRepeatPresent(UserContract.IGetRepeatChildView<List<ChildInfoEntity>> iGetRepeatChildView) {
        getRepeatChildView = iGetRepeatChildView;
    }

    private UserContract.IGetRepeatChildView<List<ChildInfoEntity>> getRepeatChildView;

    /**
     * 获取重复的孩子信息
     */
    public void getRepeatChild(String class_id, String userName, String userSex) {
        apiObserver = new ApiObserver<List<ChildInfoEntity>>() {
            @Override
            protected void onSuccess(List<ChildInfoEntity> data) {
                if (getRepeatChildView != null) {
                    getRepeatChildView.onGetRepeatChildSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (getRepeatChildView != null) {
                    getRepeatChildView.onGetRepeatChildFailed(errorCode, errorMsg);
                }
            }
        };
        HashMap<String, String> params = new HashMap<>();
        // With class_id "3" and userName "Amy" the path is
        // "v2/global/classes/3/students/name_Amy". String.format inserts the name unchanged, so
        // any characters it contains go into the path as they are.
        String url = String.format("v2/global/classes/%s/students/name_%s", class_id, userName);
        // The anonymous TypeToken subclass keeps List<ChildInfoEntity> available at runtime. The
        // params map is sent empty.
        Biz.get(url, params, apiObserver, new TypeToken<List<ChildInfoEntity>>(){}.getType());
    }
}
