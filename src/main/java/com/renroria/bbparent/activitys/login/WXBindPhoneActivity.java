/*
 * Lets a user who arrived with WeChat credentials sign in by phone number and SMS code, then bind
 * that WeChat account to the signed-in user. Control passes through four presenters in a fixed
 * order: send SMS, log in with the code, fetch the user, then bind WeChat. Each presenter reports
 * back through the view callbacks this activity implements. Every network step disables the inputs
 * and shows a loading dialog, and its success or failure callback re-enables them. The bind
 * succeeding ends the screen by opening either the main screen or the class-entry screen.
 */
package com.renroria.bbparent.activitys.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.collection.GrowingIO;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.LoadingDialog;
import com.velrorix.lib.entity.TokenEntity;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.entity.WeChatLoginEntity;
import com.velrorix.lib.reconsitution.gson.GsonUtil;
import com.velrorix.lib.reconsitution.present.user.LoginPresent;
import com.velrorix.lib.reconsitution.present.user.SendSMSPresent;
import com.velrorix.lib.reconsitution.present.user.UserContract;
import com.velrorix.lib.reconsitution.present.user.UserInfoPresent;
import com.velrorix.lib.reconsitution.present.user.WeChatBindPresenter;
import com.velrorix.lib.regexp.RegexpBean;
import com.velrorix.lib.regexp.RegexpUtils;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.SoftInputUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ClearEditText;
import com.velrorix.lib.views.SMSButton;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;

import java.util.ArrayList;

/**
 * Implements four view contracts so that each presenter created in initView can call back into
 * this activity with its typed result.
 */
