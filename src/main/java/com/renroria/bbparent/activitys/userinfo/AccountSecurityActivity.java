/*
 * Shows the account security screen: a password action label and a masked phone number from the
 * cached user, plus the WeChat binding state, which the screen can change. Two presenters are
 * registered as lifecycle observers and report back through this activity's bind and unbind view
 * callbacks. Every unbind call passes an isCheckBind flag, which the callbacks use to tell the
 * on-load status query apart from a real unbind. The isBindWx field, set by those callbacks,
 * decides whether tapping the WeChat row asks to unbind or starts authorization. initData relies
 * on unBindPresenter, which initView creates.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.LoadingDialog;
import com.velrorix.lib.entity.WeChatLoginEntity;
import com.velrorix.lib.reconsitution.present.user.UserContract;
import com.velrorix.lib.reconsitution.present.user.WeChatBindPresenter;
import com.velrorix.lib.reconsitution.present.user.WeChatUnBindPresenter;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ToastUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.util.ShareUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 账号安全
 */
public class AccountSecurityActivity extends BaseActivity implements UserContract.IWeChatBindView<WeChatLoginEntity>,
                                                                    UserContract.IWeChatUnBindView<WeChatLoginEntity> {
    @BindView(R.id.tv_pwd_tips)
    TextView tvPwdTips;

    @BindView(R.id.tv_phone)
    TextView tv_phone;

    @BindView(R.id.tv_bind_wx)
    TextView tvBindWx;

    @BindView(R.id.layout_bind_wx)
    RelativeLayout layoutBindWx;

    /**
     * Filled from the exported authorization data; binding is only requested when both values are
     * non-empty.
     */
    private String openId = "";
    private String accessToken = "";
    private WeChatBindPresenter bindPresenter = null;
    private WeChatUnBindPresenter unBindPresenter = null;
    /**
     * Written by the status query, bind success and unbind success, and read in onClick to pick
     * between the unbind confirmation and WeChat authorization.
     */
    private boolean isBindWx = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_account_security);
    }

    @Override
    protected void initView() {
        bindPresenter = new WeChatBindPresenter(this);
        addLifeCyclerObserver(bindPresenter);

        unBindPresenter = new WeChatUnBindPresenter(this);
        addLifeCyclerObserver(unBindPresenter);

        mPageTitle.setTitleName(R.string.account_security);
        mPageTitle.hideMoreBtn();

        // With no cached user, both labels keep their layout defaults.
        if (mUser != null) {
            //设置密码显示
            if (mUser.password_unsettled == 1) {
                tvPwdTips.setText(R.string.set_pwd);
            } else {
                tvPwdTips.setText(R.string.modify_password);
            }
            //设置手机号码
            String phone = mUser.mobile;
            if (!TextUtils.isEmpty(phone)) {
                // Keeps the first three characters and everything from index 7, so "12345678901"
                // becomes "123****8901".
                tv_phone.setText(phone.substring(0, 3) + "****" + phone.substring(7));
            }
        }
    }

    @Override
    protected void initData() {
        // The row stays disabled until the status query answers; only a successful query enables
        // it again. The query reuses unBindWeChat with isCheckBind true.
        layoutBindWx.setEnabled(false);
        // 查询当前的微信绑定状态
        unBindPresenter.unBindWeChat("1", true);
    }

    @OnClick({R.id.layout_modify_pwd, R.id.layout_bind_wx})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_modify_pwd:
                Intent intent = new Intent(app, PwdActivity.class);
                intent.putExtra("type", mUser.password_unsettled == 1 ? 3 : 2);
                startActivity(intent);
                break;
            case R.id.layout_bind_wx:
                if (isBindWx) {
                    //解绑
                    mProgressDialog.showDelConfirmDialog(AccountSecurityActivity.this,
                            "解除绑定",
                            "取消",
                            "解绑",
                            "解除绑定关系后将不能通过第三方登录你要解绑吗？",
                            ContextCompat.getColor(app, R.color.black_text),
                            TAG,
                            new DialogDeleteConfirm.BtnClickListener() {
                                @Override
                                public void onOK() {
                                    // Passes isCheckBind false, so onWCUnBindSuccess treats the
                                    // result as a real unbind and clears the bound state.
                                    unBindPresenter.unBindWeChat("1", false);
                                }

                                @Override
                                public void onCancle() {

                                }
                            });


                } else {
                    // Authorization only starts when the WeChat app is installed; otherwise a
                    // toast asks the user to install it.
                    if (ShareUtils.isWeixinAvilible(app)) {
                        loginWithWeChat();
                    } else {
                        ToastUtils.show(getString(R.string.login_install_wx));
                    }
                }
                break;
        }

    }


    public void loginWithWeChat() {

        Platform plat = ShareSDK.getPlatform(Wechat.NAME);

        ShareSDK.setEnableAuthTag(true);

        // Clears any stored authorization for the platform so the user is asked to authorize
        // again.
        plat.removeAccount(true);

        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                HhixLog.d("SDK+", " SdkTagsMainActivity platform: " + platform + " i: " + i + " hashMap " + hashMap);

                // Moves to the UI thread before writing fields and calling the presenter.
                runOnUiThread(new Runnable() {
                    public void run() {
                        // The exported data is parsed as JSON. optString returns "" for a missing
                        // key, so the empty checks skip binding when either value is absent.
                        String response = platform.getDb().exportData();
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject json = new JSONObject(response);
                                openId = json.optString("openid");
                                accessToken = json.optString("token");
                                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                                    bindPresenter.bindWeChat(openId, accessToken);
                                }
                            } catch (JSONException e) {
                                // A parse failure is only printed; no bind request is made.
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Errors and cancellations are only logged, with no message to the user and no
                // bind attempt.
                HhixLog.d("SDK+", " SdkTagsMainActivity onError platform: " + platform + " i: " + i +
                        " throwable " + throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                HhixLog.d("SDK+", " SdkTagsMainActivity onCancel platform: " + platform + " i: " + i);
            }
        });
        // An already valid authorization only shows a toast. Otherwise showUser(null) starts the
        // authorization flow, whose result arrives in the listener above.
        if (plat.isAuthValid()) {
            ToastUtils.show("已经授权过了");
        } else {
            plat.showUser(null);
        }
    }


    @Override
    public void onStartWCBind() {
        mProgressDialog.showLoadingDialog(AccountSecurityActivity.this, "正在绑定微信");
    }

    @Override
    public void onWCBindSuccess(WeChatLoginEntity data) {
        // The loading dialog is dismissed in every case; the row is marked as bound only when the
        // server returns data.
        mProgressDialog.dissMissLoadingDialog();
        if (data != null) {
            isBindWx = true;
            tvBindWx.setText(getString(R.string.account_bind_wx));
        }
    }

    @Override
    public void onWCBindFailed(int errorCode, String errorMsg) {
        // The loading dialog switches to its failure state with the server message instead of
        // being dismissed.
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
    }

    @Override
    public void onStartWCUnBind(boolean isCheckBind) {
        // Only the status query disables the row; a real unbind just shows the progress dialog.
        if (isCheckBind) {
            layoutBindWx.setEnabled(false);
        }
        mProgressDialog.showProgressDialog(AccountSecurityActivity.this, TAG);
    }

    @Override
    public void onWCUnBindSuccess(WeChatLoginEntity data, boolean isCheckBind) {
        mProgressDialog.dissMissProgressDialog();
        // In query mode, a returned entity with a non-null user means WeChat is bound; any other
        // result means it is not.
        if (isCheckBind) {
            layoutBindWx.setEnabled(true);
            if (data != null && data.user != null) {
                isBindWx = true;
                tvBindWx.setText(getString(R.string.account_bind_wx));
            } else {
                isBindWx = false;
                tvBindWx.setText(getString(R.string.account_unbind_wx));
            }

        } else {
            // A real unbind always ends unbound and shows a success toast.
            isBindWx = false;
            tvBindWx.setText(getString(R.string.account_unbind_wx));
            ToastUtils.showIconCenter(R.drawable.toast_suss, "解绑成功");
        }
    }

    @Override
    public void onWCUnBindFailed(int errorCode, String errorMsg, boolean isCheckBind) {
        // A failed status query leaves the row disabled, so the user cannot bind or unbind from an
        // unknown state; both modes show the error message.
        if (isCheckBind) {
            layoutBindWx.setEnabled(false);
        }
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
    }
}
