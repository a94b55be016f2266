/*
 * Builds a picker for a period length in days, with an optional row that shows a start date and a
 * computed end date. The constructor stores the start time in seconds, shows or hides that row,
 * and wires the two buttons. initData fills the single wheel and preselects the entry equal to
 * period. Each wheel change updates selectValue and, when the row is shown, recomputes the end
 * date from the digits in the label. Confirm hands selectValue to the listener.
 */
package com.velrorix.lib.views.timepicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.TimeUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClockInPeriodSelectView {
    private View rootView;
    private ClockInPeriodListener mClockInPeriodListener;
    private TextView tv_title, tv_cancel, tv_complete, tv_startTime, tv_endTime;
    private NumberPickerView num;
    private String[] items = new String[0];
    private String selectValue;
    private LinearLayout layout_set_period;
    /**
     * The pattern is compiled once from regEx, which matches every non-digit character.
     * showEndTime strips those characters to leave the day count.
     */
    private Pattern p;
    private String regEx = "[^0-9]";
    private boolean showSetTime;
    /**
     * This is in seconds: it is multiplied by 1000 before formatting.
     */
    private long startTime;

    public ClockInPeriodSelectView(Context context, int layoutRes, String title, ClockInPeriodListener clockInPeriodListener) {
        // The short form hides the date row and uses 0 as the start time.
        this(context, layoutRes, title, clockInPeriodListener, false, 0L);
    }

    public ClockInPeriodSelectView(Context context, int layoutRes, String title, ClockInPeriodListener clockInPeriodListener, boolean showTime, long time) {
        p = Pattern.compile(regEx);
        showSetTime = showTime;
        startTime = time;
        mClockInPeriodListener = clockInPeriodListener;
        rootView = LayoutInflater.from(context).inflate(layoutRes, null);
        tv_title = rootView.findViewById(R.id.dialog_title_txt);
        tv_cancel = rootView.findViewById(R.id.dialog_btn_cancel);
        tv_complete = rootView.findViewById(R.id.dialog_btn_ok);
        num = rootView.findViewById(R.id.num_clock_in_period);
        layout_set_period = rootView.findViewById(R.id.layout_set_period);
        tv_startTime = rootView.findViewById(R.id.tv_startTime);
        tv_endTime = rootView.findViewById(R.id.tv_endTime);


        int visibility = showSetTime ? View.VISIBLE : View.GONE;
        layout_set_period.setVisibility(visibility);
        VdsAgent.onSetViewVisibility((View) layout_set_period, visibility);
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mClockInPeriodListener != null) {
                    mClockInPeriodListener.onCancel();
                }
            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mClockInPeriodListener != null) {
                    mClockInPeriodListener.onOk(selectValue);
                }
            }
        });

        // The start date is set even when the row is hidden. It is formatted as yyyy-MM-dd from
        // the seconds times 1000.
        tv_startTime.setText(String.format("开始时间: %s", TimeUtils.getStringByFormat(time * 1000, "yyyy-MM-dd")));
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * With no subData, 84 labels from "7天" to "90天" are built: i runs from 6 to 89, each label is
     * i + 1, and it is stored at i - 6. period must equal a label exactly; otherwise index 0 is
     * selected.
     */
    public void initData(List<String> subData, String period) {
        int selectIndex = 0;

        if (subData == null || subData.isEmpty()) {
            items = new String[84];

            for (int i = 6; i < 90; i++) {
                items[i - 6] = (i + 1) + "天";
                if (TextUtils.equals(items[i - 6], period)) {
                    selectIndex = i - 6;
                }
            }
        } else {
            items = new String[subData.size()];

            for (int i = 0; i < subData.size(); i++) {
                items[i] = subData.get(i);
                if (TextUtils.equals(items[i], period)) {
                    selectIndex = i;
                }
            }
        }

        // Index 0 always exists here, because both branches produce at least one item.
        selectValue = items[selectIndex];
        num.setDisplayedValues(items);
        num.setMinValue(0);
        num.setMaxValue(items.length - 1);
        num.setValue(selectIndex);
        num.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (items != null) {
                    // The end date is recomputed on every wheel step.
                    selectValue = items[newVal - picker.getMinValue()];
                    showEndTime();
                }
            }
        });
        // This shows the end date for the preselected entry before any wheel change.
        showEndTime();
    }

    /**
     * The day count is read from the digits in selectValue, so a label without digits has no count
     * to use. "30天", for example, gives 30.
     */
    private void showEndTime() {
        if (showSetTime) {
            Matcher m = p.matcher(selectValue);
            String numStr = m.replaceAll("").trim();
            int i = StringUtils.fromStringToInt(numStr);
            // The start day counts as day one. With a start of S seconds and "7天", the end is S +
            // 6 * 86400 seconds, formatted after multiplying by 1000.
            tv_endTime.setText(String.format("结束时间: %s", TimeUtils.getStringByFormat((startTime + (i - 1) * 24 * 60 * 60) * 1000, "yyyy-MM-dd")));
        }
    }

    /**
     * onOk receives the label text, such as "30天", not a number.
     */
    public interface ClockInPeriodListener {
        void onOk(String value);

        void onCancel();
    }
}
