/*
 * Receives the clicked view from TimePickerDialogView's cancel, confirm and clear buttons.
 */
package com.velrorix.lib.views.timepicker;

import android.view.View;

public interface  CustomerClickListener {
    void  click(View v);
}
