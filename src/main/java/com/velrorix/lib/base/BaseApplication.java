/*
 * Keeps app-wide state for the running process: a static reference to the instance, the signed-in
 * user, the token, the virtual class, server settings and a clock offset. onCreate stores the
 * instance and then, on background threads, loads the user, token and offset from shared
 * preferences and configures the image picker. Because that load is asynchronous, early readers
 * can find the fields still empty, so getTokenCode, getUser_2 and getVirtualClassEntity each fall
 * back to preferences when their field is empty or null. setUser and setTokenCode keep tokenCode
 * and the user's token in step. Subclasses must supply logout and may override the share-detail
 * hooks.
 */
package com.velrorix.lib.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velrorix.lib.entity.NewClassEntity;
import com.velrorix.lib.entity.SchoolEntity;
import com.velrorix.lib.entity.ScreenSizeInfo;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.imagepicker.GlideImageLoader;
import com.velrorix.lib.imagepicker.ImagePicker;
import com.velrorix.lib.imagepicker.view.CropImageView;
import com.velrorix.lib.reconsitution.entity.NoticeDetailEntity;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;

import java.lang.reflect.Field;

import online.talberex.kim.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作用：Application 基类
 */

public abstract class BaseApplication extends Application {
    /**
     * Public, so it can also be written directly; it stays null until a caller sets it.
     */
    public ScreenSizeInfo screenSize = null;
    /**
     * While this is false during onCreate, the image picker is configured on a background thread.
     */
    public static boolean isInit = false;
    /**
     * Starts empty; getTokenCode rereads the user_token preference for as long as it stays empty.
     */
    protected String tokenCode = "";
    protected User user = null;
    protected NewClassEntity virtualClassEntity = null;
    private AppTypeEnum appType = null;
    private AppUserTypeEnum appUserType = null;
    private String baseUrl = "";
    private String baseUpdateUrl = "";
    private String imageBaseUrl = "";
    private String appName = "";
    /**
     * Milliseconds that getServerTime adds to the local clock; it is loaded from the
     * time_difference preference and is 0 if that key is absent.
     */
    private long timeDifference = 0;
    /**
     * Static and volatile so every thread sees the latest value; setUser copies it from a user
     * whose token is non-empty.
     */
    public volatile static String virtualClassId = "";
    // 本次运行中用户已允许非Wifi播放视频
    public boolean playNotInWifi = false;

    // 是否使用线上开关地址
    private boolean mInReleaseTestMode = false;

    public static boolean isShowNoticeTemplate = true;
    /**
     * Assigned in onCreate, so getInstance returns null before that runs.
     */
    private static BaseApplication baseApplication;
    private String sessionKey;
    private String sessionValue;

