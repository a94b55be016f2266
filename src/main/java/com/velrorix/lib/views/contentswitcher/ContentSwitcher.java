package com.velrorix.lib.views.contentswitcher;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.R;
import com.velrorix.lib.entity.ContentDataModel;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewFlipper that shows ContentDataModel entries two to a page, each entry as a content line and
 * a date line, and flips between pages on a timer. The constructor reads sizes, colours, interval
 * and animation duration from XML attributes once and installs the marquee in and out animations.
 * setData builds one page view per pair of entries and hands them to setViews, which replaces the
 * current children and starts flipping only when there are at least two pages.
 */
public class ContentSwitcher extends ViewFlipper {
    /**
     * Although this defaults to true, init overwrites it with the attribute, which defaults to
     * false, so the resource animation durations stay unless the attribute is set.
     */
    private boolean isSetAnimDuration = true;// 是否自定义动画持续时间
    private int interval = 3000;// 消息切换时间间隔
    private int animDuration = 1000;// 动画持续时间

    private int textSize = 14;// 内容文字大小
    private int textColor = Color.parseColor("#888888");// 内容文字颜色

    /**
     * Takes textSize's value at construction, 14, unless its own attribute is given.
     */
    private int textSizeSecond = textSize;// 内容2文字大小
    private int textColorSecond = Color.parseColor("#888888");// 内容2文字颜色

    private boolean isSingleLine = false;// 是否单行显示

    private OnItemClickListener onItemClickListener;

