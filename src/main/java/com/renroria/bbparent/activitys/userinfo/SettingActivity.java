/*
 * A settings screen that sends taps to account, notification, about and account-removal screens,
 * and stores a switch for notifications when not on Wi-Fi. It also measures and clears several
 * cache directories, and it logs out. Cache sizing and cleaning run on the RxJava io scheduler and
 * report back on the main thread. The cacheSize field is shared between them and the click
 * handler. Logout clears stored credentials, posts a "finish_page" string over EventBus so
 * subscribed pages close, and opens the password login screen.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.consts.Const;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.ui.activitys.LogoutForeverActivity;
import com.velrorix.lib.utils.CleanUtils;
import com.velrorix.lib.utils.FileUtils;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.SwitchButton;
import com.renroria.bbparent.IMApplication;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.login.LoginPwdActivity;
import com.renroria.bbparent.consts.CustomConst;

import java.io.File;

import online.talberex.kim.service.ServiceManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every bound view except the switch uses this activity as its click listener, so onClick tells
 * the taps apart by view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_msg)
    TextView tvMsg;
    @BindView(R.id.tv_about_us)
    TextView tvAboutUs;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.tv_logout)
    TextView tvLogout;
    @BindView(R.id.rl_setting_clear_cache)
    RelativeLayout rlClearCache;
    @BindView(R.id.tv_size)
    TextView tvSize;
    /**
     * Written on the io thread by the size calculation and read on the main thread by the
     * clear-cache tap. Until the calculation finishes, or after a clean, it is 0 and the
     * clear-cache row does nothing.
     */
    private long cacheSize;
    @BindView(R.id.btn_wifi)
    SwitchButton btn_wifi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_setting);
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.mine_settings);
        mPageTitle.hideMoreBtn();
        tvAccount.setOnClickListener(this);
        tvMsg.setOnClickListener(this);
        tvAboutUs.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        rlClearCache.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        // Each toggle is written at once to the "Settings" preference file, so there is no
        // separate save step.
        btn_wifi.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                SharedPreferencesUtil.saveValueTOFile(IMApplication.getInstance(), "allow_notify_when_not_wifi", isChecked, "Settings");
            }
        });
    }

    @Override
    protected void initData() {
        // With no stored value the switch starts checked, because the default passed is true.
        btn_wifi.setChecked(SharedPreferencesUtil.getBooleanValueOfFile(IMApplication.getInstance(), "allow_notify_when_not_wifi", true, "Settings"));
        // The size is summed from five locations: external cache, video cache, the "hhtdownload"
        // folder on external storage, voice cache, and the image disk cache with files of the
        // "ixImThumb" prefix skipped.
        Observable.create(new Observable.OnSubscribe<Long>() {
            @Override
            public void call(Subscriber<? super Long> subscriber) {
                // IM thumbnails in the image cache are not counted
                cacheSize = FileUtils.getDirLength(IMApplication.getInstance().getExternalCacheDir())
                        + FileUtils.getDirLength(Const.VIDEO_CACHE_DIR)
                        + FileUtils.getDirLength(new File(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator +"hhtdownload"))
                        + FileUtils.getDirLength(CustomConst.VOICE_CACHE_DIR)
                        + FileUtils.getDirLengthWithoutPrefix(new File(IMApplication.getInstance().getCacheDir() + "/image_manager_disk_cache/"), "ixImThumb");
                // Only onNext is emitted; onCompleted is never signalled. An exception would reach
                // the empty onError and leave the size label unchanged.
                subscriber.onNext(cacheSize);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Reads the field rather than the emitted value; both hold the same sum. A
                        // total of 0 bytes gives an empty label instead of a zero size.
                        if (cacheSize > 0) {
                            tvSize.setText(FileUtils.byte2FitMemorySizeInInt(cacheSize));
                        }else{
                            tvSize.setText("");
                        }
                    }
                });
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_account:
                intent = new Intent(SettingActivity.this, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_msg:
                intent = new Intent(SettingActivity.this, NotificationAlertActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_about_us:
                intent = new Intent(SettingActivity.this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_logout:
                intent = new Intent(SettingActivity.this, LogoutForeverActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_logout:
                // A user whose password_unsettled flag is 1 is asked to set a password first, and
                // OK opens PwdActivity instead of logging out. A null user falls through to the
                // normal logout confirmation.
                if (mUser!=null&&mUser.password_unsettled==1) {
                    mProgressDialog.showDelConfirmDialog(SettingActivity.this, getResources().getString(R.string.need_pwd), TAG, new DialogDeleteConfirm.BtnClickListener() {
                        @Override
                        public void onOK() {
                            Intent intent = new Intent(SettingActivity.this, PwdActivity.class);
                            intent.putExtra("type", 3);
                            startActivity(intent);
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                }else{
                    // This overload also takes two button label strings. Only the OK button runs
                    // logout, and cancelling does nothing.
                    mProgressDialog.showDelConfirmDialog(SettingActivity.this, "取消", "确定退出", getResources().getString(R.string.logout_confirm), TAG, new DialogDeleteConfirm.BtnClickListener() {
                        @Override
                        public void onOK() {
                            logout();
                        }

                        @Override
                        public void onCancle() {

                        }
                    });
                }

                break;
            case R.id.rl_setting_clear_cache:
                // Taps while cacheSize is 0 are ignored, which also covers a tap before the first
                // size calculation has delivered.
                if (cacheSize > 0) {
                    // The progress dialog opened here is closed either in onError or in the
                    // delayed runnable below, so it does not stay open on either path.
                    mProgressDialog.showUpLoadProgressDialog(SettingActivity.this, TAG, getString(R.string.cache_is_cleaning));
                    Observable.create(new Observable.OnSubscribe<Long>() {
                        @Override
                        public void call(Subscriber<? super Long> subscriber) {
                            CleanUtils.cleanExternalCache(IMApplication.getInstance());
                            CleanUtils.cleanCustomDir(CustomConst.VOICE_CACHE_DIR);
                            CleanUtils.cleanCustomDir(Const.VIDEO_CACHE_DIR);
                            CleanUtils.cleanCustomDir(Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator +"hhtdownload");
                            CleanUtils.cleanCustomDir(IMApplication.getInstance().getCacheDir() + "/image_manager_disk_cache/");
                            // The emitted 0 only serves to reach onNext on the main thread; the
                            // value itself is not used.
                            subscriber.onNext(0L);
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Long>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // On failure only the dialog is closed; cacheSize and the
                                    // label keep their old values, so the row can be tapped again.
                                    mProgressDialog.dissMissUploadProgressDialog();
                                }

                                @Override
                                public void onNext(Long aLong) {
                    // The cleaning calls above finish on the io scheduler before this is posted;
                    // the label, field and dialog are reset 1000 ms after they end.
                    tvSize.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cacheSize = 0;
                            tvSize.setText("");
                            mProgressDialog.dissMissUploadProgressDialog();
                            ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.cache_have_been_cleaned));
                        }
                    }, 1000);
                                }
                            });
                }
                break;
        }
    }

    @Override
    protected boolean isNeedEventBus() {
        // Returning true marks this activity as needing EventBus, which finishCurrentPage depends
        // on to receive the logout broadcast.
        return true;
    }

    /**
     * Every String event posted on the default bus arrives here on the main thread with priority
     * 1. Only the exact text "finish_page" closes the page.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void finishCurrentPage(String pageName) {
        if (TextUtils.equals(pageName, "finish_page")) {//退出登录
            finish();
        }
    }

    /**
     * Logout clears local state in this order: notifications, stored user, token and agreement
     * flag, the app token, the IM session, and the in-memory user. It then broadcasts and moves to
     * login.
     */
    private void logout() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, so none of them are left tied to the
        // signed-out account.
        mNotificationManager.cancelAll();
        // Empty strings overwrite the stored user info and token, and the agreement flag is reset
        // to false.
        SharedPreferencesUtil.saveValue(app, "user_info", "");
        SharedPreferencesUtil.saveValue(app, "user_token", "");
        SharedPreferencesUtil.saveValue(app, "is_check_agree", false);
        app.setTokenCode("");
        // The IM service session is logged out before the in-memory user is cleared to null.
        ServiceManager.getInstance().imUserService.logout();
        BaseApplication.getInstance().setUser(null);
        BaseApplication.getInstance().setTokenCode("");
        // Other pages subscribed to this string finish themselves. This activity receives it too,
        // so finish is reached both here and through finishCurrentPage.
        EventBus.getDefault().post("finish_page");
        // The login screen is started before this page finishes, so the task is left with the
        // login screen in front.
        Intent intent = new Intent(SettingActivity.this, LoginPwdActivity.class);
        startActivity(intent);
        finish();

    }

}
