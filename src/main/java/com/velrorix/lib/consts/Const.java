/*
 * Holds the app's shared constants as fields of one interface: keys that pass extras and stored
 * values between screens, request codes for started screens, small integer codes for types, tabs
 * and sources, and a few fixed URLs and labels. Interface fields are implicitly public, static and
 * final, so other classes use them as Const.NAME or by implementing Const. Most fields are
 * compile-time constants whose values are copied into the classes that use them, so changing a
 * value only takes effect in those classes after they are recompiled. VIDEO_CACHE_DIR and
 * TYPE_MESSAGE are not compile-time constants: reading either one starts the interface's
 * initialization, which runs the VIDEO_CACHE_DIR expression once.
 */
package com.velrorix.lib.consts;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.utils.AppUtil;
import com.velrorix.lib.utils.SDCardUtils;

public interface Const {

    String ACTION_TYPE = "action_type";
    String IS_FIRST_BEHAVIOUR = "is_first_behaviour";

    String REFRESH_LIST = "refresh_list";

    String BEHAVIOUR_NAME = "behaviour_name";

    String SELECT_CLOCK_FREQUENCY = "select_clock_frequency";

    String CLOCKIN_FROM_LIST = "clockin_from_list";

    /**
     * Request codes 1001 to 1003 form one run, and FACE_CAPTURE continues it at 1004; a new code
     * that reuses one of these values could not be told apart from it in a result callback.
     */
    int REQUEST_NAME_CODE = 1001;
    /**
     * Computed from REQUEST_NAME_CODE, so it is 1001 + 1 = 1002 and still a compile-time constant;
     * moving REQUEST_NAME_CODE moves this code with it.
     */
    int REQUEST_RELATION_CODE = REQUEST_NAME_CODE + 1;
    int REQUEST_CHILD_NAME_CODE = 1003;

    //常用 key
    String NEED_REPLY = "need_reply";
    String BACK_TO_HOMEPAGE = "back_to_homepage";
    String FINISH_PAGE = "finish_page";
    String BACK_TO_CLASS = "back_to_class";
    String TIME_DIFFERENCE = "time_difference";
    String TIME = "time";
    String TYPE_REQUEST = "type_request";
    String CHILDREN = "children";
    String STR_DEFAULT = "default";
    String AVATAR = "avatar";

    /**
     * Built once, when the interface is first initialized, from the SD card path, the application
     * id and the fixed suffix "/cache/video". BaseApplication.getInstance() must already return
     * the running application by then, since it is passed straight to AppUtil.getApplicationId. No
     * separator is inserted between the SD card path and the application id, so any separator has
     * to be part of the path that getSDCardPath returns.
     */
    String VIDEO_CACHE_DIR = SDCardUtils.getSDCardPath() + AppUtil.getApplicationId(BaseApplication.getInstance()) + "/cache/video";
    String BEHAVIOUR_LIST = "behaviour_list";

    String FEED_ID = "feed_id";

    /**
     * Holds thirteen labels, at indexes 0 to 12. The array object is shared by every user of this
     * field, so writing into one of its elements changes the label for all readers.
     */
    String[] TYPE_MESSAGE = {"通知", "教学拓展", "调查", "请假条", "班级相册", "班级消息", "小讨论", "综合评价", "双师课堂", "成绩单", "录播", "备课", "打卡活动"};
    int TYPE_PERFECT_CHILD = 0;
    /**
     * Several int constants here reuse the same small values; NOTIFICATION, TYPE_SUBJECT and
     * TYPE_PRIVATE are all 1. A value only has meaning together with the key or context it is used
     * with.
     */
    int NOTIFICATION = 1;
    String NAME_CHANGE = "refresh_name";
    /**
     * Both install-related request codes sit far from the 1001 to 1004 and 2001 ranges, so their
     * results cannot collide with those codes.
     */
    int GET_UNKNOWN_APP_SOURCES = 7777;
    int INSTALL_PACKAGES_REQUESTCODE = 6666;
    String CHANGE_CHILD_AVATAR = "change_child_avatar";

    String CHILD_ENTITY = "child_entity";

    String NOTICE_CHECKED_CHILD = "notice_checked_child";

    //班群相册
    String ALBUN = "ALBUN";
    String ISORIGIN = "isorigin";
    String ISCREATOR = "iscreator";

    /**
     * The name and the value differ here ("ALBUMCLASS"), so code that looks up this key has to use
     * the constant and not a string written from its name.
     */
    String ALBUNMCLASS = "ALBUMCLASS";
    String ROOT_PATH = "root_path";

    String LEAVE_REQUEST_CHANGE = "change_leave_request";
    String CANCEL_CODE = "cancel_code";

