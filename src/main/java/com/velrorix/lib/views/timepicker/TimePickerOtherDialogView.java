/*
 * Builds a date and time picker view from a layout with three wheels: the next 366 days, the
 * hours, and the minutes. The constructor only inflates the layout and finds the views. initData
 * must be called afterwards to fill the labels, choose defaults, wire the listeners and set each
 * wheel's range. Wheel changes update time1, time3 and time4, and the complete button turns them
 * into milliseconds for selectTime.
 */
package com.velrorix.lib.views.timepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.utils.TimeUtils;

import java.util.Date;

public class TimePickerOtherDialogView {
    private View rootView;
    private TextView tv_cancel, tv_complete, tv_clear,tv_title;
    private NumberPickerView num_1, num_3, num_4;
    private String title;
    private OnTimerPickerOtherClickOrSelectListener onTimerPickerOtherClickOrSelectListener;
    private CustomerClickListener customerClickListener;

    public View getRootView() {
        return rootView;
    }

    public TimePickerOtherDialogView(Context context, int resource, String title, CustomerClickListener customerClickListener, final OnTimerPickerOtherClickOrSelectListener onTimerPickerOtherClickOrSelectListener) {
        this(context, resource, title, false, customerClickListener, onTimerPickerOtherClickOrSelectListener);
    }

