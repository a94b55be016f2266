/*
 * Fetches the notice template with a parameterless GET to v1/api/notify/tpl. It tells the view
 * first that the request is starting, then passes on either the parsed NoticeDetailEntity or the
 * error code and message. The observer is stored in the inherited apiObserver field, replacing any
 * earlier one.
 */
package com.velrorix.lib.reconsitution.present.main;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class NoticeTempPresenter extends BasePresenter<NoticeDetailEntity> {
    private MainContract.INoticeTempView<NoticeDetailEntity> iNoticeTempView;

    public NoticeTempPresenter(MainContract.INoticeTempView<NoticeDetailEntity> iNoticeTempView){
        this.iNoticeTempView = iNoticeTempView;
    }

    public void getNoticeTemp(){
        if(iNoticeTempView != null){
            iNoticeTempView.onStartGetNoticeTemp();
        }
        apiObserver = new ApiObserver<NoticeDetailEntity>() {
            @Override
            protected void onSuccess(NoticeDetailEntity data) {
                if(iNoticeTempView != null){
                    iNoticeTempView.onGetNoticeTempSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(iNoticeTempView != null){
                    iNoticeTempView.onGetNoticeTempFailed(errorCode, errorMsg);
                }
            }
        };

        // This Biz.get overload takes no parameter map, so the request carries nothing beyond the
        // path.
        Biz.get("v1/api/notify/tpl",
                apiObserver, NoticeDetailEntity.class);
    }
}
