/*
 * Declares the contracts between screens and presenters for the PT class-clock, notice, comment
 * and class-membership features. Each generic view interface takes a result type R and declares
 * three callbacks: one fired when a request begins, one that receives the parsed R on success, and
 * one that receives an integer error code and a message on failure. The presenter interfaces are
 * not generic and declare the request methods a screen calls. The presenters in this package hold
 * the matching view and call its start callback first, then either its success or its failure
 * callback.
 */
package com.velrorix.lib.reconsitution.present.pt;

import io.reactivex.annotations.NonNull;
import io.reactivex.annotations.Nullable;

/**
 * Has no members of its own and only groups the nested interfaces, which pair up by feature, such
 * as IPTDeleteView with IPTDeletePresenter.
 */
public interface PTContract {

    /**
     * ITodoList and IParentTodoList declare the same three methods, so one class with a single R
     * could implement both with one set of methods; they stay separate types for callers.
     */
    interface ITodoList<R> {
        void startGetTodoList(boolean isRefresh);
        void getTodoListSuccess(boolean isRefresh, R entity);
        void getTodoListFailed(int errorCode, String errorMsg);

    }
    
    interface IParentTodoList<R>{
        void startGetTodoList(boolean isRefresh);

        void getTodoListSuccess(boolean isRefresh, R entity);

        void getTodoListFailed(int errorCode, String errorMsg);
    }
    
    interface IParentTodoCount<R> {
        void onGetTodoCountStart();

        /**
         * Success carries a child id alongside the count entity.
         */
        void onGetTodoCountSuccess(R entity, String childId);

        void onGetTodoCountFailed(int errorCode, String errorMsg);
    }

    interface IClassMemberCount<R> {
        void onGetClassMemberCountStart();

        void onGetClassMemberCountSuccess(R entity);

        void onGetClassMemberCountFailed(int errorCode, String errorMsg);
    }

    interface IMutuallyMsgList<R> {
        void onGetMutuallyMsgListStart(boolean isRefresh);

        void onGetMutuallyMsgListSuccess(boolean isRefresh, R entity);

        /**
         * The failure callback also receives isRefresh, as its first argument before the error
         * code; PTMutuallyMsgPresenter fills it with its isFirstPage flag.
         */
        void onGetMutuallyMsgListFail(boolean isRefresh, int errorCode, String errorMsg);
    }

    interface IPTTaskListView<R>{
        void onStartPTTaskList();
        /**
         * The argument order here is entity then isRefresh, the reverse of the order in
         * ITodoList's success callback.
         */
        void onPTGetTaskListSuccess(R entity,boolean isRefresh);
        void onPTGetTaskListFailed(int errorCode,String errorMsg ,boolean isRefresh);
    }

    interface IPTTaskListPresenter{
        void getTaskList(String start,int taskSize,int isHistoryTaskList,int notice);
    }

    interface IPTClockDetailListView<R>{
        void onStartPTClockDetailList();
        void onPTGetClockDetailListSuccess(R entity,boolean isRefresh);
        void onPTGetClockDetailListFailed(int errorCode,String errorMsg ,boolean isRefresh);
    }

    interface IPTGetClockDetailListPresenter{
        /**
         * The caller supplies isRefresh together with start and pageSize, and the matching view
         * callbacks take a refresh flag back.
         */
        void getClockDetailList(String classId,String date,int start,int pageSize,String clockType,boolean isRefresh);
    }

    interface IPTClockCalendarView<R>{
        void onStartPTClockCalendar();
        void onPTGetClockCalendarSuccess(R entity);
        void onPTGetClockCalendarFailed(int errorCode,String errorMsg);
    }
    interface IPTGetClockCalendarPresenter{
        void getClockCalendar(String classId,String date,String clockType);
        /**
         * The parent variant takes the same three arguments plus a noticeType.
         */
        void getParentClockCalendar(String classId,String date,String clockType,int noticeType);
    }

    interface IClassMemberView<R>{
        void onStartGetClassMember();
        void onGetClassMemberSuccess(R entity);
        void onGetClassMemberFail(int errorCode,String msg);
    }

    interface IPTTaskClockSubmitView<R>{
        void onStartPTSubmit();
        void onPTSubmitSuccess(R entity);
        void onPTSubmitFailed(int errorCode,String msg);
    }

