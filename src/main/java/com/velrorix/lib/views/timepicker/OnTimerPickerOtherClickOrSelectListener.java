/*
 * A callback for a picked time in milliseconds and for a plain view click.
 */
package com.velrorix.lib.views.timepicker;

import android.view.View;

public interface OnTimerPickerOtherClickOrSelectListener {
    void selectTime(long mis);

    void click(View v);
}