    String ALBUMID = "albumId";
    String PAGEFLAG = "pageFlag";
    /**
     * Each pair below is one of these two base keys with a suffix added, for example SIGNTIME plus
     * "_album" gives SIGNTIMEALBUM, so the three pairs stay distinct keys.
     */
    String SIGNTIME = "_wpan_signTime";
    String SIGNBUCKET = "_wpan_signBucket";

    String SIGNTIMEALBUM = "_wpan_signTime_album";
    String SIGNBUCKETALBUM = "_wpan_signBucket_album";
    String SIGNTIMEPATH = "_wpan_signTime_path";
    String SIGNBUCKETPATH = "_wpan_signBucket_path";

    String ENSTR = "enstr";
    String GOID = "goid";

    String GOCODE = "gocode";

    String USER_INFO = "user_info";

    /**
     * User types run 1 = teacher, 2 = student, 3 = parent; USER_ACCOUNT_TEACHER and
     * USER_ACCOUNT_PARENT hold the same numbers as strings.
     */
    int TYPE_USERTYPE_TEACHER = 1;
    int TYPE_USERTYPE_STUDETN = 2;
    int TYPE_USERTYPE_PARENT = 3;


    //from来源标记常量
    String FROM = "from";
    //作业来源from
    int MODULE_NONE = 0;
    /**
     * The numbers are not in order of declaration: MODULE_CLOCK is 4 and MODULE_SCORE is 6, and no
     * module constant here uses 5.
     */
    int MODULE_NOTICE = 1;
    int MODULE_TASK = 2;
    int MODULE_SURVEY = 3;
    int MODULE_SCORE = 6;
    int MODULE_CLOCK = 4;

    // 记录用户票据
    String USER_TOKEN = "user_token";

    String PHOTO_LIMIT = "photo_limit";
    //通知提醒
    String NOTICE_NOTIFY_TIME = "notice_notify_time";

    //圈子相册原图
    String ALBUMORIGINAL = "albumoriginal";
    String CHIID = "chiId";
    String IS_FIRST_VIRTUAL_CLASS = "is_first_virtual_class";

    String VIRTUAL = "virtual";

    String EXIT_CLASS = "exit_class";

    String SELECT_TYPE = "select_type";
    String CLASS_ENTITY = "class_entity";


    String SCHOOL_ID = "school_id";

    String GRADE_INFO = "grade_info";

    String NOTIFICATION_TYPE = "notification_type";
    String CLASS_UID = "class_uid";
    String CLASS_ID = "class_id";
    String CHILD_UID = "child_uid";
    String CID = "cid";
    String NOTIFY_ID = "notify_id";

    String DISCUSS_ID = "discuss_id";


    //video整合
    String VIDEO_MODEL = "video_model";

    String RELOAD_CLASSLIST = "reload_classlist";

    //发布成功刷新我的班级列表

    String RELOAD_MYCLASSLIST = "reload_myclasslist";

    //班级圈所有班级列表
    String ALL_CLASS = "all_class";

    String SHOW_COMMENT_CHOOSE_STUDENT = "show_comment_choose_student";

    String COMMENT_ID = "comment_id";

    //缩略图URl
    String ALBUMCONVERURL = "albumconverurl";

    String IS_MINE = "is_mine";
    String ALBUMCONVERID = "albumconverid";

    String VIDEO_SHOW_MORE = "video_show_more";
    /**
     * The value ends in a suffix, and a key with a different suffix is a different string, so a
     * value saved under one form of this key is not found by a lookup with another.
     */
    String SHOW_COMMENT = "show_comment_3.0.5";

    String SHOW_COMMENT_MORE = "show_comment_more";
    String SHOW_COMMENT_SEE = "show_comment_see";
    String SHOW_COMMENT_COMPLETE = "show_comment_complete_3.0.5";

    String SHOW_MENU_COMMENT = "show_menu_comment_3.0.5";
    String SHOW_COMMENT_REPORT = "show_comment_report";

    String ALLOW_NOTIFY_WHEN_NOT_WIFI = "allow_notify_when_not_wifi";

    String APP_TYPE_JINJIANG = "jinjiang";

    String TYPE = "type";
    int CREATE_REQUEST_CODE = 2001;
    /**
     * The number of items requested per page by list screens that use this constant.
     */
    int PER_PAGE_SIZE = 20;
    String SEARCHTYPEENUM = "search_type_enum";

