/*
 * Builds three single-choice filter rows (time, type and order) as radio buttons inside
 * FlowRadioGroup containers, and keeps one FilterBean array per row in step with the buttons.
 * fillFilterView must run first. It stores the groups, adds one button per bean, installs check
 * listeners that copy the selection into the beans' checked flags, and applies the defaults. After
 * that, setInitData and resetFilter move the selection, and the get*FilterResult methods read it
 * back from the beans. getFilterResult only fires the registered change callbacks.
 */
package com.velrorix.lib.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.FilterBean;
import com.velrorix.lib.views.FlowRadioGroup;

public class FilterUtil {
    private Context context;
    private int width;

    public FilterUtil(Context context) {
        this.context = context;
        // Screen width is read once here; generateFilterItem derives every button's minimum width
        // from it, so later size changes are not picked up.
        width = ScreenUtils.getScreenWidth(context);
    }

    /**
     * Three separate callback types share the same single method; getFilterResult invokes
     * whichever of them are set, in the order 1, 2, 3.
     */
    public interface OnFilterChangeListener1 {
        void filterChange();
    }

    private OnFilterChangeListener1 onFilterChangeListener1;

    public void setOnFilterChangeListener1(OnFilterChangeListener1 onFilterChangeListener1) {
        this.onFilterChangeListener1 = onFilterChangeListener1;
    }
    public interface OnFilterChangeListener2 {
        void filterChange();
    }

    private OnFilterChangeListener2 onFilterChangeListener2;

    public void setOnFilterChangeListener2(OnFilterChangeListener2 onFilterChangeListener2) {
        this.onFilterChangeListener2 = onFilterChangeListener2;
    }
    public interface OnFilterChangeListener3 {
        void filterChange();
    }

    private OnFilterChangeListener3 onFilterChangeListener3;

    public void setOnFilterChangeListener3(OnFilterChangeListener3 onFilterChangeListener3) {
        this.onFilterChangeListener3 = onFilterChangeListener3;
    }

    /**
     * Each bean's viewId becomes the id of its radio button, and the check listeners match
     * checkedId against it, so viewIds must be distinct within a row.
     */
    private final FilterBean[] mTimeFilterBeanArr = new FilterBean[]{new FilterBean("0", "今日", false, false),
            new FilterBean("1", "本周", true, true),
            new FilterBean("2", "上周", false, false),
            new FilterBean("3", "本月", false, false),
            new FilterBean("4", "上个月", false, false),
            new FilterBean("5", "近一年", false, false)};
    /**
     * This array is built when FilterUtil is constructed. The second entry's id is the current
     * user's user_id, or an empty string when getUser_2() returns null. In that case setInitData
     * can never select it by id, because it skips empty ids and no non-empty id equals "".
     */
    private final FilterBean[] mTypeFilterBeanArr = new FilterBean[]{new FilterBean("0", "所有老师点评", true, true),
            new FilterBean(BaseApplication.getInstance().getUser_2()!=null?BaseApplication.getInstance().getUser_2().user_id:"", "我的点评", false, false)};

    private final FilterBean[] mOrderFilterBeanArr = new FilterBean[]{new FilterBean("0", "总分", true, true),
            new FilterBean("1", "表扬", false, false),
            new FilterBean("2", "待改进", false, false)};

    /**
     * fillFilterView stores these and setInitData uses them; they are null until fillFilterView
     * has run.
     */
    private FlowRadioGroup mFilterByTimeRg, mFilterByTypeRg, mFilterByOrderRg;

