/*
 * Collects the relative endpoint paths that go through Biz into IApi's @Url parameter.
 * Placeholders use java.util.Formatter syntax: %s takes any value, %d needs an integer, and %S
 * upper-cases its argument. Paths beginning with "v1" get their params completed by
 * Biz.encryptionMode; all others are sent as given. Some paths start with a slash and some do not.
 * If the base URL has a path, Retrofit resolves these differently: a leading slash replaces that
 * path, and no slash appends to it.
 */
package com.velrorix.lib.reconsitution.constant;

/**
 * Interface fields are implicitly public static final, so callers read them as UrlConstant.NAME
 * without any instance.
 */
public interface UrlConstant {
    // 域名统一管理
    String ACCOUNT_CHILDREN_URL = "v2/bb/account/children";
    /**
     * The leading slash makes this resolve from the host root. It therefore differs from
     * slash-less paths such as ALI_UPLOAD_SIGN whenever the base URL has a path of its own.
     */
    String ACCOUNT_UNBIND = "/v2/global/account/bind";
    /**
     * Two placeholders are filled in order: format(ACROSSAPPLY_URL, "12", "34") gives
     * "/v2/classes/12/applies/34".
     */
    String ACROSSAPPLY_URL = "/v2/classes/%s/applies/%s";
    /**
     * Same string as CLASSES_SCORES_MANAGER_URL.
     */
    String ADD_BEHAVIOUR_URL = "/v2/classes/%s/scores/options";
    String ADD_GET_COMMENTS_URL = "v2/comments";
    String ALI_UPLOAD_SIGN = "v2/global/file/upload/sign";
    String ATTENDANCES_RANKING = "/v2/attendances/%s/ranking";
    String BEHAVIOUR_OPTION_URL = "v2/classes/%s/scores/orders/option";
    String BIND_CLASS_URL = "v2/global/classes/%s/parents";
    String CHANGE_ORDER_URL = "/v2/classes/%s/scores/order";
    //家长孩子头像列表
    String CHILD_AVATAR_LIST = "v2/users/avatars";
    //家长查看老师点赞打卡记录
    String CHILD_CLOCK_RECORDS = "v1/api/call/parcalllist";
    String CHILD_INFO_URL = "v2/bb/children/%s";
    /**
     * The second placeholder sits inside a segment: format(CHILD_REPEAT_URL, "7", "x") gives
     * "v2/global/classes/7/students/name_x".
     */
    String CHILD_REPEAT_URL = "v2/global/classes/%s/students/name_%s";
    //获取学校班级列表
    String CLASSES_IN_SCHOOL = "/v2/classes";
    String CLASSES_SCORES_CANCEL ="/v2/classes/%s/scores/cancel";
    String CLASSES_SCORES_MANAGER_URL = "/v2/classes/%s/scores/options";

    // 班级互动 /classes/:classid/scores/options/pull
    String CLASSES_SCORES_OPTIONS_PULL = "/v2/classes/%s/scores/options/pull";
    String CLASSES_SCORES_RANK = "/v2/classes/%s/scores/rank";

    String CLASS_ADD_STUDENT = "/v2/bb/classes/%s/students";
    String CLASS_BEHAVIOUR_SCORE_URL = "/v2/classes/%s/scores";
    String CLASS_BEHAVIOUR_URL = "/v2/classes/%s/users/scores/options";
    /**
     * Same pattern: format(CLASS_CHANGE_MASTER, "5", "9") gives "v2/bb/classes/5/change/owner_9".
     */
    String CLASS_CHANGE_MASTER = "v2/bb/classes/%s/change/owner_%s";
    // 班级人数
    String CLASS_COUNTS = "v2/classes/%s/count";
    //创建班级
    String CLASS_CREATE = "v2/global/classes";
    //随机分班
    String CLASS_CREATE_RANDOM = "/v2/bb/classes/%s/groups/random";
    //班级首页
    String CLASS_DETAIL = "v2/bb/classes/%s";
    //解散班级
    String CLASS_DISBAND = "v2/global/classes/%s";

    String CLASS_GROUP_URL = "/v2/bb/classes/%s/groups";
    String CLASS_HAS_JOINED = "v2/bb/account/classes/%s/exists";

    String CLASS_LIST_URL = "/v2/attendances/%s/classes";

    //"老师家长身份获取班级成员数量"
    String CLASS_MEMBER_COUNT_URL = "/v2/classes/%s/members/count";

    String CLASS_MEMBER="/v2/users/%s/classes";
    /**
     * 查询班级成员 "老师添加学生身份
     * 获取当前班级成员"
     */
    String CLASS_MEMBERS = "v2/classes/%s/members";

