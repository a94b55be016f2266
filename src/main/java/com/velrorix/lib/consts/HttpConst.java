/*
 * Collects the relative request paths the client uses, grouped by feature: accounts, classes, chat
 * sessions, notices, homework, surveys, check-ins, scores, report cards, video, cloud drive,
 * albums and feedback. Every field is a String declared in an interface, so Java makes each one
 * implicitly public, static and final, and callers read it as HttpConst.NAME. None carries a
 * scheme or host, so each must be combined with a base address before a request is sent. Most
 * start with v1/api/ followed by a module segment such as group, talk, notify or score, and a few
 * use a different version, prefix or form.
 */
package com.velrorix.lib.consts;

/**
 * Declares only constants and no methods, so implementing it does nothing but bring these names
 * into scope.
 */
public interface HttpConst {
    // 应用更多
    String APP_MORE_URL = "v1/api/common/appmore";

    // 1. 公共部分
    String LOGIN_URL = "v1/api/userstep/login"; // 登录
    /**
     * Like the login and user-info paths, this one sits under the userstep segment, while the
     * class calls that follow sit under group.
     */
    String RESET_PWD = "v1/api/userstep/resetpwd"; // 修改密码
    String USERINFO_URL = "v1/api/userstep/userinfo"; // 获取个人信息
    String CREATECLASS_URL = "v1/api/group/newclass"; // 创建班级
    String UPDCLASS_URL = "v1/api/group/updclass"; // 修改班级
    /**
     * Uses the talk module; DISSOLVECLASS_URL below ends in the same dissolve segment but under
     * group, so these are two separate endpoints.
     */
    String DISSOLVE_URL = "v1/api/talk/dissolve"; // 解散IM群
    String FINDCLASS_URL = "v1/api/group/findbyvalidkey"; // 查询班级
    String JOINCLASS_URL = "v1/api/group/joinclass"; // 加入班级
    String DISSOLVECLASS_URL = "v1/api/group/dissolve"; // 解散班级
    String IM_CONTACT_URL = "v1/api/group/imkeyinfo"; // IM群信息
    String SENDSMS_URL = "v1/api/userstep/sendmcode"; // 发送验证码
    String PERFECT_INFO_URL = "v1/api/userstep/makeinfo"; // 完善信息
    /**
     * Close in name to CLASSMEM_URL on the next line, but the two end in different segments,
     * memsbycid and classmem.
     */
    String CLASSMEMBER_URL = "v1/api/group/memsbycid"; // 班级成员(人名 电话)
    String CLASSMEM_URL = "v1/api/group/classmem"; // 班级成员
    String CLASSROLENUM_URL = "v1/api/group/classrolenum"; // 班级成员角色数量
    String UPDATE_REMARK_URL = "v1/api/group/updclmark"; // 修改昵称
    String ALTER_CHILD_INFO_URL = "v1/api/userstep/alterchinfo"; // 班级成员信息变更
    /**
     * Holds exactly the same path as APPLYTEA_URL further down, so both names reach one endpoint
     * and a change to one leaves the other as it was.
     */
    String APPLY_TEACHER_URL = "v1/api/group/applytea"; // 教师端申请关联学生
    String BIND_CLASSCH_URL = "v1/api/group/bindchild"; // 家长端绑定班级
    String JOIN_CLASSCH_URL = "v1/api/group/joinclassch"; // 加入频道
    String CLASSLIST_URL = "v1/api/group/classlist"; // 班级列表
    String IM_CONTACT_LIST_URL = "v1/api/group/immems"; // 联系人列表
    String UNBIND_CHILD_RELATION = "v1/api/userstep/unbind"; // 解绑孩子
    String BEST_ANSWER_GOOGSET = "v1/api/notify/goodset"; // 设置最佳答案接口
    String CHANGE_CLASS_URL = "v1/api/group/changeclass"; // 切换班级
    String GET_CHILD_LIST = "v1/api/userstep/childs"; //家长端获取孩子列表
    String GET_CHILD_INFO = "v1/api/userstep/childinfo"; //获取孩子信息
    String SCORE_ROLE_CLASS_LIST = "v1/api/group/roleclasslist"; //当前角色班级列表
    String GET_CLASS_CONTACT = "v1/api/group/contactmems"; //通讯录
    String RELATION_LIST_URL = "v1/api/userstep/relations"; // 获取家长端关系列表
    String ALTER_INFO_URL = "v1/api/userstep/alterinfo"; // 修改家长端姓名 关系
    String GET_AUTH_URL = "v1/api/mingroup/authinfo"; // 获取班级权限
    String CHANGEAUTH_URL = "v1/api/mingroup/changeauth"; // 设置角色权限
    String HASONEAUTH_URL = "v1/api/mingroup/hasoneauth"; // 判断某个角色 是否拥有某项权限
    String UPDATE_AUTH_URL = "v1/api/mingroup/updauth"; // 批量设置成员权限
    String UPLOAD_BUCKET_URL = "v1/api/common/bucket"; // 获取上传bucket
    String CHAT_MEMINFO_URL = "v1/api/group/chatmeminfo"; // 获取IM聊天信息
    /**
     * Unlike its neighbors it starts with a slash and uses a v2 prefix with no api segment, so it
     * lies outside the v1/api tree the rest of this group uses.
     */
    String GET_MUTUALLY_URL = "/v2/messages"; // 获取IM 互动列表
    /**
     * The points paths from here through BONUS_POINTS_URL share the v1/api/points prefix, and
     * BONUS_POINTS_URL_NEW and BONUS_POINTS_URL end in different segments, newdata and mydata.
     */
    String REWARDS_LIST = "v1/api/points/goods"; // 积分兑换物品列表
    String BONUS_POINTS_URL_NEW = "v1/api/points/newdata"; // 个人积分详情
    String BONUS_POINTS_RECORD_URL = "v1/api/points/records"; // 积分流水列表
    String REWARD_EXCHANGE = "v1/api/points/neworder"; // 奖品下单
    String RECEIVER_INFO = "v1/api/points/orderinfo"; // 获取收货人信息
    String EXCHANGE_RECORDS = "v1/api/points/orders"; // 兑换记录
    String BONUS_POINTS_URL = "v1/api/points/mydata"; // 我的积分数据
    /**
     * Sits in this common block but targets the reportcard module used by the report card group
     * further down.
     */
    String SENDER_STATISTICS_SCRORE_URL = "v1/api/reportcard/reportcount"; //成绩单发送统计
    String STUDENT_DETAIL = "v1/api/userstep/teachildinfo"; // 学生详情


