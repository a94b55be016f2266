/*
 * Wraps children in a RelativeLayout that casts a soft shadow below itself. From Lollipop on it
 * uses platform elevation, plus a translucent white background when none is set. On older levels
 * it adds a shadow-layer paint drawn in software. There, every layout pass reserves a strip of
 * height dy at the bottom as padding, and onDraw fills the rectangle above it so the shadow spills
 * into that strip. mPaint and mRectF are only set and used on that older path.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

public class TopLayout extends RelativeLayout {
	private Paint mPaint;
	private float dx, dy, radius;
	private RectF mRectF = new RectF();
	private int shadowColor = Color.argb(0x08, 0x00, 0x00, 0x00);

	public TopLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TopLayout(Context context) {
		this(context, null);
	}

	public TopLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (getBackground() == null) {
				// Alpha 62 of 255 gives a mostly transparent white.
				setBackgroundColor(Color.argb(62, 255, 255, 255));
			}
			setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));
			setTranslationZ(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));
		} else {
			// Pre-Lollipop: draw the shadow manually with a software layer
			if (getBackground() == null) {
				setBackgroundColor(Color.parseColor("#08000000"));
			}
			// Software rendering lets the paint's shadow layer appear on the drawn rectangle and
			// not only on text.
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			// A ViewGroup skips onDraw by default, so without this the shadow rectangle would
			// never be drawn.
			setWillNotDraw(false);
			dx = 0;
			dy = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
			radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
			mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			mPaint.setDither(true);
			mPaint.setColor(Color.parseColor("#08000000"));
			mPaint.setShadowLayer(radius, dx, dy, shadowColor);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Runs on every layout and replaces any padding set elsewhere with bottom padding
			// only.
			resetShadowPadding();
		}
	}

	private void resetShadowPadding() {
		float rectLeft = 0;
		float rectTop = 0;
		int paddingLeft = 0;
		int paddingTop = 0;
		float rectRight = this.getWidth();
		int paddingRight = 0;
		// Example: a height of 100px with dy = 2dp at density 2 (4px) gives a rectangle bottom of
		// 96 and a bottom padding of 4.
		float rectBottom = this.getHeight() - dy;
		int paddingBottom = (int) dy;

		mRectF.left = rectLeft;
		mRectF.top = rectTop;
		mRectF.right = rectRight;
		mRectF.bottom = rectBottom;
		this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Drawn after the background and before the children, so the children cover the
			// rectangle and its shadow shows in the padded strip.
			canvas.drawRect(mRectF, mPaint);
		}
	}
}
