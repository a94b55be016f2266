/*
 * Splash screen that decides where the app goes on launch. initData first fills the jump fields
 * (gocode, goid, chiId, cid, h5Url, module) from a "route" link or an offline push payload, and
 * restores the saved token. If the declaration has not been accepted, it shows the DeclareDialog,
 * and confirm(1) runs the start-up. Otherwise it waits 600 ms, runs OtherInit and asks for storage
 * permission, while it fetches the server clock offset. Both permission outcomes call autoLogin,
 * which picks the next screen from mUser and showPermission and then finishes this activity.
 */
package com.renroria.bbparent.activitys.login;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.entity.PushModel;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.permissions.DeclareDialog;
import com.velrorix.lib.ui.activitys.PermissionActivity;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.StringUtils;
import com.renroria.appupdate.Utils;
import com.renroria.bbparent.IMApplication;
import com.renroria.bbparent.OtherInit;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.mob.MobSDK;

import java.io.InputStream;

public class LoadingActivity extends BaseActivity implements DeclareDialog.ConfirmListener {
    private String from;
    private String h5Url;
    /**
     * Web view token type from the push payload; it is forwarded as webview_token_type only when
     * gocode was set.
     */
    private int module;
    private String userToken = "";
    private ImageView mImageView = null;
    private BitmapDrawable mBg1;
    /**
     * True while the stored permissionCount is below 3; every next screen then becomes
     * PermissionActivity instead of the normal target.
     */
    private boolean showPermission;
    /**
     * -1 means no jump target; autoLogin adds the jump extras only when a route link or push
     * payload changed it.
     */
    private int gocode = -1;
    private String goid = "";
    private String chiId = "";
    private String cid = "";
    private DeclareDialog declareDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_loading);
        // The system sets this flag when an existing task is brought to the front, so the splash
        // closes instead of running its flow again.
        if(getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish();
        }
    }

    @Override
    protected void initView() {
        mImageView = findViewById(R.id.image);
        // Decoded through readBitMap and held in mBg1 so that onDestroy can recycle the bitmap
        // itself.
        mBg1 = new BitmapDrawable(this.getResources(), readBitMap(this, R.drawable.loading_bg));
        mImageView.setBackground(mBg1);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            Uri uri = getIntent().getData();
            // Route links are used only when their uid equals the logged-in user's id; for any
            // other user the jump fields keep their defaults. Intents without data or with another
            // host are parsed as push messages instead.
            if (uri != null && TextUtils.equals(uri.getHost(), "route")) {
                String uid = uri.getQueryParameter("uid");
                if (mUser != null && TextUtils.equals(uid, mUser.user_id)) {
                    gocode = StringUtils.stringToInt(uri.getQueryParameter("gocode"));
                    goid = uri.getQueryParameter("goid");
                    cid = uri.getQueryParameter("cid");
                    chiId = uri.getQueryParameter("child");
                    // Marks the jump as coming from a link; it is forwarded with the other jump
                    // extras.
                    from = "h5";
                }
            } else {
                dealOfflinePushMsg();
            }
        }

        // Example: a stored count of 0, 1 or 2 gives true; 3 or more gives false, so
        // PermissionActivity is skipped.
        showPermission = SharedPreferencesUtil.getIntValue(app,"permissionCount",0) < 3;
        userToken = SharedPreferencesUtil.getStringValue(app, "user_token","");
        // The token is applied here and again after OtherInit.init in both start-up paths.
        if (!TextUtils.isEmpty(userToken)) {
            app.setTokenCode(userToken);
            setGrowingIOCS(mUser);
        }

        // The boolean stored under the package name decides the path; while it is false, start-up
        // waits for the dialog to call confirm with what 1.
        if (!SharedPreferencesUtil.getBooleanValue(app, Utils.getPackageName(this),false)) {
            declareDialog = new DeclareDialog(this, getString(R.string.app_name));
            declareDialog.setConfirmListener(this, 1);
            declareDialog.show();
            // Reports the shown dialog to the GrowingIO agent.
            VdsAgent.showDialog((Dialog) declareDialog);
        }else {
            // The isFinishing check skips the work if the activity closed during the 600 ms delay,
            // for example after the brought-to-front finish in onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()){
                        OtherInit.init(getApplication());
                        if (!TextUtils.isEmpty(userToken)) {
                            app.setTokenCode(userToken);
                            setGrowingIOCS(mUser);
                        }
                        requestPermissions("应用需要获取设备存储权限，请点击确定按钮",R.style.Theme_Permission_Dialog,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }
                }
            }, 600);
            // Runs alongside the delayed start-up; navigation never waits for its result.
            getTimeDifference();
        }
    }

    @Override
    protected void hasPermissionsDo() {
        autoLogin();
    }

    @Override
    protected void permissionsDeniedOrCancelDo() {
        autoLogin();
    }

    private void getTimeDifference(){
        //get the time difference
        mCommCall = HttpApiUtils.getWithoutMcode("v1/api/common/time", new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (!TextUtils.isEmpty(data)){
                    // The server value is in seconds and is turned into milliseconds. Example:
                    // data "100" gives 100000; with a local clock of 99000 the difference is
                    // +1000.
                    final long serverTime = StringUtils.fromStringToLong(data) * 1000;
                    long timeDifference = serverTime - System.currentTimeMillis();
                    HhixLog.d("timeDifference=" + timeDifference);

                    // saving the time difference
                    SharedPreferencesUtil.saveValue(app, "time_difference", timeDifference);
                    // Kept both in preferences and on the application object.
                    app.setTimeDifference(timeDifference);

                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // On failure the previously stored difference is left unchanged.
                HhixLog.e(errorMsg);
            }
        });
    }

    /**
     * 统一离线推送的数据解析
     */
    private void dealOfflinePushMsg() {
        //for receiving the remote push msg
        Intent intent = getIntent();
        // Stays empty unless a skip_info string is found; any parse error is caught and leaves it
        // empty.
        String skipinfo = "";

        // On devices reporting this manufacturer, the payload comes through a data URI with the
        // checked scheme and isFromPush=true. There the JSON sits in the options extra as
        // appData.skip_info; on other devices it is imMessageExtra.skip_info.
        if ("HUAWEI".equals(Build.MANUFACTURER)) {
            if (intent.getData() != null && !TextUtils.isEmpty(intent.getData().getScheme())
                    && "rong".equals(intent.getData().getScheme())
                    && intent.getData().getQueryParameter("isFromPush") != null
                    && "true".equals(intent.getData().getQueryParameter("isFromPush"))) {
                try {
                    String options = intent.getStringExtra("options");
                    if (!TextUtils.isEmpty(options)) {
                        JSONObject jsonObject = JSONObject.parseObject(options);
                        if (jsonObject != null) {
                            String appData = jsonObject.getString("appData");
                            if (!TextUtils.isEmpty(appData)) {
                                skipinfo = JSONObject.parseObject(appData).getString("skip_info");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            String extraStr = intent.getStringExtra("imMessageExtra");
            try {
                if (!TextUtils.isEmpty(extraStr)) {
                    skipinfo = JSONObject.parseObject(extraStr).getString("skip_info");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // skip_info is mapped onto PushModel; if that fails the jump fields keep their defaults,
        // so gocode stays -1.
        if (!TextUtils.isEmpty(skipinfo)) {
            PushModel pushModel = null;
            try {
                pushModel = JSONObject.parseObject(skipinfo, PushModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (pushModel != null) {
                gocode = pushModel.gocode;
                goid = pushModel.goid;
                chiId = pushModel.child;
                cid =  pushModel.cid;
                h5Url = pushModel.h5url;
                module = pushModel.m_web_module;
            }
        }
    }

    /**
     * The user's mobile number becomes the GrowingIO user id; nothing happens for a null user.
     */
    private void setGrowingIOCS(User user) {
        if (user != null) {
            GrowingIO growingIO = GrowingIO.getInstance();
            growingIO.setUserId(user.mobile); // 手机号作为用户ID
        }
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    /**
     * Decodes the raw resource as ARGB_8888; returns null if opening or decoding throws.
     */
    public Bitmap readBitMap(Context context, int resId) {
        Bitmap bitmap = null;
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        try {
            InputStream is = context.getResources().openRawResource(resId);
            bitmap = BitmapFactory.decodeStream(is, null, opt);
        } catch (Exception e){
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        // The background is cleared and the callback removed before the bitmap is recycled, so the
        // view no longer draws it.
        if (mBg1 != null) {
            mImageView.setBackgroundResource(0);
            mBg1.setCallback(null);
            mBg1.getBitmap().recycle();
            mBg1 = null;
        }
        super.onDestroy();
    }

    /**
     * auto login
     */
    private void autoLogin() {
        Intent nextAct;
        // Only a user with a child and a real name goes to the main flow; anyone else goes to the
        // login path, which wipes the stored credentials.
        if (mUser != null && mUser.has_child && !TextUtils.isEmpty(mUser.real_name)){
            nextAct = new Intent(this, showPermission ? PermissionActivity.class : MainActivity.class);
            if(gocode != -1) {
                nextAct.putExtra("gocode", gocode);
                nextAct.putExtra("goid", goid);
                nextAct.putExtra("chiId", chiId);
                nextAct.putExtra("cid", cid);
                nextAct.putExtra("web_url", h5Url);
                nextAct.putExtra("webview_token_type", module);
                nextAct.putExtra("from", from);
           }
            // goToCode tells the next screen which branch sent it: 1 here, 2 for the guide and 3
            // for the password login.
            nextAct.putExtra("goToCode",1);
            startActivity(nextAct);
        }else {
            gotoLoginVeriCodeActivity();
        }
        // The splash finishes in both branches, so back does not return to it.
        finish();
    }

    private void gotoLoginVeriCodeActivity() {
        // The user info and token are cleared both in preferences and on the application object
        // before any login screen opens.
        SharedPreferencesUtil.saveValue(IMApplication.getInstance(), "user_info", "");
        SharedPreferencesUtil.saveValue(IMApplication.getInstance(), "user_token", "");
        IMApplication.getInstance().setTokenCode("");

        // is_first_app defaults to true, so without a stored value the guide is shown; otherwise
        // LoginPwdActivity is opened.
        boolean isFirstIn = SharedPreferencesUtil.getBooleanValue(app, "is_first_app", true);
        if (isFirstIn) {
            Intent login = new Intent(this, showPermission ? PermissionActivity.class : GuideActivity.class);
            login.putExtra("goToCode",2);
            startActivity(login);
        } else {
            Intent login = new Intent(this,showPermission ? PermissionActivity.class : LoginPwdActivity.class);
            login.putExtra("goToCode",3);
            startActivity(login);
        }
    }


    @Override
    public void confirm(int what) {
        // what 1 runs the same delayed start-up as the accepted path, plus a policy grant report
        // to MobSDK. what 111 opens the user agreement URL, what 222 opens the privacy URL, and
        // other values do nothing.
        if (what == 1){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()){
                        // The grant is submitted before OtherInit.init runs the rest of the
                        // start-up.
                        MobSDK.submitPolicyGrantResult(true, null);
                        OtherInit.init(getApplication());
                        if (!TextUtils.isEmpty(userToken)) {
                            app.setTokenCode(userToken);
                            setGrowingIOCS(mUser);
                        }
                        requestPermissions("应用需要获取设备存储权限，请点击确定按钮",R.style.Theme_Permission_Dialog,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    }
                }
            }, 600);
            getTimeDifference();
        }else if (what == 111){
            Intent userPrivacy = new Intent(this, WebViewActivity.class);
            userPrivacy.putExtra("web_url", getString(R.string.user_agreement_url));
            startActivity(userPrivacy);
        }else if (what == 222){

            Intent privacy = new Intent(this, WebViewActivity.class);
            privacy.putExtra("web_url", getString(R.string.privacy_url));
            startActivity(privacy);
        }
    }

    /**
     * Cancelling the dialog does nothing here; start-up does not continue.
     */
    @Override
    public void cancle() {

    }
}
