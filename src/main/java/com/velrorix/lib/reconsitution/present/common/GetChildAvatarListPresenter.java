/*
 * Fetches a list of strings from v2/users/avatars and reports it to an optional view, implementing
 * the contract's presenter interface. getChildAvatarList signals the start, replaces the inherited
 * apiObserver, and issues a GET parsed as List<String>. The gender argument is not sent, but it is
 * captured and returned with the success callback.
 */
package com.velrorix.lib.reconsitution.present.common;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetChildAvatarListPresenter extends BasePresenter<List<String>> implements CommonContract.IGetChildAvatarListPresenter {
    private CommonContract.IGetChildAvatarListView<List<String>> getChildAvatarListView;

    public GetChildAvatarListPresenter(CommonContract.IGetChildAvatarListView<List<String>> getChildAvatarListView) {
        this.getChildAvatarListView = getChildAvatarListView;
    }

    @Override
    public void getChildAvatarList(final int gender) {
        if (getChildAvatarListView != null) {
            getChildAvatarListView.onStartGetChildAvatarList();
        }
        apiObserver = new ApiObserver<List<String>>() {
            @Override
            protected void onSuccess(List<String> data) {
                if (getChildAvatarListView != null) {
                    getChildAvatarListView.onGetChildAvatarListSuccess(data, gender);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                // The failure callback does not receive the gender.
                if (getChildAvatarListView != null) {
                    getChildAvatarListView.onGetChildAvatarListFailed(errorCode, errorMsg);
                }
            }
        };
        // The map stays empty, so the request carries no query fields, and gender only tags the
        // result.
        Map<String, String> params = new HashMap<>();
        Biz.get("v2/users/avatars", params, apiObserver, new TypeToken<List<String>>() {
        }.getType());
    }
}
