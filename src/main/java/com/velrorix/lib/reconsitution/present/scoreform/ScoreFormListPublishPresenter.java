/*
 * Loads the feed items listed under the "myrelease" path into List<DynamicBean>, with optional
 * filters and paging. It relays start, success and failure to the view when one is set. Each query
 * parameter is added only when its argument carries a value.
 */
package com.velrorix.lib.reconsitution.present.scoreform;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.DynamicBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreFormListPublishPresenter extends BasePresenter<List<DynamicBean>> {
    private ScoreFormContract.IGetFeedPublishListView<List<DynamicBean>> iGetFeedPublishListView;

    public ScoreFormListPublishPresenter(ScoreFormContract.IGetFeedPublishListView<List<DynamicBean>> iGetFeedPublishListView) {
        this.iGetFeedPublishListView = iGetFeedPublishListView;
    }

    public void getFeedPublishList(int type, String cid, String pageNext, int limit, final boolean isGetMore) {


        if (null != iGetFeedPublishListView) {
            iGetFeedPublishListView.onStartGetFeedList();
        }

        // isGetMore is captured and returned unchanged on both success and failure.
        apiObserver = new ApiObserver<List<DynamicBean>>() {
            @Override
            protected void onSuccess(List<DynamicBean> data) {
                if (iGetFeedPublishListView != null) {
                    iGetFeedPublishListView.onGetFeedPublishListSuccess(data, isGetMore);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (iGetFeedPublishListView != null) {
                    iGetFeedPublishListView.onGetFeedPublishListFailed(errorCode, errorMsg, isGetMore);
                }
            }
        };
        // A type of 0, an empty cid or pageNext, and a limit of 0 or below are all left out. For
        // example, type 2, cid "", pageNext "p1" and limit 20 yield {type=2, page_next=p1,
        // limit=20}.
        Map<String, String> params = new HashMap<>();
        if (type != 0) {
            params.put("type", String.valueOf(type));
        }
        if (!TextUtils.isEmpty(cid)) {
            params.put("cid", cid);
        }
        if (!TextUtils.isEmpty(pageNext)) {
            params.put("page_next", pageNext);
        }
        if (limit > 0) {
            params.put("limit", String.valueOf(limit));
        }
        // An anonymous TypeToken subclass keeps the generic List<DynamicBean> type, which a plain
        // class literal would lose to erasure.
        Biz.get("v1/api/feed/myrelease", params, apiObserver, new TypeToken<List<DynamicBean>>() {
        }.getType());
    }
}
