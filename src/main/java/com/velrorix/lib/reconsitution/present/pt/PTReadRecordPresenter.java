/*
 * Loads the view records of one feed entry for a class and reports start, success and failure to a
 * read-record view. Both getReadRecord overloads follow the same order: notify the view, replace
 * the inherited apiObserver with a new observer bound to that view, build the query, then call
 * Biz.get on the views path. They differ only in the extra rotation value. Each call overwrites
 * apiObserver, so that field holds only the most recent request's observer.
 */
package com.velrorix.lib.reconsitution.present.pt;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.PTJoinStuBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 老师获取阅读记录
 */

public class PTReadRecordPresenter extends BasePresenter<List<PTJoinStuBean>>
        implements PTContract.IGetPTReadRecordPresenter {
    /**
     * May be null; every callback checks it, so with a null view requests are still sent but
     * results are dropped.
     */
    private PTContract.IPTReadRecordView<List<PTJoinStuBean>> readRecordView;

    public PTReadRecordPresenter(PTContract.IPTReadRecordView<List<PTJoinStuBean>> readRecordView) {
        this.readRecordView = readRecordView;
    }


    @Override
    public void getReadRecord(String classId, String ann_id, int type, boolean isRead) {
        if (readRecordView != null) {
            readRecordView.onStartGetPTReadRecord();
        }
        apiObserver = new ApiObserver<List<PTJoinStuBean>>() {
            @Override
            protected void onSuccess(List<PTJoinStuBean> data) {
                if (readRecordView != null) {
                    readRecordView.onGetPTReadRecordSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (readRecordView != null) {
                    readRecordView.onGetPTReadRecordFailed(errorCode, errorMsg);
                }
            }
        };
        // The boolean isRead is mapped to the look value, true giving "1" and false giving "0";
        // type 2 is sent as "2".
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("class_id", classId);
        params.put("look", (isRead ? "1" : "0"));
        // A TypeToken is used because the reply is a generic List<PTJoinStuBean>, which a class
        // literal cannot describe.
        Biz.get(String.format("/v2/feeds/%s/views", ann_id), params, apiObserver, new TypeToken<List<PTJoinStuBean>>() {
        }.getType());
    }

    /**
     * Sends the same request as the four-argument form plus a rotation value, so times 3 adds
     * rotation "3" to the query.
     */
    @Override
    public void getReadRecord(String classId, String ann_id, int type, boolean isRead, int times) {
        if (readRecordView != null) {
            readRecordView.onStartGetPTReadRecord();
        }
        apiObserver = new ApiObserver<List<PTJoinStuBean>>() {
            @Override
            protected void onSuccess(List<PTJoinStuBean> data) {
                if (readRecordView != null) {
                    readRecordView.onGetPTReadRecordSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (readRecordView != null) {
                    readRecordView.onGetPTReadRecordFailed(errorCode, errorMsg);
                }
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");
        params.put("class_id", classId);
        params.put("look", (isRead ? "1" : "0"));//1:已阅读 0：最后提醒时间过了多久后未阅读
        params.put("rotation", times + "");
        Biz.get(String.format("/v2/feeds/%s/views", ann_id), params, apiObserver, new TypeToken<List<PTJoinStuBean>>() {
        }.getType());
    }

}