    // 1-1. 公共部分 权限管理
    String APPLYTEA_URL = "v1/api/group/applytea"; // 申请关联学生
    /**
     * This access-management subgroup, through EXIT_CLASS, stays under the group module.
     */
    String ACROSSAPPLY_URL = "v1/api/group/acrossapply"; // 进入其他班级申请关联
    String CHECKREPEAT_URL = "v1/api/group/checkrepeat"; // 校验是否已进入班级申请
    String DELRECORD_URL = "v1/api/group/delrecord"; // 取消申请
    String EXIT_CLASS = "v1/api/group/exitclass"; // 退出班级

    // 2. 公共界面部分
    String EXITTALK_URL = "v1/api/talk/exittalk"; // 退出会话
    /**
     * The session calls from EXITTALK_URL to TALKNEW_URL all use the talk module.
     */
    String JOINTALK_URL = "v1/api/talk/jointalk"; // 加入会话
    String MAKETALK_URL = "v1/api/talk/maketalk"; // 创建单聊群聊
    String TALKINFO_URL = "v1/api/talk/talkinfo"; // 群聊信息
    String TALKMEMS_URL = "v1/api/talk/talkmems"; // 会话成员
    String TALKNEW_URL = "v1/api/talk/new"; // 会话新消息
    String TECHINFO_URL = "v1/api/common/techinfo"; // 获取教师端信息
    String INDEXVIEW_URL = "v1/api/common/indexview"; // 教师端首页信息
    String DISCOVER_URL = "v1/api/common/discover"; // 发现
    String JPUSHMEM_URL = "v1/api/common/jpushmem"; // 一键提醒
    String SIGN_URL = "v1/api/common/sign"; // 签到
    String CREATE_SCHOOL_URL = "v1/api/common/newschool"; // 创建学校
    /**
     * Keep the capital S exactly as written when editing, since every other path in this interface
     * is lower case.
     */
    String SCHOOL_KEY_URL = "v1/api/common/Schoolkey"; // 查询学校key
    String KICKMEMS_URL = "v1/api/talk/kickmems"; // 移除会话成员
    String AREA_LIST_URL = "v1/api/common/arealist"; // 地区列表
    String NEAR_BY_SCHOOL_URL = "v1/api/common/schoolnear"; // 附近的学校
    String TALK_UPNICK_URL = "v1/api/talk/updnick"; // 修改会话名称
    String REVOKE_MESSAGE_URL = "v1/api/talk/recallmsg"; // 撤回消息
    String COMMON_TIME_DIFF_URL = "v1/api/common/time"; // 服务器时间
    String GIO_STATUS_URL = "v1/api/common/giostatus"; // GIO状态
    String TALK_STATUS = "v1/api/talk/talkstatus"; // 全员禁言设置
    String IM_TALK_MANY = "v1/api/talk/many"; // 创建群聊后查IM

