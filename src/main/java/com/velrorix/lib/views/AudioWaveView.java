/*
 * Draws six rounded vertical bars, spaced evenly from the left edge and centred vertically, whose
 * heights jitter at random while playback runs. The constructor converts the dp sizes to pixels
 * and fixes each bar's horizontal span. It also builds a repeating animator whose update callback
 * moves every height by a random step, clamps it to the min/max range and asks for a redraw.
 * onDraw only turns the current heights into top and bottom edges. startPlay starts the jitter;
 * stopPlay ends it and restores the default heights. setState switches between three bar colours.
 */
package com.velrorix.lib.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * @describe : 语音播放动画
 */
public class AudioWaveView extends View {
    private Paint paint;
    /**
     * The six rects are also held in rectFS so the constructor can set their horizontal spans in a
     * loop; onDraw updates their vertical edges one by one.
     */
    private RectF rectF1, rectF2, rectF3, rectF4, rectF5, rectF6;
    private int height1, height2, height3, height4, height5, height6;
    private int rectWidth, space;
    private List<RectF> rectFS = new ArrayList<>();
    // 0 蓝色 1 橙色 2 青色
    private int state = 0;
    /**
     * These are static, so every instance's constructor writes them and all instances share the
     * values from the most recently built one.
     */
    private static int minHeight, maxHeight;
    private ValueAnimator valueAnimator;
    /**
     * Starting heights for bars one to six in pixels, copied back into height1..height6 by
     * initHeight.
     */
    private int[] defalutHeight;