    String CLASS_REST_SCORE="/v2/classes/%s/scores/clean";
    /**
     * 获取班级学生列表
     */
    String CLASS_STUDENTS = "v2/classes/%s/students";
    /**
     * 家长获取班级老师列表
     */
    String CLASS_TEACHERS = "v2/classes/%s/teachers";
    /**
     * Holds the same URL string as CLASS_DISBAND.
     */
    String CLASS_UPDATE_INFO = "v2/global/classes/%s";
    /**
     * Starts with "v1", so Biz.encryptionMode completes the params of any request to it, as it
     * does for every other v1/api path here.
     */
    String CLOCKIN_CONFLICT_URL = "v1/api/call/conflict"; // 发布冲突检测
    String CLOCKIN_SETPUBLIC_URL = "v1/api/call/setpublic";

    /**
     * Like every v1 path in this interface, it has no placeholder and is passed as is.
     */
    String CLOCK_CALLDETAIL_URL = "v1/api/call/calldetail"; // 打卡详情
    String CLOCK_IN_CALENDAR_URL = "/v2/attendances/%s/calendar";
    String CLOCK_IN_REPLY_LIST_URL = "v2/feeds/%s/replies/call/class";
    /**
     * %S upper-cases its argument, so formatting with "ab1" gives
     * "v2/feeds/AB1/replies/call/child". CLOCK_IN_REPLY_LIST_URL above uses %s and keeps the case.
     */
    String CLOCK_IN_REPLY_URL = "v2/feeds/%S/replies/call/child";
    String CLOCK_OTHRT_PARENT_RECORD = "v1/api/call/parallcall"; //  加载所有 打卡记录不为空的家长
    String CLOCK_RECORD_DETAIL_URL = "v2/releases/replies/%s";

    String CLOCK_STUDENT_RECORDS_URL = "v2/feeds/%s/replies/call/record";
    // 老师获取打卡列表
    String COLCK_RECORD_LIST_URL = "v2/feeds/%s/replies/call";
    String COLCK_RECORD_ZAN_LIST_URL = "/v2/likes";
    String COLCK_RECORD_ZAN_URL = "/v2/liked";
    String COMMIT_SELECT_URL = "v1/api/notify/commitnotify";

    String COMMON_CONFIG_URL = "v2/common/config";

    String CONTACT_BOOK = "v2/talks/mail/list";
    String DELCALL_URL = "v1/api/call/delcall";
    // 删除
    String DELETE_BEHAVIOUR_URL = "/v2/classes/%s/scores/options/%d";
    String DELNOTIFY_URL = "v1/api/notify/delnotify";
    String DEL_COMMENTS_URL = "v2/comments/%s";

    //获取动态列表
    String DYNAMIC_LIST_URL = "v2/feeds";

    //修改我在群里的群名片
    String EDIT_GROUP_NICKNAME = "/v2/talks/%s/members/%s";
    //修改备注昵称
    String EDIT_REMARK_NAME = "/v2/users/%s/mark";
    // 智慧教育消息已读点击
    String EDUCATIONAL_STATUS_READ_URL = "v1/api/common/msgread";
    String EXIT_CLASS = "v2/bb/account/classes/%s";
    // 退群
    String EXIT_TALK_GROUP = "/v2/talks/%s/members/%s";
    String FEEDFEED_DEL_URL = "v1/api/feed/feeddel";
    /**
     * %d takes an integer, and passing a String makes String.format throw
     * IllegalFormatConversionException. The string is identical to FEEDS_BANNER_READ_URL.
     */
    String FEEDS_BANNER_HIDE_URL = "v2/feeds/banners/operation/%d";

    /**
     * 获取某条任务点让家长看到通知、老师作业、调查、打卡、行为分
     */
    String FEEDS_BANNER_READ_URL = "v2/feeds/banners/operation/%d";
    /**
     * This and the next two constants differ only in the last segment after the same feed id.
     */
    String FEEDS_DETAIL_LIST_REPLY = "/v2/feeds/%s/replies";
    String FEEDS_DETAIL_LIST_SEEN = "/v2/feeds/%s/views";
    String FEEDS_DETAIL_NUM_URL = "/v2/feeds/%s/num";
    //回复子评论
    String FEEDS_REPLY_CHILD = "/v2/feeds/%s/reply/%s";
    // 修改作业老师评语回复
    String FEEDS_TASK_COMMENT_CHANGE_URL = "/v2/feeds/%s/comment";
    String FEED_FEEDINFO_URL = "v1/api/feed/feedinfo";

    String FEED_STATISTIC_URL = "/v2/feeds/%s";

    /**
     * 批量获取用户备注
     */
    String GET_USERS_REMARK_NAME = "/v2/users/marks";
    /**
     * Matches EDIT_GROUP_NICKNAME and EXIT_TALK_GROUP character for character.
     */
    String GROUP_MEMBER_INFO = "/v2/talks/%s/members/%s";

    // 圈子身份获取
    String GROUP_MEMBER_URL = "/v2/bb/groups/%d/member";

    String GROUP_TOPIC = "/v2/talks/%s/themes";

    //圈子一对一鉴权
    String HASONEAUTH_URL = "v1/api/mingroup/hasoneauth";

    //班级记录首页
    String INDEXVIEW_URL = "v1/api/common/indexview";
    String INVITE_PARINFO_URL = "v1/api/points/inviteparinfo";
    String IS_GROUP_MASTER = "/v2/talks/%s/creator";
    String JOINCLASS_URL = "/v2/classes/%s/applies";

