/*
 * Abstract activity that gives every OnStatisticDetailDataListener callback an empty body. A
 * concrete subclass may override any of them, and a callback left alone does nothing when invoked.
 */
package com.pt.common.event.ptstatisticdetail;

import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.reconsitution.entity.PTClockInListDetailBean;
import com.velrorix.lib.reconsitution.entity.PTStatisticDetailBean;

public abstract class PTStatisticDetailActivity extends BaseContentActivity implements OnStatisticDetailDataListener {

    @Override
    public void initPageData( String class_id, String ann_id, int clockState, int is_receive, int isRemind, boolean is_all, int order) {
    }

    @Override
    public void onChangeClass(PTStatisticDetailBean.ClassesBean classesBean) {
    }

    @Override
    public void onChangeOrder(int index) {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void getLoadMoreData(PTClockInListDetailBean data, boolean isTeacher) {

    }

}
