/*
 * Loads the account's children as a list of ChildInfoEntity and passes it, or the failure code and
 * message, to an IGetMyChildListView. getMyChildList takes no arguments and needs only the fixed
 * path and a Gson TypeToken for the list type.
 */
package com.velrorix.lib.reconsitution.present.user;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.List;

public class MyChildListPresent extends BasePresenter<List<ChildInfoEntity>> {

    public MyChildListPresent(UserContract.IGetMyChildListView<List<ChildInfoEntity>> myChildListView) {
        iGetMyChildListView = myChildListView;
    }

    private UserContract.IGetMyChildListView<List<ChildInfoEntity>> iGetMyChildListView;

    /**
     * 获取宝贝列表
     */
    public void getMyChildList() {
        apiObserver = new ApiObserver<List<ChildInfoEntity>>() {
            @Override
            protected void onSuccess(List<ChildInfoEntity> datas) {
                if (iGetMyChildListView != null) {
                    iGetMyChildListView.onGetMyChildListSuccess(datas);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iGetMyChildListView != null) {
                    iGetMyChildListView.onGetMyChildListFailed(errorCode, errorMsg);
                }
            }
        };
        // No params map is given, so this uses the same path, observer and type form of Biz.get
        // that ChildInfoPresent uses.
        Biz.get("v2/bb/account/children", apiObserver, new TypeToken<List<ChildInfoEntity>>(){}.getType());
    }
}
