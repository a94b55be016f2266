/*
 * Shows a TextView as a verification-code button that counts down after start(). start disables
 * clicks and posts mTimer on the view's handler. Each run of mTimer lowers currentDelayTime, shows
 * the formatted seconds in grey and reposts itself one second later. At zero it restores the
 * active style, shows afterCountText and calls onTimeOut. A click while no countdown runs calls
 * the listener's validate. Detaching cancels the timer and a later attach resumes it, using the
 * shared fields isDelayed, currentDelayTime and mAttached.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;

/**
 * 说明: 验证码发送按钮
 * 使用 {SMSOnClickListener}
 */
public class SMSButton extends RelativeLayout {

    /**
     * This placeholder is joined into delayText and filled with the remaining seconds by
     * String.format.
     */
    private static final String FORMATETAG = "%d";

    //延迟时间
    private int delayTime = 30;
    //初始显示文字
    private String showText = "获取验证码";
    //倒计时结束显示文字
    private String afterCountText = "重新发送";
    //倒计时文字显示
    private String delayText = FORMATETAG + "s";
    //倒计时状态
    private boolean isDelayed = false;
    //当前延迟时间
    private int currentDelayTime = 0;
    //文字颜色
    private int activeColor = R.color.white;
    private int countColor =R.color.black_text_light;

    private TextView tv;

    private SMSOnClickListener clickListener;

    /**
     * 倒计时计时器
     */
    private Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            //更新倒计时
            currentDelayTime--;
            if (currentDelayTime <= 0) {
                isDelayed = false;
                SMSButton.this.setClickable(true);
                tv.setText(afterCountText);
                tv.setBackgroundResource(R.drawable.bt_bg_corner);
                tv.setTextColor(ContextCompat.getColor(getContext(),activeColor));
                if (clickListener != null)
                    clickListener.onTimeOut();
            } else {
                // The next tick is posted before the text changes. onDetachedFromWindow removes
                // this pending callback, which stops the chain.
                getHandler().postDelayed(mTimer, 1000);
                setDelayTimeText(currentDelayTime);
                tv.setBackgroundResource(R.drawable.bt_bg_corner_grey16);
                tv.setTextColor(ContextCompat.getColor(getContext(),countColor));
            }
        }
    };


    public SMSButton(Context context) {
        super(context);
        initView(context);
    }


    public SMSButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public SMSButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // getHandler needs the view to be attached. The count is copied from delayTime here, so
        // setDelayTime only affects the next countdown.
        setClickable(false);
        isDelayed = true;
        currentDelayTime = delayTime;
        getHandler().post(mTimer);
    }

    private void setDelayTimeText(int time) {
        tv.setText(String.format(delayText, time));
    }

    /**
     * 点击事件
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // The argument l is not used. Every click goes to clickListener.validate, and only while
        // no countdown is running.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (!isDelayed) {
                    if (clickListener != null) {
                        clickListener.validate();
                    }
                }
            }
        });
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.smsbutton, this);
        tv = (TextView) findViewById(R.id.tv_sms_btn);
        if (tv != null) {
            tv.setText(showText);
            tv.setBackgroundResource(R.drawable.bt_bg_corner);
            tv.setTextColor(ContextCompat.getColor(getContext(),activeColor));
        }
    }

    /**
     * Keeps repeated attach or detach callbacks from posting or removing the timer twice.
     */
    private boolean mAttached;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mAttached) {
            mAttached = true;
            // Resumes a countdown that was interrupted by an earlier detach.
            if (currentDelayTime > 0) {
                isDelayed = true;
                // The timer is reposted with the one-second delay, so the count carries on from
                // where the detach left it.
                getHandler().postDelayed(mTimer, 1000);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAttached) {
            mAttached = false;
            isDelayed = false;
            // Cancels any queued tick. currentDelayTime keeps its value so that onAttachedToWindow
            // can resume.
            getHandler().removeCallbacks(mTimer);
        }
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int time) {
        this.delayTime = time;
    }

    public String getShowText() {
        return showText;
    }

    /**
     * Changes the visible text and style at once. This assumes initView found the TextView.
     */
    public void setShowText(String showText) {
        this.showText = showText;

        tv.setText(showText);
        tv.setBackgroundResource(R.drawable.bt_bg_corner);
        tv.setTextColor(ContextCompat.getColor(getContext(),activeColor));
    }

    public String getDelayText() {
        return delayText;
    }

    /**
     * With ("wait ", "s") the pattern becomes "wait %ds", shown as "wait 12s".
     */
    public void setDelayText(String strStart,String strEnd) {
        this.delayText = strStart+FORMATETAG+strEnd;
    }

    public void setSMSOnClickListener(SMSOnClickListener listener) {
        clickListener = listener;
        // Passing null still installs the wrapping click handler, and View.setOnClickListener
        // makes the view clickable.
        setOnClickListener(null);
    }

    public interface SMSOnClickListener {
        void onTimeOut();

        void validate();
    }
}