    String COMMENT_COMPLETE = "comment_complete";
    String NAME_INFO = "name_info";
    String SELECTCITYID = "selectCityId";
    String APP_TYPE_BANBAN = "banban";
    String ALBUMSHOULDNOTRESTART = "albumshouldnotrestart";
    String ALBUMPOSITION = "albumposition";
    String FILE_ENTRY = "file_entry";
    int DEFAULT_HEAD_IMG_SIZE_54 = 54;
    String LOCATIONCOUNTRY = "locationCountry";
    String WEIKE_CONFIG = "weike_config";




    String SURVEY_TOKEN = "survey_token";
    String SURVEY_URLS = "survey_urls";

    String IS_TEACHER = "is_teacher";
    String LOCATIONCITY = "locationCity";
    int CODE_TYPE_REGISTER = 1;
    int DEFAULT_HEAD_IMG_SIZE_40 = 40;

    int TYPE_JOINCLASS_SCHOOL = 5;
    String CLOUD_FILE = "cloud_file";
    String CLOUD_FILE_WEB_URL = "cloud_file_web_url";
    String SELECT_SCHOOL = "select_school";

    String QR_CODE_LOGIN_DESC = "qr_code_login_desc";
    String SCAN_QR_CODE_FROM = "scan_qr_code_from";

    String ALBUMFILE = "albumFile";

    /**
     * Same suffix rule as the comment keys above: changing the suffix gives a new key, and values
     * stored under the old key are no longer read.
     */
    String IS_FIRST_PARENT_MARK = "is_first_parent_mark_2.9.6";

    int TYPE_FULLNAME = 3;

    String TASK_DEFALUT_IMAGE_URL = "http://cdn.example/avatar/icon/share_task.png";


    int TYPE_TEACHER = 0;

    String JOIN_GROUP = "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D";

    String GRADE_SUBJECT_LIST = "grade_subject_list";
    String SELECT_DISTRICT = "select_district";

    int TYPE_THEME = 4;
    String JOINCLASS_TYPE = "joinclass_type";
    String JOINCLASS_JOIN = "joinclass_join";
    String CLASS_INVITE_CONTENT = "class_invite_content";
    String PERMISSION_KEY = "permission_key";


    String CLOUD_ADD_FILE = "cloud_add_file";
    int TYPE_SUBJECT = 1;
    String PRIVACY_KEY = "privacy_key";

    String SELECTED_CLASSES = "selected_classes";
    String CHANGE_GRADE = "change_grade";
    String GENDER_INFO = "gender_info";
    /**
     * Tab indexes for the two tab sets: the first set uses 0 message 1, class 2, user 3; the
     * parent set uses 0, 1, 2. Both sets begin at 0, so an index has to be read with the tab set
     * it belongs to.
     */
    int TAB_HOME = 0;
    int TAB_MSG = 1;
    int TAB_PARENT_HOME = 0;
    int TAB_PARENT_MSG = 1;
    int TAB_PARENT_USER = 2;

    String RELATION = "relation";
    int PERSON = 2;

    String ADD_CHILD = "add_child";


    String GROUP_LIST = "group_list";
    String GROUP_ENTITY_LIST = "group_entity_list";

    String GRADE_SUBJECT_LIST_DATE = "grade_subject_list_date";

    String FILE_TYPE = "file_type";

    /**
     * The id that stands for every group member in a mention list, stored under the key AT_LIST.
     */
    String AT_ALL_MEMBER_ID = "GroupAtAll";
    String AT_LIST = "groupAt";


    String IS_FIRST_ALBUM = "is_first_album";

    String FINISH_NOTICE_TASK_PAGE = "finish_notice_task_page";

    /**
     * Verification code types run 0 = login, 1 = register (CODE_TYPE_REGISTER), 2 = reset
     * password.
     */
    int CODE_TYPE_LOGIN = 0;
    int CODE_TYPE_RESET_PASSWORD = 2;

    int TYPE_UNHANDLED_REQUEST = 1;
    String CHANGE_SUBJECT = "change_subject";

    String IDENTIFY = "identify";
    String SUBJECT_INFO = "subject_info";
    String FILE_FREE_SPACE = "file_free_space";
    int SCORE_LIST = 4;


    int TYPE_PARENT = 3;


    /**
     * TYPE_STUDENT and TYPE_PARENT match the user type codes above (2 and 3), but TYPE_TEACHER is
     * 0 while TYPE_USERTYPE_TEACHER is 1, so the two sets cannot be swapped for each other.
     */
    int TYPE_STUDENT = 2;
    String ORDER_ID = "order_id";
    String FILTER_TYPE = "filter_type";
    String DOWN_PC = "down_pc";
    String STU_LIST = "stu_list";