    /**
     * Set apart by a blank line but still under the common module.
     */
    String GET_CENTER_MESSAGE_URL = "v1/api/common/msgcenter"; //获取获取消息中心

    /**
     * The message box calls from here to MSG_BOX_SEND all share the letter module segment.
     */
    String MSG_BOX_BIND_STATE = "v1/api/letter/bycid"; // 留言箱绑定状态
    String MSG_BOX_UNBIND = "v1/api/letter/unbind"; // 留言箱解绑
    String MSG_BOX_BIND = "v1/api/letter/bind"; // 留言箱绑定
    String MSG_BOX_CLASS_MSGS = "v1/api/letter/list"; // 留言箱列表
    String MSG_BOX_SEND = "v1/api/letter/boxmessage"; // 给留言箱发送留言

    // 3. 班级圈部分
    String WATCHINFO_URL = "v1/api/minvideo/watchinfo"; // 视频观看信息
    /**
     * Grouped with the class circle calls yet routed through the common module, while SIGNEND_URL
     * and UPDEND_URL below go through notify.
     */
    String DELMSG_URL = "v1/api/common/delmsg"; // 删除消息
    String SIGNEND_URL = "v1/api/notify/signend"; // 接受通知
    String UPDEND_URL = "v1/api/notify/updend"; // 修改接受人状态
    /**
     * The leave calls from here to LEAVE_LIST_URL use the note module, and GET_REQUEST_LIST and
     * LEAVE_LIST_URL carry the same comment but end in different segments.
     */
    String CREATE_REQUEST_URL = "v1/api/note/newnote"; //请假
    String MARK_LEAVE_URL = "v1/api/note/marknote"; //标记请假 其他等
    String GET_QUERY_COUNT_URL = "v1/api/note/waitcount"; //获取请假人数
    String GET_REQUEST_LIST = "v1/api/note/notespar"; //获取请假列表
    String LEAVE_LIST_URL = "v1/api/note/notestea"; //获取请假列表


    // 4-1通知部分
    String COMMITREPLY_URL = "v1/api/notify/commitreply"; // 通知回执提交
    String TEACHER_COMMITREPLY_URL = "v1/api/notify/teacommitreply"; // 教师处理家长提交的回执
    /**
     * Pairs with PARENT_NOTIFYLIST_URL on the next line: same module, different final segment, one
     * for each role named in the comments.
     */
    String NOTIFYLIST_URL = "v1/api/notify/notifystea"; // 通知列表老师端
    String PARENT_NOTIFYLIST_URL = "v1/api/notify/notifyspar"; // 通知列表家长端
    String NOTIFYINFO_URL = "v1/api/notify/notifyinfo"; // 通知详情
    String NOTIFYNEW_URL = "v1/api/notify/new"; // 发送通知
    String DELNOTIFY_URL = "v1/api/notify/delnotify"; // 删除通知
    /**
     * Shares its name stem with SENDER_STATISTICS_SCRORE_URL in the common block, but that one
     * points at reportcard and this one at notify.
     */
    String SENDER_STATISTICS_URL = "v1/api/notify/lookcount"; // 通知发送者状态统计
    String NOTIFYREMIND_URL = "v1/api/notify/remind"; // 提醒通知阅读人员

