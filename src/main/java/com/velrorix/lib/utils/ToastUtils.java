package com.velrorix.lib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrorix.lib.base.BaseApplication;

/**
 * Short toasts through the application, from any thread (shown on the main thread). A new toast
 * replaces the one still showing; empty texts show nothing.
 */
public class ToastUtils {
    private static Toast sToast;

    public static void show(@StringRes int resId) {
        show(BaseApplication.getInstance().getString(resId));
    }

    public static void show(final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                replace(Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT));
            }
        });
    }

    /**
     * A toast in the middle of the screen with the icon (toast_suss, toast_false, wrong_toast...)
     * above the text.
     */
    public static void showIconCenter(@DrawableRes final int iconRes, final String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = BaseApplication.getInstance();
                LinearLayout box = box(context);
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconRes);
                int size = DensityUtils.dp2px(context, 36);
                box.addView(icon, new LinearLayout.LayoutParams(size, size));
                TextView tv = text(context, text);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = DensityUtils.dp2px(context, 10);
                box.addView(tv, lp);
                replace(centered(context, box));
            }
        });
    }

    /**
     * The reward toast after a task: "完成{task} 积分+{points}" in the middle of the screen.
     */
    public static void showPointsGetToast(final int points, final String taskName) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                Context context = BaseApplication.getInstance();
                LinearLayout box = box(context);
                TextView title = text(context, "完成" + (taskName == null ? "任务" : taskName));
                box.addView(title);
                TextView point = text(context, "积分+" + points);
                point.setTextColor(Color.parseColor("#FFC53D"));
                point.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                box.addView(point);
                replace(centered(context, box));
            }
        });
    }

    private static LinearLayout box(Context context) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int h = DensityUtils.dp2px(context, 20);
        int v = DensityUtils.dp2px(context, 16);
        box.setPadding(h, v, h, v);
        box.setMinimumWidth(DensityUtils.dp2px(context, 120));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(DensityUtils.dp2px(context, 8));
        box.setBackground(bg);
        return box;
    }

    private static TextView text(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @SuppressWarnings("deprecation")
    private static Toast centered(Context context, View view) {
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }

    private static void replace(Toast toast) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = toast;
        toast.show();
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
