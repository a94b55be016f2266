/*
 * Second step of account cancellation. The screen opens with the verification code already
 * requested, so initData starts a 30-second countdown at once that locks the resend button.
 * LogoutYzmPresenter handles code requests and reports through onStartLogoutYZM, then
 * onLogoutYZMSuccess or onLogoutYZMFailed. LogoutPresenter submits the cancellation itself. When
 * that succeeds, locally stored login state is wiped and LogoutCompleteActivity opens. The confirm
 * button is enabled only while the code field has text, and the user must accept a confirmation
 * dialog before the code is sent. The shared disposable holds the running countdown.
 */
package com.velrorix.lib.ui.activitys;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.LoadingDialog;
import com.velrorix.lib.entity.LogoutEntity;
import com.velrorix.lib.reconsitution.present.logout.LogoutContract;
import com.velrorix.lib.reconsitution.present.logout.LogoutPresenter;
import com.velrorix.lib.reconsitution.present.logout.LogoutYzmPresenter;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.UIUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import online.talberex.kim.service.ServiceManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogoutEnsureActivity extends BaseContentActivity implements View.OnClickListener, LogoutContract.ILogoutYZMView<LogoutEntity>, LogoutContract.ILogoutView<String> {
    TextView tvLogoutUser;
    EditText etYzm;
    TextView yzmBtn;
    TextView logoutSure;

    String mobile;
    /**
     * Subscription of the current countdown. counter() reassigns it on each start, and it is
     * disposed at the 30th tick or in onDestroy.
     */
    Disposable disposable;

    private LogoutYzmPresenter logoutYzmPresenter;
    private LogoutPresenter logoutPresenter;

    private TextWatchListener textWatchListener;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_logout_ensure;
    }


    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    /**
     * Finishes this screen when any String event equal to "finish_page" is posted. It is delivered
     * on the main thread because finish works on the activity.
     */
    @Subscribe(sticky = false, priority = 1, threadMode = ThreadMode.MAIN)
    public void finishCurrentPage(String state) {
        if (TextUtils.equals(state, "finish_page")) {
            finish();
        }
    }

    @Override
    protected void initView() {
        tvLogoutUser = (TextView) findViewById(R.id.tv_logout_user);
        etYzm = (EditText) findViewById(R.id.et_yzm);
        yzmBtn = (TextView) findViewById(R.id.yzm_btn);
        logoutSure = (TextView) findViewById(R.id.logout_sure);
        yzmBtn.setOnClickListener(this);
        logoutSure.setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        // The mobile extra is put by LogoutForeverActivity. When it is missing, the label shows an
        // empty number instead of passing null to encodePhone.
        if (getIntent() != null) {
            mobile = getIntent().getStringExtra("mobile");
        }
        tvLogoutUser.setText(String.format("验证码已发送至%s", mobile == null ? "" : StringUtils.encodePhone(mobile)));
        mPageTitle.setTitleName("注销账号");
        mPageTitle.hideMoreBtn();

        textWatchListener = new TextWatchListener();
        etYzm.addTextChangedListener(textWatchListener);
        // Starts disabled and dimmed to 0.4 alpha. TextWatchListener switches it as the code field
        // fills or empties.
        logoutSure.setEnabled(false);
        logoutSure.setAlpha(0.4f);
        //计时
        counter();
        logoutYzmPresenter = new LogoutYzmPresenter(this);
        addLifeCyclerObserver(logoutYzmPresenter);
        logoutPresenter = new LogoutPresenter(this);
        addLifeCyclerObserver(logoutPresenter);
    }


    @Override
    public void onStartLogoutYZM() {
        mProgressDialog.showLoadingDialog(this, "正在加载");
        // Locks the resend button before the request returns so it can't be tapped again. Success
        // restarts the countdown, and failure unlocks it through resend.
        disable(R.drawable.bt_bg_corner_grey16, "30s");
    }


    /**
     * 不可用状态
     */
    private void disable(int drawable, String text) {
        yzmBtn.setEnabled(false);
        yzmBtn.setBackgroundResource(drawable);
        yzmBtn.setTextColor(Color.parseColor("#9296A6"));
        yzmBtn.setText(text);
    }

    @Override
    public void onLogoutYZMSuccess(LogoutEntity data) {
        if (mProgressDialog != null) {
            mProgressDialog.dissMissLoadingDialog();
        }
        //计时
        counter();
    }

    @Override
    public void onLogoutYZMFailed(int errorCode, String errorMsg) {
        if (mProgressDialog != null) {
            mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
        }
        resend(R.drawable.bt_bg_corner);
    }

    /**
     * 重新发送
     */
    private void resend(int drawble) {
        yzmBtn.setEnabled(true);
        yzmBtn.setText("获取验证码");
        yzmBtn.setTextColor(Color.WHITE);
        yzmBtn.setBackgroundResource(drawble);
    }

    @Override
    public void onStartLogout() {
        mProgressDialog.showLoadingDialog(this, "正在加载");
        // Disabled while the request runs so the code is not submitted twice. Both outcomes enable
        // it again.
        logoutSure.setEnabled(false);
    }

    @Override
    public void onLogoutSuccess(String data) {
        if (mProgressDialog != null) {
            mProgressDialog.dissMissLoadingDialog();
        }
        logoutSure.setEnabled(true);
        logoutForever();
    }

    @Override
    public void onLogoutFailed(int errorCode, String errorMsg) {
        if (mProgressDialog != null) {
            mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
        }
        logoutSure.setEnabled(true);
    }

    /**
     * Counts down from 30 on the main thread. interval emits 0 at once and then one value per
     * second, so tick 0 shows "30s" and tick 29 shows "1s". Tick 30, about 30 seconds in, stops
     * the subscription and restores the resend button.
     */
    private void counter() {

        disable(R.drawable.bt_bg_corner_grey16, "30s");
        // Ticks are produced on the computation scheduler but observed on the main thread, because
        // the callback changes views.
        disposable = Observable.interval(0, 1, TimeUnit.SECONDS, Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                if (aLong == 30) {
                    HhixLog.e((Looper.getMainLooper() == Looper.myLooper()) + "");
                    //取消任务
                    disposable.dispose();
                    resend(R.drawable.bt_bg_corner);
                } else {
                    disable(R.drawable.bt_bg_corner_grey16, "" + (30 - aLong) + "s");
                }
            }
        });
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == yzmBtn) {
            if (!UIUtils.isFastDoubleClick()) {
                logoutYzmPresenter.startCheck();
            }
        } else if (v == logoutSure) {
            // The trimmed text must be non-empty. Whitespace alone still enables the button
            // through TextWatchListener, but here it only raises the toast.
            if (etYzm != null && etYzm.getText() != null && !TextUtils.isEmpty(etYzm.getText().toString().trim())) {
                mProgressDialog.showDelConfirmDialog(LogoutEnsureActivity.this, "提示", "账号注销后不可恢复,确定注销此账号？", TAG, new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        if (logoutPresenter != null) {
                            // Submits the trimmed code as it reads when the user confirms, not as
                            // it read when the dialog opened.
                            logoutPresenter.startLogout(etYzm.getText().toString().trim());
                        }
                    }

                    @Override
                    public void onCancle() {

                    }
                });
            } else {
                ToastUtils.show("请输入验证码");
            }
        }
    }

    /**
     * Enables the confirm button at full alpha when the field has at least one character, and
     * disables and dims it otherwise. Only afterTextChanged acts.
     */
    private class TextWatchListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && s.length() > 0) {
                logoutSure.setEnabled(true);
                logoutSure.setAlpha(1.0f);
            } else {
                logoutSure.setEnabled(false);
                logoutSure.setAlpha(0.4f);
            }
        }

    }

    //注销成功 清除所有的保存信息 然后跳转到注销完成页面
    private void logoutForever() {
        NotificationManager mNotificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification this app has posted, so none remain after the account is
        // gone.
        mNotificationManager.cancelAll();

        // Stored values are overwritten with empty strings or false rather than removed.
        SharedPreferencesUtil.saveValue(app, "user_info", "");
        SharedPreferencesUtil.saveValue(app, "user_token", "");
        SharedPreferencesUtil.saveValue(app, "is_check_agree", false);
        SharedPreferencesUtil.saveValue(app, "user_phone_numb", "");
        // The token is cleared through app here and again through BaseApplication.getInstance()
        // below.
        app.setTokenCode("");
        //IM 注销登录
        ServiceManager.getInstance().imUserService.logout();
        BaseApplication.getInstance().setUser(null);
        BaseApplication.getInstance().setTokenCode("");
        Intent intent = new Intent(LogoutEnsureActivity.this, LogoutCompleteActivity.class);
        startActivity(intent);

    }

    @Override
    protected void onDestroy() {
        // Detaches the watcher and stops an unfinished countdown, so no tick touches views of a
        // destroyed activity.
        if (etYzm != null) {
            etYzm.removeTextChangedListener(textWatchListener);
        }
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroy();
    }
}