    // 4-2作业部分
    String WORK_MARK_URL = "v1/api/notify/workmark"; // 完成作业列表
    String WORK_MARK_UPDATE_URL = "v1/api/notify/updmark"; // 修改状态作业列表
    String HWORKINFO_URL = "v1/api/notify/hworkinfo"; // 作业详情
    String MARKHWORK_URL = "v1/api/notify/markhwork"; // 发送作业
    /**
     * Listed with homework but under the userstep module rather than notify.
     */
    String WORKCODE_URL = "v1/api/userstep/workcode"; //工号
    String COMMITWORK_URL = "v1/api/notify/commitwork"; // 提交作业
    /**
     * Shares the notify module and the good prefix with BEST_ANSWER_GOOGSET, whose segment is
     * goodset rather than goodwork.
     */
    String EXCELLENT_HOMEWORK_LIST = "v1/api/notify/goodwork"; // 优秀作业列表

    // 4-3问卷
    String PARENT_COMMIT_SURVEY_URL = "v1/api/notify/subsurvey"; // 家长提交问卷答案
    /**
     * The teacher and parent survey paths differ only by the tea prefix on the last segment.
     */
    String TEACHER_COMMIT_SURVEY_URL = "v1/api/notify/teasubsurvey"; // 教师提交问卷答案

    // 4-4打卡
    String CLOCK_IN_CREATE = "v1/api/call/new"; // 新建打卡
    /**
     * Every check-in path in this group, through DELCALL_URL, sits under the call module.
     */
    String CLOCK_IN_SUBMMIT = "v1/api/call/stucall"; // 提交打卡
    String CLOCKIN_CALL_REMIND_URL = "v1/api/call/remind"; // 打卡提醒
    String CLOCKIN_PARENT_LIST_URL = "v1/api/call/callspar"; // 家长端打卡列表
    String CLOCKIN_TEACHER_LIST_URL = "v1/api/call/callstea"; // 老师端打卡列表
    String CLOCKIN_TEMPLATE_DETAIL_URL = "v1/api/call/mouldinfo"; // 打卡模板详情
    String CLOCKIN_TEMPLATE_LIST_URL = "v1/api/call/mouldlist"; // 打卡模板列表
    String CLOCK_ALLRECORD_URL = "v1/api/call/callallrecord"; // 打卡全部记录
    String CLOCK_CALLDETAIL_URL = "v1/api/call/calldetail"; // 打卡详情
    String CLOCK_CLASS_CALLLIST_URL = "v1/api/call/classcalllist"; // 班级打卡列表
    String CHILD_CLOCK_RECORDS = "v1/api/call/parcalllist"; // 孩子打卡记录
    String DELCALL_URL = "v1/api/call/delcall"; // 删除打卡


    // 6. 成长管理
    String REPORTCARD_INFO_URL = "v1/api/reportcard/reportinfo"; // 成长列表详情

    /**
     * Placed after the growth entry but routed through the talk module.
     */
    String TALK_GROUP_INFO = "v1/api/talk/talkuserinfo"; // 获取组信息

    //视频会议 视频等
    String PAN_SAVE_FILE_URL = "v1/api/pan/savefile"; // 保存网盘文件
    /**
     * The video paths from here to CHILD_VIDEO_URL use the minvideo module, while
     * PAN_SAVE_FILE_URL above them uses pan.
     */
    String GET_VIDEO_URL = "v1/api/minvideo/videostea"; // 获取视频会议列表
    String SYS_VIDEO_URL = "v1/api/minvideo/videosys"; // 系统/班级圈发布的视频
    String VIDEOINFO_URL = "v1/api/minvideo/videoinfo"; // 视频详情
    String VIDEORECORD_URL = "v1/api/minvideo/videorecord"; // 视频播放记录
    String CHILD_VIDEO_URL = "v1/api/minvideo/childvideo"; // 我的/我孩子的视频会议列表

    //网盘
    String CLOUD_FOLDER_LIST = "v1/api/pan/directorys"; //目录列表
    String CLOUD_FILE_RENAME = "v1/api/pan/frename"; //文件重命名
    /**
     * The cloud drive block further down adds CLOUD_FILE_DELETE_NEW with the segment delfilenew,
     * so the two delete constants reach different endpoints.
     */
    String CLOUD_FILE_DELETE = "v1/api/pan/delfile"; //文件删除
    String CLOUD_MAKEDIR = "v1/api/pan/makedir"; //新建目录


