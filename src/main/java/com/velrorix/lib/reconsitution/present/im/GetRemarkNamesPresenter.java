/*
 * Loads the user remark names from /v2/users/marks and hands the reply to the remark name view,
 * typed only as a String. getRemarkNames tells the view it started. It then installs a String
 * ApiObserver in the inherited apiObserver field and issues a GET.
 */
package com.velrorix.lib.reconsitution.present.im;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

public class GetRemarkNamesPresenter extends BasePresenter<String> {

    private ContactContract.IUsersRemarkNameView<String> usersRemarkNamesView;

    public GetRemarkNamesPresenter(ContactContract.IUsersRemarkNameView<String> usersRemarkNamesView){
        this.usersRemarkNamesView = usersRemarkNamesView;
    }

    public void getRemarkNames(){
        if (usersRemarkNamesView != null){
            usersRemarkNamesView.onStartGetRemarkNames();
        }
        // Each call replaces apiObserver, so the presenter holds only the observer of the latest
        // request.
        apiObserver = new ApiObserver<String>() {
            @Override
            protected void onSuccess(String mUsersMarkBean) {
                if (usersRemarkNamesView != null){
                    usersRemarkNamesView.onGetRemarkNamesSuccess(mUsersMarkBean);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (usersRemarkNamesView != null){
                    usersRemarkNamesView.onGetRemarkNamesFailed(errorCode,errorMsg);
                }
            }
        };
        // This Biz.get overload takes no parameter map, so no query parameters are supplied here.
        Biz.get("/v2/users/marks",apiObserver,String.class);
    }
}
