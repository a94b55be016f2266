/*
 * Receives a picked date label, time label and epoch milliseconds, or a clear request.
 */
package com.velrorix.lib.views.timepicker;

public interface OnTimerPickerClickOrSelectListener {
    void selectTime(String date, String time, long mis);

    void clearTime();
}