    interface IPTTaskClockSubmitPresenter{
        void goSubmit(String title,int isAllClass,String offlineUsers,String users,String ann_id,int notice);
    }


    interface IPTRemainView<R>{
        void onStartPTRemain();
        void onPTRemainSuccess(R entity);
        void onPTRemainFailed(int errorCode,String msg);
    }

    interface IPTRemainPresenter{
        /**
         * There are two overloads: the shorter takes only the notice id and the resend flag, and
         * the longer adds a type and a batch flag.
         */
        void goRemain(String ann_id,int resend);
        void goRemain(String ann_id,int type,boolean isBatch,int resend);
    }

    interface IPTDeleteView<R>{
        void onStartPTDelete();
        /**
         * The success callback gets a type; PTDeletePresenter passes back the same type that was
         * given to goDelete.
         */
        void onPTDeleteSuccess(R entity,int type);
        void onPTDeleteFailed(int errorCode,String msg);
    }

    interface IPTDeletePresenter{
        void goDelete(String ann_id,String childId,int type);
    }

    interface IPTModifyEndTimeView<R>{
        void onStartPTModifyEndTime();
        void onPTModifyEndTimeSuccess(R entity,int type);
        void onPTModifyEndTimeFailed(int errorCode,String msg);
    }

    interface IPTModifyEndTimePresenter{
        void modifyEndTime(String ann_id,long fixTime,int type);
    }


    interface IPTEndNoticeView<R>{
        void onStartPTEndNotice();
        /**
         * PTEndTimePresenter fills sign_finish from goEnd's second argument and does not send that
         * argument to the server.
         */
        void onPTEndNoticeSuccess(R entity,int sign_finish);
        void onPTEndNoticeFailed(int errorCode,String msg);
    }

    interface IPTEndNoticePresenter{
        void goEnd(String ann_id,int sign_finish);
    }

    interface IPTExitClassView<R>{
        void onStartPTExitClass();
        void onPTExitClassSuccess(R entity, boolean ifVirtualClass);
        void onPTExitClassFailed(int errorCode,String msg);
    }

    interface IPTExitClassPresenter{
        /**
         * The NonNull and Nullable marks come from RxJava's annotation package and are
         * documentation only. PTExitClassPresenter leaves out child_id when it is null or empty,
         * and it echoes isVirtualClass to onPTExitClassSuccess.
         */
        void exitClass(@NonNull String classId, @Nullable String childId, boolean isVirtualClass);
    }

    interface IPTRemoveMemberFromClassView<R>{
        void onStartPTRemoveMemberFromClass();
        void onPTRemoveMemberFromClassSuccess(R entity);
        void onPTRemoveMemberFromClassFailed(int errorCode,String msg);
    }

    interface IPTRemoveMemberFromClassPresenter{
        void removeMemberFromClass(@NonNull String classCharId, @NonNull String idCode);
    }

    /**
     * 班级打卡-家长答案详情
     */
    interface IPTChildAnswerDetailView<R> {
        void onStartPTChildAnswerDetail();

        void onPTGetChildAnswerDetailSuccess(R entity);

        void onPTGetChildAnswerDetailFailed(int errorCode, String msg);
    }

    interface IPTGetChildAnswerDetailPresenter {
        void getChildAnswerDetail(String childId, String annId, boolean isPull);
    }

    /**
     * 班级打卡需要置顶的班级列表
     */
    interface IPTClockInTopClassListView<R> {
        void onStartPTClockInTopClassList();

        void onPTGetClockInTopClassListSuccess(R entity);

        void onPTGetClockInTopClassListFailed(int errorCode, String msg);
    }

    interface IPTGetClockInTopClassListPresenter {
        void getClassList(String childId, String subjectCode);
    }

    /**
     * 答案置顶
     */
    interface IPTClockInTopView<R> {
        void onStartPTClockInTop();

        void onPTGetClockInTopSuccess(R entity);

        void onPTGetClockInTopFailed(int errorCode, String msg);
    }

    interface IPTGetClockInTopPresenter {
        void getTopList(String childId, String annId, String annswerID);
    }

    /**
     * 通知详情
     */
    interface IPTGetDetailInfoView<R> {
        /**
         * This start callback has the same name and signature as the one in IPTCommitSelectView. A
         * class that implements both therefore receives one call for either start and cannot tell
         * the two apart.
         */
        void onStartPTCommitSelect();

