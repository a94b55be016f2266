/*
 * Loads attendance calendar data as a PTClockCalendarBean through two requests that share one
 * view. getClockCalendar puts the attendance id in the path and adds class_id and child_id only
 * when they are non-empty. getParentClockCalendar puts both the attendance id and the child id in
 * the path, adds class_id when non-empty and always sends type. Each call replaces the inherited
 * apiObserver with one that forwards success or error to the same view callbacks.
 */
package com.velrorix.lib.reconsitution.present.pt;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.biz.Biz;
import com.velrorix.lib.reconsitution.entity.PTClockCalendarBean;
import com.velrorix.lib.reconsitution.observer.ApiObserver;
import com.velrorix.lib.reconsitution.present.BasePresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取课堂考勤日历数据
 */

public class PTClockInCalendarPresenter extends BasePresenter<PTClockCalendarBean>
        implements PTContract.IPTGetClockCalendarPresenter {


    /**
     * Optional; both methods skip every callback when it is null, and both report through the same
     * start, success and failure callbacks.
     */
    private PTContract.IPTClockCalendarView<PTClockCalendarBean> calendarView;

    public PTClockInCalendarPresenter(PTContract.IPTClockCalendarView<PTClockCalendarBean> calendarView) {
        this.calendarView = calendarView;
    }

    /**
     * @param ann_id   答复安排Id
     * @param childUid 孩子Id
     * @param classId  老师界面的classId；如果是家长传空
     */
    @Override
    public void getClockCalendar(String ann_id, String childUid, String classId) {
        if (calendarView != null) {
            calendarView.onStartPTClockCalendar();
        }
        apiObserver = new ApiObserver<PTClockCalendarBean>() {
            @Override
            protected void onSuccess(PTClockCalendarBean data) {
                if (calendarView != null) {
                    calendarView.onPTGetClockCalendarSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (calendarView != null) {
                    calendarView.onPTGetClockCalendarFailed(errorCode, errorMsg);
                }
            }
        };
        // Only non-empty values are added. With classId empty and childUid "k7" only child_id is
        // sent; with both empty no parameters are sent.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(classId)) {
            params.put("class_id", classId);
        }
        if (!TextUtils.isEmpty(childUid)) {
            params.put("child_id", childUid);
        }
        // Only ann_id goes into the path here; the child, if any, is sent as a query parameter.
        Biz.get(String.format("/v2/attendances/%s/calendar", ann_id), params, apiObserver, PTClockCalendarBean.class);
    }

    /**
     * 获取家长端的考勤日历数据
     *
     * @param type     1：当前季节（默认）；2：上一个季节；3：全部季节
     */
    @Override
    public void getParentClockCalendar(String ann_id, String childUid, String classId, int type) {
        if (calendarView != null) {
            calendarView.onStartPTClockCalendar();
        }
        apiObserver = new ApiObserver<PTClockCalendarBean>() {
            @Override
            protected void onSuccess(PTClockCalendarBean data) {
                if (calendarView != null) {
                    calendarView.onPTGetClockCalendarSuccess(data);
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                if (calendarView != null) {
                    calendarView.onPTGetClockCalendarFailed(errorCode, errorMsg);
                }
            }
        };
        // class_id is optional here too, but type is always sent, e.g. 3 becomes "3".
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(classId)) {
            params.put("class_id", classId);
        }
        params.put("type", type + "");
        // childUid is part of the path rather than a parameter, so it is not checked for
        // emptiness; a null childUid is formatted as the text null.
        Biz.get(String.format("/v2/attendances/%s/children/%s/calendar", ann_id, childUid), params, apiObserver, PTClockCalendarBean.class);
    }


}