    public AudioWaveView(Context context) {
        this(context, null);
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minHeight = DensityUtils.dp2px(context, 6);
        maxHeight = DensityUtils.dp2px(context, 12);
        defalutHeight = new int[]{minHeight, DensityUtils.dp2px(context, 10), maxHeight, DensityUtils.dp2px(context, 8),
                DensityUtils.dp2px(context, 9), DensityUtils.dp2px(context, 11)};
        initHeight();
        rectWidth = DensityUtils.dp2px(context, 4);
        space = DensityUtils.dp2px(context, 8);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.parseColor("#00B2FE"));
        // 此处方便循环，使用6个
        rectF1 = new RectF();
        rectF2 = new RectF();
        rectF3 = new RectF();
        rectF4 = new RectF();
        rectF5 = new RectF();
        rectF6 = new RectF();
        rectFS.add(rectF1);
        rectFS.add(rectF2);
        rectFS.add(rectF3);
        rectFS.add(rectF4);
        rectFS.add(rectF5);
        rectFS.add(rectF6);
        for (int i = 0; i < rectFS.size(); i++) {
            // Bar i spans [i*(rectWidth+space), that + rectWidth]. With 4dp bars and 8dp gaps the
            // pitch is 12dp, so the sixth bar (i = 5) covers 60dp to 64dp, and the view needs
            // about 64dp of width to show all six.
            rectFS.get(i).left = ((rectWidth + space) * i);
            rectFS.get(i).right = ((rectWidth + space) * i + rectWidth);
        }
        // The animated value itself is never read. The animator only serves as a per-frame tick,
        // and the infinite repeat keeps it firing until it is ended or cancelled.
        valueAnimator = ValueAnimator.ofFloat(minHeight, maxHeight);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setDuration(120);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //左右 <maxHeight
                height1 = height1 + randomInt();
                // Each height does a bounded random walk: for example, a height already at
                // maxHeight plus a step of +3 is clamped back to maxHeight, and one at minHeight
                // minus 4 stays at minHeight.
                height1 = Math.max(minHeight, Math.min(maxHeight, height1));
                height2 = height2 + randomInt();
                height2 = Math.max(minHeight, Math.min(maxHeight, height2));
                height3 = height3 + randomInt();
                height3 = Math.max(minHeight, Math.min(maxHeight, height3));
                height4 = height4 + randomInt();
                height4 = Math.max(minHeight, Math.min(maxHeight, height4));
                height5 = height5 + randomInt();
                height5 = Math.max(minHeight, Math.min(maxHeight, height5));
                height6 = height6 + randomInt();
                height6 = Math.max(minHeight, Math.min(maxHeight, height6));
                HhixLog.e("  height1==> " + height1 + "   height2==> " + height2 + "  height3==> " + height3 + "  height4==> " + height4 +
                        "  height5==> " + height5 + "  height6==> " + height6);
                // postInvalidate rather than invalidate, so the redraw request is valid from any
                // thread.
                postInvalidate();
            }
        });


    }

    /**
     * Needs defalutHeight to be filled first, which is why the constructor builds the array before
     * calling this.
     */
    private void initHeight() {
        height1 = defalutHeight[0];
        height2 = defalutHeight[1];
        height3 = defalutHeight[2];
        height4 = defalutHeight[3];
        height5 = defalutHeight[4];
        height6 = defalutHeight[5];
    }

    public void startPlay() {
        // The guard keeps a running animator from being restarted, so repeated startPlay calls do
        // not reset its cycle.
        if (valueAnimator != null && !valueAnimator.isRunning()) {
            valueAnimator.start();
        }
    }

    public void stopPlay() {
        if (valueAnimator != null && valueAnimator.isRunning()) {
            // After the animator is stopped, the heights are reset and redrawn below, so the bars
            // return to their default shape rather than freezing wherever the walk left them.
            valueAnimator.end();
            valueAnimator.cancel();
        }
        initHeight();
        postInvalidate();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the tick when the view leaves the window so that no further redraws are posted.
        // Unlike stopPlay, it leaves the heights as they are.
        if (valueAnimator != null) {
            valueAnimator.end();
            valueAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        HhixLog.e("onDraw  height1==> " + height1 + "   height2==> " + height2 + "  height3==> " + height3 + "  height4==> " + height4 +
                "  height5==> " + height5 + "  height6==> " + height6);
        // The arithmetic is integer division. With a view height of 40px and height1 of 18px, top
        // is 11 and bottom is 29, so the bar sits centred.
        rectF1.top = (getHeight() - height1) / 2;
        rectF1.bottom = rectF1.top + height1;
        rectF2.top = (getHeight() - height2) / 2;
        rectF2.bottom = rectF2.top + height2;
        rectF3.top = (getHeight() - height3) / 2;
        rectF3.bottom = rectF3.top + height3;
        rectF4.top = (getHeight() - height4) / 2;
        rectF4.bottom = rectF4.top + height4;
        rectF5.top = (getHeight() - height5) / 2;
        rectF5.bottom = rectF5.top + height5;
        rectF6.top = (getHeight() - height6) / 2;
        rectF6.bottom = rectF6.top + height6;
        // A corner radius of half the bar width makes both ends fully round.
        canvas.drawRoundRect(rectF1, rectWidth / 2.0f, rectWidth / 2.0f, paint);
        canvas.drawRoundRect(rectF2, rectWidth / 2.0f, rectWidth / 2.0f, paint);
        canvas.drawRoundRect(rectF3, rectWidth / 2.0f, rectWidth / 2.0f, paint);
        canvas.drawRoundRect(rectF4, rectWidth / 2.0f, rectWidth / 2.0f, paint);
        canvas.drawRoundRect(rectF5, rectWidth / 2.0f, rectWidth / 2.0f, paint);
        canvas.drawRoundRect(rectF6, rectWidth / 2.0f, rectWidth / 2.0f, paint);
    }

    /**
     * Returns a step from -4 to 4. An odd chance (5 of the 10 values) gives a step from -4 to 0,
     * and an even one gives 0 to 4, so up and down moves are equally likely.
     */
    int randomInt() {
        Random random = new Random();
        int chance = random.nextInt(10);
        int step;
        if (chance == 1 || chance == 3 || chance == 5 || chance == 7 || chance == 9) {
            step = -new Random().nextInt(5);
        } else {
            step = random.nextInt(5);
        }
        return step;
    }

    /**
     * Values other than 0, 1 or 2 are stored but leave the colour unchanged. A redraw is requested
     * either way.
     */
    public void setState(int state) {
        this.state = state;
        if (state == 0) {
            paint.setColor(Color.parseColor("#00B2FE"));
        } else if (state == 1) {
            paint.setColor(Color.parseColor("#FF8400"));
        } else if (state == 2) {
            paint.setColor(Color.parseColor("#64D9E0"));
        }
        postInvalidate();
    }
}
