/*
 * A PopupWindow base that inflates a layout as full-width, wrap-height content. The popup is
 * focusable, closes on outside touches and has a translucent dark background. Subclasses can use
 * the inflated view and the screen-based sizes from calWidthAndHeight.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class BasePopupWindow extends PopupWindow {

    protected View view;

    protected int mHeight;

    protected int mWidth;


    public BasePopupWindow(Context context, int layout) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(layout, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Black at alpha 0x60 (about 38% opaque).
        ColorDrawable dw = new ColorDrawable(0x60000000);
        setBackgroundDrawable(dw);
    }

    public void showPopupWindowForGravity(View view, int gravity) {
        // Works as a toggle: a call while the popup is showing dismisses it instead.
        if (!isShowing()) {
            showAtLocation(view, gravity, 0, 0);
            VdsAgent.showAtLocation((PopupWindow) this, view, gravity, 0, 0);
            showAsDropDown(view);
            VdsAgent.showAsDropDown((PopupWindow) this, view);
        } else {
            dismiss();
        }
    }

    protected void calWidthAndHeight(Context context) {
        WindowManager wm = (WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Width is 40% of the screen, for example 432px on a 1080px-wide display. Height is the
        // full screen height.
        mWidth = (int) (outMetrics.widthPixels * 0.4);
        mHeight = outMetrics.heightPixels;
    }

}
