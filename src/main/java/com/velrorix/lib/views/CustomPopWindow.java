/*
 * A PopupWindow wrapper that is configured through PopupWindowBuilder and becomes usable once
 * create() calls build(). build wraps the content in a wrap-content PopupWindow, registers this
 * object as its dismiss listener, and measures the content, so getWidth/getHeight are known before
 * showing and can be used to compute offsets. Each show call first dims the host activity's window
 * if that is enabled and remembers that window. onDismiss resets its alpha to 1 and then forwards
 * to the caller's listener.
 */
package com.velrorix.lib.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 用 PopupWindowBuilder 建的弹窗。宽高在建时按内容量好，显示前就能用来算位置；可在弹出时把所在
 * 界面调暗，关闭时恢复。
 */
public class CustomPopWindow implements PopupWindow.OnDismissListener {
    private Context mContext;
    private View mContentView;
    private PopupWindow mPopupWindow;
    private int mWidth;
    private int mHeight;
    private boolean mIsFocusable = true;
    private boolean mIsOutside = true;
    private boolean mIsBackgroundDark;
    private float mBackgroundDarkValue = 0.7f;
    private PopupWindow.OnDismissListener mOnDismissListener;
    /**
     * Non-null only between a show that dimmed a window and the next dismiss, so onDismiss
     * restores only what was changed.
     */
    private Window mWindow;

    private CustomPopWindow(Context context) {
        mContext = context;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if (mPopupWindow != null) {
            // Dims before showing, so the popup appears over an already dimmed screen.
            darkenBackground();
            mPopupWindow.showAsDropDown(anchor, xOff, yOff);
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mPopupWindow != null) {
            darkenBackground();
            mPopupWindow.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * Does nothing when the popup isn't built or isn't showing.
     */
    public void dissmiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        if (mWindow != null) {
            WindowManager.LayoutParams params = mWindow.getAttributes();
            // Alpha 1 is fully opaque, so whatever dim value was set is undone.
            params.alpha = 1.0f;
            mWindow.setAttributes(params);
            mWindow = null;
        }
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    /**
     * For example, with the default 0.7 the host window is drawn at 70% opacity while the popup is
     * up.
     */
    private void darkenBackground() {
        if (!mIsBackgroundDark) {
            return;
        }
        // Without an Activity in the context chain there is no window to dim, and the popup still
        // shows undimmed.
        Activity activity = findActivity(mContext);
        if (activity != null) {
            mWindow = activity.getWindow();
            WindowManager.LayoutParams params = mWindow.getAttributes();
            params.alpha = mBackgroundDarkValue;
            mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            mWindow.setAttributes(params);
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps wrapper contexts such as a themed context until it reaches an Activity or a
        // context that isn't a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private CustomPopWindow build() {
        // Size is wrap-content, so the window takes the content's own size rather than the
        // measured values stored below.
        mPopupWindow = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(mIsFocusable);
        mPopupWindow.setOutsideTouchable(mIsOutside);
        // 有背景时点外部才会关闭
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Registered here so the dimming is always undone, whichever way the popup closes.
        mPopupWindow.setOnDismissListener(this);
        if (mContentView != null) {
            // UNSPECIFIED is 0, the same as a spec with size 0 and UNSPECIFIED mode, so the
            // content reports its natural size without any bound.
            mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            mWidth = mContentView.getMeasuredWidth();
            mHeight = mContentView.getMeasuredHeight();
        }
        return this;
    }

    public static class PopupWindowBuilder {
        /**
         * Every setter writes straight into this one instance, and create returns that same
         * instance.
         */
        private CustomPopWindow mCustomPopWindow;

        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow(context);
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        /** 弹出时是否把所在界面调暗 */
        public PopupWindowBuilder enableBackgroundDark(boolean isDark) {
            mCustomPopWindow.mIsBackgroundDark = isDark;
            return this;
        }

        /** 调暗后界面的透明度，0 到 1 */
        public PopupWindowBuilder setBgDarkAlpha(float darkValue) {
            mCustomPopWindow.mBackgroundDarkValue = darkValue;
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            mCustomPopWindow.mIsFocusable = focusable;
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            mCustomPopWindow.mIsOutside = touchable;
            return this;
        }

        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener onDismissListener) {
            mCustomPopWindow.mOnDismissListener = onDismissListener;
            return this;
        }

        public CustomPopWindow create() {
            return mCustomPopWindow.build();
        }
    }
}
