/*
 * Shows short guide bubbles anchored to a view and records, in shared preferences, which bubbles
 * have already appeared. There are two display paths. showMsgPopWindow and showHidePopWindow build
 * a CustomPopWindow and place it at screen coordinates; showMsgPop adds the bubble as a child of
 * the activity's content frame and places it with margins. Each path measures the inflated layout
 * first, then computes x from the anchor's screen location and the PopAlign value. The paired read
 * and write methods each handle one boolean flag per bubble, which reads false until set.
 */
package com.velrorix.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.views.CustomPopWindow;

public class GuidePopUtil {
    /**
     * The version code is appended to this key. With version code 42 the flag lives under
     * install_on_version42, so it reads false again once the version code changes.
     */
    private static final String SP_KEY_INSTALL_ON_VERSION = "install_on_version";//安装页是否在当前版本显示过

    /**
     * These keys are fixed, unlike the install key, so each flag stays true across versions once
     * set; no method here writes false.
     */
    private static final String SP_KEY_POP_INDEX_CREATOR = "indexCreatorPop";//导师提示气泡
    private static final String SP_KEY_POP_EDUCATIONAL_STATUS = "educationalStatusPop";//近期校园气泡
    private static final String SP_KEY_POP_PUBLISH_LIST = "publishListPop";//发布列表发布按钮气泡
    private static final String SP_KEY_POP_TASK_STATISTICS = "taskStatisticsPop";//任务列表统计气泡
    private static final String SP_KEY_POP_EXCELLENT_HOMEWORK = "excellentHomeworkPop";//优秀作业、关联家校群、已审教学资源的气泡
    private static final String SP_KEY_POP_SENDER_STATISTICS_VIEWED = "senderStatisticsViewedPop";//动态统计已查看气泡
    private static final String SP_KEY_POP_CHILD_NO_CLASS = "childNoClassPop";//此孩子当前不在班级弹窗气泡


    /**
     * Measuring with UNSPECIFIED specs before showing gives popW and popH as the layout's natural
     * size, which the placement math needs. With up, the bubble sits above the anchor and uses the
     * *_down_* backgrounds; otherwise it sits below with the *_up_* ones. A null align keeps x at
     * the anchor's left edge and keeps the layout's own background.
     */
    public static void showMsgPopWindow(@NonNull final Activity context, @NonNull View view, boolean up, final PopAlign align, int verticalOffset, int horizontalOffset, String text, final PopupWindow.OnDismissListener dismissListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_type_msg, null);
        final LinearLayout mRlBox = (LinearLayout) contentView.findViewById(R.id.rl_box);
        final TextView mTvText = (TextView) contentView.findViewById(R.id.tv_text);
        mTvText.setText(text);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popW = contentView.getMeasuredWidth();
        int popH = contentView.getMeasuredHeight();

