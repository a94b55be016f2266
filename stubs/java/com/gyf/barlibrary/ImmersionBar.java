/*
 * Replacement for ImmersionBar (not served by any registry here): one per activity; the fluent
 * calls set its BarParams and init() applies them to the activity's window (see-through status
 * bar with the content under it, dark icons, content fitting below the bar); destroy() lets the
 * activity go.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Below Android 5, init() here only adds the translucent status flag, without the tinted view the
 * library puts behind the bar on Android 4.4. Before Android 6 it never tries the vendor-specific
 * dark icons the library attempts, and only darkens the bar color by statusBarAlpha.
 */
public class ImmersionBar {

    private static final Map<Activity, ImmersionBar> BARS = new WeakHashMap<>();

    private final Activity mActivity;
    private final BarParams mBarParams = new BarParams();

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        synchronized (BARS) {
            ImmersionBar bar = BARS.get(activity);
            if (bar == null) {
                bar = new ImmersionBar(activity);
                BARS.put(activity, bar);
            }
            return bar;
        }
    }

    public void destroy() {
        synchronized (BARS) {
            BARS.remove(mActivity);
        }
    }

    public BarParams getBarParams() {
        return mBarParams;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        mBarParams.darkFont = isDarkFont;
        mBarParams.statusBarAlpha = statusAlpha;
        return this;
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mBarParams.fits = fits;
        return this;
    }

    public ImmersionBar transparentStatusBar() {
        mBarParams.transparentStatusBar = true;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        View decor = window.getDecorView();
        if (Build.VERSION.SDK_INT >= 21) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flags = decor.getSystemUiVisibility();
            int color = window.getStatusBarColor();
            if (mBarParams.transparentStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                color = Color.TRANSPARENT;
            }
            if (Build.VERSION.SDK_INT >= 23) {
                if (mBarParams.darkFont) {
                    flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
            } else if (mBarParams.darkFont) {
                // no dark icons before Android 6: darken the bar so light icons stay readable
                color = darken(color, mBarParams.statusBarAlpha);
            }
            decor.setSystemUiVisibility(flags);
            window.setStatusBarColor(color);
        } else if (mBarParams.transparentStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        ViewGroup content = mActivity.findViewById(android.R.id.content);
        View root = content != null && content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (root != null) {
            root.setFitsSystemWindows(mBarParams.fits);
            if (root instanceof ViewGroup) {
                ((ViewGroup) root).setClipToPadding(true);
            }
            ViewCompat.requestApplyInsets(root);
        }
    }

    /** The color with black laid over it at the given alpha. */
    private static int darken(int color, float alpha) {
        float black = Math.max(0f, Math.min(alpha, 1f));
        float keep = 1f - black;
        return Color.argb((int) (Color.alpha(color) * keep + 255 * black), (int) (Color.red(color) * keep),
                (int) (Color.green(color) * keep), (int) (Color.blue(color) * keep));
    }
}
