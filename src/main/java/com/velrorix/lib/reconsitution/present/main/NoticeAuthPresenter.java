/*
 * Checks a notice permission by type. getNoticeAuth notifies the view, installs an observer that
 * forwards either the parsed NoticeAuthEntity or the error code and message, and then sends a GET
 * with the permission type as its only parameter.
 */
package com.velrorix.lib.reconsitution.present.main;

import com.velrorix.lib.entity.NoticeAuthEntity;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

public class NoticeAuthPresenter extends BasePresenter<NoticeAuthEntity> {
    private MainContract.INoticeAuthView<NoticeAuthEntity> iNoticeAuthView;

    public NoticeAuthPresenter(MainContract.INoticeAuthView<NoticeAuthEntity> iNoticeAuthView){
        this.iNoticeAuthView = iNoticeAuthView;
    }

    /**
     * @param type 要检测的权限类型，作为 auth 参数传给服务端
     */
    public void getNoticeAuth(int type){
        if(iNoticeAuthView != null){
            iNoticeAuthView.onStartGetNoticeAuth();
        }
        apiObserver = new ApiObserver<NoticeAuthEntity>() {
            @Override
            protected void onSuccess(NoticeAuthEntity data) {
                if(iNoticeAuthView != null){
                    iNoticeAuthView.onGetNoticeAuthSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(iNoticeAuthView != null){
                    iNoticeAuthView.onGetNoticeAuthFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        // The type is always sent, including 0, as its decimal text. For example, type 3 becomes
        // auth=3.
        params.put("auth", type + "");

        // A plain class literal is enough here because the result type is not generic.
        Biz.get("v1/api/mingroup/hasoneauth",
                params, apiObserver, NoticeAuthEntity.class);
    }

}
