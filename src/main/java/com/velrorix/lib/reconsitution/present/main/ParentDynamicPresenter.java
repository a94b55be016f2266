/*
 * Loads a child-specific feed for a parent view. getNoticeList signals the start with
 * isSwitchChild, then builds an observer that returns the parsed List<HomeBean> together with
 * isRefresh, isSwitchChild and childUid. It then sends a GET to v2/feeds/child. Because the
 * anonymous observer captures these values, each response reaches the view with the flags of the
 * call that created it.
 */
package com.velrorix.lib.reconsitution.present.main;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.HomeBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentDynamicPresenter extends BasePresenter<List<HomeBean>> {
    private MainContract.IParentDynamicListView<List<HomeBean>> iParentDynamicListView;

    public ParentDynamicPresenter(MainContract.IParentDynamicListView<List<HomeBean>> iParentDynamicListView){
        this.iParentDynamicListView = iParentDynamicListView;
    }

    /**
     * @param size 不大于 0 时不传
     * @param childUid 孩子的 uid，为空时不传
     */
    public void getNoticeList(boolean isRefresh, int type, int start, int size, String childUid, boolean isSwitchChild){
        if(iParentDynamicListView != null){
            iParentDynamicListView.onStartGetParentDynamicList(isSwitchChild);
        }
        apiObserver = new ApiObserver<List<HomeBean>>() {
            @Override
            protected void onSuccess(List<HomeBean> data) {
                if(iParentDynamicListView != null){
                    iParentDynamicListView.onGetParentDynamicListSuccess(data, isRefresh, isSwitchChild, childUid);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(iParentDynamicListView != null){
                    iParentDynamicListView.onGetParentDynamicListFailed(errorCode, errorMsg, isRefresh, isSwitchChild);
                }
            }
        };

        Map<String, String> params = new HashMap<>();
        // Unlike in DynamicListPresenter, type and start are always sent, even when zero, while
        // size and child_id are optional. For example, type 1, start 0, size 0 and an empty
        // childUid give only type=1 and start=0.
        params.put("type", String.valueOf(type));
        params.put("start", String.valueOf(start));
        if(size > 0){
            params.put("size", String.valueOf(size));
        }
        if(!TextUtils.isEmpty(childUid)){
            params.put("child_id", childUid);
        }

        // The TypeToken keeps the generic List<HomeBean> type that Gson needs to build the list
        // elements.
        Biz.get("v2/feeds/child",
                params, apiObserver, new TypeToken<List<HomeBean>>() {}.getType());
    }
}
