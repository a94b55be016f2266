/*
 * Builds an hour-and-minute picker view from a given layout and reports the chosen pair to a
 * listener. The constructor inflates the layout and wires the cancel and confirm buttons. initData
 * then fills both NumberPickerView wheels and preselects the entries matching the given hour and
 * minute. The two wheel listeners keep mSelectHour and mSelectMinute in step with the wheels.
 * Confirm passes those two strings as they stand, so onOk receives nulls if initData has not run
 * first.
 */
package com.velrorix.lib.views.timepicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;

import java.util.List;

public class ClockInNoticeSelectView {
    private View rootView;
    private ClockInNoticeListener mClockInNoticeListener;
    private TextView tv_title, tv_cancel, tv_complete;
    private NumberPickerView numHour, numMinute;
    /**
     * Both arrays are replaced by new ones in initData, so these starting sizes are never what the
     * wheels show.
     */
    private String[] times_hour = new String[24];
    private String[] times_minite = new String[60];
    /**
     * These hold the label text of the current wheel entries, such as "08点", not numbers.
     */
    private String mSelectHour, mSelectMinute;


    public ClockInNoticeSelectView(Context context, int layoutRes, String title, ClockInNoticeListener clockInNoticeListener) {
        // The view is inflated with no parent, so the caller must attach the view returned by
        // getRootView itself.
        rootView = LayoutInflater.from(context).inflate(layoutRes, null);
        tv_title = rootView.findViewById(R.id.dialog_title_txt);
        tv_cancel = rootView.findViewById(R.id.dialog_btn_cancel);
        tv_complete = rootView.findViewById(R.id.dialog_btn_ok);
        numHour = rootView.findViewById(R.id.num_hour);
        numMinute = rootView.findViewById(R.id.num_minute);
        mClockInNoticeListener = clockInNoticeListener;

        // A null or empty title leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener may be null, and the click then does nothing beyond the VdsAgent
                // call.
                if (mClockInNoticeListener != null) {
                    mClockInNoticeListener.onCancel();
                }
            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mClockInNoticeListener != null) {
                    mClockInNoticeListener.onOk(mSelectHour, mSelectMinute);
                }
            }
        });

    }

    public View getRootView() {
        return rootView;
    }

    /**
     * A non-empty times or minutes list is used as the labels verbatim. The hour and minute must
     * equal a label exactly to be preselected; otherwise index 0 is shown.
     */
    public void initData(List<String> times, List<String> minutes, String hour, String minute) {
        int hourIndex = 0;
        int minuteIndex = 0;

        // The default hours run from 8 through 21. i goes from 8 to 21 and is stored at i - 8,
        // which gives 14 labels, "08点" to "21点".
        if (times == null || times.isEmpty()) {
            this.times_hour = new String[14];
            for (int i = 8; i < 22; i++) {
                // Single digits are padded, so i = 9 gives "09点".
                if (i < 10) {
                    this.times_hour[i - 8] = "0" + i + "点";
                } else {
                    this.times_hour[i - 8] = i + "点";
                }

                // The same index helper serves the hours. When no label equals hour, hourIndex
                // stays 0.
                hourIndex = getSelectMinuteIndex(hour, hourIndex, i - 8, this.times_hour);
            }
        } else {
            this.times_hour = new String[times.size()];
            for (int i = 0; i < times.size(); i++) {
                this.times_hour[i] = times.get(i);

                hourIndex = getSelectMinuteIndex(hour, hourIndex, i, this.times_hour);
            }
        }

        // The default minutes are the 60 labels "00分" to "59分", built the same way as the hours.
        if (minutes == null || minutes.isEmpty()) {
            this.times_minite = new String[60];

            for (int i = 0; i < 60; i++) {
                if (i < 10) {
                    this.times_minite[i] = "0" + i + "分";
                } else {
                    this.times_minite[i] = i + "分";
                }
                minuteIndex = getSelectMinuteIndex(minute, minuteIndex, i, this.times_minite);
            }
        } else {
            this.times_minite = new String[minutes.size()];

            for (int i = 0; i < minutes.size(); i++) {
                this.times_minite[i] = minutes.get(i);
                minuteIndex = getSelectMinuteIndex(minute, minuteIndex, i, this.times_minite);
            }
        }

        // Reading index 0 here needs at least one label. Both defaults have entries, and a caller
        // list is used only when it is non-empty.
        mSelectHour = this.times_hour[hourIndex];
        mSelectMinute = this.times_minite[minuteIndex];

        numHour.setDisplayedValues(this.times_hour);
        // The wheel value is the array index, so the range is 0 to length - 1, starting at the
        // preselected index.
        numHour.setMinValue(0);
        numHour.setMaxValue(this.times_hour.length - 1);
        numHour.setValue(hourIndex);
        numHour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (times_hour != null) {
                    // Subtracting the minimum turns the wheel value back into an array index. With
                    // the minimum at 0, it is newVal itself.
                    mSelectHour = times_hour[newVal - picker.getMinValue()];
                }
            }
        });

        numMinute.setDisplayedValues(this.times_minite);
        numMinute.setMinValue(0);
        numMinute.setMaxValue(this.times_minite.length - 1);
        numMinute.setValue(minuteIndex);
        numMinute.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                if (times_minite != null) {
                    mSelectMinute = times_minite[newVal - picker.getMinValue()];
                }
            }
        });
    }

    /**
     * Returns i when strings[i] equals the target, and otherwise the index passed in. Across a
     * loop, the last matching entry wins, and TextUtils.equals counts two nulls as equal.
     */
    private int getSelectMinuteIndex(String minute, int minuteIndex, int i, String[] strings) {
        if (TextUtils.equals(strings[i], minute)) {
            minuteIndex = i;
        }
        return minuteIndex;
    }

    /**
     * onOk receives label strings, such as "09点" and "30分", not parsed numbers.
     */
    public interface ClockInNoticeListener {
        void onOk(String hour, String minute);

        void onCancel();
    }
}