public class WXBindPhoneActivity extends BaseActivity implements
        UserContract.IWeChatBindView<WeChatLoginEntity> , UserContract.ILoginView<TokenEntity>,
        UserContract.ISendSMSView<String>, UserContract.IGetUserInfoView<User>{

    @BindView(R.id.input_phone)
    ClearEditText inputPhone;
    @BindView(R.id.input_vericode)
    ClearEditText inputVericode;
    @BindView(R.id.sms_btn)
    SMSButton smsBtn;
    @BindView(R.id.layout_audio_code)
    LinearLayout layoutAudioCode;
    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.btn_audio_code)
    TextView btnAudioCode;


    /**
     * Replaced in initView by the intent extras, which are null when absent; later checks use
     * TextUtils.isEmpty, so null and empty are treated alike.
     */
    private String openId = "";
    private String accessToken = "";
    /**
     * The presenters are created in initView and registered as lifecycle observers; they stay null
     * until then.
     */
    private WeChatBindPresenter bindPresenter = null;
    private LoginPresent loginPresent = null;
    private SendSMSPresent sendSMSPresent = null;
    private UserInfoPresent userInfoPresent = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_wx_bind_phone);
    }

    @Override
    protected void initView() {

        bindPresenter = new WeChatBindPresenter(this);
        addLifeCyclerObserver(bindPresenter);

        loginPresent = new LoginPresent(this);
        addLifeCyclerObserver(loginPresent);

        sendSMSPresent = new SendSMSPresent(this);
        addLifeCyclerObserver(sendSMSPresent);

        userInfoPresent = new UserInfoPresent(this);
        addLifeCyclerObserver(userInfoPresent);

        // These credentials are only read here, and onNewIntent does not refresh them, so a later
        // intent keeps the first pair.
        openId = getIntent().getStringExtra("open_id");
        accessToken = getIntent().getStringExtra("access_token");

        // Prefills the phone that handleUserData saved under the same key on an earlier sign-in.
        String phone_numb = SharedPreferencesUtil.getStringValue(app, "user_phone_numb", "");
        if(!TextUtils.isEmpty(phone_numb)){
            inputPhone.setText(phone_numb);
            // Places the cursor after the prefilled number.
            inputPhone.setSelection(inputPhone.length());
        }

        // validate checks only the phone number before requesting a code; the countdown itself
        // starts only in onSendSMSSuccess, after the server accepts.
        smsBtn.setSMSOnClickListener(new SMSButton.SMSOnClickListener() {
            @Override
            public void validate() {
                if (validateData(true)) {
                    doGetVeriCode();
                }
            }

            @Override
            public void onTimeOut() {
                // When the countdown ends, the audio-code row is hidden; the field is null-checked
                // before use.
                if (layoutAudioCode != null) {
                    layoutAudioCode.setVisibility(View.GONE);
                }
            }
        });
        smsBtn.setDelayTime(30);

        // One watcher is shared by both fields, so an edit to either re-evaluates the button. Only
        // emptiness after trimming is checked here, for example a code of "  " keeps it disabled;
        // format rules are left to validateData.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = inputPhone.getText().toString().trim();
                String vericode = inputVericode.getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vericode)) {
                    loginBtn.setEnabled(true);
                    loginBtn.setBackgroundResource(R.drawable.bt_bg_corner);
                } else {
                    loginBtn.setEnabled(false);
                    loginBtn.setBackgroundResource(R.drawable.bt_bg_corner_disable);
                }
            }
        };
        inputPhone.addTextChangedListener(textWatcher);
        inputVericode.addTextChangedListener(textWatcher);

        btnAudioCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnAudioCode.getPaint().setAntiAlias(true);

        // Set explicitly because the prefill above runs before the watcher is attached and so
        // never triggers it.
        loginBtn.setEnabled(false);
        loginBtn.setBackgroundResource(R.drawable.bt_bg_corner_disable);

    }

    @Override
    protected void initData() {

    }

    /**
     * Relies on validateData having just filled phoneNum; the second argument is passed through as
     * 0.
     */
    private void doGetVeriCode() {
        mProgressDialog.showLoadingDialog(WXBindPhoneActivity.this,
                "发送中");
        // The inputs stay locked until onSendSMSSuccess or onSendSMSFailed unlocks them.
        enableAll(false);
        sendSMSPresent.sendSMS(phoneNum, 0);
    }

    @OnClick({R.id.back_btn, R.id.login_btn, R.id.btn_audio_code})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;

            // The confirm button takes the same validate-then-doGetVeriCode path as the SMS
            // button, so both send an identical sendSMS(phoneNum, 0) request.
            case R.id.btn_audio_code:
                mProgressDialog.showDelConfirmDialog(this,
                        "获取语音验证码", "取消", "获取",
                        "语音验证码将以电话形式通知你，请保持电话畅通，留意来电",
                        ContextCompat.getColor(app, R.color.black_text),TAG,
                        new DialogDeleteConfirm.BtnClickListener() {
                            @Override
                            public void onOK() {
                                if (validateData(true)) {
                                    doGetVeriCode();
                                }
                            }

                            @Override
                            public void onCancle() {
                            }
                        });
                break;
            case R.id.login_btn:
                t("login_queding");
                // With false, validation also reads and checks the code, so gotoLogin sees fresh
                // phoneNum and veriCode values.
                if (validateData(false)) {
                    gotoLogin();
                }
                break;

            default:
                break;

        }
    }
    private TextWatcher textWatcher;
    /**
     * Cached by validateData and read by doGetVeriCode and gotoLogin; they are assigned even when
     * validation fails.
     */
    private String phoneNum;
    private String veriCode;

    private void gotoLogin() {
        mProgressDialog.showLoadingDialog(this,
                "正在登录");
        enableAll(false);
        // Starts the chain: login, then onLoginSuccess, then user info, then the WeChat bind.
        loginPresent.loginCode(phoneNum,veriCode);
    }

    @Override
    public void onStartLogin() {

    }

    @Override
    public void onLoginSuccess(TokenEntity tokenEntity) {
        // The loading dialog stays open into the user-info request. A missing or empty token only
        // closes the dialog and unlocks the inputs, with no message shown.
        if (tokenEntity != null && !TextUtils.isEmpty(tokenEntity.token)) {
            app.setTokenCode(tokenEntity.token);
            userInfoPresent.getCurUserInfo();
        } else {
            mProgressDialog.dissMissLoadingDialog();
            enableAll(true);
        }
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMsg) {
        // Switches the open loading dialog to its failure state with the server message instead of
        // closing it.
        mProgressDialog.updateLoadingState(
                LoadingDialog.StateLoadingDialog.fail, errorMsg);
        enableAll(true);
    }

    @Override
    public void onStartGetUserInfo() {

    }

    @Override
    public void onGetUserInfoSuccess(User data) {
        // The dialog closes before handleUserData, which may start the bind; onStartWCBind then
        // opens a new one.
        mProgressDialog.dissMissLoadingDialog();
        enableAll(true);

        handleUserData(data);

    }

    /**
     * Stores the user in memory and preferences, overwriting the token set in onLoginSuccess with
     * the user's own token, then starts the bind.
     */
    public void handleUserData(User user){
        if (user != null) {
            mUser = user;
            app.setUser(user);
            app.setTokenCode(user.token);

            // Three keys are written: the user as Gson JSON, the token, and the mobile number,
            // which initView and onNewIntent read back to prefill.
            SharedPreferencesUtil.saveValue(app, "user_info", GsonUtil.getGson().toJson(user));
            SharedPreferencesUtil.saveValue(app, "user_token", user.token);
            SharedPreferencesUtil.saveValue(app, "user_phone_numb", user.mobile);
            setGrowingIOCS(user);

            t("login_first");
            // The bind runs only when both WeChat extras are non-empty.
            if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                bindPresenter.bindWeChat(openId, accessToken);//绑定openid
            }

        }
    }

    /**
     * Uses the mobile number as the GrowingIO user id.
     */
    private void setGrowingIOCS(User user)
    {
        GrowingIO growingIO = GrowingIO.getInstance();
        growingIO.setUserId(user.mobile);
    }

    @Override
    public void onGetUserInfoFailed(int errorCode, String errorMsg) {
        mProgressDialog.updateLoadingState(
                LoadingDialog.StateLoadingDialog.fail, errorMsg);
        enableAll(true);
    }

    /**
     * With onlyPhoneNum true only the phone is checked; with false the code is added as a second
     * rule. The result is whatever RegexpUtils.regexpDate returns for the rule list.
     */
    private boolean validateData(boolean onlyPhoneNum) {
        phoneNum = inputPhone.getText().toString().trim();
        ArrayList<RegexpBean> regexpList = new ArrayList<>();
        regexpList.add(new RegexpBean("手机号码", phoneNum,"shoujiH_11"));
        if (!onlyPhoneNum) {
            veriCode = inputVericode.getText().toString().trim();
            regexpList.add(new RegexpBean("验证码",veriCode,"novoid"));
        }
        return RegexpUtils.regexpDate(app, regexpList);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only refreshes the phone prefill; it neither calls setIntent nor reads the new intent's
        // extras.
        String phone_numb = SharedPreferencesUtil.getStringValue(app, "user_phone_numb", "");
        if(!TextUtils.isEmpty(phone_numb)){
            inputPhone.setText(phone_numb);
            inputPhone.setSelection(inputPhone.length());
        }
        super.onNewIntent(intent);
    }

    /**
     * Locks or unlocks both text fields and the login button; the SMS and audio-code buttons are
     * left as they are.
     */
    private void enableAll(boolean isEnable) {
        inputPhone.setFocusable(isEnable);
        inputPhone.setFocusableInTouchMode(isEnable);
        inputVericode.setFocusable(isEnable);
        inputVericode.setFocusableInTouchMode(isEnable);
        loginBtn.setClickable(isEnable);
        loginBtn.setEnabled(isEnable);

        // The keyboard is hidden only when locking.
        if (!isEnable) {
            SoftInputUtil.hiderKeyboard(inputPhone);
        }
    }

    @Override
    public void onSendSMSSuccess(String data) {
        mProgressDialog.dissMissLoadingDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss, getResources().getString(R.string.login_veri_send));
        enableAll(true);
        // Starts the resend countdown, then moves focus and the keyboard to the code field for
        // entry.
        smsBtn.start();
        inputVericode.requestFocus();
        SoftInputUtil.showKeyboard(inputVericode);
    }

    @Override
    public void onSendSMSFailed(int errorCode, String errorMsg) {
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
        enableAll(true);
    }

    @Override
    public void onStartWCBind() {
        mProgressDialog.showLoadingDialog(WXBindPhoneActivity.this,
                "正在绑定微信");
        //绑定期间屏蔽输入和登录按钮
        enableAll(false);

    }

    @Override
    public void onWCBindSuccess(WeChatLoginEntity data) {

            // The dialog is closed and the inputs unlocked before the checks, so a null result or
            // user leaves the screen usable.
            mProgressDialog.dissMissLoadingDialog();
            enableAll(true);
            if(data == null || mUser == null){
                return;
            }
            //判断孩子信息是否存在，存在进首页 否则进入孩子信息
            if (mUser.has_child && !TextUtils.isEmpty(mUser.real_name)) {
                Intent intent = new Intent(WXBindPhoneActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            } else {
                startActivity(new Intent(WXBindPhoneActivity.this, EnterClassActivity.class));
                finish();
            }


    }

    @Override
    public void onWCBindFailed(int errorCode, String errorMsg) {
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
        enableAll(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("login_bangding");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the shared watcher from both fields it was added to.
        if (textWatcher != null) {
            inputPhone.removeTextChangedListener(textWatcher);
            inputVericode.removeTextChangedListener(textWatcher);
        }
    }
}