    public ContentSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.ContentSwitcher, defStyle, 0);
        if (a != null) {
            isSetAnimDuration = a.getBoolean(R.styleable.ContentSwitcher_isSetAnimDuration, false);
            isSingleLine = a.getBoolean(R.styleable.ContentSwitcher_isSingleLine, false);
            interval = a.getInteger(R.styleable.ContentSwitcher_switcher_interval, interval);
            animDuration = a.getInteger(R.styleable.ContentSwitcher_switcher_animDuration, animDuration);

            if (a.hasValue(R.styleable.ContentSwitcher_switcher_textSize)) {
                // getDimension returns pixels; the value is turned back into sp because
                // TextView.setTextSize(float) reads its argument as sp.
                textSize = (int) a.getDimension(R.styleable.ContentSwitcher_switcher_textSize, textSize);
                // sp
                textSize = Utils.px2sp(context, textSize);
            }

            if (a.hasValue(R.styleable.ContentSwitcher_switcher_textSize_second)) {
                textSizeSecond = (int) a.getDimension(R.styleable.ContentSwitcher_switcher_textSize_second, textSize);
                // sp
                textSizeSecond = Utils.px2sp(context, textSizeSecond);
            }

            textColor = a.getColor(R.styleable.ContentSwitcher_switcher_textColor, textColor);
            textColorSecond = a.getColor(R.styleable.ContentSwitcher_switcher_textColor_second, textColorSecond);
            // Recycling returns the TypedArray to the system; it must not be read after this.
            a.recycle();
        }

        Animation inAnim = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
        Animation outAnim = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
        // Only the animation durations are overridden; the flip interval is set either way.
        if (isSetAnimDuration) {
            inAnim.setDuration(animDuration);
            outAnim.setDuration(animDuration);
        }

        setInAnimation(inAnim);
        setOutAnimation(outAnim);
        setFlipInterval(interval);
    }

    private void setViews(List<View> viewList) {
        // A null list is ignored; otherwise the old pages are removed first, so new data replaces
        // rather than appends.
        if (viewList != null) {
            // 第一步先移除View集合中的所有元素
            removeAllViews();
            for (int i = 0; i < viewList.size(); i++) {
                ViewGroup parent = (ViewGroup) viewList.get(i).getParent();
                // A view can have only one parent, so addView would throw if it were still
                // attached; this also removes all its siblings from that parent.
                if (parent != null) {
                    parent.removeAllViews();
                }
                addView(viewList.get(i));
            }

            // The flip timer runs only with two or more pages; an empty list leaves the flipper
            // empty and stopped.
            if(viewList.size() == 1||viewList.size() == 0){//只有一条或没有数据的时候
                stopFlipping();
            }else{
                startFlipping();
            }
        }
    }

    public void setData(List<ContentDataModel> dataList){
        setData(R.layout.contentswitcher_item_view,dataList);
    }

    /**
     * 设置数据源
     * 两条数据滚动一次
     */
    public void setData(@LayoutRes int layoutId,List<ContentDataModel> dataList) {
        // A null list leaves the current pages untouched; an empty list clears them through
        // setViews.
        if (dataList != null) {
            List<View> views = new ArrayList<>();
            LinearLayout multipleAnnouncementStyleLayout = null;
            // View集合，存放可以滚动广播的两个TextView的View

            int size = dataList.size();
            // 每一页有两个广播，view的个数
            int count = size % 2 == 0 ? size / 2 : (size / 2)+1;
            // Pages needed is size / 2 rounded up, e.g. 5 entries give 3 pages.
            for (int i = 0; i < count; i++) {
                // 每两条数据添加一个View
                multipleAnnouncementStyleLayout = (LinearLayout) LayoutInflater.from(getContext())
                        .inflate(layoutId, null);

                RelativeLayout ll_second = (RelativeLayout) multipleAnnouncementStyleLayout.findViewById(R.id.ll_second);

                TextView tvOne = (TextView) multipleAnnouncementStyleLayout.findViewById(R.id.tv_one);
                TextView tvTwo = (TextView) multipleAnnouncementStyleLayout.findViewById(R.id.tv_two);

                TextView tv_three = (TextView) multipleAnnouncementStyleLayout.findViewById(R.id.tv_three);
                TextView tv_four = (TextView) multipleAnnouncementStyleLayout.findViewById(R.id.tv_four);

                TextView view = (TextView) multipleAnnouncementStyleLayout.findViewById(R.id.tv_dot);

                // The layout must contain tv_one, tv_two, tv_three and tv_four TextViews; a
                // missing one throws RuntimeException.
                if (tvOne == null) {
                    throw new RuntimeException("Please set the first TextView Id With v_one !");
                }

                tvOne.setTextSize(textSize);
                tvOne.setTextColor(textColor);

                if (tvTwo == null) {
                    throw new RuntimeException("Please set the second TextView Id With v_two !");
                }

                tvTwo.setTextSize(textSizeSecond);
                tvTwo.setTextColor(textColorSecond);

                if (tv_three == null) {
                    throw new RuntimeException("Please set the first TextView Id With v_three !");
                }

                tv_three.setTextSize(textSize);
                tv_three.setTextColor(textColor);

                if (tv_four == null) {
                    throw new RuntimeException("Please set the second TextView Id With v_four !");
                }

                tv_four.setTextSize(textSizeSecond);
                tv_four.setTextColor(textColorSecond);
                // 多广播两行显示 布局
                if (i * 2 + 1 >= size) {
                    // This branch is the last page of an odd-sized list: with 5 entries, page i =
                    // 2 gives 2 * 2 + 1 = 5 >= 5, so it shows entry 4 and hides the second row.
                    tvOne.setText(dataList.get(i * 2).mContent);
                    tvTwo.setText(dataList.get(i * 2).mDate);
                    ll_second.setVisibility(GONE);
                    // Mirrors the visibility change to VdsAgent.
                    VdsAgent.onSetViewVisibility((View) ll_second, GONE);
                } else {
                    tvOne.setText(dataList.get(i * 2).mContent);
                    tvTwo.setText(dataList.get(i * 2).mDate);

                    tv_three.setText(dataList.get(i * 2 + 1).mContent);
                    tv_four.setText(dataList.get(i * 2 + 1).mDate);

                }
                views.add(multipleAnnouncementStyleLayout);
            }
            // Pages are swapped in only after all are built, so a missing id aborts before the
            // current pages are removed.
            setViews(views);

        }
    }

    /**
     * item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * 滚动广播的点击事件接口
     */
    public interface OnItemClickListener {
        /**
         * 滚动广播的点击事件接口
         *
         * @param position 第几组
         */
        void onItemClick(int position, View v);
    }

}
