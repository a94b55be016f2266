/*
 * Maps numeric message route codes to the screen that should open for each one. The int constants
 * group codes by feature in tens (11–14 notices, 21–25 tasks, and so on), and TaskBestAnswer is a
 * six-digit outlier. A static initializer fills two SparseArray tables once, at class load.
 * noticeHelperMap sends a code to a detail screen along with the extra names it needs, while
 * noticeMap often sends the same code to NoticeHelperActivity instead. A code missing from a table
 * yields null from SparseArray.get, so callers must handle that case.
 */
package com.renroria.bbparent.consts;

import android.util.SparseArray;

import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.renroria.bbparent.activitys.home.MyRequestActivity;
import com.renroria.bbparent.activitys.im.NoticeHelperActivity;
import com.renroria.bbparent.activitys.im.ParentClassActivity;
import com.renroria.bbparent.activitys.mutually.MutuallyMsgActivity;
import com.renroria.bbparent.activitys.userinfo.AlbumActivity;
import com.renroria.bbparent.model.RouterBean;
import com.pt.common.PTClockInDetailActivity;
import com.pt.common.PTNoticeDetailActivity;
import com.pt.common.PTScoreDetailActivity;
import com.pt.common.PTSurveyDetailActivity;
import com.pt.common.PTTaskDetailActivity;

public class Router {
    //api 11 班牌公告
    public final static int NoticePublished = 11;
    public final static int NoticeClosed = 12;
    public final static int NoticeWarn = 13;
    public final static int NoticeDone = 14;
    //api 21 班牌作业
    public final static int TaskPublished = 21;
    public final static int TaskClosed = 22;
    public final static int TaskWarn = 23;
    public final static int TaskDone = 24;
    public final static int TaskReview = 25;
    //api 31 班牌问卷调查
    public final static int SurveyPublished = 31;
    public final static int SurveyClosed = 32;
    public final static int SurveyWarn = 33;
    public final static int SurveyDone = 34;
    //api 41 请假
    public final static int LeaveNoteSubmitted = 41;
    public final static int LeaveNoteReplied = 42;
    //message 51 相册
    public final static int ClassPhotoCreated = 51;

    //api 91 在线课堂
    public final static int CodeRemoteClassroomBegin = 91;
    public final static int CodeRemoteClassroomChange = 92;
    public final static int CodeRemoteClassroomCancel = 93;
    public final static int CodeRemoteClassroomInvite = 94;

    //api classinfo 班级消息
    public final static int ClassInfoTeacherJoined = 61;//被添加为老师
    public final static int ClassInfoTeacherQuit = 62;
    public final static int ClassInfoTeacherRemoved = 63;
    public final static int ClassInfoTeacherApply = 64;//老师申请加入班级,家长收到提醒
    public final static int ClassInfoClassDissolution = 65;
    public final static int ClassInfoStudentQuit = 66;
    public final static int ClassInfoStudentRemoved = 67;
    /**
     * CodeClassInfoTransferMaster has no entry in either table, and neither do
     * ClassInfoTeacherJoined through ClassInfoTeacherApply or ClassInfoStudentQuit; only
     * ClassInfoClassDissolution and ClassInfoStudentRemoved are routed.
     */
    public final static int CodeClassInfoTransferMaster = 68;
    //api reportcard 报告卡
    public final static int RouteCodeReportCardPublished = 101;
    public final static int RouteCodeReportCardWarn = 103;
    public final static int RouteCodeReportCardDone = 104;
    //api task comment 班牌作业点评
    public final static int TaskBestAnswer = 102010;
    //api clockin 每日打卡
    public final static int RouteCodeClockInPublished = 131;
    public final static int RouteCodeClockInWarn = 133;
    public final static int RouteCodeClockInDone = 132;
    //api mutually thumbup class 班级圈
    public final static int RouteCodeClockInZan = 135;
    public final static int RouteCodeClockInComment = 136;
    public final static int RouteCodeClockInCommentReply = 137;
    //网页跳转地址
    public final static int RouteCodeNewWebNoToken = 181;
    /**
     * Both web codes map to the same WebViewActivity entry in noticeMap, so the table alone cannot
     * tell the token case from the no-token case.
     */
    public final static int RouteCodeNewWebWithToken = 182;
    //首页相关
    public final static int RouteCodeParentClassList = 161;
    public final static int RouteCodeTabHome = 171;