        CustomPopWindow pop = new CustomPopWindow.PopupWindowBuilder(context).setView(contentView)
                .enableBackgroundDark(false)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                })
                .create();

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        if (up) {
            int x = loc[0];
            // Puts the bubble's top popH above the anchor's top; a positive verticalOffset moves
            // it down toward the anchor.
            int y = loc[1] - popH + verticalOffset;
            if (align == PopAlign.LEFT) {
                mRlBox.setBackgroundResource(R.drawable.bg_pop_msg_down_left);
                x = loc[0] + view.getPaddingLeft() + horizontalOffset;
            } else if (align == PopAlign.RIGHT) {
                mRlBox.setBackgroundResource(R.drawable.bg_pop_msg_down_right);
                // Right-aligns with the anchor's padded edge. Anchor x 500, width 100, popW 300,
                // paddingRight 10 and offset 0 give 500 - 200 - 10 = 290, so the bubble spans 290
                // to 590 while the anchor ends at 600. A positive horizontalOffset moves it left
                // here but right in the LEFT case.
                x = loc[0] - (popW - view.getWidth()) - view.getPaddingRight() - horizontalOffset;
            } else if (align == PopAlign.CENTER) {
                mRlBox.setBackgroundResource(R.drawable.bg_pop_msg_down_center);
                // Centers on the anchor and ignores horizontalOffset; with the numbers above, 500
                // + 50 - 150 = 400.
                x = loc[0] + view.getWidth() / 2 - popW / 2;
            }
            // With Gravity.NO_GRAVITY, x and y are offsets from the top-left, matching the
            // coordinates from getLocationOnScreen.
            pop.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        } else {
            int x = loc[0];
            // Places the bubble below the anchor: the anchor's top plus its height, shifted by
            // verticalOffset.
            int y = loc[1] + view.getHeight() + verticalOffset;
            if (align == PopAlign.LEFT) {
                mRlBox.setBackgroundResource(R.drawable.bg_pop_msg_up_left);
                x = loc[0] + view.getPaddingLeft() + horizontalOffset;
            } else if (align == PopAlign.RIGHT) {
                mRlBox.setBackgroundResource(R.drawable.bg_pop_msg_up_right);
                x = loc[0] - (popW - view.getWidth()) - view.getPaddingRight() - horizontalOffset;
            } else if (align == PopAlign.CENTER) {
                mRlBox.setBackgroundResource(R.drawable.bg_pop_msg_up_center);
                x = loc[0] + view.getWidth() / 2 - popW / 2;
            }
            pop.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * Draws the bubble inside the activity's android.R.id.content frame instead of a separate
     * window. Returns without showing anything when the anchor or that frame is null.
     */
    public static void showMsgPop(@NonNull final Activity context, @NonNull View view, boolean up, final PopAlign align, int verticalOffset, int horizontalOffset, String text, final PopupWindow.OnDismissListener dismissListener) {
        final FrameLayout decorView = (FrameLayout) context.findViewById(android.R.id.content);
        if (view==null||decorView==null) {
            return;
        }
        final View contentView = LayoutInflater.from(context).inflate(R.layout.pop_type_msg, null);
        final LinearLayout mRlBox = (LinearLayout) contentView.findViewById(R.id.rl_box);
        final TextView mTvText = (TextView) contentView.findViewById(R.id.tv_text);
        mTvText.setText(text);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popW = contentView.getMeasuredWidth();
        int popH = contentView.getMeasuredHeight();


        // The view is added without layout params, so the frame gives it default FrameLayout
        // params that match the parent in both directions. It therefore covers the whole content
        // area, and rl_box is placed inside it by margins.
        decorView.addView(contentView);
        // Because the root covers the content area, the first touch anywhere on it removes the
        // bubble and calls dismissListener. Returning false means this listener does not consume
        // the event.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                decorView.removeView(contentView);
                if (dismissListener!=null){
                    dismissListener.onDismiss();
                }
                return false;
            }
        });

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        // The cast requires rl_box's parent in pop_type_msg to be a FrameLayout. The bubble's
        // position is set only through leftMargin and bottomMargin.
        final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlBox.getLayoutParams();
        if (up) {
            int x = loc[0];
            if (align == PopAlign.LEFT) {
                mRlBox.setBackgroundResource(R.drawable.bg_pop_msg_down_left);
                x = loc[0] + view.getPaddingLeft() + horizontalOffset;
            } else if (align == PopAlign.RIGHT) {
                mRlBox.setBackgroundResource(R.drawable.bg_pop_msg_down_right);
                x = loc[0] - (popW - view.getWidth()) - view.getPaddingRight() - horizontalOffset;
            } else if (align == PopAlign.CENTER) {
                mRlBox.setBackgroundResource(R.drawable.bg_pop_msg_down_center);
                x = loc[0] + view.getWidth() / 2 - popW / 2;
            }
            layoutParams.leftMargin = x;
            HhixLog.e("==="+decorView.getPaddingBottom());
            // Measured from the frame's inner bottom up to the anchor's top. With frame bottom
            // 1800, no padding, anchor top 1200 and offset 0, the margin is 600. Here
            // verticalOffset is added to the margin.
            layoutParams.bottomMargin = decorView.getBottom()-decorView.getPaddingBottom()-loc[1]+verticalOffset;
        } else {
            int x = loc[0];
            // Skips showing when the bubble would extend past the frame's bottom. Anchor top 1700,
            // height 80, popH 120 and offset 0 reach 1900 > 1800, so the view is removed again and
            // dismissListener is not called.
            if (loc[1] + view.getHeight() + popH + verticalOffset > decorView.getBottom()) {
                decorView.removeView(contentView);
                return;
            }
            if (align == PopAlign.LEFT) {
                mRlBox.setBackgroundResource(R.drawable.bg_pop_msg_up_left);
                x = loc[0] + view.getPaddingLeft() + horizontalOffset;
            } else if (align == PopAlign.RIGHT) {
                mRlBox.setBackgroundResource(R.drawable.bg_pop_msg_up_right);
                x = loc[0] - (popW - view.getWidth()) - view.getPaddingRight() - horizontalOffset;
            } else if (align == PopAlign.CENTER) {
                mRlBox.setBackgroundResource(R.drawable.bg_pop_msg_up_center);
                x = loc[0] + view.getWidth() / 2 - popW / 2;
            }
            layoutParams.leftMargin = x;
            // The margin runs from the frame's inner bottom to the bubble's bottom edge below the
            // anchor. With zero bottom padding, the check above keeps it from going negative.
            layoutParams.bottomMargin = decorView.getBottom()-decorView.getPaddingBottom()-loc[1]-view.getHeight()-popH-verticalOffset;
        }
        mRlBox.setLayoutParams(layoutParams);
    }

    /**
     * Places the bubble the same way as showMsgPopWindow, with three differences. It inflates
     * pop_hide_msg and uses one background for every align. A click on the bubble dismisses the
     * popup first, then forwards the click to onClickListener.
     */
    public static void showHidePopWindow(@NonNull final Context context, @NonNull final View view, final boolean up, final PopAlign align, int verticalOffset, int horizontalOffset, final PopupWindow.OnDismissListener dismissListener, final View.OnClickListener onClickListener) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_hide_msg, null);
        final LinearLayout mRlBox = (LinearLayout) contentView.findViewById(R.id.rl_box);
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popW = contentView.getMeasuredWidth();
        int popH = contentView.getMeasuredHeight();
        // Declared final so the click listener below can dismiss this instance.
        final CustomPopWindow pop = new CustomPopWindow.PopupWindowBuilder(context).setView(contentView)
                .enableBackgroundDark(false)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (dismissListener != null) {
                            dismissListener.onDismiss();
                        }
                    }
                })
                .create();
        mRlBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (pop != null) {
                    pop.dissmiss();
                }
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                }
            }
        });

        int[] loc = new int[2];
        view.getLocationOnScreen(loc);

        if (up) {
            int x = loc[0];
            int y = loc[1] - popH + verticalOffset;
            if (align == PopAlign.LEFT) {
                mRlBox.setBackgroundResource(R.drawable.hide_pop_bg2);
                x = loc[0] + view.getPaddingLeft() + horizontalOffset;
            } else if (align == PopAlign.RIGHT) {
                mRlBox.setBackgroundResource(R.drawable.hide_pop_bg2);
                x = loc[0] - (popW - view.getWidth()) - view.getPaddingRight() - horizontalOffset;
            } else if (align == PopAlign.CENTER) {
                mRlBox.setBackgroundResource(R.drawable.hide_pop_bg2);
                x = loc[0] + view.getWidth() / 2 - popW / 2;
            }
            pop.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        } else {
            int x = loc[0];
            int y = loc[1] + view.getHeight() + verticalOffset;
            if (align == PopAlign.LEFT) {
                mRlBox.setBackgroundResource(R.drawable.hide_pop_bg2);
                x = loc[0] + view.getPaddingLeft() + horizontalOffset;
            } else if (align == PopAlign.RIGHT) {
                mRlBox.setBackgroundResource(R.drawable.hide_pop_bg2);
                x = loc[0] - (popW - view.getWidth()) - view.getPaddingRight() - horizontalOffset;
            } else if (align == PopAlign.CENTER) {
                mRlBox.setBackgroundResource(R.drawable.hide_pop_bg2);
                x = loc[0] + view.getWidth() / 2 - popW / 2;
            }
            pop.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        }
    }

    /**
     * 枚举 气泡对齐方式
     */
    public enum PopAlign {
        LEFT, RIGHT, CENTER
    }

    /**
     * 安装页是否在当前版本显示过
     */
    public static boolean isInstallOnCurrentVersion2() {
        // Reads the flag for the running version code only; it returns false when the flag was
        // never written.
        return SharedPreferencesUtil.getBooleanValue(BaseApplication.getInstance(), SP_KEY_INSTALL_ON_VERSION + AppUtil.getVersionCode(BaseApplication.getInstance()), false);
    }

    /**
     * 安装页在当前版本显示完毕
     */
    public static void installOnCurrentVersion() {
        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), SP_KEY_INSTALL_ON_VERSION + AppUtil.getVersionCode(BaseApplication.getInstance()), true);
    }

    /**
     * 导师提示气泡是否显示过
     */
    public static boolean isIndexCreatorPop() {
        return SharedPreferencesUtil.getBooleanValue(BaseApplication.getInstance(), SP_KEY_POP_INDEX_CREATOR, false);
    }

    /**
     * 导师提示气泡显示完毕
     */
    public static void indexCreatorPoped() {
        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), SP_KEY_POP_INDEX_CREATOR, true);
    }

    /**
     * 近期校园气泡是否显示过
     */
    public static boolean isEducationalStatusPop() {
        return SharedPreferencesUtil.getBooleanValue(BaseApplication.getInstance(), SP_KEY_POP_EDUCATIONAL_STATUS, false);
    }

    /**
     * 近期校园气泡显示完毕
     */
    public static void educationalStatusPoped() {
        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), SP_KEY_POP_EDUCATIONAL_STATUS, true);
    }

    /**
     * 发布列表发布按钮气泡是否显示过
     */
    public static boolean isPublishListPop() {
        return SharedPreferencesUtil.getBooleanValue(BaseApplication.getInstance(), SP_KEY_POP_PUBLISH_LIST, false);
    }

    /**
     * 发布列表发布按钮气泡显示完毕
     */
    public static void publishListPoped() {
        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), SP_KEY_POP_PUBLISH_LIST, true);
    }

    /**
     * 任务列表统计气泡是否显示过
     */
    public static boolean isTaskStatisticsPop() {
        return SharedPreferencesUtil.getBooleanValue(BaseApplication.getInstance(), SP_KEY_POP_TASK_STATISTICS, false);
    }

    /**
     * 任务列表统计气泡显示完毕
     */
    public static void taskStatisticsPoped() {
        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), SP_KEY_POP_TASK_STATISTICS, true);
    }

    /**
     * 老师端首页优秀作业、关联家校群、已审教学资源的气泡是否显示过
     */
    public static boolean isExcellentHomeworkPop() {
        return SharedPreferencesUtil.getBooleanValue(BaseApplication.getInstance(), SP_KEY_POP_EXCELLENT_HOMEWORK, false);
    }

    /**
     * 老师端首页优秀作业、关联家校群、已审教学资源的气泡显示完毕
     */
    public static void excellentHomeworkPop() {
        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), SP_KEY_POP_EXCELLENT_HOMEWORK, true);
    }

    /**
     * 动态统计已查看气泡是否显示过
     */
    public static boolean isSenderStatisticsViewedPoped() {
        return SharedPreferencesUtil.getBooleanValue(BaseApplication.getInstance(), SP_KEY_POP_SENDER_STATISTICS_VIEWED, false);
    }

    /**
     * 动态统计已查看气泡显示完毕
     */
    public static void senderStatisticsViewedPoped() {
        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), SP_KEY_POP_SENDER_STATISTICS_VIEWED, true);
    }

    /**
     * 此孩子当前不在班级弹窗气泡是否显示过
     */
    public static boolean isChildNoClassPop() {
        return SharedPreferencesUtil.getBooleanValue(BaseApplication.getInstance(), SP_KEY_POP_CHILD_NO_CLASS, false);
    }

    /**
     * 此孩子当前不在班级弹窗气泡显示完毕
     */
    public static void childNoClassPoped() {
        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), SP_KEY_POP_CHILD_NO_CLASS, true);
    }

}
