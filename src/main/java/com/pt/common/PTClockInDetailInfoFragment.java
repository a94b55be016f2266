/*
 * Adds clock-in rows for frequency, duration in days and reminder time to the shared detail info
 * screen. getInstance stores the ids and type as arguments, and initView binds the rows from the
 * inflated layout. onGetDetailData fills the rows, and the reminder rows appear only for teachers.
 * The hosting activity calls modifyCycle and onCommitClock from bus events. The second of these
 * asks the presenter for fresh detail, which comes back through onGetDetailData.
 */
package com.pt.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.utils.StringUtils;

public class PTClockInDetailInfoFragment extends PTDetailInfoFragment {


    TextView tvTypeNotice;
    TextView tvTypeNoticeValue;
    TextView tvTypeFrequency;
    TextView tvTypeFrequencyValue;
    TextView tvTypePeriod;
    TextView tvTypeEndtimeValue;

    /**
     * The argument keys match the intent extras the hosting activity reads.
     */
    public static PTClockInDetailInfoFragment getInstance(String annId, String childId, String classId, int type) {
        PTClockInDetailInfoFragment detailInfoFragment = new PTClockInDetailInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("child_uid", childId);
        bundle.putString("notify_id", annId);
        bundle.putString("cid", classId);
        detailInfoFragment.setArguments(bundle);
        return detailInfoFragment;
    }

    @Override
    public void modifyCycle(int cycle) {
        super.modifyCycle(cycle);
        // Before the first detail data arrives there is nothing to update, so a new cycle is shown
        // only after loading.
        if (detailEntity != null && detailEntity.info != null) {
            detailEntity.info.ann_days = cycle;
            tvTypeEndtimeValue.setText(detailEntity.info.ann_days + "天");
        }
    }

    @Override
    int getDifferResId() {
        return R.layout.pt_clock_in_detail_differ;
    }

    @Override
    protected void initView() {
        super.initView();
        tvTypeNotice = (TextView) mRootView.findViewById(R.id.tv_type_notice);
        tvTypeNoticeValue = (TextView) mRootView.findViewById(R.id.tv_type_notice_value);
        tvTypeFrequency = (TextView) mRootView.findViewById(R.id.tv_type_frequency);
        tvTypeFrequencyValue = (TextView) mRootView.findViewById(R.id.tv_type_frequency_value);
        tvTypePeriod = (TextView) mRootView.findViewById(R.id.tv_type_period);
        tvTypeEndtimeValue = (TextView) mRootView.findViewById(R.id.tv_type_endtime_value);
    }

    @Override
    public void onGetDetailData(NoticeDetailEntity detailEntity, boolean isSuccess) {
        super.onGetDetailData(detailEntity, isSuccess);
        if (detailEntity != null && detailEntity.info != null) {
            // fretype selects the wording and ann_freq is used only for custom schedules.
            tvTypeFrequencyValue.setText(showFrequence(detailEntity.info.fretype, detailEntity.info.ann_freq));
            tvTypeEndtimeValue.setText(detailEntity.info.ann_days + "天");
            tvTypeNoticeValue.setVisibility(isTeacher ? View.VISIBLE : View.GONE);
            tvTypeNotice.setVisibility(isTeacher ? View.VISIBLE : View.GONE);
            // The reminder text is set even when the row is hidden, so it is correct whenever
            // visibility changes.
            tvTypeNoticeValue.setText("打卡日当日" + detailEntity.info.wartime);
        }
    }

    @Override
    public void onCommitClock(DynamicEvent resBean) {
        super.onCommitClock(resBean);
        if (infoPresenter != null) {
            // Without a presenter, a commit does not refresh the rows.
            infoPresenter.getDetailInfo(annId, childId, classId, type);
        }
    }

    /**
     * Types 1 to 3 map to fixed strings; any other type reads cus as a seven-character weekday
     * mask.
     */
    private String showFrequence(int frequent, String cus) {
        String tab;
        if (frequent == 1) {
            tab = StringUtils.getString(R.string.clock_in_frequency_everyday);
        } else if (frequent == 2) {
            tab = StringUtils.getString(R.string.clock_in_frequency_two_day);
        } else if (frequent == 3) {
            tab = StringUtils.getString(R.string.clock_in_frequency_workday);
        } else {
            StringBuilder sb = new StringBuilder();
            if (cus != null) {
                // Only a mask of exactly seven characters is decoded; any other length, or null,
                // yields an empty string.
                if (cus.length() == 7) {
                    String[] cusTemp = {"0", "0", "0", "0", "0", "0", "0"};
                    for (int j = 0; j < cus.length(); j++) {
                        cusTemp[j] = cus.substring(j, j + 1);
                    }
                    String[] tabs = getResources().getStringArray(R.array.clock_frequency);
                    // Each '1' at index i picks the day name at the same index, so 1010000 gives
                    // tabs[0]、tabs[2].
                    if (tabs.length == 7) {
                        for (int i = 0; i < cusTemp.length; i++) {
                            if (TextUtils.equals(cusTemp[i], "1")) {
                                sb.append(tabs[i]);
                                sb.append("、");
                            }
                        }
                    }
                }
            }

            String res = sb.toString();
            // Removes the trailing separator; the length check keeps an empty result from calling
            // subSequence(0, -1).
            if (res.length() >= 1) {
                res = sb.subSequence(0, sb.length() - 1).toString();
            }
            return res;
        }
        return tab;
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets role-based visibility before any data loads; onGetDetailData applies the same rule
        // again.
        if (isTeacher) {
            tvTypeNotice.setVisibility(View.VISIBLE);
            tvTypeNoticeValue.setVisibility(View.VISIBLE);
        } else {
            tvTypeNotice.setVisibility(View.GONE);
            tvTypeNoticeValue.setVisibility(View.GONE);
        }
    }

}
