/*
 * Builds a date-and-time picker that covers 366 days from today, with fixed two-hour slots and
 * cancel, confirm and clear buttons. The constructor only inflates the layout and stores views and
 * listeners. initData must run next: it fills the date labels, picks the first slot after the
 * current time, attaches every listener, and sets up both wheels. Wheel changes keep time1 as a
 * dated label that includes the year and time2 as the slot. Confirm parses their concatenation
 * back to milliseconds, and the click listener hears cancel, confirm and clear alike.
 */
package com.velrorix.lib.views.timepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.TimeUtils;

public class TimePickerDialogView {
    private View rootView;
    private OnTimerPickerClickOrSelectListener onTimerPickerClickOrSelectListener;
    private CustomerClickListener customerClickListener;
    private TextView tv_title, tv_cancel, tv_complete, tv_clear;
    private NumberPickerView num_1, num_2;
    private String title;
    /**
     * These are year-bearing labels parallel to dates and are used for parsing. dates holds the
     * short display labels at the same index.
     */
    final String dates2[] = new String[366];
    /**
     * The slots are compared as strings against the current "HH:mm". This works because both are
     * zero-padded 24-hour times.
     */
    final String times[] = {"08:00", "10:00", "12:00", "14:00", "16:00", "18:00", "20:00", "22:00", "00:00"};
    String dates[] = new String[366];
    private String time1;
    private String time2;

    public TimePickerDialogView(Context context, int layoutRes, String title, CustomerClickListener customerClickListener, OnTimerPickerClickOrSelectListener onTimerPickerClickOrSelectListener1) {
        rootView = LayoutInflater.from(context).inflate(layoutRes, null);
        tv_title = rootView.findViewById(R.id.dialog_title_txt);
        tv_cancel = rootView.findViewById(R.id.dialog_btn_cancel);
        tv_complete = rootView.findViewById(R.id.dialog_btn_ok);
        tv_clear = rootView.findViewById(R.id.tv_clear);
        num_1 = rootView.findViewById(R.id.num_1);
        num_2 = rootView.findViewById(R.id.num_2);
        this.title = title;
        this.onTimerPickerClickOrSelectListener = onTimerPickerClickOrSelectListener1;
        this.customerClickListener = customerClickListener;
    }

    public View getRootView() {
        return rootView;
    }

    public void initData() {
        long time = System.currentTimeMillis();

        String initTime = TimeUtils.getStringByFormat(time, "HH:mm");

        // Day i is now plus i * 86,400,000 ms. Because i is a long, that product is computed in
        // long arithmetic.
        for (long i = 0; i < 366; i++) {
            // The first three days get word labels instead of a date.
            if (i == 0) {
                dates[(int) i] = "今天";
            } else if (i == 1) {
                dates[(int) i] = "明天";
            } else if (i == 2) {
                dates[(int) i] = "后天";
            } else {
                String time2 = TimeUtils.getStringByFormat(time + i * 24 * 60 * 60 * 1000, "MM月dd日");
                dates[(int) i] = time2;
            }
            // Every index gets a label that includes the year, indices 0 to 2 as well, so that
            // confirm can parse it.
            dates2[(int) i] = TimeUtils.getStringByFormat(time + i * 24 * 60 * 60 * 1000, "yyyy年MM月dd日");
        }

        int timeIndex = 0;
        int dateIndex = 0;
        // Picks the first slot strictly later than now. At 09:15, "10:00" at index 1 is chosen. At
        // exactly 10:00, that slot is skipped and "12:00" is chosen.
        for (int i = 0; i < times.length; i++) {
            if (initTime.compareTo(times[i]) < 0) {
                timeIndex = i;
                break;
            } else {
                // Once the second-to-last slot is passed, e.g. at 22:30, the picker falls to
                // "00:00", dated tomorrow.
                if (i == times.length - 2) {
                    HhixLog.e(times[i] + "");
                    timeIndex = times.length - 1;
                    dateIndex = 1;
                    break;
                }
            }
        }

        // The selection is seeded here, so confirm works even if the wheels are never touched.
        time1 = dates2[dateIndex];
        time2 = times[timeIndex];

        num_1.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (dates2 != null) {
                    // time1 keeps the label that includes the year, even though the wheel shows
                    // the short label.
                    time1 = dates2[newVal - picker.getMinValue()];
                    HhixLog.e("setOnValueChangedListener", time1);
                }
            }
        });

        num_2.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (times != null) {
                    time2 = times[newVal - picker.getMinValue()];
                    HhixLog.e("setOnValueChangedListener", time2);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (customerClickListener != null) {
                    customerClickListener.click(v);
                }
            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onTimerPickerClickOrSelectListener != null) {
                    // The concatenation has the form "yyyy年MM月dd日 HH:mm" and is parsed back to
                    // epoch ms. "00:00" maps to the start of the chosen day, so tomorrow's "00:00"
                    // is the midnight right after today's "22:00".
                    onTimerPickerClickOrSelectListener.selectTime(time1, time2, TimeUtils.getDateByFormat(time1 + " " + time2, "yyyy年MM月dd日 HH:mm").getTime());
                }
                // This runs after selectTime, so the owner hears the selection before the click.
                if (customerClickListener != null) {
                    customerClickListener.click(v);
                }
            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onTimerPickerClickOrSelectListener != null) {
                    onTimerPickerClickOrSelectListener.clearTime();
                }
                if (customerClickListener != null) {
                    customerClickListener.click(v);
                }
            }
        });


        tv_title.setText(title);
        // The wheels are configured last, after the listeners and the seeded selection. Each wheel
        // value is an array index from 0 to length - 1.
        num_1.setDisplayedValues(dates);
        num_1.setMinValue(0);
        num_1.setMaxValue(dates.length - 1);
        num_1.setValue(dateIndex);

        num_2.setDisplayedValues(times);
        num_2.setMinValue(0);
        num_2.setMaxValue(times.length - 1);
        num_2.setValue(timeIndex);
    }
}
