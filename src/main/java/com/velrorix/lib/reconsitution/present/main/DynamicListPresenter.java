/*
 * Loads a page of the feed for a list screen. getDynamicList first tells the view the request is
 * starting. It then builds an observer that forwards either the parsed List<DynamicBean> or the
 * error to the view, together with the caller's isRefresh flag. Last, it sends a GET to v2/feeds
 * carrying only the parameters that hold a value. Each call replaces the inherited apiObserver
 * field, so that field holds only the most recent request's observer.
 */
package com.velrorix.lib.reconsitution.present.main;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.DynamicBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicListPresenter extends BasePresenter<List<DynamicBean>> {
    private MainContract.IDynamicListView<List<DynamicBean>> iDynamicListView;

    public DynamicListPresenter(MainContract.IDynamicListView<List<DynamicBean>> iDynamicListView){
        this.iDynamicListView = iDynamicListView;
    }

    /**
     * @param type 为 0 时不传
     * @param isSelf 为 true 时获取自己发布的动态
     */
    public void getDynamicList(int type, String start, int size, boolean isRefresh, boolean isSelf){
        // Passes an empty cid, which the cid check in the full overload drops, so the request has
        // no cid parameter.
        getDynamicList(type, "", start, size, isRefresh, isSelf);
    }

    /**
     * @param type 为 0 时不传
     * @param isSelf 为 true 时获取自己发布的动态
     */
    public void getDynamicList(int type, String cid, String start, int size, boolean isRefresh, boolean isSelf){
        if(iDynamicListView != null){
            iDynamicListView.onStartGetDynamicList();
        }
        // The anonymous observer captures isRefresh and hands it back unchanged on success and on
        // failure, so the view can tell which kind of request a result belongs to.
        apiObserver = new ApiObserver<List<DynamicBean>>() {
            @Override
            protected void onSuccess(List<DynamicBean> data) {
                if(iDynamicListView != null){
                    iDynamicListView.onGetDynamicListSuccess(data, isRefresh);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if(iDynamicListView != null){
                    iDynamicListView.onGetDynamicListFailed(errorCode, errorMsg, isRefresh);
                }
            }
        };
        // A type of 0, an empty or null cid or start, and a non-positive size are all left out.
        // For example, type 2, cid "", start null, size 20 and isSelf true give type=2, size=20
        // and self=1.
        Map<String, String> params = new HashMap<>();
        if(type != 0) {
            params.put("type", String.valueOf(type));
        }
        if(!TextUtils.isEmpty(cid)){
            params.put("cid", cid);
        }
        if(!TextUtils.isEmpty(start)){
            params.put("start", start);
        }
        if(size > 0){
            params.put("size", String.valueOf(size));
        }
        if(isSelf){
            params.put("self", "1");
        }
        // The TypeToken carries the full List<DynamicBean> type, which a class literal cannot
        // express because of generic erasure.
        Biz.get("v2/feeds",
                params, apiObserver, new TypeToken<List<DynamicBean>>() {}.getType());
    }
}
