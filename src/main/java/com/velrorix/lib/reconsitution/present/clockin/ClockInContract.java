/*
 * Groups the callback interfaces that the clock-in presenters report through. Each nested view
 * follows one pattern: a start call made before the request, a success call with the parsed
 * payload of type R, and a failure call with the server error code and message. Some variants also
 * take values the caller gave the presenter, such as refresh or scroll flags, a first-load flag, a
 * rotation number or a setting type, and receive them again with the outcome.
 */
package com.velrorix.lib.reconsitution.present.clockin;

public interface ClockInContract {

    /**
     * 获取评论列表
     */
    interface IGetCommentsView<R> {
        void onStartGetComments();

        void onGetCommentsSuccess(R r);

        void onGetCommentsFailed(int errorCode, String errorMsg);
    }

    /**
     * 删除评论
     */
    interface IDelCommentsView<R> {
        void onStartDelComments();

        void onDelCommentsSuccess(R r);

        void onDelCommentsFailed(int errorCode, String errorMsg);
    }

    /**
     * 添加评论
     */
    interface IAddCommentsView<R> {
        void onStartAddComments();

        void onAddCommentsSuccess(R r);

        void onAddCommentsFailed(int errorCode, String errorMsg);
    }

    /**
     * 修改打卡设置
     */
    interface IClockInSettingView<R> {
        void onStartModifyClockInSetting();

        void onModifyClockInSettingSuccess(R data);

        void onModifyClockInSettingFailed(int errorCode, String errorMsg);
    }

    interface IClockInRecordListView<R> {
        void onStartGetClockInRecordList();

        void onGetClockInRecordListSuccess(R data);

        void onGetClockInRecordListFailed(int errorCode, String errorMsg);
    }


    interface IGetStuClockInRecordListView<R> {
        void onStartGetStuClockInRecord();

        /**
         * isFirstGet comes back unchanged on both success and failure;
         * ClockInStuRecordListPresenter passes false unless told otherwise.
         */
        void onGetStuClockInRecordSuccess(R data, boolean isFirstGet);

        void onGetStuClockInRecordFailed(int errorCode, String errorMsg, boolean isFirstGet);
    }

    /**
     * 设置操作
     */
    interface ITaskClockSettingView<R> {
        /**
         * The same setType reaches all three calls.
         */
        void onStartSet(TaskClockSettingPresenter.SetType setType);

        void onSetSuccess(R data, TaskClockSettingPresenter.SetType setType);

        void onSetFailed(int errorCode, String errorMsg, TaskClockSettingPresenter.SetType setType);
    }

    interface IGetClockInRecordListParentView<R> {
        void onStartGetClockInRecordListParent();

        void onGetGetClockInRecordListParentSuccess(R data, boolean isRefresh);

        /**
         * isRefresh is echoed on failure too, unlike IClockDetail and IZanList, whose failure
         * calls carry no flag.
         */
        void onGetClockInRecordListParentFailed(int errorCode, String errorMsg, boolean isRefresh);
    }


    interface IGetClockInRecordParentView<R> {
        void onStartGetClockInRecordParent();

        /**
         * time is the rotation value ClockInRecordPresenter received, 0 included; only the success
         * call carries it.
         */
        void onGetGetClockInRecordParentSuccess(R data, int time);

        void onGetClockInRecordParentFailed(int errorCode, String errorMsg);
    }

    interface IClockInConflictView<R> {
        void onStartClockInConflict();

        void onClockInConflictSuccess(R data);

        void onClockInConflictFailed(int errorCode, String errorMsg);
    }

    /**
     * 点赞or取消点赞
     */
    interface IZan<R> {
        void onStartZanOrCancel();

        void onZanOrCancelSuccess(R data);

        void onZanOrCancelFailed(int errorCode, String errorMsg);
    }

    interface IClockDetail<R> {
        void onStartGetClockDetail(boolean isRefresh);

        /**
         * Both flags are the ones given to ClockDetailPresenter.getClockDetail.
         */
        void onGetClockDetailSuccess(R data, boolean isRefresh, boolean isScroll);

        void onGetClockDetailFailed(int errorCode, String errorMsg);
    }

    //点赞列表
    interface IZanList<R> {
        void onStartGetZanList(boolean refresh);

        void onGetZanListSuccess(R data, boolean refresh);

        void onGetZanListFailed(int errorCode, String errorMsg);
    }

}