    public static BaseApplication getInstance() {
        return baseApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the background threads start, because they call getInstance to reach
        // preferences.
        baseApplication = this;
        // The helper returns the raw manufacturer string, and lowercasing lets OPPO or Oppo match;
        // an empty value skips the change.
        String mobileType = isOPPOMobile();
        if (!TextUtils.isEmpty(mobileType) && TextUtils.equals("oppo",mobileType.toLowerCase())){
            setFinalNanoTime();
        }
        // Preference reads run off the main thread, so user and token may still be unset when
        // onCreate returns. The real flag is reset to false on every launch before the user is
        // loaded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferencesUtil.saveValue(getInstance(), "real", false);
                initUserDataFromLocal();
            }
        }).start();
        if (!isInit) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    initImagePicker();
                }
            }).start();
        }
    }

    /**
     * 返回设备厂商名称
     */
    private String isOPPOMobile() {
        // Logs Build.MANUFACTURER and returns it unchanged; the caller does the comparison.
        HhixLog.e(Build.MANUFACTURER);
        return Build.MANUFACTURER;
    }

    /**
     * @return 返回false表示正式环境，返回true表示测试环境
     */
    public boolean isInReleaseTestMode() {
        if ("release_test".equals("release")) {
            // 如果是测试环境
            return mInReleaseTestMode;
        } else {
            return false;
        }
    }

    public void setInReleaseTestMode(boolean mInReleaseTestMode) {
        this.mInReleaseTestMode = mInReleaseTestMode;
    }

    /**
     * Uses reflection to set the static MAX_FINALIZE_NANOS field of the runtime's Daemons class to
     * Long.MAX_VALUE. The target passed to set is null because the field is static. It is called
     * only when the manufacturer is oppo.
     */
    private void setFinalNanoTime() {
        try {
            Class clazz = Class.forName("java.lang.Daemons");
            Field field = clazz.getDeclaredField("MAX_FINALIZE_NANOS");
            field.setAccessible(true);
            field.set(null, Long.MAX_VALUE);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchFieldException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 初始化图片选择器
     */
    private void initImagePicker() {
        // Configures the shared ImagePicker singleton: the camera entry is shown, cropping is off,
        // the crop style is a rectangle with an 800 by 800 focus box, and the output is 1000 by
        // 1000.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * 初始化
     */
    public void initTbs() {
        // Resets the X5 kernel only when none is installed (version 0) and no download progress
        // was ever stored. A nonzero progress saved by onDownloadProgress in an earlier run skips
        // the reset.
        if (QbSdk.getTbsVersion(this) == 0 && SharedPreferencesUtil.getIntValue(this, "tbs_down_progress", 0) == 0) {
            //新版本一直未下载成功的，需要删除之前的本地文件
            QbSdk.reset(this);
        }
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                //tbs内核下载完成回调
                HhixLog.e("app", " onDownloadFinish is " + i);
            }

            @Override
            public void onInstallFinish(int i) {
                //内核安装完成回调，
                HhixLog.e("app", " onInstallFinish is " + i);
            }

            @Override
            public void onDownloadProgress(int i) {
                //下载进度监听
                HhixLog.e("app", " onDownloadProgress is " + i);
                // Persists the latest progress so the reset check at the top of initTbs can see it
                // on the next call.
                SharedPreferencesUtil.saveValue(getInstance(), "tbs_down_progress", i);
            }
        });
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean bool) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                HhixLog.e("app", " onViewInitFinished is " + bool);
            }

            @Override
            public void onCoreInitFinished() {
                HhixLog.d("app", " onCoreInitFinished  ");
            }
        };
        // Starts kernel initialization; the outcome is only logged, through cb and the listener
        // above.
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    /**
     * Restores the user, then the token, then the clock offset. Because the token comes after the
     * user, setTokenCode also writes it onto the loaded user. An empty stored token leaves
     * tokenCode as setUser left it.
     */
    private void initUserDataFromLocal() {

        setUserInfoFromLocal();

        String token = SharedPreferencesUtil.getStringValue(BaseApplication.this, "user_token", "");
        if (!TextUtils.isEmpty(token)) {
            setTokenCode(token);
        }

        long difference = SharedPreferencesUtil.getLongValue(BaseApplication.this, "time_difference", 0L);
        setTimeDifference(difference);
    }

    /**
     * Chooses a parser by the keys in the user_info JSON. When both user_id and real_name are
     * non-empty, Gson maps the whole string onto User; otherwise fields are copied one by one from
     * the alternate key names such as uid, usertoken and realname. An empty preference leaves user
     * unchanged.
     */
    private void setUserInfoFromLocal() {
        String userInfoJson = SharedPreferencesUtil.getStringValue(BaseApplication.this, "user_info", "");
        if (!TextUtils.isEmpty(userInfoJson)) {
            try {
                JSONObject jsonObject = new JSONObject(userInfoJson);
                String user_id = jsonObject.optString("user_id");
                String real_name = jsonObject.optString("real_name");
                if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(real_name)) {
                    User localUser = GsonUtil.json2Bean(userInfoJson, User.class);
                    setUser(localUser);
                } else {
                    User user = new User();
                    user.user_id = jsonObject.optString("uid");
                    user.token = jsonObject.optString("usertoken");
                    user.real_name = jsonObject.optString("realname");
                    user.avatar = jsonObject.optString("avatar");
                    user.mobile = jsonObject.optString("mobile");
                    user.user_step = jsonObject.optString("userstep");
                    user.gender = jsonObject.optString("gender");
                    user.subject = jsonObject.optString("subject");
                    user.grade = jsonObject.optString("grade");
                    user.password_unsettled = jsonObject.optInt("needpwd");
                    // optInt gives 0 when the key is missing, so only an explicit 1 yields true;
                    // for example, hasChild 2 maps to false.
                    int i_hasChild = jsonObject.optInt("hasChild");
                    user.has_child = i_hasChild == 1;
                    user.school = new SchoolEntity();
                    user.school.name = jsonObject.optString("defaultSchoolName");
                    user.virtualClassId = jsonObject.optString("virtualclass");
                    user.rc = new User.RCBean();
                    user.rc.rc_token = jsonObject.optString("rc_token");
                    user.rc.rc_user_id = jsonObject.optString("rc_user_id");
                    setUser(user);
                }

            } catch (JSONException e) {
                // Malformed JSON is logged and the current user is kept.
                ThrowableExtension.printStackTrace(e);
            }
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Installed after super.attachBaseContext, because MultiDex needs the base context, and
        // before onCreate so that classes in secondary dex files can load.
        MultiDex.install(this);
    }

    @NonNull
    public String getTokenCode() {
        // Lazy fallback for callers that run before the background load finishes; if both the
        // field and the preference are empty, the current field value is returned.
        if (TextUtils.isEmpty(tokenCode)) {
            String token = SharedPreferencesUtil.getStringValue(this, "user_token", "");
            if (!TextUtils.isEmpty(token)) {
                setTokenCode(token);
            }
        }
        return tokenCode;
    }

    public void setTokenCode(String tokenCode) {
        this.tokenCode = tokenCode;
        // Keeps user.token equal to tokenCode whenever a user is loaded.
        if (user != null) {
            user.token = tokenCode;
        }
    }


    @Nullable
    public User getUser_2() {
        // Rereads preferences only while user is null, and can still return null when nothing
        // parseable is stored.
        if (user == null) {
            setUserInfoFromLocal();
        }
        return user;
    }

    /**
     * 登录或退出的时候调用
     *
     * @param virtualClassEntity
     */
    public void setVirtualClassEntity(NewClassEntity virtualClassEntity) {
        // A null argument leaves both the cached entity and the stored virtualClassJson unchanged.
        if (virtualClassEntity != null) {
            this.virtualClassEntity = virtualClassEntity;
            try {
                // A serialization failure is only logged; the in-memory entity is already
                // replaced, so it can then differ from what is stored.
                SharedPreferencesUtil.saveValue(getInstance(), "virtualClassJson", GsonUtil.bean2Json(virtualClassEntity));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 更新用户信息的时候也要调用此方法
     *
     * @param user
     */
    public void setUser(User user) {
        // The user is stored even when its token is empty, but in that case virtualClassId and
        // tokenCode keep their previous values.
        this.user = user;
        if (user != null && !TextUtils.isEmpty(user.token)) {
            virtualClassId = user.virtualClassId;
            setTokenCode(user.token);
        }
    }

    /**
     * 获取虚拟班级详情，有可能是null
     * @return
     */
    @Nullable
    public NewClassEntity getVirtualClassEntity() {

        // Restores lazily from the virtualClassJson preference, and any exception during parsing
        // is logged, giving null. Once the entity is non-null it is returned without rereading the
        // preference.
        if (virtualClassEntity == null) {
            try {
                String contentJson = SharedPreferencesUtil.getStringValue(getInstance(), "virtualClassJson", null);
                virtualClassEntity = GsonUtil.json2Bean(contentJson, NewClassEntity.class);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return virtualClassEntity;
    }


    public ScreenSizeInfo getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(ScreenSizeInfo screenSize) {
        this.screenSize = screenSize;
    }

    public AppTypeEnum getAppType() {
        return appType;
    }

    public void setAppType(AppTypeEnum appType) {
        this.appType = appType;
    }

    public AppUserTypeEnum getAppUserType() {
        return appUserType;
    }

    public void setAppUserType(AppUserTypeEnum appUserType) {
        this.appUserType = appUserType;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionValue() {
        return sessionValue;
    }

    public void setSessionValue(String sessionValue) {
        this.sessionValue = sessionValue;
    }

    public String getBaseUpdateUrl() {
        return baseUpdateUrl;
    }

    public void setBaseUpdateUrl(String baseUpdateUrl) {
        this.baseUpdateUrl = baseUpdateUrl;
    }

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public void setImageBaseUrl(String imageBaseUrl) {
        this.imageBaseUrl = imageBaseUrl;
    }


    public long getTimeDifference() {
        return timeDifference;
    }

    public void setTimeDifference(long timeDifference) {
        this.timeDifference = timeDifference;
    }

    public long getServerTime() {
        // Adds the stored offset to the device clock: with a local time of 1000 ms and an offset
        // of 250, it returns 1250.
        return System.currentTimeMillis() + timeDifference;
    }


    public enum AppTypeEnum {
        Banban, // 伴伴
        Jinjing // 金睛
    }

    public enum AppUserTypeEnum {
        Teacher, Parent
    }

    /**
     * Subclasses define how the signed-in state is cleared.
     */
    public abstract void logout();

    public void postDelayedPointsToast(final int point, final String taskName) {
        // Counts down 5000 ms in 1000 ms ticks and acts only in onFinish, so the toast appears
        // five seconds after the call. CountDownTimer posts through a Handler, so this must be
        // called from a thread that has a Looper.
        CountDownTimer countDownTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (getInstance() != null) {
                    ToastUtils.showPointsGetToast(point, taskName);
                }
            }
        };
        countDownTimer.start();
    }


    /**
     * 打开转发的通知详情，由子类实现
     */
    public  void goToShareDetail(NoticeDetailEntity detailEntity,String noticeId) {

    }

    /**
     * 打开转发的作业详情，由子类实现
     * @param detailEntity
     */
    public void goToShareTaskDetail(NoticeDetailEntity.MySelectBean detailEntity,String noticeId) {

    }

    private String teapicstateurl;
    private String teaUploadUrl;
    private String teaAK;
    private String teaSK;

    public void setTeaStateUrl(String teapicstateurl) {
        this.teapicstateurl = teapicstateurl;
    }

    public void setTeaUploadUrl(String teaUploadUrl) {
        this.teaUploadUrl = teaUploadUrl;
    }

    public String getTeapicstateurl() {
        return teapicstateurl;
    }

    public String getTeaUploadUrl() {
        return teaUploadUrl;
    }

    public void setTeaAK(String teaAK) {
        this.teaAK = teaAK;
    }

    public String getTeaAK() {
        return teaAK;
    }

    public void setTeaSK(String teaSK) {
        this.teaSK = teaSK;
    }

    public String getTeaSK() {
        return teaSK;
    }

}