    int TYPE_CHANGE_CLASS = 3;
    /**
     * The URL ends with "?" so that query parameters can be appended directly.
     */
    String SHARE_CLOCK_IN_LOGO = "http://cdn.example/avatar/system/discover/joincall.png?";

    String ID_BUGLY_TEACHER = "YOUR_BUGLY_TEACHER_APP_ID";
    String CHILD_NAME = "child_name";


    String STU_POS = "stu_pos";

    String IS_GROUP = "is_group";
    String TBS_DOWN_PROGRESS = "tbs_down_progress";

    String GROUP_ORDER = "group_order";
    String IS_MASTER = "isMaster";

    String POINTS = "points";
    String POINTS_TASKLIST = "points_tasklist";
    String POINT_AD_COUNT = "point_ad_count";
    String POINT_AD_TIME = "point_ad_time";

    String CREATE_CLASSLIST = "create_classlist";

    int DEFAULT_HEAD_IMG_SIZE_34 = 34;


    /**
     * Gender codes are 1 for boy and 2 for girl; 0 is not defined here.
     */
    int GENDER_BOY = 1;
    int GENDER_GIRL = 2;

    String STUDENT_GRID = "student_grid";

    int TYPE_NO_SELECTED = 0;


    int TYPE_JOINCLASS_CODE = 2;
    //Settings
    String SETTINGS = "Settings";
    int SURVEY_LIST = 3;

    String PD_ID = "pd_id";

    String ID_BUGLY_PARENT = "YOUR_BUGLY_PARENT_APP_ID";
    String STUDENT_ORDER = "student_order";

    int STUDY_TASK = 2;

    int TAB_USER = 3;
    String WEB_POST_PARAM = "webPostParam";


    String ANCHOR_TYPE = "anchor_type";
    String CREATE_LEAVE_REQUEST = "create_leave_request";
    String CHILD_INFO = "child_info";

    String DATA = "data";
    String IS_FLYME = "is_flyme";
    String IS_MIUI = "is_miui";
    String WEB_URL = "web_url";

    String REPORT_CARD_WEB_URL = "report_card_web_url";


    String RELATION_INDEX = "relation_index";

    String WEB_TITLE = "web_title";

    String USER_PHONE_NUMB = "user_phone_numb";

    String IS_FIRST_COMMENT_TASK = "isFirstCommentTask";


    String OUTCHOOSEENUM = "out_choose_enum";
    String IS_MULTI = "is_multi";

    int CLASS_DYNAMIC = 0;

    String MY_CLASS_ENTITY = "my_class_entity";
    int FACE_CAPTURE = 1004;
    int TYPE_ILLNESS = 2;
    String IS_AGREE = "is_ageree";
    /**
     * These account values are strings, not ints, so they are compared as text with the user type
     * written as digits.
     */
    String USER_ACCOUNT_TEACHER = "1";

    String USER_ACCOUNT_PARENT = "3";
    int TYPE_CLASSROOM_TEACHER = 1;

    String ALBUMLISTPHOTO = "albumlistphoto";

    String CHANGE_AVATAR = "change_avatar";
    String CHILD_ENTITY_LIST = "child_entity_list";
    String REWARD_ENTITY = "reward_entity";
    String FULL_NAME = "full_name";
    String IS_FIRST_APP = "is_first_app";

    int TYPE_CLASSCODE = 2;

    String REFRESH_CHILD_INFO = "refresh_child_info";
    String REFRESH_CHILD_LIST = "refresh_child_list";
    int MY_POSTED = 1;
    int PERFECT = 1;

    int TYPE_ADD_CHILD = 1;
    String IS_FIRST_INTO_MESSAGE = "IS_FIRST_INTO_MESSAGE";

    int TAB_CLASS = 2;
    int TYPE_HANDLED_REQUEST = 2;

    String ACTIVITY_TAG = "ACTIVITY_TAG";
    int TYPE_JOIN_CLASS = 2;
    int TYPE_PRIVATE = 1;


    String NOTICE_CHECKED_CLASS = "notice_checked_class";
    String NOTICE_CHECKED_TEACHER = "notice_checked_teacher";
    String NOTICE_CHECKED_TIPS = "notice_checked_tips";
    String NOTICE_UNSENT_TIPS_NUM = "notice_unsent_tips_num";
    int TYPE_ADD_CHILD_FROM_MAIN = 4;

    String CHANGE_REMARK = "change_remark";
    String REMARK = "remark";

    String WEB_TOKEN = "web_token";
    String TYPE_ID = "type_id";

    int TYPE_JOINCLASS_SCAN = 1;


    /**
     * TYPE_GRADE is 0 and TYPE_SUBJECT is 1, the two values of one selection.
     */
    int TYPE_GRADE = 0;
}
