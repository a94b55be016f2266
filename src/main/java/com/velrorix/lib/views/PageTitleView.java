/*
 * A title-bar widget that inflates a fixed layout into itself and exposes setters for a back slot
 * on the left, a title in the middle and a right-hand slot. The constructor reads an optional
 * title attribute, then initView finds the child views and sets up the shadow, and only then does
 * init apply the title and attach click handlers. The right slot holds three items (an icon, a
 * text and a confirm text), and the setters keep at most one of them visible. Clicks are passed on
 * to IClick callbacks. One shared timestamp throttles the right-hand items, and below API 21 the
 * shadow is drawn by hand instead of through elevation.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.StringUtils;

public class PageTitleView extends RelativeLayout {

    private ImageView mBackBtn;
    private TextView mTitle;
    private ImageView mMoreBtn;
    private TextView mMoreTxt;
    private TextView mMoreConfirm;
    private ConstraintLayout mBox;

    private TextView mBackTxt;

    private IClick mBackListener;
    private IClick mSecondRightListener;
    private IClick mMoreListener;
    private String mTitleName;

    // Minimum interval in milliseconds between handled clicks on the right-side items
    private final long DOUBLE_CLICK = 500;
    /**
     * A tag view next to the title; the show and hide methods below only change its visibility.
     */
    private TextView tvClassTag;
    private IClick mUnfoldListener;
    /**
     * Only its visibility is changed in this class; it has no click handler.
     */
    private ImageView page_title_back_btn_second_btn;
    private ImageView page_title_more_btn_second_btn;
    /**
     * Shadow rectangle; resetShadowPadding fills it and onDraw paints it, and both do so only
     * below API 21.
     */
    private RectF mRectF = new RectF();
    private Paint mPaint;
    /**
     * dx, dy and radius are set only in the pre-21 branch of initView, so on newer devices they
     * stay 0.
     */
    private float dx;
    private float dy;
    private float radius;
    /**
     * Black at alpha 8 of 255, a very faint shadow tint.
     */
    private int shadowColor = Color.argb(8, 0, 0, 0);
    /**
     * Field initializers run before the constructor body, so initView always sees true here; the
     * flag can change only through setShouldDrawShadow after construction.
     */
    private boolean shouldDrawShadow = true;
    /**
     * One timestamp is shared by the second-right, more-icon, more-text and confirm handlers, so a
     * tap on any of them also blocks taps on the others for 500 ms.
     */
    private long lastTime = 0;

    /**
     * This constructor passes no attributes on, so the views are inflated and wired as with the
     * other constructors and the title name stays unset.
     */
    public PageTitleView(Context context) {
        this(context, null);
    }

    public PageTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PageTitleView, defStyleAttr, 0);
        // getString returns null when the attribute is absent, and init then leaves the layout's
        // own title text in place.
        mTitleName = typedArray.getString(R.styleable.PageTitleView_page_title_name);

        // initView must run before init, because init uses the child views that initView looks up.
        initView(context);
        init();
    }

    public PageTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageView getPageTitleMoreBtnSecondBtn() {
        return page_title_more_btn_second_btn;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.hhix_item_page_title, this);
        mBox = this.findViewById(R.id.content_layout);
        mTitle = this.findViewById(R.id.page_title_content_txt);
        mBackBtn = this.findViewById(R.id.page_title_back_btn);
        mMoreBtn = this.findViewById(R.id.page_title_more_btn);
        mMoreTxt = this.findViewById(R.id.page_title_more_txt);
        mBackTxt = this.findViewById(R.id.tv_title_cancel);
        mMoreConfirm = this.findViewById(R.id.tv_title_confirm);
        tvClassTag = this.findViewById(R.id.page_title_class_tag);
        page_title_back_btn_second_btn = this.findViewById(R.id.page_title_back_btn_second_btn);
        page_title_more_btn_second_btn = this.findViewById(R.id.page_title_more_btn_second_btn);
        // On API 21 and later the platform draws the shadow from elevation; older versions fall
        // through to the paint shadow layer drawn in onDraw.
        if (Build.VERSION.SDK_INT >= 21) {
            // The super constructor has already applied any android:background from XML, so this
            // translucent white default is used only when none was given.
            if(getBackground() == null){
                setBackgroundColor(Color.argb(62, 255, 255, 255));
            }
            if (shouldDrawShadow) {
                // 4 dp of elevation plus 2 dp of translationZ gives a resting z of 6 dp.
                setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources()
                        .getDisplayMetrics()));
                setTranslationZ(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources()
                        .getDisplayMetrics()));
            }
        } else {
            if(getBackground() == null){
                setBackgroundColor(Color.parseColor("#08000000"));
            }
            //必须主动关闭硬件加速
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // A ViewGroup skips onDraw by default; this turns drawing back on so the shadow
            // rectangle gets painted.
            setWillNotDraw(false);
            dx = 0;
            // dy is both the downward shadow offset and the bottom padding used later; at density
            // 2.0 this gives dy = 4 px and radius = 8 px.
            dy = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources()
                    .getDisplayMetrics());
            radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources()
                    .getDisplayMetrics());
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mPaint.setDither(true);
            mPaint.setColor(Color.WHITE);
            // The white fill with a shadow layer is what onDraw paints under the children.
            mPaint.setShadowLayer((radius), dx, dy, shadowColor);
        }
    }

    public void setTitleName(String title) {
        mTitleName = title;
        mTitle.setText(mTitleName);
    }


    /**
     * INVISIBLE still reserves layout space while GONE does not, so the left second button keeps
     * its space.
     */
    public void setSecondRightItem(int resId) {
        page_title_more_btn_second_btn.setImageResource(resId);
        page_title_more_btn_second_btn.setVisibility(VISIBLE);
        page_title_back_btn_second_btn.setVisibility(INVISIBLE);
    }

    public void hideSecondRight() {
        page_title_more_btn_second_btn.setVisibility(GONE);
        page_title_back_btn_second_btn.setVisibility(GONE);
    }

    public void inVisiableSecondRight() {
        page_title_more_btn_second_btn.setVisibility(INVISIBLE);
        page_title_back_btn_second_btn.setVisibility(INVISIBLE);
    }

    public void setTitleEllipse(TextUtils.TruncateAt truncateAt){
        mTitle.setEllipsize(truncateAt);
    }

    public boolean isShouldDrawShadow() {
        return shouldDrawShadow;
    }

    public void setShouldDrawShadow(boolean shouldDrawShadow){
        this.shouldDrawShadow = shouldDrawShadow;
        // At API 21 itself this takes the else branch, so the elevation set in initView stays as
        // it was.
        if(Build.VERSION.SDK_INT > 21){
            if(!shouldDrawShadow || getContext() == null){
                setElevation(0);
                setTranslationZ(0);
            }else {
                setElevation(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getContext().getResources()
                        .getDisplayMetrics()));
                setTranslationZ(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getContext().getResources()
                        .getDisplayMetrics()));
            }
        }else {
            // Only requestLayout runs here. onLayout recomputes the padding only while the flag is
            // true, so turning it off leaves the last padding in place, and onDraw stops painting
            // the rectangle.
            requestLayout();
        }
    }

    public void setTitleName(int resId) {
        mTitleName = StringUtils.getString(resId);
        mTitle.setText(mTitleName);
    }

    public void showTitleDrawableRight() {
        tvClassTag.setVisibility(VISIBLE);
    }

    public void hideTitleDrawableRight() {
        tvClassTag.setVisibility(GONE);
    }

    public void clearTitleDrawable() {
        mTitle.setCompoundDrawables(null, null, null, null);
    }

    public void hide() {
        this.setVisibility(View.GONE);
    }

    public void show() {
        this.setVisibility(View.VISIBLE);
    }

    public void setTitlevisibility(int visibility) {
        mTitle.setVisibility(visibility);
    }

    public void hideBackBtn() {
        mBackBtn.setVisibility(View.GONE);
        mBackTxt.setVisibility(View.GONE);
    }

    /**
     * The back icon and back text take turns; showing one sets the other to GONE.
     */
    public void showBackBtn() {
        mBackBtn.setVisibility(View.VISIBLE);
        mBackTxt.setVisibility(View.GONE);
    }

    public void showBackTxt(String backTxt) {
        mBackBtn.setVisibility(View.GONE);
        mBackTxt.setVisibility(View.VISIBLE);
        mBackTxt.setText(backTxt);

    }

    public void showBackTxt() {
        mBackBtn.setVisibility(View.GONE);
        mBackTxt.setVisibility(View.VISIBLE);

    }

    public void hideMoreBtn() {
        mMoreBtn.setVisibility(View.GONE);
        mMoreTxt.setVisibility(View.GONE);
        mMoreConfirm.setVisibility(View.GONE);
    }

    public void showMoreBtn() {
        mMoreBtn.setVisibility(View.VISIBLE);
        mMoreTxt.setVisibility(View.GONE);
        mMoreConfirm.setVisibility(View.GONE);
    }

    /**
     * Like the other right-slot setters, this makes one item VISIBLE and sets the other two to
     * GONE.
     */
    public void setMoreText(String txt) {
        mMoreBtn.setVisibility(View.GONE);
        mMoreConfirm.setVisibility(View.GONE);
        mMoreTxt.setVisibility(View.VISIBLE);
        mMoreTxt.setText(txt);
    }

    public void setMoreText(CharSequence txt) {
        mMoreBtn.setVisibility(View.GONE);
        mMoreConfirm.setVisibility(View.GONE);
        mMoreTxt.setVisibility(View.VISIBLE);
        mMoreTxt.setText(txt);
    }

    /**
     * A disabled text view does not call its click listener, and the alpha of 0.5 marks the
     * disabled state to the user.
     */
    public void setMoreTextEnable(boolean enable) {
        mMoreBtn.setVisibility(View.GONE);
        mMoreTxt.setVisibility(View.VISIBLE);
        mMoreConfirm.setVisibility(View.GONE);
        mMoreTxt.setEnabled(enable);
        if (!enable) {
            mMoreTxt.setAlpha(0.5f);
        } else {
            mMoreTxt.setAlpha(1f);
        }
    }

    public void setMoreConfirm(String txt) {
        mMoreBtn.setVisibility(View.GONE);
        mMoreTxt.setVisibility(View.GONE);
        mMoreConfirm.setVisibility(View.VISIBLE);
        mMoreConfirm.setText(txt);
    }

    public void setMoreConfirmEnable(boolean enable) {
        mMoreBtn.setVisibility(View.GONE);
        mMoreTxt.setVisibility(View.GONE);
        mMoreConfirm.setVisibility(View.VISIBLE);
        mMoreConfirm.setEnabled(enable);
        if (!enable) {
            mMoreConfirm.setAlpha(0.5f);
        } else {
            mMoreConfirm.setAlpha(1f);
        }

    }

    public void setMoreText(int res, String txt) {
        // Uses a default gap of 6 dp between the icon and the text.
        setMoreText(res, txt, DensityUtils.dp2px(BaseApplication.getInstance(), 6));
    }

    /**
     * Unlike setMoreText, this leaves mMoreConfirm's visibility untouched.
     */
    public void setMoreTextSize(int unit, float txtSize) {
        mMoreBtn.setVisibility(View.GONE);
        mMoreTxt.setVisibility(View.VISIBLE);
        mMoreTxt.setTextSize(unit, txtSize);
    }

    public void setMoreTextSize(float txtSize) {
        setMoreTextSize(TypedValue.COMPLEX_UNIT_SP, txtSize);
    }

    public void setMoreText(int res, String txt, int padding) {
        mMoreBtn.setVisibility(View.GONE);
        mMoreTxt.setVisibility(View.VISIBLE);
        mMoreTxt.setText(txt);
        // Any positive id adds an icon to the left of the text. setCompoundDrawables needs
        // explicit bounds, so the drawable is sized to its minimum width and height. Zero or a
        // negative id removes all compound drawables.
        if (res > 0) {
            Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), res);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mMoreTxt.setCompoundDrawables(drawable, null, null, null);
            mMoreTxt.setCompoundDrawablePadding(padding);
        } else {
            mMoreTxt.setCompoundDrawables(null, null, null, null);
        }

    }

    public void setTitleDrawRight(int res, String txt) {
        mTitle.setText(txt);
        // -1 means no icon. The text is set in every case, but a previously set drawable is kept
        // when -1 is passed.
        if (res != -1) {
            Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), res);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTitle.setCompoundDrawables(null, null, drawable, null);
            mTitle.setCompoundDrawablePadding(DensityUtils.dp2px(BaseApplication.getInstance(), 4));
        }
    }

    public void setTitleDrawRight(int res) {
        if (res != -1) {
            Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), res);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTitle.setCompoundDrawables(null, null, drawable, null);
            mTitle.setCompoundDrawablePadding(DensityUtils.dp2px(BaseApplication.getInstance(), 4));
        }
    }

    public void hideTitleDrawRight(String txt) {
        mTitle.setText(txt);
        mTitle.setCompoundDrawables(null, null, null, null);
        mTitle.setCompoundDrawablePadding(DensityUtils.dp2px(BaseApplication.getInstance(), 4));
    }

    public void setBackColor(int color) {
        // This colours the inner content layout, not the widget's own background set in initView.
        mBox.setBackgroundColor(color);
    }

    /**
     * 设置标题的颜色
     */
    public void setTitleTextColor(int color) {
        mTitle.setTextColor(color);
    }

    /**
     * 设置更多按钮的字体颜色
     */
    public void setMoreTextColor(int color) {
        mMoreBtn.setVisibility(View.GONE);
        mMoreConfirm.setVisibility(View.GONE);
        mMoreTxt.setVisibility(View.VISIBLE);
        mMoreTxt.setTextColor(color);
    }

    public void setMoreItem(int res) {
        mMoreBtn.setVisibility(View.VISIBLE);
        mMoreTxt.setVisibility(View.GONE);
        mMoreConfirm.setVisibility(View.GONE);
        mMoreBtn.setImageResource(res);
    }


    public void setBackIcon(@DrawableRes int res) {
        mBackTxt.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.VISIBLE);
        mBackBtn.setImageResource(res);
    }

    public View getMoreButton() {
        // Returns the first visible item in the order icon, text, confirm; when none is visible it
        // falls back to the icon view.
        if (mMoreBtn.getVisibility() == View.VISIBLE) {
            return mMoreBtn;
        } else if (mMoreTxt.getVisibility() == View.VISIBLE) {
            return mMoreTxt;
        } else if (mMoreConfirm.getVisibility() == View.VISIBLE) {
            return mMoreConfirm;
        }

        return mMoreBtn;

    }

    public void setBackListener(IClick listener) {
        mBackListener = listener;
    }

    public void setSecondRightListener(IClick listener) {
        mSecondRightListener = listener;
    }

    public void setMoreListener(IClick listener) {
        mMoreListener = listener;
    }

    public void setTitleListener(IClick unfoldListener) {
        mUnfoldListener = unfoldListener;
    }

    private void init() {
        // Leaves the inflated layout's text alone when the attribute was missing or empty.
        if (!TextUtils.isEmpty(mTitleName)) {
            mTitle.setText(mTitleName);
        }

        // The back icon and back text report to the same listener, and neither is throttled.
        mBackBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackListener != null) {
                    mBackListener.onClick();
                }
            }
        });

        mBackTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBackListener != null) {
                    mBackListener.onClick();
                }
            }
        });

        page_title_more_btn_second_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                // lastTime starts at 0, so the first tap always passes. Example: a tap at t=1000
                // sets lastTime to 1000, then a more-icon tap at 1300 (300 < 500) is dropped and
                // one at 1500 passes. The time is recorded even when no listener is set.
                if ((time - lastTime) >= DOUBLE_CLICK) {
                    lastTime = time;
                    if (mSecondRightListener != null) {
                        mSecondRightListener.onClick();
                    }
                }
            }
        });


        // The confirm, more-icon and more-text handlers all call mMoreListener, so callers cannot
        // tell which of the three was tapped.
        mMoreConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if ((time - lastTime) >= DOUBLE_CLICK) {
                    lastTime = time;
                    if (mMoreListener != null) {
                        mMoreListener.onClick();
                    }
                }
            }
        });

        mMoreBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if ((time - lastTime) >= DOUBLE_CLICK) {
                    lastTime = time;
                    if (mMoreListener != null) {
                        mMoreListener.onClick();
                    }
                }
            }
        });

        mMoreTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                long time = System.currentTimeMillis();
                if ((time - lastTime) >= DOUBLE_CLICK) {
                    lastTime = time;
                    if (mMoreListener != null) {
                        mMoreListener.onClick();
                    }
                }
            }
        });

        // Title taps go straight to the listener set through setTitleListener, with no throttling.
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUnfoldListener != null) {
                    mUnfoldListener.onClick();
                }
            }
        });

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The padding must be recomputed after every layout because the shadow rectangle depends
        // on the current height.
        if (Build.VERSION.SDK_INT < 21 && shouldDrawShadow) {
            resetShadowPadding();
        }

    }

    private void resetShadowPadding() {
        // The rectangle spans the full width and stops dy above the bottom, so the shadow offset
        // by dy shows in the bottom strip. Example: height 100 px and dy 4 px give a bottom of 96
        // px.
        float left = 0;
        float top = 0;
        float right = getWidth();
        float bottom = getHeight() - dy;

        int dPaddingLeft = 0;
        int dPaddingTop = 0;
        int dPaddingRight = 0;
        int dPaddingBottom = (int) dy;

        mRectF.left = left;
        mRectF.top = top;
        mRectF.right = right;
        mRectF.bottom = bottom;

        // The bottom padding of dy keeps children out of the shadow strip. Left, top and right
        // padding are forced to 0, replacing any padding set in XML.
        setPadding(dPaddingLeft, dPaddingTop, dPaddingRight, dPaddingBottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // super.onDraw runs before the children are drawn, so the rectangle sits beneath them.
        // mPaint exists only below API 21, which is why this check uses the same version
        // condition.
        if (Build.VERSION.SDK_INT < 21 && shouldDrawShadow) {
            canvas.drawRect(mRectF, mPaint);
        }
    }

    /**
     * The callback carries no arguments, so the receiver knows the source only by which setter
     * registered it.
     */
    public interface IClick {
        void onClick();
    }


}