    // 行为分
    String SCORE_STUDENTS_SCORE = "v1/api/score/classscore"; // 获取班级所有学生当前分数
    /**
     * The behavior score paths in this group all use the score module, as do the type and ranking
     * groups further down.
     */
    String SCORE_STUDENTS_ADD_SCORE = "v1/api/score/dorecords"; // 加减分
    String SCORE_STUDENTS_SCORE_REPEAL = "v1/api/score/cancelrecord"; // 撤销加减分
    String SCORE_STUDENTS_SCORE_CLEAR = "v1/api/score/clean"; // 清分
    String SCORE_TAGS_URL = "v1/api/score/tags"; // 评语
    String SCORE_MYTYPES_URL = "v1/api/score/mytypes"; // 我的历史分类
    String STUDENT_REPORT_SCORE = "v1/api/score/stuscore"; // 学生成绩单分数
    String STUDENT_REPORT_LIST = "v1/api/score/sturecord"; // 学生成绩单列表
    String SCORE_TODAYRECORD = "v1/api/score/todayrecord"; // 当前课堂被加/减分的学生列表
    /**
     * Ends in the same delrecord segment as DELRECORD_URL, but that one is under group and this
     * one is under score.
     */
    String STUDENT_REPORT_DEL = "v1/api/score/delrecord"; // 学生成绩单删除

    //=============成长-成绩单===============
    String REPORTCARD_SPAR_URL = "v1/api/reportcard/reportspar"; // 家长端成长管理成绩单列表
    String REPORTCARD_STEA_URL = "v1/api/reportcard/reportstea"; // 老师端成长管理成绩单列表
    /**
     * One of several paths ending in remind, alongside NOTIFYREMIND_URL under notify and
     * CLOCKIN_CALL_REMIND_URL under call.
     */
    String REPORT_REMIND_URL = "v1/api/reportcard/remind"; // 一键提醒收件人
    String REPORTCARD_DEL_URL = "v1/api/reportcard/delreport"; // 删除成绩单
    String STUDENT_REPORT_URL = "v1/api/reportcard/stureport"; //学生成绩单列表
    String REPORT_LISTFILTER_URL = "v1/api/reportcard/listfilter"; //成绩单-列表以及搜索
    String CLASS_REPORT_URL = "v1/api/reportcard/reportscore"; //班级-列表以及搜索

    //=============重点关注===================
    String NOTIFY_LISTFILTER_URL = "v1/api/notify/listfilter"; //重点关注
    String NOTIFY_TEMPLATE_URL = "v1/api/notify/tpl"; //获取消息模板
    /**
     * Starts with api/ and has no version segment, so it does not follow the v1/api layout.
     */
    String UPDATE_FRIMWARE_URL = "api/firewares/upware"; // 获取更新软件信息

    // 首页通知
    String NOTIFICATION_LIST = "v1/api/notify/newnotifystea"; // 首页通知列表
    String PARENT_NOTIFYLIST = "v1/api/notify/newnotifyspar"; // 首页通知列表
    /**
     * Under the third module, as are the face capture paths below.
     */
    String PARENT_CLASS_LIST = "v1/api/third/pushlist"; // 首页通知列表 原生 推送班级列表接口
    /**
     * Uses a v2 prefix with no leading slash, unlike GET_MUTUALLY_URL, which also uses v2 but
     * starts with a slash.
     */
    String PARENT_LISTCHILD_URL = "v2/feeds/child"; // 家长端获取孩子列表（支持多孩子模式）

    //人脸采集
    String FACE_RECORD_SAVE = "v1/api/third/faceimg"; //老师端保存人脸采集
    String FACE_RECORD_FETCH = "v1/api/third/faceimginfo"; //老师端获取人脸采集

    //家校互动
    String FEED_DEL_URL = "v1/api/feed/del"; //删除反馈