    /**
     * hideClear removes the clear button from the layout; the five-argument constructor passes
     * false and keeps it.
     */
    public TimePickerOtherDialogView(Context context, int resource, String title, boolean hideClear, CustomerClickListener customerClickListener,  final OnTimerPickerOtherClickOrSelectListener onTimerPickerOtherClickOrSelectListener) {
        rootView     = LayoutInflater.from(context).inflate(resource, null);
        tv_title     = rootView.findViewById(R.id.dialog_title_txt);
        tv_cancel   = rootView.findViewById(R.id.dialog_btn_cancel);
        tv_complete = rootView.findViewById(R.id.dialog_btn_ok);
        tv_clear     = rootView.findViewById(R.id.tv_clear);
        if (hideClear) {
            tv_clear.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tv_clear, View.GONE);
        }
        num_1 = rootView.findViewById(R.id.num_1);
        num_3 = rootView.findViewById(R.id.num_3);
        num_4 = rootView.findViewById(R.id.num_4);
        this.title = title;
        this.onTimerPickerOtherClickOrSelectListener = onTimerPickerOtherClickOrSelectListener;
        this.customerClickListener = customerClickListener;
    }

    /**
     * dates2 holds full year-month-day strings in step with the labels in dates, which show today,
     * tomorrow and the day after as words. time1 is taken from dates2 so it can be parsed back.
     */
    final String[] dates2 = new String[366];
    final String[] times_hour = new String[24];
    final String[] times_minite = new String[60];
    String[] dates = new String[366];
    private String time1;
    private String time3;
    private String time4;

    public void initData() {
        long current = System.currentTimeMillis();
        // The counter is a long so that the day offset in milliseconds, up to 365 × 86,400,000, is
        // computed without int overflow.
        for (long i = 0; i < 366; i++) {
            if (i < 24) {
                // Single digits get a leading zero, so hour 7 becomes 07, matching the HH and mm
                // text compared below.
                if (i < 10) {
                    times_hour[(int) i] = "0" + i ;
                } else {
                    times_hour[(int) i] = "" + i ;
                }
            }
            if ( i < 60) {
                if (i < 10) {
                    times_minite[(int) i] = "0" + i ;
                } else {
                    times_minite[(int) i] = "" + i ;
                }
            }
            if (i == 0) {
                dates[(int) i] = "今天";
            } else if (i == 1) {
                dates[(int) i] = "明天";
            } else if (i == 2) {
                dates[(int) i] = "后天";
            } else {
                String time = TimeUtils.getStringByFormat(current + (i * 1000 * 60 * 60 * 24), "MM月dd日");
                dates[(int) i] = time;
            }
            dates2[(int) i] = TimeUtils.getStringByFormat(current + (i * 1000 * 60 * 60 * 24), "yyyy年MM月dd日");
        }

        String timeFormat_current = TimeUtils.getStringByFormat(current, "MM月dd");
        // The default moment is one hour from now, and substring(0, 5) is its MM月dd part. At 23:30
        // the hour ahead falls on the next day, so the default day index stays 1; otherwise it
        // becomes 0.
        String timeFormat = TimeUtils.getStringByFormat(current + 1000 * 60 * 60, "MM月dd HH:mm");
        int time1Index = 1;
        if (timeFormat_current.compareTo(timeFormat.substring(0, 5)) == 0) {
            time1Index = 0;
        }
        int time3Index = 0;
        int time4Index = 0;
        if (timeFormat.substring(6).compareTo("12:59") > 0) {
        }
        // Characters 6 to 8 hold the hour of that moment; for example, 14:20 now gives 15:20 and
        // hour index 15. The minute default stays at index 0, which is 00.
        String hourIndexStr = timeFormat.substring(6, 8);
        for (int i = 0; i < times_hour.length; i++) {
            if (hourIndexStr.compareTo(times_hour[i]) == 0){
                time3Index = i;
                break;
            }
        }

        // The strings are set to match the default indexes, so completing without touching a wheel
        // still returns the values shown.
        time1 = dates2[time1Index];
        time3 = times_hour[time3Index];
        time4= times_minite[time4Index];

        num_1.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            // A wheel value minus its minimum is the array index; the minimum is set to 0 below.
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (dates2 != null)
                    time1 = dates2[newVal - picker.getMinValue()];
            }
        });
        num_3.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (times_hour != null)
                    time3 = times_hour[newVal - picker.getMinValue()];
            }
        });
        num_4.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (times_minite != null)
                    time4 = times_minite[newVal - picker.getMinValue()];
            }
        });
        tv_cancel .setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                    if (customerClickListener != null){
                        customerClickListener.click(v);
                    }
            }
        });
        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onTimerPickerOtherClickOrSelectListener != null) {
                    // Hour and minute become an offset in milliseconds; for example, 15:00 gives
                    // (900 + 0) × 60,000 = 54,000,000. The largest, 23:59, gives 86,340,000, which
                    // fits in an int.
                    long hour_minute = ((Integer.parseInt(time3) * 60) + Integer.parseInt(time4)) * 60 * 1000;
                    // The chosen day is parsed back with the pattern used to build dates2; if that
                    // yields null, the date part stays 0 and only the offset is passed on.
                    Date date_time = TimeUtils.getDateByFormat(time1, "yyyy年MM月dd日");
                    long date = 0;
                    if (date_time != null) {
                        date = date_time.getTime();
                    }
                    onTimerPickerOtherClickOrSelectListener.selectTime(date + hour_minute);
                }
                if (customerClickListener != null){
                    customerClickListener.click(v);
                }
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clear passes the click to the select listener and then to customerClickListener;
                // cancel notifies only customerClickListener.
                if (onTimerPickerOtherClickOrSelectListener != null)
                    onTimerPickerOtherClickOrSelectListener.click(v);
                if (customerClickListener != null){
                    customerClickListener.click(v);
                }
            }
        });
        tv_title.setText(title);
        // Each wheel gets its labels and a range from 0 to the last index before its default value
        // is selected.
        num_1.setDisplayedValues(dates);
        num_1.setMinValue(0);
        num_1.setMaxValue(dates.length - 1);
        num_1.setValue(time1Index);

        num_3.setDisplayedValues(times_hour);
        num_3.setMinValue(0);
        num_3.setMaxValue(times_hour.length - 1);
        num_3.setValue(time3Index);

        num_4.setDisplayedValues(times_minite);
        num_4.setMinValue(0);
        num_4.setMaxValue(times_minite.length - 1);
        num_4.setValue(time4Index);
    }
}
