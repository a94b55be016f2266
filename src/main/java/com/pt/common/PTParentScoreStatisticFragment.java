/*
 * Shows one child's score sheet for a notice as a list of score entries. initView builds the
 * RecyclerView and initData binds an adapter over an empty list. When the base fragment delivers
 * notice details, onGetDetailData reads four display flags from the settings object. It then gives
 * each score entry a list of labelled statistics before handing the entries to the adapter. The
 * flags are fields, so if a later response has no settings object the earlier values are kept.
 */
package com.pt.common;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.velrorix.lib.entity.StudentScoreFormEntity;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.ui.activitys.scoreform.ScoreFormStudentDetailAdapter;
import com.velrorix.lib.utils.DensityUtils;
import com.pt.common.event.PTEventFragment;

import java.util.ArrayList;
import java.util.List;

public class PTParentScoreStatisticFragment extends PTEventFragment {
    private List<StudentScoreFormEntity.ScoresBean> scoresBeans = new ArrayList<>();
    private ScoreFormStudentDetailAdapter adapter;
    private RecyclerView recyclerScore; //成绩单

    /**
     * Each flag becomes true only when the matching setting string is exactly "1"; anything else,
     * including null, makes it false.
     */
    private boolean hasMax;//是否有最高分
    private boolean hasMin;//是否有最低分
    private boolean hasMid;//是否有中位分
    private boolean hasAve;//是否有平均分

    /**
     * Packs the notice id, child id and type into the arguments under "notify_id", "child_uid" and
     * "type".
     */
    public static PTParentScoreStatisticFragment getInstance(String annId, int type, String childId) {
        PTParentScoreStatisticFragment statisticFragment = new PTParentScoreStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putString("notify_id", annId);
        bundle.putString("child_uid", childId);
        bundle.putInt("type", type);
        statisticFragment.setArguments(bundle);
        return statisticFragment;
    }

    @Override
    protected int getRealContentId() {
        return R.layout.pt_parent_score_statistic_fragment;
    }

    @Override
    protected void initView() {
        mRootStateView.setMinimumHeight(DensityUtils.dp2px(app, 350));
        pageTitle.hide();
        recyclerScore = mRootView.findViewById(R.id.recycler_score);
        recyclerScore.setLayoutManager(new LinearLayoutManager(app));
        //android 5.0以上才有效
        if (Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT) {
            // Turns off the list's own nested scrolling so it moves with its parent; the call is
            // guarded to API 21 and above.
            recyclerScore.setNestedScrollingEnabled(false);
        }
    }

    @Override
    protected void initData() {
        adapter = new ScoreFormStudentDetailAdapter(getActivity(), scoresBeans);
        recyclerScore.setAdapter(adapter);
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        if (isSuccess && detailEntity != null) {
            if (detailEntity.set != null) {
                hasMax = TextUtils.equals(detailEntity.set.getMax(), "1");
                hasMin = TextUtils.equals(detailEntity.set.getMin(), "1");
                hasMid = TextUtils.equals(detailEntity.set.getMid(), "1");
                hasAve = TextUtils.equals(detailEntity.set.getAve(), "1");
            }
            // calculateScore runs before setNewDatas so every entry already carries its label list
            // when the adapter receives it; the adapter comes from initData, so this expects
            // initData to have run first.
            if (detailEntity.scores != null) {
                calculateScore(detailEntity.scores);//计算平均分等
                adapter.setNewDatas(detailEntity.scores);
            }
        }
    }

    /**
     * 计算最高分等
     */
    private void calculateScore(List<StudentScoreFormEntity.ScoresBean> temp) {
        // Stops at the first null entry, so entries after it get no label list; for example, with
        // only hasMax and hasAve true an entry gets two strings, max first, then average.
        for (int i = 0; i < temp.size(); i++) {
            StudentScoreFormEntity.ScoresBean scoresBean = temp.get(i);
            if (scoresBean == null) {
                break;
            }
            List<String> list = new ArrayList<>();
            if (hasMax) {
                list.add("最高分:" + temp.get(i).getMaxscore());
            }
            if (hasMin) {
                list.add("最低分:" + temp.get(i).getMinscore());
            }
            if (hasMid) {
                list.add("中位分:" + temp.get(i).getMidscore());
            }
            if (hasAve) {
                list.add("平均分:" + temp.get(i).getAvescore());
            }

            scoresBean.setScoreList(list);
        }
    }
}
