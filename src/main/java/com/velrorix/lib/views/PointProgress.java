/*
 * Draws a horizontal progress bar with a pointer triangle under the end of the fill and a rounded
 * text bubble under the pointer that is kept within the view's width. The constructor reads styled
 * attributes and measures the text. onMeasure fixes the width and height and sizes the background
 * bar, then calls setProgressInternal and reMeasurePointAndProgress, which together place the
 * fill, gradient, pointer and bubble. setText and setProgress rerun that placement and request a
 * redraw. onDraw only paints the shapes already computed, and progress is a fraction of the width
 * clamped to 0..width.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.velrorix.lib.R;

public class PointProgress extends View {

    /**
     * These defaults are raw pixels, used when an attribute is absent; they are not scaled by
     * screen density.
     */
    private static final int DEFAULT_PROGRESS_HEIGHT_PX = 48;
    private static final int DEFAULT_POINT_SPACE_PROGRESS_HEIGHT_PX = 12;
    private static final int DEFAULT_POINT_LENGTH_PX = 24;
    private static final int DEFAULT_TEXT_MARGIN_HOR_PX = 20;
    private static final int DEFAULT_TEXT_MARGIN_VER_PX = 8;
    private static final int DEFAULT_POINT_TEXT_SIZE = 28;
    private static final int DEFAULT_PROGRESS_RADIUS_PX = 4;


    /**
     * 进度条高度
     */
    private float progressHeight;

    /**
     * 箭头和进度条之间的高度
     */
    private float pointSpaceProgressHeight;

    /**
     * 箭头的长度
     */
    private float pointLength;

    /**
     * 文字和背景的横向边距
     */
    private int textMarginHor;

    /**
     * 文字和背景的纵向边距
     */
    private int textMarginVer;

    /**
     * 进度条背景色
     */
    private int bgPaintColor;

    /**
     * 进度条开始颜色
     */
    private int progressColorStart;

    /**
     * 进度条结束颜色
     */
    private int progressColorEnd;

    /**
     * 圆角
     */
    private float radius;

    /**
     * 背景画笔
     */
    private Paint bgPaint;

    /**
     * 进度画笔
     */
    private Paint progressPaint;

    /**
     * 文字内容
     */
    private String text = "0人已经查看";

    /**
     * 文字颜色
     */
    private int textColor;

    /**
     * 文字背景颜色
     */
    private int textBgColor;

    /**
     * 文字大小
     */
    private float textSize;

    /**
     * 文字画笔
     */
    private TextPaint paint;

    /**
     * 文字背景画笔
     */
    private Paint textBgPaint;

    /**
     * 绘制箭头的路径
     */
    private Path path;
    /**
     * 绘制背景的矩形
     */
    private RectF rectF;
    /**
     * 绘制进度的矩形
     */
    private RectF progressRectF;
    /**
     * 绘制文字背景的矩形
     */
    private RectF textBgRectF;

    /**
     * 进度的过度渐变色
     */
    private LinearGradient mShader;

    /**
     * 总体的宽
     */
    private int width;
    /**
     * 总体的高
     */
    private int height;

    /**
     * 文字的宽
     */
    private int textWidth;
    /**
     * 文字的高
     */
    private int textHeight;

    /**
     * 当前的进度
     */
    private float mProgress;
    /**
     * 箭头在两端时与边缘的间距像素
     */
    private int pointSpace = 2;

    public PointProgress(Context context) {
        this(context, null);
    }

    public PointProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All attributes are read from this TypedArray before recycle() is called, so any new
        // attribute read must come before that call.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PointProgress);
        progressHeight = typedArray.getDimensionPixelSize(R.styleable.PointProgress_pp_progress_height, DEFAULT_PROGRESS_HEIGHT_PX);
        pointSpaceProgressHeight = typedArray.getDimensionPixelSize(R.styleable.PointProgress_pp_point_space_progress_height, DEFAULT_POINT_SPACE_PROGRESS_HEIGHT_PX);
        pointLength = typedArray.getDimensionPixelSize(R.styleable.PointProgress_pp_point_length, DEFAULT_POINT_LENGTH_PX);
        textMarginHor = typedArray.getDimensionPixelSize(R.styleable.PointProgress_pp_text_margin_hor, DEFAULT_TEXT_MARGIN_HOR_PX);
        textMarginVer = typedArray.getDimensionPixelSize(R.styleable.PointProgress_pp_text_margin_ver, DEFAULT_TEXT_MARGIN_VER_PX);

        bgPaintColor = typedArray.getColor(R.styleable.PointProgress_pp_progress_bg_color, Color.parseColor("#F5F6FA"));

        progressColorStart = typedArray.getColor(R.styleable.PointProgress_pp_progress_color_start, Color.parseColor("#00B2FE"));
        progressColorEnd = typedArray.getColor(R.styleable.PointProgress_pp_progress_color_end, Color.parseColor("#4FC9FE"));

        radius = typedArray.getDimensionPixelSize(R.styleable.PointProgress_pp_progress_radius, DEFAULT_PROGRESS_RADIUS_PX);

        // The hasValue guard keeps the built-in default text when the attribute is missing,
        // because getString would otherwise give null.
        if (typedArray.hasValue(R.styleable.PointProgress_pp_point_text)) {
            text = typedArray.getString(R.styleable.PointProgress_pp_point_text);
        }

        textColor = typedArray.getColor(R.styleable.PointProgress_pp_point_text_color, Color.parseColor("#606372"));

        textBgColor = typedArray.getColor(R.styleable.PointProgress_pp_point_text_bg_color, Color.parseColor("#E4EDF6"));

        // textSize uses getDimension and keeps a float, while the other sizes are rounded to whole
        // pixels by getDimensionPixelSize.
        textSize = typedArray.getDimension(R.styleable.PointProgress_pp_point_text_size, DEFAULT_POINT_TEXT_SIZE);
        typedArray.recycle();

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setDither(true);
        bgPaint.setColor(bgPaintColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setDither(true);

        paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Both measurements depend on the text size just set on paint, so they must follow its
        // setup. The height depends only on font metrics and not on the string, so it is measured
        // once here.
        measureTextWidth();
        measureTextHeight();

        textBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBgPaint.setDither(true);
        textBgPaint.setColor(textBgColor);
        textBgPaint.setStyle(Paint.Style.FILL);

        path = new Path();
        rectF = new RectF();


        progressRectF = new RectF();
        textBgRectF = new RectF();
    }

    /**
     * 测量文字的宽度
     */
    private void measureTextWidth() {
        Rect rect = new Rect();
        // getTextBounds gives the ink bounds of the string, and the horizontal margin is added on
        // both sides. For example, 100 px of text with the default 20 px margin gives textWidth
        // 140.
        paint.getTextBounds(text, 0, text.length(), rect);
        textWidth = rect.width() + textMarginHor * 2;
    }

    /**
     * 测量文字的高度
     */
    private void measureTextHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // This uses the full top-to-bottom font extent rather than the string's bounds, so the
        // bubble has the same height for any text. For example, top -30 and bottom 8 with the
        // default 8 px margin give 38 + 16 = 54.
        textHeight = (int) (fm.bottom - fm.top) + textMarginVer * 2;
    }


    /**
     * 设置显示内容
     */
    public void setText(String text) {
        // Only the width is remeasured, and the bubble is re-centred around the current end of the
        // fill using the new width.
        this.text = text;
        measureTextWidth();
        reMeasurePointAndProgress();
        postInvalidate();
    }

    /**
     * set current progress value and text
     *
     * @param progress progress number. between 0.0f and 1.0f
     * @param text     the text should be shown
     */
    public void setProgress(float progress, @NonNull String text) {
        mProgress = progress;
        this.text = text;
        // Width stays 0 until the first onMeasure, so placement is retried after 100 ms. The
        // runnable reads mProgress when it runs, so the latest value set by then is the one
        // applied.
        if (width == 0) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setProgressInternal(mProgress);
                    measureTextWidth();
                    reMeasurePointAndProgress();
                    postInvalidate();
                }
            }, 100);
        } else {
            setProgressInternal(mProgress);
            measureTextWidth();
            reMeasurePointAndProgress();
            postInvalidate();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width and height are kept in fields because setProgressInternal and
        // reMeasurePointAndProgress read them outside the measure pass.
        width = measureWidth(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = measureHeight(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The background bar spans the full measured width and is progressHeight tall from the top
        // edge.
        rectF.left = 0;
        rectF.right = width;
        rectF.top = 0;
        rectF.bottom = progressHeight;
        // The progress rectangle is rescaled to the new width here from the current progress
        // fraction.
        setProgressInternal(mProgress);
        // This must follow setProgressInternal, since the pointer, bubble and gradient are all
        // positioned from progressRectF.right.
        reMeasurePointAndProgress();
    }

    private void setProgressInternal(float progress) {
        // For example, width 500 and progress 0.3 put the end of the fill at 150. Progress 1.4
        // gives 700, which is clamped to 500, and a negative progress is clamped to 0.
        float n = width * progress;
        if (n > width) {
            n = width;
        }
        if (n < 0) {
            n = 0;
        }
        progressRectF.left = 0;
        progressRectF.right = n;
        progressRectF.top = 0;
        progressRectF.bottom = progressHeight;
    }

    private void reMeasurePointAndProgress() {
        // The gradient runs from x 0 to the end of the fill, so its whole color range always fits
        // inside the filled part. It is rebuilt on every call because that end moves.
        mShader = new LinearGradient(0, progressHeight, progressRectF.right, progressHeight, new int[]{progressColorStart, progressColorEnd}, null, Shader.TileMode.CLAMP);
        progressPaint.setShader(mShader);
        // path holds both the pointer triangle and the bubble's round rect, so it is reset before
        // each rebuild and painted in one fill with textBgPaint.
        path.reset();
        // Three cases place the triangle. It is pinned pointSpace px from the left edge when the
        // end of the fill is within half a pointer of 0, and pinned pointSpace px from the right
        // edge when it is within half a pointer of the width. Otherwise it is centred on the end
        // of the fill. With the default pointLength 24 and width 500, a fill end of 10 pins it
        // left and 490 pins it right.
        if (progressRectF.right - pointLength / 2 <= 0) {
            path.moveTo(pointLength / 2 + pointSpace, progressHeight + pointSpaceProgressHeight);
            // The tip sits pointSpaceProgressHeight below the bar and the base 2/3 of pointLength
            // lower still. With the defaults the tip is at y 60 and the base at y 76.
            path.lineTo(0 + pointSpace, progressHeight + pointLength * 2 / 3 + pointSpaceProgressHeight);
            path.lineTo(pointLength + pointSpace, progressHeight + pointLength * 2 / 3 + pointSpaceProgressHeight);
            path.close();
        } else if (progressRectF.right + pointLength / 2 >= width) {
            path.moveTo(width - pointLength / 2 - pointSpace, progressHeight + pointSpaceProgressHeight);
            path.lineTo(width - pointLength - pointSpace, progressHeight + pointLength * 2 / 3 + pointSpaceProgressHeight);
            path.lineTo(width - pointSpace, progressHeight + pointLength * 2 / 3 + pointSpaceProgressHeight);
            path.close();
        } else {
            path.moveTo(progressRectF.right, progressHeight + pointSpaceProgressHeight);
            path.lineTo(progressRectF.right - pointLength / 2, progressHeight + pointLength * 2 / 3 + pointSpaceProgressHeight);
            path.lineTo(progressRectF.right + pointLength / 2, progressHeight + pointLength * 2 / 3 + pointSpaceProgressHeight);
            path.close();
        }
        // The bubble is centred on the end of the fill, then shifted to stay inside 0..width. With
        // textWidth 140 and a fill end of 30, it spans 0..140. With width 500 and a fill end of
        // 480, the right edge would be 550, so the bubble becomes 360..500.
        textBgRectF.left = progressRectF.right - textWidth / 2.0F < 0 ? 0 : progressRectF.right - textWidth / 2.0F;
        textBgRectF.right = textBgRectF.left + textWidth;
        if (textBgRectF.right > width) {
            textBgRectF.right = width;
            textBgRectF.left = width - textWidth;
        }
        // The bubble's top meets the triangle's base, so the pointer and bubble form one connected
        // shape in the shared path.
        textBgRectF.top = progressHeight + pointLength * 2 / 3 + pointSpaceProgressHeight;
        textBgRectF.bottom = textBgRectF.top + textHeight;
        path.addRoundRect(textBgRectF, radius, radius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Shapes are drawn back to front: the background bar, the gradient fill over it, the
        // pointer and bubble, then the text on top.
        canvas.drawRoundRect(rectF, radius, radius, bgPaint);
        canvas.drawRoundRect(progressRectF, radius, radius, progressPaint);
        canvas.drawPath(path, textBgPaint);
        // paint uses centre alignment, so x is the bubble's horizontal centre. y is the bubble's
        // vertical centre plus the getBaseline offset, which places the baseline so the text sits
        // vertically centred.
        canvas.drawText(text, textBgRectF.left +
                        (textBgRectF.right - textBgRectF.left) / 2,
                getBaseline(paint) + textBgRectF.top + (textBgRectF.bottom - textBgRectF.top) / 2, paint);
    }

    private int measureWidth(int defaultWidth, int measureSpec) {

        // AT_MOST and EXACTLY both take the full offered size, so wrap_content fills the available
        // width. Only UNSPECIFIED falls back to at least the suggested minimum.
        int result = defaultWidth;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        Log.e("YViewWidth", "---speSize = " + specSize);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                result = specSize;
                Log.e("YViewWidth", "---speMode = AT_MOST");
                break;
            case MeasureSpec.EXACTLY:
                Log.e("YViewWidth", "---speMode = EXACTLY");
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                Log.e("YViewWidth", "---speMode = UNSPECIFIED");
                result = Math.max(defaultWidth, specSize);
                break;
            default:
                break;
        }

        return result;
    }

    /**
     * 文字以baseline绘制，返回加到区域垂直中心上即可让文字垂直居中的偏移量：
     * (descent - ascent) / 2 - descent
     */
    public float getBaseline(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // For example, ascent -28 and descent 7 give 35 / 2 - 7 = 10.5, so the baseline sits 10.5
        // px below the centre.
        return (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent;
    }

    private int measureHeight(int defaultHeight, int measureSpec) {

        int result = defaultHeight;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        Log.e("YViewHeight", "---speSize = " + specSize);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                // The wrapped height stacks the bar, the gap, the triangle and the bubble. With
                // the defaults and a 54 px bubble, that is 48 + 12 + 16 + 54 = 130. Only EXACTLY
                // uses the offered size instead.
                result = (int) (progressHeight + pointSpaceProgressHeight + pointLength * 2 / 3 + textHeight);
                Log.e("YViewHeight", "---speMode = AT_MOST");
                break;
            case MeasureSpec.UNSPECIFIED:
                result = (int) (progressHeight + pointSpaceProgressHeight + pointLength * 2 / 3 + textHeight);
                Log.e("YViewHeight", "---speSize = UNSPECIFIED");
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                Log.e("YViewHeight", "---speSize = EXACTLY");
                break;
            default:
                break;
        }

        return result;
    }


}
