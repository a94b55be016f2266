/*
 * Shows the About Us screen with the version label, links to the privacy and user agreement pages,
 * and two ways to check for updates. The upgrade button sends the installed version name to the
 * update API and decides itself whether to offer the confirm dialog. The check-update row instead
 * starts RequestService and acts on UpdateAction events delivered through EventBus. Confirming an
 * update asks for storage permission. An InstallEvent leads to the install-permission check, which
 * on Android 8 and later may pass through the system unknown-sources settings before UpdateAction
 * 8 is posted.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.consts.SystemConfig;
import com.velrorix.lib.dialogs.ProgressDialog;
import com.velrorix.lib.entity.SoftUpdateBean;
import com.velrorix.lib.event.InstallEvent;
import com.velrorix.lib.httpapi.HttpUpdateApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.utils.AppUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.renroria.appupdate.DownService;
import com.renroria.appupdate.ExitDialog;
import com.renroria.appupdate.RequestService;
import com.renroria.appupdate.UpdateAction;
import com.renroria.appupdate.Utils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.common.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.product_name)
    TextView productName;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.ll_check_update)
    View llCheckUpdate;
    @BindView(R.id.btn_upgrade)
    TextView btnUpgrade;
    @BindView(R.id.btn_rating)
    TextView btnRating;
    @BindView(R.id.btn_privacy)
    TextView btnPrivacy;
    @BindView(R.id.btn_user_privacy)
    TextView btnUserPrivacy;
    /**
     * Filled by checkIfUpdate from the installed package, not from SystemConfig.APP_VERSION, which
     * the version label shows.
     */
    private String versionName = "";
    private boolean isMust = false;
    /**
     * Set together with SystemConfig.DOWNLOAD_PATH whenever an update answer arrives, from either
     * the direct check or the event path.
     */
    private String downLoadUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_about_us);
        // Registered here and unregistered in onDestroy, so the InstallEvent and UpdateAction
        // subscribers only receive events while this activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.about_us);
        mPageTitle.hideMoreBtn();

        llCheckUpdate.setOnClickListener(this);
        btnUpgrade.setOnClickListener(this);
        btnRating.setOnClickListener(this);
        btnUserPrivacy.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);

        version.setText("当前版本 v" + SystemConfig.APP_VERSION);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_privacy:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("web_url", getString(R.string.privacy_url));
                startActivity(intent);
                break;
            case R.id.btn_upgrade:
                //检查当前版本
                checkIfUpdate();
                break;
            case R.id.btn_user_privacy:
                Intent userPrivacyIntent = new Intent(this, WebViewActivity.class);
                userPrivacyIntent.putExtra("web_url", getString(R.string.user_agreement_url));
                startActivity(userPrivacyIntent);
                break;
            case R.id.ll_check_update:
                // The row does not call the API itself; the outcome arrives later as an
                // UpdateAction event handled in onUpdateAction.
                startService(new Intent(this, RequestService.class));
                break;
            default:
                break;
        }
    }

    private void checkIfUpdate() {
        // Both callbacks dismiss this dialog. A success whose data is empty or parses to null
        // closes it without any message.
        mProgressDialog.showProgressDialog(this, TAG);
        versionName = AppUtil.getVersionName(this.app);
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("productmodel", "BanbanParent");
        requestParams.put("buildversion", versionName);
        mCommCall = HttpUpdateApiUtils.getUpdate("api/firewares/upware", requestParams, new ResultCallBack() {

            @Override
            public void onSuccess(String url, String data, String message) {
                mProgressDialog.dissMissProgressDialog();
                if (!TextUtils.isEmpty(data)) {
                    SoftUpdateBean updateBean = JSONObject.parseObject(data, SoftUpdateBean.class);
                    if (updateBean != null) {
                        // An empty hasupdate leaves ifUpdate false, so the up-to-date toast is
                        // shown. forceupdate 1 or hasupdate "0" forces the update, "4" shows the
                        // up-to-date toast, and any other value offers the update. For example,
                        // hasupdate "4" with forceupdate 1 still forces it, because the force test
                        // comes first.
                        boolean ifUpdate = false;
                        if (!TextUtils.isEmpty(updateBean.hasupdate)) {
                            if (updateBean.forceupdate == 1 || "0".equals(updateBean.hasupdate)) {
                                isMust = true;
                                ifUpdate = true;
                            } else if ("4".equals(updateBean.hasupdate)) {
                                ifUpdate = false;
                            } else {
                                ifUpdate = true;
                            }
                        }
                        // The chained assignment stores the URL both here and in the shared
                        // SystemConfig.DOWNLOAD_PATH, even when no update is offered.
                        downLoadUrl = SystemConfig.DOWNLOAD_PATH = updateBean.firewareurl;

                        String content = updateBean.firewarelog;
                        if (ifUpdate) {
                            //显示升级
                            mProgressDialog.showUpdateConfirmDialog(AboutUsActivity.this, content, TAG, btnClickListener);
                        } else {
                            ToastUtils.show("当前版本已经是最新版本");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                mProgressDialog.dissMissProgressDialog();
                ToastUtils.show(errorMsg);
            }
        });
    }

    ProgressDialog.BtnClickListener btnClickListener = new ProgressDialog.BtnClickListener() {
        @Override
        public void onOK() {
            // Confirming requests write access to external storage with the explanatory message;
            // cancelling does nothing.
            requestPermissions("应用需要获取系统存储权限，请点击确定", new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
        }

        @Override
        public void onCancle() {

        }
    };

    @Override
    protected void hasPermissionsDo() {
        UpdateAction.post(6);
    }

    private String apkFilePath;

    /**
     * On API 26 and later UpdateAction 8 is posted only once the app may install packages.
     * Otherwise REQUEST_INSTALL_PACKAGES is requested with code 6666, and the answer arrives in
     * onRequestPermissionsResult. Below 26 there is no such check, so 8 is posted directly.
     */
    private void checkIsAndroidO() {
        if (Build.VERSION.SDK_INT >= 26) {
            boolean b = getPackageManager().canRequestPackageInstalls();
            if (b) {
                UpdateAction.post(8);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"}, 6666);//自定义的code
            }
        } else {
            UpdateAction.post(8);
        }
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onNoticeMsgEvent(InstallEvent event) {
        apkFilePath = event.filePath;
        checkIsAndroidO();
    }

    /**
     * RequestService's answer (the version update row): the up-to-date or no-network toast, or the
     * update dialog of the kept answer; a forced update offers only updating (with DownService) or quitting.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onUpdateAction(UpdateAction updateAction) {
        if (updateAction.type == UpdateAction.NONE) {
            ToastUtils.show("当前版本已经是最新版本");
        } else if (updateAction.type == UpdateAction.NET_ERROR) {
            ToastUtils.show(R.string.str_network_tips);
        } else if (updateAction.type == UpdateAction.OPEN_UPDATE_DIALOG || updateAction.type == UpdateAction.FORCE_UPDATE_NOW) {
            // The details come from the "data" object of that stored JSON, not from the event
            // itself.
            JSONObject data = JSONObject.parseObject(Utils.getJsonObject(this)).getJSONObject("data");
            downLoadUrl = SystemConfig.DOWNLOAD_PATH = data.getString("firewareurl");
            if (updateAction.type == UpdateAction.FORCE_UPDATE_NOW) {
                startService(new Intent(this, DownService.class).putExtra("url", downLoadUrl).putExtra("version", data.getString("version")));
            } else if (data.getBooleanValue("forceupdate")) {
                new ExitDialog(this).show();
            } else {
                mProgressDialog.showUpdateConfirmDialog(this, data.getString("firewarelog"), TAG, btnClickListener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 6666:
                // When the install permission is refused, the system unknown-sources settings open
                // with request code 7777 instead of posting 8.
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
                // Returning from those settings repeats the check. If installs are now allowed 8
                // is posted; otherwise the permission request starts again.
                checkIsAndroidO();
                break;
            default:
                break;
        }
    }
}