        void onPTGetDetailInfoSuccess(R entity);

        void onPTGetDetailInfoFailed(int errorCode, String msg);
    }

    interface IPTGetDetailInfoPresenter {
        /**
         * PTFeedDetailInfoPresenter implements this method and also offers a three-argument
         * overload without classId.
         */
        void getDetailInfo(String ann_id, String childId, String classId, int type);
    }

    /**
     * 答案置优秀或是删除
     */
    interface IPTCommitSelectView<R> {
        void onStartPTCommitSelect();

        void onPTCommitSelectSuccess(R entity);

        void onPTCommitSelectFailed(int errorCode, String msg);
    }

    interface IPTCommitSelectPresenter {
        void commitSelect(String mSelect, String child_id, String ann_id);
    }

    /**
     * 获取任务列表
     */
    interface IGetPTStatisticNoticeTaskListPresenter {
        void getStatisticNoticeTaskList(String start, String type, int isHistoryTaskList, int notice);
    }

    interface IPTStatisticNoticeTaskListView<R> {
        void onStartGetPTStatisticNoticeTaskList();

        void onGetPTStatisticNoticeTaskListSuccess(R entity);

        void onGetPTStatisticNoticeTaskListFailed(int errorCode, String errorMsg);
    }

    /**
     * 老师查看具体已读数据
     */
    interface IGetPTReadRecordPresenter {
        void getReadRecord(String type, String ann_id, int pre_download, boolean byTime);
        /**
         * The second overload takes the same four arguments plus a notice flag.
         */
        void getReadRecord(String type,String ann_id,int pre_download,boolean byTime,int notice);
    }

    interface IPTReadRecordView<R> {
        void onStartGetPTReadRecord();

        void onGetPTReadRecordSuccess(R entity);

        void onGetPTReadRecordFailed(int errorCode, String errorMsg);
    }

    /**
     * 班级打卡通知统计详情
     */
    interface IGetPTStatisticDetailPresenter {
        void getStatisticDetail(int clockClassType, String clockClassId);
    }

    interface IPTGetStatisticDetailView<R> {
        void onStartGetPTStatisticDetail();

        void onGetPTTStatisticDetailSuccess(R entity);

        void onGetPTStatisticDetailFailed(int errorCode, String errorMsg);
    }

    interface IGetPTCommentChangePresenter {
        void goChangeComments(int locate, String oldComments, String changeComments, String content, int notice, String feedId);
    }

    interface IPTCommentChangeView<R> {

        void onStartPTCommentChange();

        /**
         * Along with the entity, success hands back the comment text and the notice value.
         */
        void onGetPTTCommentChangeSuccess(R entity, String commnets, int notice);

        void onGetPTTCommentChangeFailed(int errorCode, String errorMsg);
    }

    interface IGetPTTWriteCommentsPresenter {
        void goWriteComments(int locate, String oldComments, String changeComments, String content, int notice, String feedId);
    }

    interface IPTWriteCommentsView<R> {

        void onStartPTWriteComments();

        void onGetPTTWriteCommentsSuccess(R entity, String commnets, int notice);

        void onGetPTTWriteCommentsFailed(int errorCode, String errorMsg);
    }

    interface IGetPTCommonCommentsPresenter {
        void getCommentList(String type, String feedId, int attachId, String attachName, boolean isTeaacher);
    }

    interface IPTCommonCommentsView<R> {

        void onStartGetPTCommonComments();

        /**
         * Success receives every argument of getCommentList again, which lets the view relate the
         * list to its attachment, feed and role.
         */
        void onGetPTCommonCommentsSuccess(R entity, String type, String feedId, int attachId, String attachName, boolean isTeaacher);

        void onGetPTCommonCommentsFailed(int errorCode, String errorMsg);
    }

    interface IGetPTStatisticPresenter {
        /**
         * PTFeedInfoStatisticPresenter implements this method and sends order only when type is 2
         * or 4.
         */
        void getFeedList(int type, String annId, String childUid, int order);
    }

    interface IPTStatisticView<R> {
        void onStartGetPTStatistic();

        void onGetPTStatisticSuccess(R entity);

        void onGetPTStatisticFailed(int errorCode, String errorMsg);
    }
}