    // 班级相册
    String CLASSIMG_LIST_URL = "v1/api/classimg/cimglist"; //班级相册-列表
    /**
     * The album paths from here to CLASSIMG_DETAILS_URL all share the classimg module.
     */
    String CLASSIMG_DEL_URL = "v1/api/classimg/delcimg"; //班级相册-删除相册
    String CLASSIMG_ZANMEM_URL = "v1/api/classimg/zanmem"; //班级相册-点赞人员列表
    String CLASSIMG_ZAN_URL = "v1/api/classimg/zan"; //班级相册-点赞
    String CLASSIMG_NEW_URL = "v1/api/classimg/new"; //班级相册-新增相册
    String CLASSIMG_DELPHOTO_URL = "v1/api/classimg/deleteimg"; //班级相册-删除照片
    String CLASSIMG_ADD_URL = "v1/api/classimg/addimg"; //班级相册-添加照片
    String CLASSIMG_EDIT_URL = "v1/api/classimg/edit"; //班级相册-编辑相册信息
    String CLASSIMG_DETAILS_URL = "v1/api/classimg/cimginfo";  //班级相册详情

    //IM部分
    String TALK_GROUP_INFOS = "v1/api/talk/group"; // IM部分
    /**
     * The feedback switch and the feedback submission both use the common module.
     */
    String FEEDBACK_PARAM_URL = "v1/api/common/isfeedback"; // 查询问题反馈开关
    String SUBMIT_FEEDBACK_URL = "v1/api/common/feedback"; // 提交问题反馈

    //云盘部分
    String CLOUD_MOVE_FILES =  "v1/api/pan/movefiles"; //云盘移动
    /**
     * Sits beside CLOUD_FILE_LIST and CLOUD_FILE_LIST_NEW, which, like the two delete paths, reach
     * different endpoints through the files and filesnew segments.
     */
    String CLOUD_FILE_DELETE_NEW =  "v1/api/pan/delfilenew"; //云盘删除
    String CLOUD_FILE_LIST = "v1/api/pan/files"; //云盘课件
    String CLOUD_FILE_LIST_NEW = "v1/api/pan/filesnew"; //云盘课件
    String CLOUD_FILE_BIND = "v1/api/pan/bind"; //云盘绑定班级

    //行为分改版
    String SCORE_CREATETYPE_URL = "v1/api/score/createtype"; // 创建分类
    String SCORE_CHANGEORDER_URL = "v1/api/score/changeorder"; // 调整分类顺序
    String SCORE_DELTYPE_URL = "v1/api/score/deltype"; // 删除分类
    String SCORE_EDITTYPE_URL = "v1/api/score/edittype"; // 编辑分类
    String SCORE_CLASSTYPES_URL = "v1/api/score/classtypes"; // 班级分类
    String SCORE_ADDTYPES_URL = "v1/api/score/addtypes"; // 添加分类

    //新行为分--学生
    String CLASS_REPORT_TOTAL = "v1/api/score/classtotal"; //班级总概况
    String CLASS_REPORT_OVERVIEW = "v1/api/score/classrecord"; //班级成绩单总览

    String CLASS_BEHAVIOUR_ITEM_POINTS = "v1/api/score/typetotal"; //项目统计
    String CLASS_BEHAVIOUR_DETAIL = "v1/api/score/stypedetail"; //项目明细
    String CLASS_BEHAVIOUR_STUDENTS_RANKING = "v1/api/score/scorerank"; //班级成员排行榜

    /**
     * These two paths have no version or api segment, unlike the request paths above.
     */
    String PRIVACY_URL = "agreement/privacy";
    String PRIVACY_USER_URL = "agreement/user";

    /**
     * The part after # is a URL fragment, which browsers keep on the client and do not send to the
     * server.
     */
    String HELP_URL = "discover/#/res/loginhelp";
    String HELP_VIDEOS = "v1/api/common/helpvideo";

    //家校互动 老师端
    String FEED_FEEDCOMMIT_URL = "v1/api/feed/feedcommit"; //家校互动 提交
    /**
     * Listed in the feed group but routed through notify, next to FEED_FEEDCOMMIT_URL under feed.
     */
    String TEACHER_COMMIT_TASK = "v1/api/notify/teacommitwork"; //家校互动老师回复答案

    // 版本闭班改版
    String ADD_STUDENTS = "v1/api/group/teaaddchilds"; // 教师批量创建学生

}
