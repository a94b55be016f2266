/*
 * Loads the default comment choices as ValuationModel items for an optional view. getCommentList
 * sends no parameters. The answer id, child id, type, comment text and best flag passed to it are
 * only captured by the observer and returned with the list on success.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.ValuationModel;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;

/**
 * 获取默认批改
 */

public class PTCommonCommentsPresenter extends BasePresenter<List<ValuationModel>>
        implements PTContract.IGetPTCommonCommentsPresenter {

    private PTContract.IPTCommonCommentsView<List<ValuationModel>> commonCommentsView;

    public PTCommonCommentsPresenter(PTContract.IPTCommonCommentsView<List<ValuationModel>> commonCommentsView) {
        this.commonCommentsView = commonCommentsView;
    }

    /**
     * @param answerId  作业答复的Id（非安排Id，是列表数据Id）
     * @param childId   学生id
     * @param type      1:批改操作使用；0：点高分操作使用
     * @param evaluate  批改的评语
     * @param isBest     点高分使用：false：取消高分，true：点高分
     */
    @Override
    public void getCommentList(String answerId, String childId, int type, String evaluate, boolean isBest) {
        // A null view skips this and both result callbacks, but the request is still sent.
        if (commonCommentsView != null) {
            commonCommentsView.onStartGetPTCommonComments();
        }
        // A new observer is made on each call, so each success echoes back the arguments of the
        // call that created it.
        apiObserver = new ApiObserver<List<ValuationModel>>() {
            @Override
            protected void onSuccess(List<ValuationModel> data) {
                if (commonCommentsView != null) {
                    commonCommentsView.onGetPTCommonCommentsSuccess(data, answerId, childId, type, evaluate, isBest);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (commonCommentsView != null) {
                    commonCommentsView.onGetPTCommonCommentsFailed(errorCode, errorMsg);
                }
            }
        };
        // The empty map sends no parameters, so the returned list does not depend on any argument
        // of this method.
        Biz.get("v1/api/notify/workmark", new HashMap<>(), apiObserver, new TypeToken<List<ValuationModel>>() {
        }.getType());
    }
}
