/*
 * Draws a progress ring that splits a total between a plus count and a minus count. A light grey
 * full ring sits at the back, a red arc for the whole total goes above it, and a blue arc for the
 * plus share goes on top; both arcs start at 12 o'clock and run clockwise. A large signed number
 * and a smaller prompt line are centred inside. update works out the blue arc's target angle and
 * either applies it at once or animates the total sweep from 0 to 360, with the blue arc following
 * until it reaches its target and the number counting up.
 */
package com.velrorix.lib.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.velrorix.lib.utils.DensityUtils;

/**
 * @description :  环形进度
 */

public class CircleProgressView extends View {
    private RectF mArcArea = new RectF();
    private Paint mBackgroundPaint;
    private Paint mFrontFirstPaint;//第一条画笔
    private Paint mFrontSecondPaint;//第二条画笔
    private TextPaint mValueTextPaint;
    private float mArcWidth = 0.0f;//弧宽度
    /**
     * The blue arc's target sweep in degrees. The two "Anim" fields below are the sweeps actually
     * drawn.
     */
    private float mFirstProgressAngel = 0.0f;//第一段弧度

    private float mFirstAnimProgressAngel = 0.0f;//第一段动画弧度
    private float mSecondAnimProgressAngel = 0.0f;//总值

    private int mCurrentNumber = 0;//当前数值
    private String mNumberPrompt = "";//文字提示

