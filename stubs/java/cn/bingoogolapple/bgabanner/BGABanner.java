/*
 * Replacement for BGABanner (not served by any registry here): a carousel of the given page views
 * (the guide pages) in a ViewPager, swiped by hand, with a row of dots at the bottom marking the
 * current page.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {

    private final ViewPager mViewPager;
    private final LinearLayout mPoints;
    private final List<View> mViews = new ArrayList<>();

    /**
     * The layout attributes go only to FrameLayout, so none of the real BGABanner's own
     * attributes, such as its indicator and autoplay settings, are read here, and pages change
     * only when the user swipes.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPoints = new LinearLayout(context);
        mPoints.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams pointsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointsParams.bottomMargin = dp(20);
        addView(mPoints, pointsParams);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
    }

    /** Shows these views as the pages, from the first. */
    public void setData(List<View> views) {
        mViews.clear();
        if (views != null) {
            mViews.addAll(views);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = mViews.get(position);
                if (page.getParent() instanceof ViewGroup) {
                    ((ViewGroup) page.getParent()).removeView(page);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        mPoints.removeAllViews();
        if (mViews.size() > 1) {
            for (int i = 0; i < mViews.size(); i++) {
                View point = new View(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
                params.leftMargin = dp(4);
                params.rightMargin = dp(4);
                mPoints.addView(point, params);
            }
        }
        selectPoint(0);
    }

    private void selectPoint(int position) {
        for (int i = 0; i < mPoints.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? Color.WHITE : Color.argb(0x80, 0xFF, 0xFF, 0xFF));
            mPoints.getChildAt(i).setBackground(dot);
        }
    }

    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
