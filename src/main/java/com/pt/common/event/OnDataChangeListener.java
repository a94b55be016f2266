/*
 * Callback contract with no logic of its own: implementers receive loaded detail, statistic and
 * clock-in state data, plus requests to reorder, change cycle or times, end or recall, and show a
 * more-options dialog.
 */
package com.pt.common.event;

import android.content.DialogInterface;

import com.velrorix.lib.dialogs.ShareDialog;
import com.velrorix.lib.entity.ClassClockInEntity;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.reconsitution.entity.PTStatisticBean;

public interface OnDataChangeListener {

    void onGetRoleType(NoticeDetailEntity entity);

    /**
     * isFromNet separates network-loaded detail from other sources.
     */
    void onGetDetailData(NoticeDetailEntity entity, boolean isFromNet);

    void onCommitClock(DynamicEvent event);

    void onClock();

    void onRetryDetailData();

    void onGetStatisticData(PTStatisticBean data);

    void onChangeOrder(int order);

    void endClock();

    void modifyCycle(int cycle);

    /**
     * Time values here and below are in milliseconds.
     */
    void onChangeWarnTime(long millisTime);

    void endTime(long millisTime);

    void modifyEndTime(long millisTime);

    void onReCall();

    void onGetClockInStateData(ClassClockInEntity entityField, int total);

    void onChooseSelect();

    void onStartGetStatisticData();

    /**
     * Takes both an item-click handler and a dismiss listener so callers can react to a choice and
     * to closing.
     */
    void showMore(boolean isAgent, boolean isInProgress, boolean isCreate, boolean isOwner, ShareDialog.ItemClick itemClick, DialogInterface.OnDismissListener listener);

}
