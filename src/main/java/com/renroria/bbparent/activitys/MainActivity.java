package com.renroria.bbparent.activitys;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.consts.SystemConfig;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.DialogPermission;
import com.velrorix.lib.dialogs.ProgressDialog;
import com.velrorix.lib.entity.AllGroupMemberModel;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.entity.GroupDetailEntity;
import com.velrorix.lib.entity.NewClassEntity;
import com.velrorix.lib.entity.ParentEntity;
import com.velrorix.lib.entity.PushModel;
import com.velrorix.lib.entity.SchoolEntity;
import com.velrorix.lib.entity.SoftUpdateBean;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.entity.UpdateProgressBean;
import com.velrorix.lib.entity.UserBehaviour;
import com.velrorix.lib.event.DownloadApkEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.event.InstallEvent;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.HttpUpdateApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.ChatDetailEntity;
import com.velrorix.lib.reconsitution.entity.ParentTodoCountBean;
import com.velrorix.lib.reconsitution.present.common.CommonContract;
import com.velrorix.lib.reconsitution.present.common.ConfigPresent;
import com.velrorix.lib.reconsitution.present.im.GroupInfosPresenter;
import com.velrorix.lib.reconsitution.present.im.GroupMemberInfoPresenter;
import com.velrorix.lib.reconsitution.present.im.GroupMembersPresenter;
import com.velrorix.lib.reconsitution.present.im.GroupSettingContract;
import com.velrorix.lib.reconsitution.present.pt.PTContract;
import com.velrorix.lib.reconsitution.present.pt.ParentTodoCountPresenter;
import com.velrorix.lib.reconsitution.present.user.MyChildListPresent;
import com.velrorix.lib.reconsitution.present.user.UserContract;
import com.velrorix.lib.reconsitution.present.user.UserInfoPresent;
import com.velrorix.lib.utils.AppUtil;
import com.velrorix.lib.utils.ChildrenInfoHolder;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ImUtil;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.renroria.appupdate.DownProgress;
import com.renroria.appupdate.UpdateAction;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.renroria.bbparent.activitys.login.EnterClassActivity;
import com.renroria.bbparent.activitys.userinfo.ChildInfoActivity;
import com.renroria.bbparent.adapter.DrawerChildAdapter;
import com.renroria.bbparent.consts.Router;
import com.renroria.bbparent.dialog.DialogPrivacyAgreement;
import com.renroria.bbparent.fragments.HomeFragment;
import com.renroria.bbparent.fragments.MineFragment;
import com.renroria.bbparent.im.ConversationListFragment;
import com.renroria.bbparent.im.IMBusiness;
import com.renroria.bbparent.model.RouterBean;
import com.renroria.bbparent.receiver.NetworkBroadcastReceiver;
import com.renroria.bbparent.service.DownLoadService;
import com.renroria.bbparent.util.LogoutUtils;
import com.renroria.bbparent.view.IxDrawerLayout;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import online.talberex.kim.bean.MessageBean;
import online.talberex.kim.callback.ImGroupInfoProvider;
import online.talberex.kim.callback.ImGroupMemberInfoProvider;
import online.talberex.kim.callback.ImMessageCallback;
import online.talberex.kim.callback.ImNotificationClickCallback;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.service.IOperateCallback;
import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.util.CommonUtil;
import online.talberex.kim.util.GsonUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class MainActivity extends BaseActivity implements
        PTContract.IParentTodoCount<ParentTodoCountBean>,
        View.OnClickListener,
        GroupSettingContract.IGroupInfosView<List<GroupDetailEntity>>,
        GroupSettingContract.GroupMemberInfoView<ChatDetailEntity>,
        GroupSettingContract.GroupMembersView<AllGroupMemberModel>,
        UserContract.IGetUserInfoView<User>, UserContract.IGetMyChildListView<List<ChildInfoEntity>>,
        CommonContract.IGetConfigView<String> {

    /**
     * Badge on the message tab. It stays null until initView binds it, which is why setMsgUnread
     * checks it before use.
     */
    private TextView msgUnread = null;
    /**
     * Index 0 is home, 1 is messages and 2 is mine, the same numbering as mIndex and as the
     * fragment tags "0", "1" and "2".
     */
    private LottieAnimationView[] tabImageViews = null;
    private View[] tabTextViews = null;
    /**
     * Tab currently shown. onTabSelected compares the requested index with it before changing it,
     * and fragchangecallback and resetTabbarViewColor read it as the tab being left.
     */
    private int mIndex = 0;
    private FragmentManager mFragmentManager;
    /**
     * fetchAllGroupMemberInfo skips the member request for any group id found in this list.
     */
    private List<String> groupIds = new ArrayList<>();
    private UserInfoPresent userInfoPresent = null;

    private DialogPrivacyAgreement dialogPrivacyAgreement = null;
    private MyChildListPresent childListPresent = null;
    private ConfigPresent configPresent;
    /**
     * Backing list of the drawer adapter. It holds every cached child except the current one, as
     * rebuilt by refreshChildShow.
     */
    private List<ChildInfoEntity> childInfoEntities;
    private List<ChildInfoEntity> childInfoEntitiesCache;
    private DrawerChildAdapter drawerChildAdapter;
    private ParentTodoCountPresenter parentTodoCountPresenter;
    /**
     * Child shown in the drawer header. refreshChildShow sets it to an object from the cache, and
     * changeNoneChild sets it back to null. Null means no child has been chosen yet or the parent
     * has none.
     */
    private ChildInfoEntity currentChildInfo;

    // 侧边栏、用户信息条
    private IxDrawerLayout mDrawer;
    private RecyclerView mRlvChildList;
    private RelativeLayout mRlCurrentChildBox;
    private ImageView mIvCurrentChildAvatar;
    private TextView mTvCurrentChildName, mTvCurrentEnterClass, mTvCurrentSchoolName,
            mTvCurrentClassName, mTvCurrentMasterName, mTvChangeChildPrompt;
    private LinearLayout mLLCurrentClassInfoBox, mLLCurrentNoneClassBox;
    private FrameLayout mFlAddChildBox;

    /**
     * Receives the IM unread total. The count is handed to setMsgUnread inside runOnUiThread
     * because the badge is a view and must be changed on the main thread. Start and failure are
     * ignored.
     */
    private IOperateCallback<Integer> imEventCallback = new IOperateCallback<Integer>() {
        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(final Integer unreadCount) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMsgUnread(unreadCount);
                }
            });
        }

        @Override
        public void onFail(int errorCode, String errorMsg) {

        }
    };

    /**
     * Called by the IM layer when it needs group names and states. The ids go through
     * ImUtil.cutGroupUid before the request, and the answer arrives in onGetGroupsInfoSuccess.
     */
    private ImGroupInfoProvider groupInfoProvider = new ImGroupInfoProvider() {
        @Override
        public void fetchGroupInfo(@NonNull String groupId) {
            super.fetchGroupInfo(groupId);
            groupInfosPresenter.getGroupInfos(ImUtil.cutGroupUid(groupId));
        }

        @Override
        public void fetchAllGroupInfo(@NonNull String groupIds) {
            super.fetchAllGroupInfo(groupIds);
            // Each id in the comma-separated list is cut on its own and the results are joined
            // again with commas and no trailing comma. For example, "g1,g2" becomes cut(g1) + ","
            // + cut(g2), sent as one request.
            String[] ids = groupIds.split(",");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                String id = ids[i];
                String groupId = ImUtil.cutGroupUid(id);
                if (i < ids.length - 1) {
                    sb.append(groupId).append(",");
                } else {
                    sb.append(groupId);
                }
            }

            groupInfosPresenter.getGroupInfos(sb.toString());
        }
    };

    private ImGroupMemberInfoProvider groupMemberInfoProvider = new ImGroupMemberInfoProvider() {
        @Override
        public void fetchAllGroupMemberInfo(@NonNull String groupId) {
            super.fetchAllGroupMemberInfo(groupId);
            // A group whose id is already in groupIds gets no request. Otherwise the whole member
            // list is asked for, and it comes back in onGetMembersSuccess.
            if (!groupIds.contains(groupId)) {
                groupMembersPresenter.groupMembers(ImUtil.cutGroupUid(groupId), 0);
            }
        }

        @Override
        public void fetchGroupMemberInfo(@NonNull String groupId, @NonNull String userId) {
            super.fetchGroupMemberInfo(groupId, userId);
            // Only ids with both prefixes are looked up. The cut id is mapped to the full IM group
            // id first, because the reply carries only talk_id and onGetInfoSuccess needs the full
            // id to update the IM cache.
            if (groupId.startsWith("bb_group") && userId.startsWith("bb_user")) {
                group_id.put(ImUtil.cutGroupUid(groupId), groupId);
                groupMemberInfoPresenter.groupMemberInfo(ImUtil.cutGroupUid(groupId), userId);
            }
        }
    };

    private GroupInfosPresenter groupInfosPresenter;
    private GroupMemberInfoPresenter groupMemberInfoPresenter;
    private GroupMembersPresenter groupMembersPresenter;

    // 群成员信息请求可能同时有多个(不同群)：按应答里的 talk_id 找回请求的群
    private final Map<String, String> group_id = new HashMap<>();
    /**
     * Kept in a field so that onDestroy can remove the same instance it added.
     */
    private ImMessageCallback imMessageCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before the layout is set. A failed registration is swallowed,
        // and onDestroy unregisters it whenever the field is non-null.
        networkBroadcastReceiver = new NetworkBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        try {
            registerReceiver(networkBroadcastReceiver, filter);
        } catch (IllegalArgumentException e) {
        }
        setContentViewResId(R.layout.activity_main);
        // Subscribes this activity to the String login events, the install and download events and
        // the UpdateAction and DownProgress events handled below. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        childListPresent = new MyChildListPresent(this);
        addLifeCyclerObserver(childListPresent);
        parentTodoCountPresenter = new ParentTodoCountPresenter(this);
        addLifeCyclerObserver(parentTodoCountPresenter);
        configPresent = new ConfigPresent(this);
        addLifeCyclerObserver(configPresent);
        // Remote config is fetched once per creation. Only its "weike" entry is kept, in
        // onGetConfigSuccess.
        configPresent.getConfig();
        // mDrawer is used right after the layout is set, so the drawer views must be bound by
        // then. The drawer stays locked closed until a non-empty child list arrives or the home
        // tab unlocks it.
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Asks for the child list. Its answer decides the current child, the drawer contents and
        // whether the drawer may open.
        refreshChildList();
        userInfoPresent = new UserInfoPresent(this);
        addLifeCyclerObserver(userInfoPresent);
        // Reloads the logged-in user from the server. On failure onGetUserInfoFailed retries every
        // 3 s while the activity is not finishing.
        refreshUserInfo();
        getUserInfoBeahviourData();
        checkIfUpdate();
        // The launch intent may already carry a gocode jump, for example when the screen is opened
        // from a push.
        handleExternalParams(getIntent());
        // Logs in to IM with the user held at this point, not the one refreshUserInfo will return
        // later.
        loginIM();
    }

    /**
     * Binds the header, the list and the add-child box of the drawer and creates both child lists.
     * It must run before any child-list callback, because those callbacks write into these views
     * and lists.
     */
    private void initDrawer() {
        mRlCurrentChildBox = findViewById(R.id.rl_current_child_box);
        mRlCurrentChildBox.setOnClickListener(this);
        mIvCurrentChildAvatar = findViewById(R.id.iv_current_child_avatar);
        mTvCurrentChildName = findViewById(R.id.tv_current_child_name);
        mLLCurrentClassInfoBox = findViewById(R.id.ll_current_class_info_box);
        mLLCurrentNoneClassBox = findViewById(R.id.ll_current_none_class_box);
        mTvCurrentEnterClass = findViewById(R.id.tv_current_enter_class);
        mTvCurrentEnterClass.setOnClickListener(this);
        mTvCurrentSchoolName = findViewById(R.id.tv_current_school_name);
        mTvCurrentClassName = findViewById(R.id.tv_current_class_name);
        mTvCurrentMasterName = findViewById(R.id.tv_current_master_name);
        mFlAddChildBox = findViewById(R.id.fl_add_child_box);
        mFlAddChildBox.setOnClickListener(this);
        mDrawer = findViewById(R.id.dl_drawer);
        mDrawer.setScrimColor(Color.parseColor("#55000000"));
        mTvChangeChildPrompt = findViewById(R.id.tv_change_child_prompt);
        mRlvChildList = findViewById(R.id.rlv_child_list);
        // Margins and spacing are given in dp and converted to pixels for this screen's density.
        mRlvChildList.addItemDecoration(new NormalItemDecoration(DensityUtils.dp2px(this, 16), DensityUtils.dp2px(this, 40), 0,
                DensityUtils.dp2px(this, 8), true, true, false, 0));
        childInfoEntities = new ArrayList<>();
        childInfoEntitiesCache = new ArrayList<>();
        drawerChildAdapter = new DrawerChildAdapter(this, childInfoEntities);
        mRlvChildList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRlvChildList.setAdapter(drawerChildAdapter);
        // Tapping another child only asks HomeFragment to switch, with ifAutoChoose false because
        // the user chose. The drawer header is rebuilt later, when onChildChanged is called with
        // that child's id.
        drawerChildAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<ChildInfoEntity>() {
            @Override
            public void onItemClick(int position, ChildInfoEntity childInfoEntity) {
                MainActivity.this.t("home_button_qhhaizi");
                changeChild(childInfoEntity, false);
                mDrawer.closeDrawer(Gravity.LEFT);
            }

            @Override
            public void onItemLongClick(int position, ChildInfoEntity childInfoEntity) {

            }
        });
    }

    // 打开侧边栏
    public void openDrawer() {
        // Public so fragments can open the drawer. While the lock mode is LOCKED_CLOSED the drawer
        // cannot be swiped open.
        mDrawer.openDrawer(Gravity.LEFT);
    }

    private void loginIM() {
        // Without an IM user id nothing is logged in. Setting self info before login lets the IM
        // layer show the user's own name and avatar.
        if (mUser != null && mUser.rc != null && !TextUtils.isEmpty(mUser.rc.rc_user_id)) {
            ServiceManager.getInstance().imUserService.setSelfInfo(mUser.rc.rc_user_id, mUser.real_name, mUser.avatar);
            IMBusiness.loginIM(new IOperateCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(String s) {

                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    // A failed IM login is sent to the crash reporter as a caught exception with
                    // the code, message and IM user id, so it shows up without crashing the app.
                    if (mUser != null && mUser.rc != null) {
                        CrashReport.postCatchedException(new Throwable("TIM LOGIN FAIL WITH CODE: " + errorCode + ", desc: " + errorMsg + ", user: " + mUser.rc.rc_user_id));
                    }
                }
            });
        }
    }

    /**
     * Sends the locally known profile fields first and then the server-side status, each through
     * BehaviourUtils.setPeopleVariable. An empty or failing answer leaves only the local fields
     * sent.
     */
    private void getUserInfoBeahviourData() {
        commitGIOLocalUserInfo();
        HttpApiUtils.get("v1/api/common/giostatus", new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (!TextUtils.isEmpty(data)) {
                    UserBehaviour userBehaviour = JSONObject.parseObject(data, UserBehaviour.class);
                    if (userBehaviour != null) {
                        try {
                            org.json.JSONObject json = new org.json.JSONObject();
                            json.put("province", userBehaviour.province);
                            json.put("city", userBehaviour.city);
                            json.put("town", userBehaviour.area);
                            json.put("child_number", userBehaviour.childnumber);
                            // The same studentsnumber value is sent under both student_max keys.
                            json.put("student_max1", userBehaviour.studentsnumber);
                            json.put("student_max2", userBehaviour.studentsnumber);
                            json.put("login_time", userBehaviour.logintime);
                            // powerpush is sent only when notifications are enabled. When they are
                            // off the key is simply missing.
                            boolean isNotifyEnabled = NotificationManagerCompat.from(MainActivity.this).areNotificationsEnabled();
                            if (isNotifyEnabled) {
                                json.put("powerpush", "已开启");
                            }
                            BehaviourUtils.setPeopleVariable(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, Throwable e, ProxyInfo info) {
                HhixLog.e(errorMsg);
            }
        });
    }

    private void commitGIOLocalUserInfo() {
        User mUser = this.mUser;
        try {
            if (mUser != null) {
                org.json.JSONObject json = new org.json.JSONObject();
                json.put("user_id", this.mUser.user_id);
                json.put("phone_number", this.mUser.mobile);
                // gender "0" gives the unknown label and "1" the male label. Any other value, null
                // included, falls to the female label.
                String sex = "未知";
                if ("0".equals(this.mUser.gender)) {
                    sex = "未知";
                } else if ("1".equals(this.mUser.gender)) {
                    sex = "男";
                } else {
                    sex = "女";
                }
                json.put("gender", sex);
                BehaviourUtils.setPeopleVariable(json);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartGetUserInfo() {

    }

    @Override
    public void onGetUserInfoSuccess(User data) {
        if (data != null) {
            // The refreshed user replaces the one in the application and in preferences, together
            // with the token and the phone number, so a later start can restore the session from
            // these keys.
            app.setUser(data);
            app.setTokenCode(data.token);
            SharedPreferencesUtil.saveValue(app, "user_info", GsonUtil.bean2Json(data));
            SharedPreferencesUtil.saveValue(app, "user_phone_numb", data.mobile);
            SharedPreferencesUtil.saveValue(app, "user_token", data.token);
            if (data.rc != null && !TextUtils.isEmpty(data.rc.rc_user_id)) {
                ServiceManager.getInstance().imUserService.setSelfInfo(data.rc.rc_user_id, data.real_name, data.avatar);
            }
            // The certificate page opens at most once per install. The "real" flag is saved before
            // the page is started, so later refreshes skip it even when authentication is still
            // pending.
            if (BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Jinjing && data.edu != null && !data.edu.edu_authentication && !TextUtils.isEmpty(data.edu.cert_url)
                    && !SharedPreferencesUtil.getBooleanValue(this, "real", false)) {
                SharedPreferencesUtil.saveValue(this, "real", true);
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_url", data.edu.cert_url);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onGetUserInfoFailed(int code, String msg) {
        if (!isFinishing()) {
            // A new Handler on the main thread re-asks after 3000 ms. This repeats for every
            // failure until a request succeeds or the activity is finishing.
            new Handler().postDelayed(() -> refreshUserInfo(), 3000);
        }
    }

    private void refreshUserInfo() {
        userInfoPresent.getCurUserInfo();
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    /**
     * Reads the jump extras. A gocode of -1, or a null intent, means no jump. When from is "h5",
     * the helper route map is used and handleParams skips the switch back to the message tab.
     */
    private void handleExternalParams(Intent intent) {
        int gocode = -1;
        String goid = "";
        String chiId = "";
        String cid = "";
        String h5Url = "";
        String from = "";
        int moudule = -1;
        if (null != intent) {
            gocode = intent.getIntExtra("gocode", -1);
            goid = intent.getStringExtra("goid");
            chiId = intent.getStringExtra("chiId");
            cid = intent.getStringExtra("cid");
            h5Url = intent.getStringExtra("web_url");
            // With an intent present the module defaults to 0. The -1 default above matters only
            // when there is no intent, and then gocode is -1 and nothing is routed.
            moudule = intent.getIntExtra("webview_token_type", 0);
            from = intent.getStringExtra("from");
        }
        HhixLog.e(TAG, "gocode:" + gocode);
        if (gocode != -1) {
            if (!TextUtils.isEmpty(from) && TextUtils.equals(from, "h5")) {//h5页面调用app跳转
                // A gocode missing from the chosen route map gives a null bean, and handleParams
                // then does nothing.
                handleParams(Router.noticeHelperMap.get(gocode), gocode, goid, chiId, cid, h5Url, moudule, true);
            } else {//app本身跳转
                handleParams(Router.noticeMap.get(gocode), gocode, goid, chiId, cid, h5Url, moudule, false);
            }
        }
    }

    /**
     * bean.Class is the target screen and bean.params lists which extras it accepts. Each case
     * copies only the listed keys. For example, gocode 31 with params [notify_id, cid] gets
     * notify_id = goid, cid = cid and type = 1, while child_uid is left out.
     */
    private void handleParams(RouterBean bean, int gocode, String goid, String chiId, String cid, String h5Url, int moudule, boolean isFromUrl) {
        if (null != bean) {
            Intent intent = new Intent(MainActivity.this, bean.Class);
            switch (gocode) {
                case 102010:
                case 13:
                case 11:
                case 25:
                case 23:
                case 21:
                case 101:
                case 103:
                    for (String key : bean.params) {
                        if (key.equals("notify_id")) {
                            intent.putExtra(key, goid);
                        } else if (key.equals("child_uid")) {
                            intent.putExtra(key, chiId);
                        }
                    }
                    startActivity(intent);
                    break;
                case 31:
                case 33:
                    for (String key : bean.params) {
                        if (key.equals("notify_id")) {
                            intent.putExtra(key, goid);
                        } else if (key.equals("child_uid")) {
                            intent.putExtra(key, chiId);
                        } else if (key.equals("cid")) {
                            intent.putExtra(key, cid);
                        }
                    }
                    // Only codes 31 and 33 add type = 1 on top of the listed params.
                    intent.putExtra("type", 1);
                    startActivity(intent);
                    break;
                case 51:
                    for (String key : bean.params) {
                        if (key.equals("cid")) {
                            intent.putExtra(key, cid);
                        }
                    }
                    startActivity(intent);
                    break;
                case 131:
                case 133:
                    for (String key : bean.params) {
                        if (key.equals("notify_id")) {
                            intent.putExtra(key, goid);
                        } else if (key.equals("child_uid")) {
                            intent.putExtra(key, chiId);
                        } else if (key.equals("cid")) {
                            intent.putExtra(key, cid);
                        }
                    }
                    startActivity(intent);
                    break;
                case 171:
                    // 171 only switches to the home tab. The intent built for bean.Class is never
                    // started.
                    onTabSelected(0);
                    break;
                case 181:
                    // 181 opens the web page with the pushed URL directly and ignores bean.Class.
                    startActivity(new Intent(this, WebViewActivity.class)
                            .putExtra("web_url", h5Url));
                    break;
                case 182:
                    // 182 first asks for a web token, and the page opens only once the token
                    // returns.
                    getWebToken(h5Url, moudule);
                    break;
                default:
                    startActivity(intent);
                    break;
            }
            //跳转171，181，182 不默认回到im页面
            if (gocode != 181 && gocode != 182 && gocode != 171 && !isFromUrl) {
                onTabSelected(1);
            }
        }
    }

    /**
     * Asks for a work code of the given module type. A non-empty answer opens the web page with
     * the URL, the token and the module. An empty answer does nothing, and a failure shows the
     * server message as a toast.
     */
    private void getWebToken(String weburl, int moudule) {
        Map<String, String> params = new HashMap<>();
        params.put("type", moudule + "");
        mCommCall = HttpApiUtils.get("v1/api/userstep/workcode", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (!StringUtils.isEmpty(data)) {
                    Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                    intent.putExtra("web_url", weburl);
                    intent.putExtra("web_token", data);
                    intent.putExtra("webview_token_type", moudule);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, Throwable e, ProxyInfo info) {
                ToastUtils.show(errorMsg);
            }
        });
    }

    @Override
    protected void initView() {
        // The drawer must be bound before onTabSelected, because onTabSelected changes its lock
        // mode.
        initDrawer();
        msgUnread = (TextView) findViewById(R.id.msg_unread);
        mFragmentManager = getSupportFragmentManager();
        initTabButtons();
        //默认是第0个
        onTabSelected(mIndex);
        setUnFitSystemColorWithDark();
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();

    }

    @Override
    public void onNewIntent(Intent intent) {
        // Handles jumps that arrive while the activity exists, such as the SINGLE_TOP restart from
        // a notification click. getIntent keeps the old intent, because setIntent is not called.
        handleExternalParams(intent);
    }

    private void initTabButtons() {
        tabImageViews = new LottieAnimationView[3];
        tabImageViews[0] = findViewById(R.id.lav_home);
        tabImageViews[1] = findViewById(R.id.lav_msg);
        tabImageViews[2] = findViewById(R.id.lav_user);
        tabTextViews = new View[3];
        tabTextViews[0] = findViewById(R.id.tv_home);
        tabTextViews[1] = findViewById(R.id.tv_msg);
        tabTextViews[2] = findViewById(R.id.tv_user);
        // Home starts on the last frame of its selected animation and paused, so it looks selected
        // without playing.
        tabImageViews[0].setAnimation("tab_home_sel.json");
        tabImageViews[0].setProgress(tabImageViews[0].getMaxFrame());
        tabImageViews[0].pauseAnimation();
        tabTextViews[0].setSelected(true);
        View tab0 = findViewById(R.id.layout_home);
        tab0.setOnClickListener(this);
        View tab1 = findViewById(R.id.layout_msg);
        tab1.setOnClickListener(this);
        View tab2 = findViewById(R.id.layout_user);
        tab2.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The presenters must exist before the providers are registered below, because the
        // providers call them as soon as the IM layer asks.
        groupInfosPresenter = new GroupInfosPresenter(this);
        addLifeCyclerObserver(groupInfosPresenter);
        groupMemberInfoPresenter = new GroupMemberInfoPresenter(this);
        addLifeCyclerObserver(groupMemberInfoPresenter);
        groupMembersPresenter = new GroupMembersPresenter(this);
        addLifeCyclerObserver(groupMembersPresenter);
        // Registered under the simple class name. onDestroy removes the unread callback by that
        // same key.
        ImConfigHolder.getInstance().addUnReadChangedCallback(this.getClass().getSimpleName(), imEventCallback);
        ImConfigHolder.getInstance().initImGroupInfoProvider(groupInfoProvider);
        ImConfigHolder.getInstance().initImGroupMemberInfoProvider(groupMemberInfoProvider);
        ImConfigHolder.getInstance().setImNotificationClickCallback(new ImNotificationClickCallback() {
            @Override
            public boolean onNotificationClick(@NonNull String groupId, @Nullable String notifi) {
                // Only chats whose id does not start with "bb_user" and that carry extra data are
                // routed here. Their JSON must hold a "skip_info" string that parses as a
                // PushModel. The click is reported as handled even when parsing fails, and every
                // other click goes to the default handling.
                if (!groupId.startsWith("bb_user") && !TextUtils.isEmpty(notifi)) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(notifi);
                        String name = jsonObject.getString("skip_info");
                        if (!TextUtils.isEmpty(name)) {
                            PushModel model = GsonUtil.json2Bean(name, PushModel.class);
                            if (null != model) {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent data = new Intent();
                                        data.putExtra("gocode", model.gocode);
                                        data.putExtra("goid", model.goid);
                                        data.putExtra("chiId", model.child);
                                        data.putExtra("cid", model.cid);
                                        data.putExtra("web_url", model.h5url);
                                        data.putExtra("webview_token_type", model.m_web_module);
                                        // The SINGLE_TOP restart brings this screen forward
                                        // without extras. If it reaches onNewIntent, its gocode is
                                        // -1, so the jump is routed only once, by the direct call
                                        // below.
                                        startActivity(new Intent(MainActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                        handleExternalParams(data);
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return super.onNotificationClick(groupId, notifi);
            }
        });
        imMessageCallback = new ImMessageCallback() {
            @Override
            public boolean onNewMessage(MessageBean messageBean) {
                // Count refreshes are needed only while HomeFragment exists. Messages from ids
                // starting with "bb_user", or without extra data, are ignored.
                HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(0 + "");
                if (homeFragment != null && !messageBean.getSenderId().startsWith("bb_user") && !TextUtils.isEmpty(messageBean.getExtraData())) {
                    try {
                        JSONObject jsonObject = JSONObject.parseObject(messageBean.getExtraData());
                        String name = jsonObject.getString("skip_info");
                        if (!TextUtils.isEmpty(name)) {
                            PushModel model = GsonUtil.json2Bean(name, PushModel.class);
                            if (null != model) {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        int gocode = model.gocode;
                                        if (gocode == 11 || gocode == 21 || gocode == 31 || gocode == 101 || gocode == 131) {
                                            if (!TextUtils.isEmpty(model.child)) {
                                                MainActivity.this.getChildTodoCount(model.child);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // The message is always passed on to the default handling, so this hook only
                // watches messages and never consumes them.
                return super.onNewMessage(messageBean);
            }
        };
        ImConfigHolder.getInstance().addImMessageCallback(imMessageCallback);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_add_child_box:
                mDrawer.closeDrawer(Gravity.LEFT);
                Intent addChildIntent = new Intent(this, EnterClassActivity.class);
                // add_child 1 opens the join-class flow for a new child, while add_child 2 below
                // opens it for the current child.
                addChildIntent.putExtra("add_child", 1);
                startActivity(addChildIntent);
                mDrawer.closeDrawer(Gravity.LEFT);
                break;
            case R.id.layout_home:
                onTabSelected(0);
                break;
            case R.id.layout_msg:
                onTabSelected(1);
                break;
            case R.id.layout_user:
                onTabSelected(2);
                break;
            case R.id.rl_current_child_box:
                // With no current child the tap does nothing and the drawer stays open.
                if (currentChildInfo != null) {
                    Intent childInfoIntent = new Intent(this, ChildInfoActivity.class);
                    childInfoIntent.putExtra("child_info", currentChildInfo.user_id);
                    startActivity(childInfoIntent);
                    mDrawer.closeDrawer(Gravity.LEFT);
                }
                break;
            case R.id.tv_current_enter_class:
                Intent enterClassIntent = new Intent(this, EnterClassActivity.class);
                enterClassIntent.putExtra("add_child", 2);
                // currentChildInfo may be null here, in which case the extra is null.
                enterClassIntent.putExtra("child_info", currentChildInfo);
                startActivity(enterClassIntent);
                mDrawer.closeDrawer(Gravity.LEFT);
            default:
                break;
        }
    }

    @Override
    public void onGetMyChildListSuccess(List<ChildInfoEntity> serverDatas) {
        ChildrenInfoHolder.updateChildrenInfoStr(GsonUtil.bean2Json(serverDatas));
        if (null != serverDatas && !serverDatas.isEmpty()) {
            mUser.setHasChild(true);
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            // With a single child there is nobody to switch to, so the change-child prompt is
            // hidden.
            mTvChangeChildPrompt.setVisibility(serverDatas.size() == 1 ? View.GONE : View.VISIBLE);
            for (ChildInfoEntity childInfoEntity : serverDatas) {
                if (childInfoEntity != null && childInfoEntity.parents != null) {
                    for (ParentEntity parentEntity : childInfoEntity.parents) {
                        // relation_name is taken from the parent entry whose user_id matches the
                        // logged-in user, so each child shows this parent's own relation.
                        if (parentEntity != null && mUser != null && TextUtils.equals(mUser.user_id, parentEntity.user_id)) {
                            childInfoEntity.relation_name = parentEntity.relation_name;
                            break;
                        }
                    }
                }
            }
            // The new objects replace the cached ones, so counts already known are copied over by
            // user_id. For example, an old cache of A(3) and B(1) and a server list of A, B, C
            // give A = 3, B = 1 and C = 0.
            if (!childInfoEntitiesCache.isEmpty()){
                for (ChildInfoEntity childInfoEntityCache : childInfoEntitiesCache) {
                    for (ChildInfoEntity childInfoEntity : serverDatas) {
                        if (TextUtils.equals(childInfoEntity.user_id, childInfoEntityCache.user_id)) {
                            childInfoEntity.todoCount = childInfoEntityCache.todoCount;
                            break;
                        }
                    }
                }
                if (currentChildInfo != null) {
                    for (ChildInfoEntity childInfoEntity : serverDatas) {
                        // This runs before the cache is replaced, so it compares against the old
                        // cache. Only children new since the last answer, like C in the example,
                        // get a count request.
                        if (!childInCacheChildList(childInfoEntity)) {
                            getChildTodoCount(childInfoEntity.user_id);
                        }
                    }
                }
            }
            childInfoEntitiesCache.clear();
            childInfoEntitiesCache.addAll(serverDatas);
            // The first load has no current child. The first child is chosen with ifAutoChoose
            // true, and counts are asked for all other children.
            if (currentChildInfo == null) {
                ChildInfoEntity currentChild = serverDatas.get(0);
                changeChild(currentChild, true);
                for (ChildInfoEntity childInfoEntity : serverDatas) {
                    if (!TextUtils.equals(childInfoEntity.user_id, currentChild.user_id)) {
                        getChildTodoCount(childInfoEntity.user_id);
                    }
                }
            } else {
                // This is now checked against the new cache. The current child is rebuilt from the
                // fresh object and the method returns. A current child that has vanished from the
                // list is replaced by the first child.
                if (currentChildInCacheChildList()) {
                    for (ChildInfoEntity childInfoEntity : childInfoEntitiesCache) {
                        if (TextUtils.equals(childInfoEntity.user_id, currentChildInfo.user_id)) {
                            refreshChildShow(childInfoEntity);
                            refreshHomeFragmentChild(childInfoEntity);
                            return;
                        }
                    }
                } else {
                    ChildInfoEntity currentChild = serverDatas.get(0);
                    changeChild(currentChild, true);
                }
            }
        } else {
            changeNoneChild();
        }
    }

    @Override
    public void onGetMyChildListFailed(int code, String msg) {
        // A failure is shown only while no child is displayed. Once a child is current, a failed
        // refresh leaves the old data on screen.
        if (currentChildInfo == null) {
            HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(0 + "");
            if (homeFragment != null) {
                homeFragment.changeToChildLoadFail();
            }
        }
    }

    public void refreshChildList() {
        childListPresent.getMyChildList();
    }

    private boolean currentChildInCacheChildList() {
        return childInCacheChildList(currentChildInfo);
    }

    /**
     * Returns false whenever no child is current, whatever the argument. Otherwise it matches the
     * argument's user_id against the cache.
     */
    private boolean childInCacheChildList(ChildInfoEntity childInfoEntity) {
        if (null != currentChildInfo) {
            for (ChildInfoEntity childInfoEntityCache : childInfoEntitiesCache) {
                if (TextUtils.equals(childInfoEntityCache.user_id, childInfoEntity.user_id)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void getChildTodoCount(String userId) {
        // The answer comes back in onGetTodoCountSuccess together with the child's uid.
        parentTodoCountPresenter.getTodoCount(userId);
    }

    @Override
    public void onGetTodoCountStart() {

    }

    @Override
    public void onGetTodoCountSuccess(ParentTodoCountBean data, String childUid) {
        changeChildTodoCount(childUid, data.count);
    }

    @Override
    public void onGetTodoCountFailed(int errorCode, String errorMsg) {

    }

    private void refreshChildShow(ChildInfoEntity childInfoEntity) {
        // The current child becomes the cached object itself, so later edits to the cache also
        // change the header's data.
        currentChildInfo = childInfoEntity;
        // The drawer list is the cache without the current child, and the prompt is shown only
        // when that leaves someone to switch to.
        List<ChildInfoEntity> listDatas = new ArrayList<>();
        for (ChildInfoEntity childInfoEntityCache : childInfoEntitiesCache) {
            if (!TextUtils.equals(childInfoEntity.user_id, childInfoEntityCache.user_id)) {
                listDatas.add(childInfoEntityCache);
            }
        }
        mTvChangeChildPrompt.setVisibility(listDatas.isEmpty() ? View.GONE : View.VISIBLE);
        drawerChildAdapter.clear();
        drawerChildAdapter.addMoreDatas(listDatas);
        mTvCurrentChildName.setText(childInfoEntity.real_name);
        ImageFetcher.loadImage(childInfoEntity.avatar, mIvCurrentChildAvatar, R.drawable.head_default, 100);
        mLLCurrentClassInfoBox.setVisibility(childInfoEntity.class_info != null && !TextUtils.isEmpty(childInfoEntity.class_info.class_id) ? View.VISIBLE : View.GONE);
        // A class counts as joined only when class_info exists and has a non-empty class_id.
        // Otherwise the join-class box is shown.
        if (childInfoEntity.class_info != null && !TextUtils.isEmpty(childInfoEntity.class_info.class_id)) {
            mLLCurrentClassInfoBox.setVisibility(View.VISIBLE);
            mLLCurrentNoneClassBox.setVisibility(View.GONE);
            mTvCurrentSchoolName.setText(childInfoEntity.class_info.school.name);
            mTvCurrentClassName.setText(childInfoEntity.class_info.name);
            if (childInfoEntity.class_info.owner != null) {
                mTvCurrentMasterName.setText(String.format("%s老师(%s)", childInfoEntity.class_info.owner.subject, childInfoEntity.class_info.owner.real_name));
            }
        } else {
            mLLCurrentClassInfoBox.setVisibility(View.GONE);
            mLLCurrentNoneClassBox.setVisibility(View.VISIBLE);
        }
        dealTodoCount();
    }

    /**
     * Splits the counts into the current child's and the sum of the other children's. For example,
     * A = 2, B = 3 and C = 4 with B current give 3 and 6. With no current child every count goes
     * into the second sum.
     */
    private void dealTodoCount() {
        int currentChildTodoCount = 0;
        int otherChildTotalTodoCount = 0;
        for (ChildInfoEntity childInfoEntity : childInfoEntitiesCache) {
            if (currentChildInfo != null && TextUtils.equals(childInfoEntity.user_id, currentChildInfo.user_id)) {
                currentChildTodoCount = childInfoEntity.todoCount;
            } else {
                otherChildTotalTodoCount += childInfoEntity.todoCount;
            }
        }
        HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(0 + "");
        if (homeFragment != null) {
            homeFragment.changeTodoCount(currentChildTodoCount, otherChildTotalTodoCount);
        }
        // The drawer rows hold the same objects as the cache, so a redraw shows the new counts.
        drawerChildAdapter.notifyDataSetChanged();
    }

    /**
     * An id that is not in the cache is ignored.
     */
    public void onChildChanged(String changeToChildId) {
        for (ChildInfoEntity childInfoEntityCache : childInfoEntitiesCache) {
            if (TextUtils.equals(changeToChildId, childInfoEntityCache.user_id)) {
                refreshChildShow(childInfoEntityCache);
                break;
            }
        }
    }

    /**
     * Every cache entry with that uid is updated, and then both totals are recomputed.
     */
    private void changeChildTodoCount(String childUid, int todoCount) {
        for (ChildInfoEntity childInfoEntityCache : childInfoEntitiesCache) {
            if (TextUtils.equals(childInfoEntityCache.user_id, childUid)) {
                childInfoEntityCache.todoCount = todoCount;
            }
        }
        dealTodoCount();
    }

    /**
     * The header or the matching drawer row is updated first. The cache is then updated and
     * written back to ChildrenInfoHolder, so other screens read the new name.
     */
    public void changeChildName(String childUid, String real_name) {
        if (currentChildInfo != null && TextUtils.equals(childUid, currentChildInfo.user_id)) {
            currentChildInfo.real_name = real_name;
            mTvCurrentChildName.setText(real_name);
            refreshHomeFragmentChild(currentChildInfo);
        } else {
            List<ChildInfoEntity> listDatas = drawerChildAdapter.getDatas();
            for (ChildInfoEntity childInfoEntity : listDatas) {
                if (TextUtils.equals(childInfoEntity.user_id, childUid)) {
                    childInfoEntity.real_name = real_name;
                    drawerChildAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        for (ChildInfoEntity childInfoEntity : childInfoEntitiesCache) {
            if (TextUtils.equals(childInfoEntity.user_id, childUid)) {
                childInfoEntity.real_name = real_name;
                break;
            }
        }
        ChildrenInfoHolder.updateChildrenInfoStr(JSON.toJSONString(childInfoEntitiesCache));
    }

    public void refreshHomeFragmentChild(ChildInfoEntity currentChild) {
        HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(0 + "");
        if (homeFragment != null) {
            homeFragment.refreshChildShow(currentChild);
        }
    }

    /**
     * Works like changeChildName: header or drawer row first, then the cache and
     * ChildrenInfoHolder.
     */
    public void changeChildAvatar(String childUid, String avatar) {
        if (currentChildInfo != null && TextUtils.equals(childUid, currentChildInfo.user_id)) {
            currentChildInfo.avatar = avatar;
            ImageFetcher.loadImage(avatar, mIvCurrentChildAvatar, R.drawable.head_default, 100);
            refreshHomeFragmentChild(currentChildInfo);
        } else {
            List<ChildInfoEntity> listDatas = drawerChildAdapter.getDatas();
            for (ChildInfoEntity childInfoEntity : listDatas) {
                if (TextUtils.equals(childInfoEntity.user_id, childUid)) {
                    childInfoEntity.avatar = avatar;
                    drawerChildAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        for (ChildInfoEntity childInfoEntity : childInfoEntitiesCache) {
            if (TextUtils.equals(childInfoEntity.user_id, childUid)) {
                childInfoEntity.avatar = avatar;
                break;
            }
        }
        ChildrenInfoHolder.updateChildrenInfoStr(JSON.toJSONString(childInfoEntitiesCache));
    }

    public void changeChildClass(String childUid, String class_id, String className, String owner_id, String ownerName, String ownerSubject, String schoolName) {
        if (currentChildInfo != null && TextUtils.equals(childUid, currentChildInfo.user_id)) {
            setClassInfo(class_id, className, owner_id, ownerName, ownerSubject, schoolName, currentChildInfo);
            // An empty class_id shows the no-class box. setClassInfo still stores a class_info
            // with that empty id, and refreshChildShow later treats it as no class.
            if (!TextUtils.isEmpty(class_id)) {
                mLLCurrentClassInfoBox.setVisibility(View.VISIBLE);
                mLLCurrentNoneClassBox.setVisibility(View.GONE);
                mTvCurrentSchoolName.setText(schoolName);
                mTvCurrentClassName.setText(className);
                mTvCurrentMasterName.setText(String.format("%s老师(%s)", ownerSubject, ownerName));
            } else {
                mLLCurrentClassInfoBox.setVisibility(View.GONE);
                mLLCurrentNoneClassBox.setVisibility(View.VISIBLE);
            }
            refreshHomeFragmentChild(currentChildInfo);
        } else {
            List<ChildInfoEntity> listDatas = drawerChildAdapter.getDatas();
            for (ChildInfoEntity childInfoEntity : listDatas) {
                if (TextUtils.equals(childInfoEntity.user_id, childUid)) {
                    setClassInfo(class_id, className, owner_id, ownerName, ownerSubject, schoolName, childInfoEntity);
                    break;
                }
            }
        }
        for (ChildInfoEntity childInfoEntity : childInfoEntitiesCache) {
            if (TextUtils.equals(childInfoEntity.user_id, childUid)) {
                setClassInfo(class_id, className, owner_id, ownerName, ownerSubject, schoolName, childInfoEntity);
                break;
            }
        }
    }

    /**
     * The whole class_info is replaced with new objects, so any field not passed in here is
     * dropped.
     */
    public void setClassInfo(String class_id, String className, String owner_id, String ownerName, String ownerSubject, String schoolName, ChildInfoEntity childInfoEntity) {
        childInfoEntity.class_info = new NewClassEntity();
        childInfoEntity.class_info.class_id = class_id;
        childInfoEntity.class_info.name = className;
        childInfoEntity.class_info.school = new SchoolEntity();
        childInfoEntity.class_info.school.name = schoolName;
        childInfoEntity.class_info.owner = new CommUserEntity();
        childInfoEntity.class_info.owner.user_id = owner_id;
        childInfoEntity.class_info.owner.real_name = ownerName;
        childInfoEntity.class_info.owner.subject = ownerSubject;
    }

    public void removeChild(String childUid) {
        // Only the first entry with the uid is removed, and the shorter list is written to
        // ChildrenInfoHolder at once.
        for (int i = 0; i < childInfoEntitiesCache.size(); i++) {
            ChildInfoEntity childInfoEntity = childInfoEntitiesCache.get(i);
            if (TextUtils.equals(childInfoEntity.user_id, childUid)) {
                childInfoEntitiesCache.remove(i);
                break;
            }
        }
        ChildrenInfoHolder.updateChildrenInfoStr(JSON.toJSONString(childInfoEntitiesCache));
        if (childInfoEntitiesCache.isEmpty()) {
            changeNoneChild();
        } else {
            // Removing the current child makes the first remaining child current with ifAutoChoose
            // true. Any other child is only taken out of the drawer.
            if (currentChildInfo != null && TextUtils.equals(childUid, currentChildInfo.user_id)) {
                ChildInfoEntity currentChild = childInfoEntitiesCache.get(0);
                changeChild(currentChild, true);
            } else {
                List<ChildInfoEntity> listDatas = drawerChildAdapter.getDatas();
                for (ChildInfoEntity childInfoEntity : listDatas) {
                    if (TextUtils.equals(childInfoEntity.user_id, childUid)) {
                        // After the removal, a size of 1 means only the current child is left, so
                        // the prompt is hidden.
                        mTvChangeChildPrompt.setVisibility(childInfoEntitiesCache.size() == 1 ? View.GONE : View.VISIBLE);
                        drawerChildAdapter.removeItem(childInfoEntity);
                        dealTodoCount();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only forwards to HomeFragment. If the home fragment has not been added yet, nothing changes.
     */
    private void changeChild(ChildInfoEntity currentChild, boolean ifAutoChoose) {
        HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(0 + "");
        if (homeFragment != null) {
            homeFragment.changeChild(currentChild, ifAutoChoose);
        }
    }

    private void changeNoneChild() {
        // Clears the current child and the cache, closes and locks the drawer and tells
        // HomeFragment, so nothing still points at a removed child.
        mUser.setHasChild(false);
        currentChildInfo = null;
        childInfoEntitiesCache.clear();
        mTvChangeChildPrompt.setVisibility(View.GONE);
        if (mDrawer.isDrawerOpen(Gravity.LEFT)) {
            mDrawer.closeDrawer(Gravity.LEFT);
        }
        mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(0 + "");
        if (homeFragment != null) {
            homeFragment.changeToNoneChild();
        }
    }

    public void onTabSelected(int index) {
        // Tapping the tab that is already shown does nothing, except for home, which always runs
        // again and is shown again.
        if (index != mIndex || index == 0) {// 点击同一个tab不需要去进行操作
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            hideFragments(ft);
            // fragchangecallback must run before mIndex changes, because it and
            // resetTabbarViewColor read mIndex as the tab being left.
            fragchangecallback(index);
            mIndex = index;
            // The drawer is locked for every tab and unlocked again only in the home case.
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            switch (index) {
                case 0:
                    //主页
                    t("home_page_1");
                    t("home_button_h");
                    HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(0 + "");
                    if (homeFragment == null) {
                        homeFragment = HomeFragment.newInstance(app.getString(R.string.tab_str1));
                        // Each fragment is created once, tagged with its index, and after that
                        // only shown or hidden. Other code finds the home fragment through the tag
                        // "0".
                        ft.add(R.id.center_layout, homeFragment, index + "");
                    } else {
                        ft.show(homeFragment);
                    }
                    mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    break;
                case 1:
                    t("im_button");
                    Fragment conversationListFragment = mFragmentManager.findFragmentByTag(1 + "");
                    if (conversationListFragment == null) {
                        conversationListFragment = new ConversationListFragment();
                        ft.add(R.id.center_layout, conversationListFragment, index + "");
                    } else {
                        ft.show(conversationListFragment);
                    }
                    break;
                case 2:
                    BehaviourUtils.track("my_button");
                    BehaviourUtils.track("my_page_1");
                    MineFragment mineFragment = (MineFragment) mFragmentManager.findFragmentByTag(2 + "");
                    if (mineFragment == null) {
                        mineFragment = MineFragment.newInstance(app.getString(R.string.tab_str4));
                        ft.add(R.id.center_layout, mineFragment, index + "");
                    } else {
                        ft.show(mineFragment);
                    }
                    // The mine fragment is asked to post its guide every time its tab is selected.
                    mineFragment.postShowGuide();
                    break;
                default:
                    break;
            }
            // commitAllowingStateLoss does not throw if state has already been saved, which can
            // happen when a notification click or event selects a tab.
            ft.commitAllowingStateLoss();// 提交一个事务。
        }
    }

    /**
     * fragment 改变
     */
    private void fragchangecallback(int index) {
        // Animations change only when the tab really changes. Home gets "tab_home.json" from frame
        // 0, and the other tabs play the animation they already hold.
        if (mIndex != index) {
            resetTabbarViewColor();
            if (index == 0) {
                tabImageViews[index].setAnimation("tab_home.json");
                tabImageViews[index].setProgress(0F);
            }
            tabImageViews[index].playAnimation();
            tabTextViews[index].setSelected(true);
        }
    }

    private void resetTabbarViewColor() {
        for (int i = 0; i < tabImageViews.length; i++) {
            // When the tab being left is home, home loads "tab_home_sel.json" and plays it from
            // frame 0. When home is not being left, it is set to "tab_home.json" at its last
            // frame. Other tabs are paused at frame 0.
            if (mIndex == 0 && i == 0) {
                tabImageViews[0].setAnimation("tab_home_sel.json");
                tabImageViews[0].setProgress(0F);
                tabImageViews[0].playAnimation();
                continue;
            }
            tabImageViews[i].pauseAnimation();
            if (i == 0) {
                tabImageViews[i].setAnimation("tab_home.json");
                tabImageViews[i].setProgress(tabImageViews[i].getMaxFrame());
            } else {
                tabImageViews[i].setProgress(0F);
            }
        }
        for (View v : tabTextViews) {
            v.setSelected(false);
        }
    }

    /**
     * 隐藏所有fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // All three tags are hidden, and the tab chosen next is shown again in the same
        // transaction.
        HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(0 + "");
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        ConversationListFragment conversationListFragment = (ConversationListFragment) mFragmentManager.findFragmentByTag(1 + "");
        if (conversationListFragment != null) {
            transaction.hide(conversationListFragment);
        }
        MineFragment mineFragment = (MineFragment) mFragmentManager.findFragmentByTag(2 + "");
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open drawer. Otherwise it sends the user to the launcher instead of
        // finishing, so this activity stays alive.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mDrawer.isDrawerOpen(Gravity.LEFT)) {
                mDrawer.closeDrawer(Gravity.LEFT);
            } else {
                Intent home = new Intent(Intent.ACTION_MAIN);
                home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onLoginEvent(String resultCode) {
        // String events: "finish_page" closes the screen and "back_to_homepage" selects home. Any
        // other string is ignored.
        if (resultCode.equals("finish_page")) {
            finish();
        } else if (resultCode.equals("back_to_homepage")) {
            onTabSelected(0);
        }
    }

    @Override
    public void onResume() {
        // Both dialogs are checked on every resume, so they can appear again after returning from
        // settings.
        super.onResume();
        //检测推送权限
        isShowPermissionDialog();
        isShowPrivacyDialog();
    }

    private void isShowPrivacyDialog() {
        if (null != mUser) {
            // Shown while the per-user privacy flag is still true, which is the default, and the
            // global agreed flag is false. Agreeing clears the first and sets the second.
            boolean isShow = SharedPreferencesUtil.getBooleanValue(app, "privacy_key" + mUser.user_id, true)
                    && !SharedPreferencesUtil.getBooleanValue(app, "is_check_agree", false);
            if (isShow) {
                showPrivacyDialog(TAG, new DialogPrivacyAgreement.BtnClickListener() {
                    @Override
                    public void onOK() {
                        SharedPreferencesUtil.saveValue(app, "privacy_key" + mUser.user_id, false);
                        SharedPreferencesUtil.saveValue(app, "is_check_agree", true);
                    }

                    @Override
                    public void onNo() {
                        // Declining asks for a second confirmation, and only confirming logs out.
                        // Cancelling leaves the privacy dialog flags unchanged, so it is shown
                        // again on the next resume.
                        mProgressDialog.showDelConfirmDialog(MainActivity.this, "取消", "确定退出", getResources().getString(R.string.logout_confirm), TAG, new DialogDeleteConfirm.BtnClickListener() {
                            @Override
                            public void onOK() {
                                //退出登录
                                new LogoutUtils().logout(false);
                            }

                            @Override
                            public void onCancle() {

                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * 消息推送权限弹窗
     */
    private void isShowPermissionDialog() {
        if (null != mUser) {
            boolean isShowGuide = SharedPreferencesUtil.getBooleanValue(app, mUser.user_id + "is_first_parent_mark_2.9.6", true);
            // The notification prompt is considered only after the per-user guide flag has been
            // set to false.
            if (!isShowGuide) {
                boolean isNotifyEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
                long value = SharedPreferencesUtil.getLongValue(app, "permission_key", 0);
                long time = (long) (1000 * 60 * 60 * 24 * 7);
                // The wait is 1000*60*60*24*7 = 604,800,000 ms, or seven days. The saved time
                // defaults to 0, so the first eligible resume shows the prompt. The time is saved
                // before showing, so the prompt appears at most once every seven days while
                // notifications stay off.
                if (!isNotifyEnabled && (System.currentTimeMillis() - value) > time) {
                    SharedPreferencesUtil.saveValue(app, "permission_key", System.currentTimeMillis());
                    mProgressDialog.showmPermissionDialog(this,
                            getString(R.string.permission_title_p),
                            getString(R.string.permission_content_p),
                            TAG, new DialogPermission.BtnClickListener() {
                                @Override
                                public void onOK() {
                                    try {
                                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                        // A device without a settings screen makes the tap do
                                        // nothing.
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException e) {
                                    }
                                }
                            });

                }
            }
        }
    }

    @Override
    protected void hasPermissionsDo() {
        UpdateAction.post(6);
    }

    private void checkIsAndroidO() {
        // From Android O on, installing needs the unknown-sources permission. If it is missing, a
        // request with code 6666 is made and onRequestPermissionsResult continues the flow. Older
        // versions post 8 at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                UpdateAction.post(8);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 6666);
            }
        } else {
            UpdateAction.post(8);
        }
    }

    /**
     * Path of the last downloaded package, set by InstallEvent and cleared after the installer is
     * started, so one file is handed to the installer only once.
     */
    private String apkFilePath;

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onNoticeMsgEvent(InstallEvent installEvent) {
        // The path is stored before the permission check, because the install may happen later,
        // after a permission answer or a settings round trip.
        apkFilePath = installEvent.filePath;
        checkIsAndroidO();
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onNoticeMsgEvent(DownloadApkEvent downloadApkEvent) {
        // Only 403 and -1 show a toast. Other codes are ignored.
        if (downloadApkEvent != null) {
            switch (downloadApkEvent.code) {
                case 403:
                    Toast.makeText(this.getApplicationContext(), "403 Forbidden for update", Toast.LENGTH_SHORT).show();
                    break;
                case -1:
                    Toast.makeText(this.getApplicationContext(), "下载失败，请查看网络状态", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * The update steps of this screen and of the about page: download once storage may be written
     * (DownLoadService, to SystemConfig.DOWNLOAD_PATH), install once unknown apps may be installed
     * (the file of the last InstallEvent, once), quit from the forced-update dialog.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onUpdateAction(UpdateAction updateAction) {
        switch (updateAction.type) {
            case UpdateAction.GET_PERMISSION_WRITE:
                startService(new Intent(this, DownLoadService.class));
                break;
            case UpdateAction.GET_PERMISSION_INSTALL:
                // Without a stored path the install step does nothing.
                if (!TextUtils.isEmpty(apkFilePath)) {
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(CommonUtil.buildUri(new File(apkFilePath)), "application/vnd.android.package-archive");
                    // NEW_TASK is set on the installer intent, and the read grant lets the
                    // installer open the file URI from CommonUtil.buildUri.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(install);
                    apkFilePath = null;
                }
                break;
            case UpdateAction.Exit_APP:
                exitApp();
                break;
            default:
                break;
        }
    }

    /**
     * DownService's download, handed on as this app's events: progress to the update dialog, the
     * finished file to installing, a failure to the download-failed toast.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onDownProgress(DownProgress downProgress) {
        // An error is checked first, then a finished file. Anything else counts as progress, cut
        // to an int for the dialog.
        if (downProgress.isError) {
            EventPoster.post(new DownloadApkEvent(-1));
        } else if (downProgress.file != null) {
            EventPoster.post(new InstallEvent(downProgress.file.getAbsolutePath()));
        } else {
            EventBus.getDefault().post(new UpdateProgressBean((int) downProgress.progress));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 6666:
                // If permission 6666 is granted, 8 is posted. If it is denied or the result is
                // empty, the system unknown-sources screen is opened with code 7777, and
                // onActivityResult checks again when the user comes back.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    UpdateAction.post(8);
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    startActivityForResult(intent, 7777);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 7777:
                // Coming back from the unknown-sources screen runs the check again, whatever the
                // result code.
                checkIsAndroidO();
                break;
            default:
                break;
        }

        // HomeFragment is added through this activity's manager, so results it started are passed
        // on by hand, but only while the home tab is current.
        if (mIndex == 0) {
            HomeFragment homeFragment = (HomeFragment) mFragmentManager.findFragmentByTag(0 + "");
            if (homeFragment != null) {
                homeFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    private String versionName = "";
    /**
     * Set when the server marks the update as forced. Cancelling the update dialog then exits the
     * app.
     */
    private boolean isMust = false;
    private String downLoadUrl = "";

    /**
     * Sends the installed version name. A forceupdate of 1 or a hasupdate of "0" makes the update
     * forced. "4" means up to date, and any other non-empty hasupdate gives an optional update. An
     * empty hasupdate shows no dialog. For example, "2" with forceupdate 0 gives an optional
     * dialog that simply closes on cancel.
     */
    private void checkIfUpdate() {
        versionName = AppUtil.getVersionName(app);
        Map<String, String> params = new HashMap<>();
        params.put("productmodel", "BanbanParent");
        params.put("buildversion", versionName);
        mCommCall = HttpUpdateApiUtils.getUpdate("api/firewares/upware", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (!TextUtils.isEmpty(data)) {
                    SoftUpdateBean bean = JSONObject.parseObject(data, SoftUpdateBean.class);
                    if (bean != null) {
                        boolean ifUpdate = false;
                        if (!TextUtils.isEmpty(bean.hasupdate)) {
                            if (bean.forceupdate == 1 || "0".equals(bean.hasupdate)) {
                                //强制升级
                                isMust = true;
                                ifUpdate = true;
                            } else if ("4".equals(bean.hasupdate)) {
                                //已是最新版本
                                ifUpdate = false;
                            } else {
                                //有新版本
                                ifUpdate = true;
                            }
                        }
                        // The download URL is written to the shared DOWNLOAD_PATH even when no
                        // update is offered. The download service reads its file from there.
                        downLoadUrl = SystemConfig.DOWNLOAD_PATH = bean.firewareurl;
                        String content = bean.firewarelog;
                        if (ifUpdate) {
                            mProgressDialog.showUpdateConfirmDialog(MainActivity.this, content, TAG, btnClickListener);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String errorMsg, Throwable e, ProxyInfo info) {
            }
        });
    }

    private ProgressDialog.BtnClickListener btnClickListener = new ProgressDialog.BtnClickListener() {
        @Override
        public void onOK() {
            // OK only asks for storage permission. The download starts after that through the
            // update flow.
            MainActivity.this.requestPermissions("应用需要获取系统存储权限，请点击确定", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        }

        @Override
        public void onCancle() {
            if (isMust) {
                exitApp();
            }
        }
    };

    public void exitApp() {
        this.finish();
        // Finishing first lets the activity close before the process is killed. System.exit runs
        // only if the kill has not already ended the process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void setMsgUnread(long unReadCount) {
        if (null != msgUnread) {
            // 0 hides the badge. 1 to 9 use the round background with bare digits. 10 to 99 use
            // the wide background padded with spaces, and above 99 it shows " 99+ ", so 120 gives
            // " 99+ ".
            msgUnread.setVisibility(unReadCount == 0 ? View.GONE : View.VISIBLE);
            if (unReadCount >= 10) {
                msgUnread.setBackgroundResource(R.drawable.rect_msg_redbg);
                if (unReadCount > 99) {
                    msgUnread.setText(" 99+ ");
                } else {
                    msgUnread.setText("  " + unReadCount + "  ");
                }
            } else {
                msgUnread.setBackgroundResource(R.drawable.tab_msg_redbg);
                msgUnread.setText("" + unReadCount);
            }
        }
    }

    private NetworkBroadcastReceiver networkBroadcastReceiver;

    @Override
    protected void onDestroy() {
        // Everything added in onCreate and initData is removed here with the same keys and
        // instances, so the IM singletons and the event bus no longer hold this destroyed
        // activity.
        dissMissPrivacyDialog();
        EventBus.getDefault().unregister(this);
        ImConfigHolder.getInstance().removeImNotificationClickCallback();
        ImConfigHolder.getInstance().destroyImGroupInfoProvider();
        ImConfigHolder.getInstance().destroyImGroupMemberInfoProvider();
        if (imMessageCallback != null) {
            ImConfigHolder.getInstance().removeImMessageCallback(imMessageCallback);
        }
        ImConfigHolder.getInstance().removeUnReadChangedCallback(this.getClass().getSimpleName());
        if (null != networkBroadcastReceiver) {
            unregisterReceiver(networkBroadcastReceiver);
        }
        super.onDestroy();
    }

    /**
     * 显示隐私协议问题
     */
    public void showPrivacyDialog(String tag, DialogPrivacyAgreement.BtnClickListener newBtnClickListener) {
        // Any earlier privacy dialog is dismissed first, so two never stack. The new one cannot be
        // cancelled, so the user has to choose.
        if (dialogPrivacyAgreement != null) {
            dialogPrivacyAgreement.dismissAllowingStateLoss();
            dialogPrivacyAgreement = null;
        }
        dialogPrivacyAgreement = new DialogPrivacyAgreement();
        dialogPrivacyAgreement.setCancelable(false);
        dialogPrivacyAgreement.setBtnClickListener(newBtnClickListener);
        dialogPrivacyAgreement.show(getSupportFragmentManager().beginTransaction(), tag);
    }

    public void dissMissPrivacyDialog() {
        // The dialog is dismissed only while it is visible and resumed. Otherwise the reference is
        // kept, and showPrivacyDialog dismisses it next time.
        if (dialogPrivacyAgreement != null && dialogPrivacyAgreement.isVisible()
                && dialogPrivacyAgreement.isResumed()) {
            dialogPrivacyAgreement.dismissAllowingStateLoss();
            dialogPrivacyAgreement = null;
        }
    }

    @Override
    public void onStartGetGroupsInfo() {

    }

    @Override
    public void onGetGroupsInfoSuccess(List<GroupDetailEntity> datas) {
        if (null != datas) {
            for (GroupDetailEntity data : datas) {
                // For each group the IM cache gets the name and avatar, membership, status 0 as
                // normal, the muted flag, status 1 as over, and this user's nickname in the group.
                ServiceManager.getInstance().imUserService.updateGroupInfo(data.rc_talk_id, data.name, data.avatar);
                ServiceManager.getInstance().imUserService.updateGroupInState(data.rc_talk_id, data.exist);
                ServiceManager.getInstance().imUserService.updateGroupNormalState(data.rc_talk_id, data.status == 0);
                ServiceManager.getInstance().imUserService.updateGroupForbiddenState(data.rc_talk_id, data.self_gag);
                ServiceManager.getInstance().imUserService.updateGroupOverState(data.rc_talk_id, data.status == 1);
                if (null != mUser && mUser.rc != null) {
                    ServiceManager.getInstance().imUserService.updateGroupMemberInfo(data.rc_talk_id, mUser.rc.rc_user_id, data.talk_group_nick);
                }
            }
        }
    }

    @Override
    public void onGetGroupsInfoFailed(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            HhixLog.e(msg);
        }
    }

    @Override
    public void onStartGetInfo() {

    }

    @Override
    public void onGetInfoSuccess(ChatDetailEntity data) {
        if (null != data) {
            // talk_id is turned back into the full IM group id through the map filled in
            // fetchGroupMemberInfo. A talk_id with no entry gives a null group id.
            ServiceManager.getInstance().imUserService.updateGroupMemberInfo(group_id.get(data.talk_id), data.user.im_user_id, data.talk_group_nick);
        }
    }

    @Override
    public void onGetInfoFailed(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            HhixLog.e(msg);
        }
    }

    @Override
    public void onStartGetMembers() {

    }

    @Override
    public void onGetMembersSuccess(AllGroupMemberModel data) {
        if (null != data) {
            if (null != data.parents) {
                // Parents and teachers share the ParentBean type, and both are written under the
                // talk id that the reply carries.
                for (AllGroupMemberModel.ParentBean parent : data.parents) {
                    ServiceManager.getInstance().imUserService.updateGroupMemberInfo(data.rc_talk_id, parent.user.im_user_id, parent.talk_group_nick);
                }
            }
            if (null != data.teachers) {
                for (AllGroupMemberModel.ParentBean parent : data.teachers) {
                    ServiceManager.getInstance().imUserService.updateGroupMemberInfo(data.rc_talk_id, parent.user.im_user_id, parent.talk_group_nick);
                }
            }
        }
    }

    @Override
    public void onGetMembersFailed(int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            HhixLog.e(msg);
        }
    }

    @Override
    public void onStartGetConfig() {

    }

    @Override
    public void onGetConfigSuccess(String data) {
        if (!TextUtils.isEmpty(data)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                // optString gives an empty string when "weike" is absent, so an empty value is
                // stored in that case, and malformed JSON stores nothing.
                String weike = jsonObject.optString("weike");
                SharedPreferencesUtil.saveValue(app, "weike_config", weike);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetConfigFailed(int code, String msg) {

    }
}
