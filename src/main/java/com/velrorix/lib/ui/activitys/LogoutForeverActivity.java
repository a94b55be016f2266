/*
 * First step of account cancellation. It shows the masked phone number of the signed-in user and a
 * notice naming the product, and its button asks LogoutYzmPresenter for a verification code. The
 * presenter reports through onStartLogoutYZM, then onLogoutYZMSuccess or onLogoutYZMFailed. On
 * success, the phone number goes as the "mobile" extra to LogoutEnsureActivity, which performs the
 * cancellation. A posted "finish_page" event closes this screen too.
 */
package com.velrorix.lib.ui.activitys;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.dialogs.LoadingDialog;
import com.velrorix.lib.entity.LogoutEntity;
import com.velrorix.lib.reconsitution.present.logout.LogoutContract;
import com.velrorix.lib.reconsitution.present.logout.LogoutYzmPresenter;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.UIUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogoutForeverActivity extends BaseContentActivity implements View.OnClickListener, LogoutContract.ILogoutYZMView<LogoutEntity> {

    TextView tvLogoutUser;
    TextView loginBtn;
    TextView tvLogoutTip2Info;

    private LogoutYzmPresenter presenter;
    String userName;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_logout_forever;
    }


    @Override
    protected void initView() {
        tvLogoutUser = (TextView) findViewById(R.id.tv_logout_user);
        loginBtn = (TextView) findViewById(R.id.login_btn);
        tvLogoutTip2Info = (TextView) findViewById(R.id.tv_logout_tip2_info);
        loginBtn.setOnClickListener(this);
    }

    @Override
    protected boolean isNeedEventBus() {
        return true;
    }

    @Subscribe(sticky = false, priority = 1, threadMode = ThreadMode.MAIN)
    public void finishCurrentPage(String state) {
        if (TextUtils.equals(state, "finish_page")) {
            finish();
        }
    }


    /**
     * 数据初始化
     */
    @Override
    protected void initData() {
        // Falls back to an empty string when no user is loaded. The same value is later sent as
        // the mobile extra.
        userName = mUser != null ? mUser.mobile : "";
        String proName;
        // The Banban app type uses one product name. Otherwise parents get one name and all other
        // users another.
        if (BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Banban) {
            proName = "爱学班班";
        } else {
            if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
                proName = "锦江i学";
            } else {
                proName = "锦江e教";
            }
        }
        tvLogoutTip2Info.setText(String.format("注销后账号在%s产品内的数据将无法找回", proName));
        tvLogoutUser.setText(String.format("当前账号：%s", StringUtils.encodePhone(userName)));
        mPageTitle.setTitleName("注销账号");
        mPageTitle.hideMoreBtn();

        presenter = new LogoutYzmPresenter(this);
        addLifeCyclerObserver(presenter);
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v == loginBtn) {
            // isFastDoubleClick drops rapid repeat taps before a request starts.
            if (!UIUtils.isFastDoubleClick()) {
                presenter.startCheck();
            }
        }
    }

    /**
     * 开始发送验证码
     */
    @Override
    public void onStartLogoutYZM() {
        mProgressDialog.showLoadingDialog(this, "正在加载");
        // Kept disabled while the request runs. Both result callbacks enable it again.
        loginBtn.setEnabled(false);
    }

    @Override
    public void onLogoutYZMSuccess(LogoutEntity data) {
        mProgressDialog.dissMissLoadingDialog();

        Intent intent = new Intent(this, LogoutEnsureActivity.class);
        intent.putExtra("mobile", userName);
        startActivity(intent);
        // Re-enabled after the next screen starts, so coming back here allows another request.
        loginBtn.setEnabled(true);
    }

    @Override
    public void onLogoutYZMFailed(int errorCode, String errorMsg) {
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
        loginBtn.setEnabled(true);
    }

}