    String JOINED_GROUP = "/v2/talks";
    // 登录接口
    String LOGIN_CODE_URL = "v2/global/account/login/phone";
    String LOGIN_PWD_URL = "v2/global/account/login";

    //老师对家长写给孩子的话回复
    String MARKHWORK_URL = "/v2/feeds/%s/comment";

    /**
     * Same path as DELETE_BEHAVIOUR_URL, also with a %d id.
     */
    String MODIFY_BEHAVIOUR_URL = "/v2/classes/%s/scores/options/%d";

    //获取服务列表
    String MORE_APP_URL = "/v2/common/apps";

    String MY_CLASS_LIST = "v2/bb/account/classes";

    String MY_COURSES = "v2/bb/account/course";
    String NOTIFYNEW_URL = "v1/api/notify/new";
    String NOTIFY_TEMPLATE_URL = "v1/api/notify/tpl";
    String PARENT_ADD_CHILD_AND_BIND = "v2/global/account/children";
    // 家长绑定孩子的接口，选择个孩子，填写名字就能绑定
    String PARENT_BIND_CHILD = "v2/global/account/children/bind";
    // 家长发布获取日历
    String PARENT_CLOCK_IN_CALENDAR_URL = "/v2/attendances/%s/children/%S/calendar";

    String PARENT_LISTCHILD_URL = "v2/feeds/child";

    // 密码重置
    String PASSWORD_RESET_URL = "v2/global/account/password/reset";

    //查看用户资料
    String PERSONAL_INFO = "/v2/users/%s";

    //作业、通知详情页自动
    String REMAIN_URL = "v1/api/feed/remind";
    String REMOVE_MEMBER_FROM_CLASS = "v2/bb/classes/%s/members/%s"; //删除学生
    String SCORES_OPTIONS_AVATARS_URL = "/v2/scores/options/avatars";
    /**
     * %d again: format(SCORES_OPTIONS_USERS, 3) gives "/v2/scores/options/3/users".
     */
    String SCORES_OPTIONS_USERS = "/v2/scores/options/%d/users";
    String SCORES_RECORDS_DELETE_URL = "/v2/scores/records/%s";

    //行为分列表
    String SCORES_RECORDS_URL = "/v2/scores/records";
    String SCORES_REPORTS_URL = "/v2/scores/reports";

    // 业务 搜索加入，创建班级地址;
    String SEARCH_CLASS = "v2/bb/classes/code_%s";
    /**
     * SMS is literal text in the path, not a placeholder.
     */
    String SEND_SMS_URL = "v2/global/account/code/SMS";
    /**
     * Also %S, so the formatted id is upper-cased.
     */
    String SET_CLOCK = "v2/releases/%S/info";
    String SIGNEND_URL = "v1/api/notify/signend";
    String STUDENT_REPORT_URL = "v1/api/reportcard/stureport";
    //提交任务
    String SUB_MISSION_URL = "v2/releases/%s/submission";
    String TALK_GROUP_ADD_MEMBERS = "/v2/talks/%s/members";
    String TALK_GROUP_DISBAND = "/v2/talks/%s";
    //获取群组信息/成员列表/加群/群组简介/ 带长度
    String TALK_GROUP_INFO = "/v2/talks/%s";
    /**
     * TALK_GROUP_DISBAND, TALK_GROUP_INFO and this constant hold the same string.
     */
    String TALK_GROUP_INFO_EDIT = "/v2/talks/%s";

    String TALK_GROUP_MEMBERS = "/v2/talks/%s/members";
    //老师查看家长点赞的孩子打卡列表
    String TEACHER_CLOCK_IN_DETAIL_URL = "/v2/attendances/%s";
    //获取作业(任务)评论列表
    String TEACHER_REPLIES_URL = "v2/tasks/%s/teachers/replies";
    String TEACHER_SCORE_PUBLISH_URL = "v1/api/feed/myrelease";
    //获取待处理消息
    String TODO_COUNT_URL = "/v2/untreated/count";
    String TODO_LIST = "/v2/untreated";

    /**
     * 家长解绑孩子
     */
    String UNBIND_CHILD = "v2/bb/account/children/%s";

    // 更新用户头像、昵称、语音签名
    String UPDATE_PROFILE_URL = "v2/global/account/profile";

    String UPDEND_URL = "v1/api/notify/updend";

    /**
     * YZM_URL_LOGOUT is this path with /check appended.
     */
    String URL_LOGOUT = "/v2/bb/account/cancellation";
    String USER_INFO_URL = "v2/users/current";
    String WECHAT_BIND = "/v2/global/wechat/bind";
    String WECHAT_LOGIN = "/v2/global/wechat/login";
    String WORKCODE_URL = "v1/api/userstep/workcode";
    // 通知标记
    String WORK_MARK_URL = "v1/api/notify/workmark";
    String YZM_URL_LOGOUT = "/v2/bb/account/cancellation/check";
}
