/*
 * A dialog with the same back-key and show/dismiss handling as AddFileCustomDialog. The back key
 * goes to an IClick callback, and failures while showing or dismissing are printed instead of
 * crashing.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.R;

public class ClockFrequencyDialog extends Dialog {

    private View contentView;
    private IClick iClick = null;

    public ClockFrequencyDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Resizes the window for the soft keyboard and keeps the keyboard hidden when the dialog
        // first opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    public void setiClick(IClick iClick) {
        this.iClick = iClick;
    }

    public interface IClick {
         void onBack();
    }

    public ClockFrequencyDialog(Context context) {
        this(context, R.style.Theme_Dialog);
    }

    public View getContentView() {
        return contentView;
    }

    @Override
    protected void onStop() {
        super.onStop();
        contentView = null;
    }

    @Override
    public void dismiss() {
        // A BadTokenException from dismissing, for example once the window's token is no longer
        // valid, is printed and not rethrown.
        try {
            super.dismiss();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        // Any exception from showing is swallowed after printing; VdsAgent is told only if
        // super.show returned normally.
        try {
            super.show();
            VdsAgent.showDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //事件拦截
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back never reaches super.dispatchKeyEvent and the method returns false for it. Only
        // ACTION_DOWN calls onBack, so one press gives one callback, and none when iClick is null.
        // Other keys get the default handling and its result.
        boolean intercept = false;
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_BACK:
                // 此处自己处理
                if (event.getAction() == KeyEvent.ACTION_DOWN && iClick != null) {
                    iClick.onBack();
                }
                break;
            default:
                intercept = super.dispatchKeyEvent(event);
                break;
        }
        return intercept;
    }
}