    /**
     * These tables are public, static and mutable: any code can add or replace entries at runtime,
     * and later lookups see the change.
     */
    public static SparseArray<RouterBean> noticeMap = new SparseArray<>();
    /**
     * Detail routes: each entry names a target activity and one to three extra names, drawn from
     * notify_id, child_uid and cid.
     */
    public static SparseArray<RouterBean> noticeHelperMap = new SparseArray<>();
    static {
        //消息盒子的详情
        noticeHelperMap.put(NoticePublished, new RouterBean(PTNoticeDetailActivity.class, "notify_id","child_uid"));
        noticeHelperMap.put(NoticeWarn, new RouterBean(PTNoticeDetailActivity.class, "notify_id","child_uid"));
        noticeHelperMap.put(TaskPublished, new RouterBean(PTTaskDetailActivity.class, "notify_id","child_uid"));
        noticeHelperMap.put(TaskWarn, new RouterBean(PTTaskDetailActivity.class, "notify_id","child_uid"));
        noticeHelperMap.put(TaskReview, new RouterBean(PTTaskDetailActivity.class, "notify_id","child_uid"));
        noticeHelperMap.put(TaskBestAnswer, new RouterBean(PTTaskDetailActivity.class, "notify_id","child_uid"));
        noticeHelperMap.put(SurveyPublished, new RouterBean(PTSurveyDetailActivity.class, "notify_id","child_uid", "cid"));
        noticeHelperMap.put(SurveyWarn, new RouterBean(PTSurveyDetailActivity.class, "notify_id","child_uid", "cid"));
        noticeHelperMap.put(RouteCodeReportCardPublished, new RouterBean(PTScoreDetailActivity.class, "notify_id","child_uid"));
        noticeHelperMap.put(RouteCodeReportCardWarn, new RouterBean(PTScoreDetailActivity.class, "notify_id","child_uid"));
        noticeHelperMap.put(RouteCodeClockInPublished, new RouterBean(PTClockInDetailActivity.class, "notify_id","child_uid","cid"));
        noticeHelperMap.put(RouteCodeClockInWarn, new RouterBean(PTClockInDetailActivity.class, "notify_id","child_uid","cid"));
        //新请求
        noticeHelperMap.put(LeaveNoteReplied, new RouterBean(MyRequestActivity.class, "child_uid"));//只需要child_uid
        //相册通知
        noticeHelperMap.put(ClassPhotoCreated, new RouterBean(AlbumActivity.class, "cid"));
        //消息通知
        //api 11 班牌公告
        noticeMap.put(NoticePublished, new RouterBean(PTNoticeDetailActivity.class, "notify_id", "child_uid"));
        // The notice, task, best-answer and survey entries in noticeMap repeat their
        // noticeHelperMap twins, so a change to one of these routes must be made in both tables.
        noticeMap.put(NoticeWarn, new RouterBean(PTNoticeDetailActivity.class, "notify_id", "child_uid"));
        //api 21 班牌作业
        noticeMap.put(TaskPublished, new RouterBean(PTTaskDetailActivity.class, "notify_id", "child_uid"));
        noticeMap.put(TaskWarn, new RouterBean(PTTaskDetailActivity.class, "notify_id", "child_uid"));
        // In this table TaskReview opens the message box, but in noticeHelperMap it opens the task
        // detail screen. Report cards, clock-ins and leave-note replies follow the same two-step
        // path.
        noticeMap.put(TaskReview, new RouterBean(NoticeHelperActivity.class));
        noticeMap.put(TaskBestAnswer, new RouterBean(PTTaskDetailActivity.class, "notify_id", "child_uid"));
        //api 31 班牌问卷调查
        noticeMap.put(SurveyPublished, new RouterBean(PTSurveyDetailActivity.class, "notify_id", "child_uid", "cid"));
        noticeMap.put(SurveyWarn, new RouterBean(PTSurveyDetailActivity.class, "notify_id", "child_uid", "cid"));
        //api reportcard 报告卡
        noticeMap.put(RouteCodeReportCardPublished, new RouterBean(NoticeHelperActivity.class));
        noticeMap.put(RouteCodeReportCardWarn, new RouterBean(NoticeHelperActivity.class));
        //api clockin 每日打卡
        noticeMap.put(RouteCodeClockInPublished, new RouterBean(NoticeHelperActivity.class));
        noticeMap.put(RouteCodeClockInWarn, new RouterBean(NoticeHelperActivity.class));
        //mutually 班级圈
        noticeMap.put(RouteCodeClockInZan, new RouterBean(MutuallyMsgActivity.class));//进入消息盒子点赞回复页面
        // Likes, comments and replies to comments all share the MutuallyMsgActivity target with no
        // extra names.
        noticeMap.put(RouteCodeClockInComment, new RouterBean(MutuallyMsgActivity.class));
        noticeMap.put(RouteCodeClockInCommentReply, new RouterBean(MutuallyMsgActivity.class));
        //api 41 请假
        noticeMap.put(LeaveNoteReplied, new RouterBean(NoticeHelperActivity.class));//进入消息盒子
        //api classinfo 班级消息
        noticeMap.put(ClassInfoStudentRemoved, new RouterBean(NoticeHelperActivity.class));
        noticeMap.put(ClassInfoClassDissolution, new RouterBean(NoticeHelperActivity.class));//进入消息盒子
        //message 51 相册
        noticeMap.put(ClassPhotoCreated, new RouterBean(AlbumActivity.class, "cid"));//进入班级相册
        //api 91 在线课堂
        noticeMap.put(CodeRemoteClassroomBegin, new RouterBean(NoticeHelperActivity.class));
        noticeMap.put(CodeRemoteClassroomChange, new RouterBean(NoticeHelperActivity.class));
        noticeMap.put(CodeRemoteClassroomCancel, new RouterBean(NoticeHelperActivity.class));
        noticeMap.put(CodeRemoteClassroomInvite, new RouterBean(NoticeHelperActivity.class));
        //网页跳转地址
        noticeMap.put(RouteCodeNewWebNoToken, new RouterBean(WebViewActivity.class));//家长、老师网页跳转
        noticeMap.put(RouteCodeNewWebWithToken, new RouterBean(WebViewActivity.class));
        //首页相关
        noticeMap.put(RouteCodeParentClassList, new RouterBean(ParentClassActivity.class));//跳转成长班列表
        // Returns to MainActivity with no extra names.
        noticeMap.put(RouteCodeTabHome, new RouterBean(MainActivity.class));//回到首页

    }
}
