/*
 * Replacement for CircularProgressBar (fr.castorflex, not served by any registry here): a
 * ProgressBar drawn as a ring. It starts spinning (indeterminate, like the library); once code
 * calls setMax/setProgress (ProgressBar's API), it draws the progress as an arc from the top,
 * clockwise.
 */
package fr.castorflex.android.circularprogressbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CircularProgressBar extends ProgressBar {

    /** One turn of the spinner, in ms. */
    private static final long TURN_MS = 1200;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private final int mColor;
    private boolean mConstructed;

    /**
     * The library's cpb_ attributes (colors, stroke width, speeds) are not read by this stub,
     * which always paints in the theme's colorAccent.
     */
    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mColor = accentColor(context);
        setIndeterminate(true);
        mConstructed = true;
    }

    private static int accentColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, Color.rgb(0x2C, 0x8C, 0xF5));
        a.recycle();
        return color;
    }

    @Override
    public synchronized void setMax(int max) {
        if (mConstructed && isIndeterminate()) {
            setIndeterminate(false);
        }
        super.setMax(max);
    }

    @Override
    public synchronized void setProgress(int progress) {
        // Setting a max or progress here turns the ring into a determinate arc, unlike the
        // library's bar, which only spins indeterminately.
        if (mConstructed && isIndeterminate()) {
            setIndeterminate(false);
        }
        super.setProgress(progress);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = Math.max(2f, size / 12f);
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f + stroke / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f + stroke / 2f;
        mOval.set(left, top, left + size - stroke, top + size - stroke);
        mPaint.setStrokeWidth(stroke);
        if (isIndeterminate()) {
            long now = SystemClock.uptimeMillis();
            float turn = (now % TURN_MS) / (float) TURN_MS;
            // the arc grows and shrinks while it turns
            float sweep = 30f + 240f * (float) Math.abs(Math.sin(Math.PI * (now % (2 * TURN_MS)) / (2 * TURN_MS)));
            mPaint.setColor(mColor);
            canvas.drawArc(mOval, 360f * turn - 90f, sweep, false, mPaint);
            postInvalidateOnAnimation();
        } else {
            mPaint.setColor(Color.argb(0x33, Color.red(mColor), Color.green(mColor), Color.blue(mColor)));
            canvas.drawArc(mOval, 0f, 360f, false, mPaint);
            mPaint.setColor(mColor);
            float fraction = getMax() > 0 ? getProgress() / (float) getMax() : 0f;
            canvas.drawArc(mOval, -90f, 360f * fraction, false, mPaint);
        }
    }
}
