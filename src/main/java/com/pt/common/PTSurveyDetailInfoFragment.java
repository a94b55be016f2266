/*
 * Shows the survey-specific part of a notice's detail view on top of the shared detail fragment. A
 * factory method packs the notice id, origin type and child uid into the arguments. initView binds
 * four extra text views from the root view. onGetDetailData then shows the end-time row only when
 * ann_fixtime is nonzero and the visibility row only when ann_anony is 1. The selection area is
 * hidden when neither value is set, and also whenever onChooseSelect fires.
 */
package com.pt.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.utils.Utils;

public class PTSurveyDetailInfoFragment extends PTDetailInfoFragment {

    private TextView tvTypeEndtime;
    private TextView tvTypeEndtimeValue;
    private TextView tvTypeVisible;
    private TextView tvTypeVisibleValue;

    /**
     * Puts the three values into the argument bundle under child_uid, type and notify_id, so a
     * fragment built here carries them into the shared detail code.
     */
    public static PTSurveyDetailInfoFragment getInstance(String id, int from, String childUid) {
        PTSurveyDetailInfoFragment detailInfoFragment = new PTSurveyDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("child_uid", childUid);
        bundle.putInt("type", from);
        bundle.putString("notify_id", id);
        detailInfoFragment.setArguments(bundle);
        return detailInfoFragment;
    }

    @Override
    int getDifferResId() {
        // Supplies the survey layout that holds the end-time and visibility rows looked up in
        // initView.
        return R.layout.pt_survey_detail_differ;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView() {
        super.initView();
        // These lookups come after super.initView, and onGetDetailData dereferences all four
        // fields, so detail data must not arrive before this runs.
        tvTypeEndtime = mRootView.findViewById(R.id.tv_type_endtime);
        tvTypeEndtimeValue = mRootView.findViewById(R.id.tv_type_endtime_value);
        tvTypeVisible = mRootView.findViewById(R.id.tv_type_visible);
        tvTypeVisibleValue = mRootView.findViewById(R.id.tv_type_visible_value);

    }

    /**
     * 点中
     */
    @Override
    public void onChooseSelect() {
        super.onChooseSelect();
        // Records that a choice was made and hides the selection area whatever the notice's
        // settings are.
        checkSelect = true;
        hideSelect(View.GONE);
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity entity, boolean isSuccess) {
        super.onGetDetailData(entity, isSuccess);
        if (entity != null && entity.info != null) {
            // With no fixed end time and no anonymous answering there is nothing to choose, so the
            // selection area is hidden.
            if (entity.info.ann_fixtime == 0 && entity.info.ann_anony == 0) {
                hideSelect(View.GONE);
            }
            // ann_fixtime is in seconds, and the 1000L factor turns it into milliseconds in long
            // arithmetic, e.g. 1,700,000,000 becomes 1,700,000,000,000 without int overflow. The
            // text is set even when the row is hidden just below.
            tvTypeEndtimeValue.setText(Utils.getFormatDate(app, entity.info.ann_fixtime * 1000L, true, null, null, true));
            tvTypeEndtimeValue.setVisibility(entity.info.ann_fixtime == 0 ? View.GONE : View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvTypeEndtimeValue, entity.info.ann_fixtime == 0 ? View.GONE : View.VISIBLE);
            tvTypeEndtime.setVisibility(entity.info.ann_fixtime == 0 ? View.GONE : View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvTypeEndtime, entity.info.ann_fixtime == 0 ? View.GONE : View.VISIBLE);
            // Only the exact value 1 shows the anonymity label and value; any other value hides
            // both.
            tvTypeVisible.setVisibility(entity.info.ann_anony == 1 ? View.VISIBLE : View.GONE);
            VdsAgent.onSetViewVisibility(tvTypeVisible, entity.info.ann_anony == 1 ? View.VISIBLE : View.GONE);
            tvTypeVisibleValue.setVisibility(entity.info.ann_anony == 1 ? View.VISIBLE : View.GONE);
            VdsAgent.onSetViewVisibility(tvTypeVisibleValue, entity.info.ann_anony == 1 ? View.VISIBLE : View.GONE);
        }
    }

}