    /**
     * Buttons are appended, not replaced, so calling this twice on the same groups adds every
     * button again. The listeners are attached before resetFilter, so its check() calls also pass
     * through them.
     */
    public void fillFilterView(FlowRadioGroup mFilterByTimeRg, FlowRadioGroup mFilterByTypeRg, FlowRadioGroup mFilterByOrderRg) {
        this.mFilterByOrderRg = mFilterByOrderRg;
        this.mFilterByTimeRg = mFilterByTimeRg;
        this.mFilterByTypeRg = mFilterByTypeRg;
        for (FilterBean filterBean : mTimeFilterBeanArr) {
            mFilterByTimeRg.addView(generateFilterItem(filterBean));
        }
        for (FilterBean filterBean : mTypeFilterBeanArr) {
            mFilterByTypeRg.addView(generateFilterItem(filterBean));
        }
        for (FilterBean filterBean : mOrderFilterBeanArr) {
            mFilterByOrderRg.addView(generateFilterItem(filterBean));
        }
        mFilterByTimeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Forwards the event to the GrowingIO agent, then marks only the bean whose viewId
                // equals checkedId. When the group is cleared, checkedId is -1 and every bean is
                // unchecked, unless a bean's viewId is -1.
                VdsAgent.onCheckedChanged(this, group, checkedId);
                for (FilterBean filterBean : mTimeFilterBeanArr) {
                    filterBean.checked = filterBean.viewId == checkedId;
                }
            }
        });
        mFilterByTypeRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                for (FilterBean filterBean : mTypeFilterBeanArr) {
                    filterBean.checked = filterBean.viewId == checkedId;
                }
            }
        });
        mFilterByOrderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                for (FilterBean filterBean : mOrderFilterBeanArr) {
                    filterBean.checked = filterBean.viewId == checkedId;
                }
            }
        });

        resetFilter(mFilterByTimeRg,mFilterByTypeRg,mFilterByOrderRg);
    }

    /**
     * Works on the groups passed in rather than the stored fields. Each row's default button is
     * checked, then every bean's flag is set to its default directly, so the beans end at the
     * defaults even without listeners.
     */
    public void resetFilter(FlowRadioGroup mFilterByTimeRg, FlowRadioGroup mFilterByTypeRg, FlowRadioGroup mFilterByOrderRg) {
        for (FilterBean filterBean : mTimeFilterBeanArr) {
            if (filterBean.defaultChecked){
                mFilterByTimeRg.check(filterBean.viewId);
            }
            filterBean.checked = filterBean.defaultChecked;
        }
        for (FilterBean filterBean : mTypeFilterBeanArr) {
            if (filterBean.defaultChecked){
                mFilterByTypeRg.check(filterBean.viewId);
            }
            filterBean.checked = filterBean.defaultChecked;
        }
        for (FilterBean filterBean : mOrderFilterBeanArr) {
            if (filterBean.defaultChecked){
                mFilterByOrderRg.check(filterBean.viewId);
            }
            filterBean.checked = filterBean.defaultChecked;
        }
    }

    /**
     * Returns the first checked bean. When none is checked, for example after setInitData with an
     * id that matches nothing, it falls back to index 0.
     */
    public FilterBean getTimeFilterResult() {
        for (FilterBean filterBean : mTimeFilterBeanArr) {
            if (filterBean.checked) {
                return filterBean;
            }
        }
        return mTimeFilterBeanArr[0];
    }

    public FilterBean getTypeFilterResult() {
        for (FilterBean filterBean : mTypeFilterBeanArr) {
            if (filterBean.checked) {
                return filterBean;
            }
        }
        return mTypeFilterBeanArr[0];
    }

    public FilterBean getOrderFilterResult() {
        for (FilterBean filterBean : mOrderFilterBeanArr) {
            if (filterBean.checked) {
                return filterBean;
            }
        }
        return mOrderFilterBeanArr[0];
    }


    /**
     * The transparent button drawable hides the radio circle, so only the background drawable and
     * the text color state list remain visible.
     */
    public RadioButton generateFilterItem(FilterBean filterBean) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setId(filterBean.viewId);
        radioButton.setPadding(DensityUtils.dp2px(context, 10), 0, DensityUtils.dp2px(context, 10), 0);
        // Leaves room for four buttons per line after 58dp. On a 1080px screen where dp2px(58) is
        // 174, this gives (1080 - 174) / 4 = 226px by integer division. TextView.setMinWidth and
        // View.setMinimumWidth are separate limits, so both are set.
        radioButton.setMinWidth((width - DensityUtils.dp2px(context, 58)) / 4);
        radioButton.setMinHeight(DensityUtils.dp2px(context, 32));
        radioButton.setMinimumWidth((width - DensityUtils.dp2px(context, 58)) / 4);
        radioButton.setMinimumHeight(DensityUtils.dp2px(context, 32));
        radioButton.setBackground(ActivityCompat.getDrawable(context, R.drawable.ck_button));
        radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
        radioButton.setTextColor(ActivityCompat.getColorStateList(context, R.color.ck_button_text_color));
        radioButton.setText(filterBean.name);
        radioButton.setGravity(Gravity.CENTER);
        return radioButton;
    }

    /**
     * Returns nothing. It only notifies the listeners in order 1, 2, 3 and skips any that are
     * null.
     */
    public void getFilterResult() {
        if (onFilterChangeListener1 != null) {
            onFilterChangeListener1.filterChange();
        }
        if (onFilterChangeListener2 != null) {
            onFilterChangeListener2.filterChange();
        }
        if (onFilterChangeListener3 != null) {
            onFilterChangeListener3.filterChange();
        }
    }

    /**
     * fillFilterView must have run, because this calls check() on the stored groups. An empty or
     * null id leaves its row untouched. Otherwise the bean with a matching id is checked along
     * with its button, and every other bean in the row is unchecked.
     */
    public void setInitData(String timeId, String typeId, String orderId) {
        if (!TextUtils.isEmpty(timeId)){

            for (FilterBean filterBean : mTimeFilterBeanArr) {
                if (TextUtils.equals(filterBean.id,timeId)){
                    filterBean.checked = true;
                    mFilterByTimeRg.check(filterBean.viewId);
                }else {
                    filterBean.checked = false;
                }
            }
        }
        if (!TextUtils.isEmpty(typeId)){
            for (FilterBean filterBean : mTypeFilterBeanArr) {
                if (TextUtils.equals(filterBean.id,typeId)){
                    filterBean.checked = true;
                    mFilterByTypeRg.check(filterBean.viewId);
                }else {
                    filterBean.checked = false;
                }
            }
        }
        if (!TextUtils.isEmpty(orderId)){
            for (FilterBean filterBean : mOrderFilterBeanArr) {
                if (TextUtils.equals(filterBean.id,orderId)){
                    filterBean.checked = true;
                    mFilterByOrderRg.check(filterBean.viewId);
                }else {
                    filterBean.checked = false;
                }
            }
        }
    }

}
