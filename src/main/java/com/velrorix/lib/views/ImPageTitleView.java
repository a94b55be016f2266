/*
 * Builds a title bar from the im_page_title layout with a title text and two icon buttons, and
 * gives it a drop shadow. On API 21 and up the shadow comes from elevation and translationZ. Below
 * 21 the view draws the shadow itself: initView sets up a software layer and a paint with a shadow
 * layer, onLayout sizes mRectF and the bottom padding, and onDraw paints the rectangle. Each icon
 * forwards taps to the IClick listener the caller sets, and both icons share one debounce
 * timestamp. hide and show change visibility and also report the change to VdsAgent.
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;

public class ImPageTitleView extends RelativeLayout {
    private Paint mPaint;
    public ImageView ivImContact;
    private ImageView ivImCreate;
    private TextView tvImTitle;
    private RectF mRectF = new RectF();

    // shadow drawn manually below API 21
    private float radius, dx, dy;
    /**
     * The alpha is 0xFF / 255 = 1 in integer division, times 8 = 8, so the shadow is black at 8 of
     * 255 opacity.
     */
    private int shadowColor = Color.argb(0xFF / 255 * 8, 0, 0, 0);


    private boolean shouldDrawShadow = true;
    private IClick imCreateListener;
    private IClick imContactListener;
    /**
     * Minimum gap in milliseconds between accepted taps. lastTime holds the time of the last
     * accepted tap on either icon.
     */
    private final long DOUBLE_CLICK = 500;
    private long lastTime = 0;

    /**
     * This constructor runs initView and init like the others, so the child views exist and
     * clicks are wired.
     */
    public ImPageTitleView(Context context) {
        super(context);
        initView(context);
        init();
    }

    public ImPageTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        init();
    }

    public ImPageTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setImCreateListener(IClick imCreateListener) {
        this.imCreateListener = imCreateListener;
    }

    public void setImContactListener(ImPageTitleView.IClick imContactListener) {
        this.imContactListener = imContactListener;
    }

    public void setImTitleName(String imTitle) {
        tvImTitle.setText(imTitle);
    }

    public boolean isShouldDrawShadow() {
        return shouldDrawShadow;
    }

    /**
     * Elevation is only changed on API levels above 21. On lower levels the flag alone decides
     * whether onLayout and onDraw produce the manual shadow, and requestLayout asks for a new
     * layout pass so onLayout sees the new value.
     */
    public void setShouldDrawShadow(boolean shouldDrawShadow) {
        this.shouldDrawShadow = shouldDrawShadow;
        if (Build.VERSION.SDK_INT > 21) {
            if (shouldDrawShadow && getContext() != null) {
                // 4 dp elevation plus 2 dp translationZ gives a total z of 6 dp. Both are reset to
                // 0 when the shadow is turned off.
                setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getContext().getResources().getDisplayMetrics()));
                // 2次阴影
                setTranslationZ(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getContext().getResources().getDisplayMetrics()));
            } else {
                setElevation(0f);
                setTranslationZ(0f);
            }
        }
        requestLayout();
    }

    public void hide() {
        setVisibility(GONE);
        VdsAgent.onSetViewVisibility(this, GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(this, VISIBLE);
    }

    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.im_page_title, this);
        tvImTitle = (TextView) findViewById(R.id.tv_im_title);
        ivImContact = (ImageView) findViewById(R.id.iv_im_contact);
        ivImCreate = (ImageView) findViewById(R.id.iv_im_create);

        // This runs from the constructors, so shouldDrawShadow still has its default of true here.
        // A background already set from attributes is kept; otherwise a translucent white with
        // alpha 62 is applied.
        if (Build.VERSION.SDK_INT >= 21) {
            if (getBackground() == null)
                setBackgroundColor(Color.argb(62, 255, 255, 255));
            if (shouldDrawShadow) {
                setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics()));
                // 2次阴影
                setTranslationZ(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics()));
            }

        } else {
            if (getBackground() == null)
                setBackgroundColor(Color.parseColor("#08000000"));
            // Paint.setShadowLayer on shapes needs a software layer on these API levels.
            // setWillNotDraw(false) makes this layout call onDraw at all.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            setWillNotDraw(false);
            dx = 0;
            // dy pushes the shadow 2 dp down and radius blurs it by 4 dp. The white rect drawn
            // with this paint covers the view, and its shadow shows in the strip beneath.
            dy = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics());

            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setDither(true);
            mPaint.setColor(Color.WHITE);
            mPaint.setShadowLayer(radius, dx, dy, shadowColor);
        }
    }

    private void init() {
        ivImCreate.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A tap is dropped if it comes less than 500 ms after the last accepted tap on
                // either icon, because both listeners share lastTime. For example, a create tap at
                // 1000 ms blocks a contact tap at 1300 ms.
                long curTime = System.currentTimeMillis();
                if (curTime - lastTime >= DOUBLE_CLICK) {
                    lastTime = curTime;
                    if (imCreateListener != null) {
                        imCreateListener.onClick();
                    }
                }
            }
        });
        ivImContact.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                long curTime = System.currentTimeMillis();
                if (curTime - lastTime >= DOUBLE_CLICK) {
                    lastTime = curTime;
                    if (imContactListener != null) {
                        imContactListener.onClick();
                    }
                }
            }
        });
    }

    public interface IClick {
        public void onClick();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (Build.VERSION.SDK_INT < 21 && shouldDrawShadow) {
            resetShadowPadding();
        }
    }


    private void resetShadowPadding() {
        mRectF.left = 0;
        mRectF.top = 0;
        mRectF.right = getWidth();
        // The rect stops dy short of the bottom, and a bottom padding of dy keeps children out of
        // that strip so the shadow can show there. For example, height 96 px with dy 4 px gives a
        // rect down to 92 and a bottom padding of 4. The other three paddings are reset to 0.
        mRectF.bottom = getHeight() - dy;

        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;
        bottom = (int) dy;
        setPadding(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (Build.VERSION.SDK_INT < 21 && shouldDrawShadow) {
            // super.onDraw has already painted the background, and children are drawn after
            // onDraw, so they sit on top of this white rect.
            canvas.drawRect(mRectF, mPaint);
        }
    }

    public void hideCreate() {
        ivImCreate.setVisibility(GONE);
    }

    public void showCreate() {
        ivImCreate.setVisibility(VISIBLE);
    }

}
