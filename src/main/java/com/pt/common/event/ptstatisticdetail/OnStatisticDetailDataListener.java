/*
 * Callback contract for a statistic detail view: one call sets up the page from class and notice
 * ids plus filter and order values, and others switch class or order, ask for more data, or hand
 * over loaded list data.
 */
package com.pt.common.event.ptstatisticdetail;

import com.velrorix.lib.reconsitution.entity.PTClockInListDetailBean;
import com.velrorix.lib.reconsitution.entity.PTStatisticDetailBean;

public interface OnStatisticDetailDataListener {

    void initPageData( String class_id, String ann_id, int clockState, int is_receive, int isRemind, boolean is_all, int order);

    void onChangeClass(PTStatisticDetailBean.ClassesBean classesBean);

    void onChangeOrder(int index);

    void onLoadMore();

    void getLoadMoreData(PTClockInListDetailBean data, boolean isTeacher);

}
