/*
 * Wraps an inflated picker layout that lets the user choose one string from an array. The
 * constructor inflates the given layout and finds the title, cancel, confirm and picker views by
 * fixed ids, so the layout must contain all of them. initData must then be called to wire the
 * listeners and load the array. The chosen string is tracked in item as the picker value changes
 * and is passed to selectItem on confirm, while cancel calls onCancel. Either button then passes
 * the click on to the CustomerClickListener.
 */
package com.velrorix.lib.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.interfaces.OnListPickerClickOrSelectListener;
import com.velrorix.lib.views.timepicker.CustomerClickListener;
import com.velrorix.lib.views.timepicker.NumberPickerView;

public class ListDialogView {

    private NumberPickerView pickerView;
    private OnListPickerClickOrSelectListener onListPickerClickOrSelectListener;
    private CustomerClickListener customerClickListener;
    private String title;
    private String[] data;
    private View rootView;
    private TextView tv_title;
    private TextView tv_cancel;
    private TextView tv_complete;
    /**
     * Starts as the first entry and then follows picker changes; it stays null when the array is
     * null or empty.
     */
    private String item;

    public View getRootView() {
        return rootView;
    }

    public ListDialogView(Context context, int layoutId, String title, CustomerClickListener customerClickListener, OnListPickerClickOrSelectListener onListPickerClickOrSelectListener, String[] data) {
        rootView = LayoutInflater.from(context).inflate(layoutId, null);
        tv_title = (TextView) rootView.findViewById(R.id.dialog_title_txt);
        tv_cancel = (TextView) rootView.findViewById(R.id.dialog_btn_cancel);
        tv_complete = (TextView) rootView.findViewById(R.id.dialog_btn_ok);
        pickerView = (com.velrorix.lib.views.timepicker.NumberPickerView) rootView.findViewById(R.id.picker);
        this.title = title;
        this.onListPickerClickOrSelectListener = onListPickerClickOrSelectListener;
        this.customerClickListener = customerClickListener;
        this.data = data;
    }

    /**
     * Call once after construction; until then the buttons do nothing and the picker has no
     * values.
     */
    public void initData() {
        if (data != null && data.length > 0) {
            // Preselects index 0 to match setMinValue(0) below, so confirming without scrolling
            // returns data[0].
            item = data[0];
        }
        pickerView.setOnValueChangedListener(new com.velrorix.lib.views.timepicker.NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(com.velrorix.lib.views.timepicker.NumberPickerView picker, int oldVal, int newVal) {
                // A new value outside the array is ignored, and the previous item is kept.
                if (data != null && newVal >= 0 && newVal < data.length) {
                    item = data[newVal];
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onListPickerClickOrSelectListener != null) {
                    onListPickerClickOrSelectListener.onCancel();
                }
                // Called after the picker listener for both buttons, with the clicked view, so one
                // handler can tell cancel from confirm.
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
                if (onListPickerClickOrSelectListener != null) {
                    onListPickerClickOrSelectListener.selectItem(item);
                }
                if (customerClickListener != null) {
                    customerClickListener.click(v);
                }
            }
        });
        tv_title.setText(title);
        pickerView.setDisplayedValues(data);
        pickerView.setMinValue(0);
        // The picker range is 0 to length - 1, so every value is an index into data. Example:
        // three entries give the values 0, 1 and 2.
        pickerView.setMaxValue(data.length - 1);
    }
}
