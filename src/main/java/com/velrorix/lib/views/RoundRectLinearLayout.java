/*
 * Draws a 1 dp stroked pill outline inside the padding of a RelativeLayout, underneath its
 * children. onMeasure sizes the outline rectangle. onDraw strokes it, with a corner radius of half
 * the view height, inside an offscreen layer before the normal drawing runs.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

public class RoundRectLinearLayout extends RelativeLayout {
    private Paint mPaint;
    private RectF rect;

    private int mBgColor = 0;
    private PorterDuffXfermode porterDuffXfermode;
    private Path path;

    private final float strokeWidth;

    public RoundRectLinearLayout(Context context) {
        this(context, null);
    }

    public RoundRectLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default, so this flag is needed for the outline to be drawn at
        // all.
        setWillNotDraw(false);
        porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY);

        // The stroke is 1 dp converted to pixels, for example 3 px at density 3.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());

        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        path = new Path();
        rect = new RectF();

        mBgColor = Color.parseColor("#9bFFFFFF");
        mPaint.setColor(mBgColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A stroke is centred on its path, so insetting by half its width keeps the whole line
        // inside the padding. At 3 px the rect sits 1.5 px in.
        rect.left = getPaddingLeft() + strokeWidth / 2;
        rect.top = getPaddingTop() + strokeWidth / 2;
        rect.right = getMeasuredWidth() - getPaddingRight() - strokeWidth / 2;
        rect.bottom = getMeasuredHeight() - getPaddingBottom() - strokeWidth / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        // A radius of half the height gives fully rounded ends. getHeight() / 2 is integer
        // division, so a 45 px height gives 22.
        canvas.drawRoundRect(rect, getHeight() / 2, getHeight() / 2, mPaint);
        // The same outline is drawn a second time in MULTIPLY mode within the layer. The mode is
        // then cleared so the first pass of the next frame draws normally.
        mPaint.setXfermode(porterDuffXfermode);
        path.reset();
        path.addRoundRect(rect, getHeight() / 2, getHeight() / 2, Path.Direction.CW);
        canvas.drawPath(path, mPaint);
        mPaint.setXfermode(null);
        canvas.restoreToCount(saveCount);
        // Children and the base drawing come after the layer is restored, so they sit on top of
        // the outline.
        super.onDraw(canvas);
    }
}
