package com.velrorix.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * The soft keyboard.
 */
public class SoftInputUtil {

    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Hides the keyboard of the window that the view is in.
     */
    public static void hiderKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = imm(view.getContext());
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the keyboard for it once it is laid out (so it works right after
     * setContentView too).
     */
    public static void showKeyboard(final View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = imm(view.getContext());
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * Hides the keyboard of the activity, whichever view has the focus.
     */
    public static void hideSoftKeyBoard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        hiderKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    /**
     * For onDestroy: closes the keyboard and takes the focus from the activity's views, so the
     * input method lets go of the closing screen's views.
     */
    public static void unregisterSoftInputChangedListener(Activity activity) {
        if (activity == null) {
            return;
        }
        hideSoftKeyBoard(activity);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            focus.clearFocus();
        }
    }
}
