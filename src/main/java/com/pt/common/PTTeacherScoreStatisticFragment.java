/*
 * Score variant of the teacher statistic screen: it uses its own layout, hides the fourth counter
 * block, and asks for the feed only after the notice detail loads successfully.
 */
package com.pt.common;

import android.os.Bundle;
import android.view.View;

import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;

public class PTTeacherScoreStatisticFragment extends PTTeacherStatisticFragment {

    public PTTeacherScoreStatisticFragment() {
    }

    public static PTTeacherScoreStatisticFragment getInstance(String notify_id, int type) {
        PTTeacherScoreStatisticFragment instance = new PTTeacherScoreStatisticFragment();
        Bundle bundle = new Bundle();
        bundle.putString("notify_id", notify_id);
        bundle.putInt("type", type);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity data, boolean isSuccess) {
        super.onGetDetailData(data, isSuccess);
        // On a failed detail load the feed is never requested.
        if (isSuccess) {
            feedInfoStatisticPresenter.getFeedList(type, annId, childId, orderType);
        }
    }

    @Override
    int getTeacherStatisticResDiffer() {
        return R.layout.pt_teacher_score_statistic_differ;
    }

    @Override
    protected void initData() {
        super.initData();
        // Hides the fourth counter block, which the notice variant labels as receipts.
        layout4.setVisibility(View.GONE);
    }
}