    private ValueAnimator mAnim;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    //初始化
    private void init() {
        mArcWidth = DensityUtils.dp2px(getContext(), 10);

        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(mArcWidth);
        mBackgroundPaint.setColor(Color.parseColor("#F5F6FA"));
        mBackgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        mFrontFirstPaint = new Paint();
        mFrontFirstPaint.setAntiAlias(true);
        mFrontFirstPaint.setStyle(Paint.Style.STROKE);
        mFrontFirstPaint.setStrokeWidth(mArcWidth);
        mFrontFirstPaint.setColor(Color.parseColor("#00B2FE"));

        mFrontSecondPaint = new Paint();
        mFrontSecondPaint.setAntiAlias(true);
        mFrontSecondPaint.setStyle(Paint.Style.STROKE);
        mFrontSecondPaint.setStrokeWidth(mArcWidth);
        mFrontSecondPaint.setColor(Color.parseColor("#FF6C6C"));

        mValueTextPaint = new TextPaint();
        mValueTextPaint.setAntiAlias(true);
        mValueTextPaint.setStyle(Paint.Style.STROKE);
        mValueTextPaint.setTextAlign(Paint.Align.CENTER);
        mValueTextPaint.setTypeface(Typeface.SANS_SERIF);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insets by half the stroke width so the stroke stays inside the view bounds. A non-square
        // view gets an oval ring.
        mArcArea.set(mArcWidth / 2, mArcWidth / 2, getWidth() - mArcWidth / 2, getHeight() - mArcWidth / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawElement(canvas);
    }

    private void drawElement(Canvas canvas) {
        //画背景色进度条
        canvas.drawArc(mArcArea, 0, 360, false, mBackgroundPaint);
        //画当前进度条 第二层
        canvas.drawArc(mArcArea, 270, mSecondAnimProgressAngel, false, mFrontSecondPaint);
        //画 当前进度条 第一层
        canvas.drawArc(mArcArea, 270, mFirstAnimProgressAngel, false, mFrontFirstPaint);
        //画 第一层文字 数目
        mValueTextPaint.setColor(Color.BLACK);
        // The text shrinks as the digit count grows, and abs lets negative values follow the same
        // rule: for example, -250 is drawn at 40dp.
        if (Math.abs(mCurrentNumber) < 100) {//0-99
            mValueTextPaint.setTextSize(DensityUtils.dp2px(getContext(), 46));
        } else if (Math.abs(mCurrentNumber) >= 100 && Math.abs(mCurrentNumber) < 1000) {//100-999
            mValueTextPaint.setTextSize(DensityUtils.dp2px(getContext(), 40));
        } else {
            mValueTextPaint.setTextSize(DensityUtils.dp2px(getContext(), 34));
        }
        Paint.FontMetrics mFontMetrics = this.mValueTextPaint.getFontMetrics();
        // Subtracting the font metrics' (top + bottom)/2 from the ring's centre line centres the
        // glyphs vertically, and the 10dp lift makes room for the prompt. Example: with the ring
        // spanning 5 to 195 and metrics top -50, bottom 12, the baseline is (200 + 50 - 12)/2 =
        // 119, minus 10dp.
        float mNumBaseline = (mArcArea.bottom + mArcArea.top - mFontMetrics.bottom - mFontMetrics.top) / 2 - DensityUtils.dp2px(getContext(), 10);
        canvas.drawText(String.valueOf(mCurrentNumber), mArcArea.centerX(), mNumBaseline, mValueTextPaint);
        //画 第二层文字 提示
        float mTextBaseline = mNumBaseline + DensityUtils.dp2px(getContext(), 46) / 2 + DensityUtils.dp2px(getContext(), 12) / 2;
        // The prompt's baseline was set half of 46dp plus half of 12dp below the number's
        // baseline, an offset that does not change when the number uses a smaller size.
        mValueTextPaint.setColor(Color.parseColor("#999999"));
        mValueTextPaint.setTextSize(DensityUtils.dp2px(getContext(), 12));
        canvas.drawText(mNumberPrompt, mArcArea.centerX(), mTextBaseline, mValueTextPaint);
    }

    //更新参数
    public void update(final int plus, final int minus, String numberPrompt, Boolean anim) {
        // The total adds the magnitude of minus. With plus 30 and minus -10, max is 40, the blue
        // arc gets 270 degrees, and the number shown is plus + minus = 20.
        final int max = plus + Math.abs(minus);//总值
        this.mNumberPrompt = numberPrompt;//文字提示
        // When both counts are zero, max would be 0 and the angle division would be undefined, so
        // this branch resets everything to an empty ring instead.
        if (plus == 0 && minus == 0) {//初始状态
            mFirstProgressAngel = 0;
            mFirstAnimProgressAngel = 0;
            mSecondAnimProgressAngel = 0;
            mCurrentNumber = 0;
            postInvalidate();
        } else {
            // Float division: 360 / 40 * 30 = 270 degrees.
            mFirstAnimProgressAngel = 360.0f / max * plus;
            mFirstProgressAngel = mFirstAnimProgressAngel;
            // The red arc always ends as a full circle, so red shows wherever the blue arc does
            // not cover it.
            mSecondAnimProgressAngel = 360.00f;
            if (!anim) {//不需要动画
                // Cancels any earlier animation so that its listener cannot overwrite the values
                // set here.
                if (mAnim != null) {
                    mAnim.cancel();
                }
                mCurrentNumber = plus + minus;
                postInvalidate();
            } else {//需要动画效果
                if (mAnim != null && mAnim.isRunning()) {
                    mAnim.cancel();
                }
                // Each animated update builds a new animator, after any running one has been
                // cancelled.
                mAnim = ValueAnimator.ofFloat(0f, 360f);
                mAnim.setDuration(1200);
                mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The blue arc grows with the sweep and stops at its target, while red
                        // keeps going to 360. With a 270-degree target, at 180 both arcs are 180;
                        // at 300, blue is 270 and red is 300.
                        mFirstAnimProgressAngel = Math.min((Float) mAnim.getAnimatedValue(), mFirstProgressAngel);
                        mSecondAnimProgressAngel = (Float) mAnim.getAnimatedValue();
                        // The number counts up in proportion to the sweep. The cast truncates
                        // toward zero, and at the final value of 360 it equals plus + minus
                        // exactly.
                        mCurrentNumber = (int) ((plus + minus) * mSecondAnimProgressAngel / 360);
                        postInvalidate();
                    }
                });
                mAnim.setInterpolator(new AccelerateDecelerateInterpolator());
                mAnim.start();
            }
        }
    }
}
