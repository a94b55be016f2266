/*
 * Requests a ranking of students in a class and delivers it to a rank view as a list of
 * StudentRankingEntity. getTopList reports the start, builds the observer and packs rank, time,
 * teacher and sort into parameters. It then issues a GET on the class's rank path.
 */
package com.velrorix.lib.reconsitution.present.assessment;

import com.google.gson.reflect.TypeToken;
import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.StudentRankingEntity;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ClassRankPresenter extends BasePresenter<List<StudentRankingEntity>> {

    private AssessmentContract.IRankTopView<List<StudentRankingEntity>> rankTopView;

    public ClassRankPresenter(AssessmentContract.IRankTopView<List<StudentRankingEntity>> rankTopView) {
        this.rankTopView = rankTopView;
    }

    /**
     * The request is sent even with a null view; the view checks only guard the callbacks.
     */
    public void getTopList(String classId, String rank, String time, String teacher_id, int sort) {
        if (rankTopView != null) {
            rankTopView.onStartRankTop();
        }

        apiObserver = new ApiObserver<List<StudentRankingEntity>>() {
            @Override
            protected void onSuccess(List<StudentRankingEntity> result) {
                if (rankTopView != null) {
                    rankTopView.onRankTopSuccess(result);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (rankTopView != null) {
                    rankTopView.onRankTopFailed(errorCode, errorMsg);
                }
            }
        };

        // rank, time and teacher_id are stored as given, including null, since HashMap accepts
        // null values and nothing here filters them.
        Map<String, String> params = new HashMap<>();
        params.put("rank", rank);
        params.put("time", time);
        params.put("teacher_id", teacher_id);
        // sort is the only int parameter and is converted to text, so sort 1 becomes "1".
        params.put("sort", "" + sort);
        String url = String.format(Locale.getDefault(), "/v2/classes/%s/scores/rank", classId);
        // The TypeToken keeps the generic list type, so the response is read as a list of
        // rankings.
        Biz.get(url, params, apiObserver, new TypeToken<List<StudentRankingEntity>>() {
        }.getType());

    }
}
