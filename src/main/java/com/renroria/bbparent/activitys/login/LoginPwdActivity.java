/*
 * Runs a login screen that switches between SMS-code login and password login, and also offers
 * WeChat sign-in. Each path validates input, locks the form with enableAll(false) and hands the
 * credentials to a presenter. The presenter answers through the UserContract callbacks below.
 * Every successful path stores a token with app.setTokenCode and then calls fetchUserInfoByToken,
 * whose result reaches handleUserData; that method saves the user and opens the next screen. The
 * shared field type decides whether inputVericode holds a password or a code. validateData must
 * run before gotoLogin or doGetVeriCode, because it is what fills phoneNum, password and veriCode.
 */
package com.renroria.bbparent.activitys.login;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.growingio.android.sdk.collection.GrowingIO;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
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
import com.velrorix.lib.reconsitution.present.user.WeChatLoginPresenter;
import com.velrorix.lib.regexp.RegexpBean;
import com.velrorix.lib.regexp.RegexpUtils;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.SoftInputUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ClearEditText;
import com.velrorix.lib.views.SMSButton;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;
import com.renroria.bbparent.activitys.common.WebViewActivity;
import com.renroria.bbparent.activitys.userinfo.PwdActivity;
import com.renroria.bbparent.util.ShareUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements four view contracts, one for each presenter built in initView, because each presenter
 * is constructed with this activity as its view and reports back through these methods.
 */
public class LoginPwdActivity extends BaseActivity implements
        UserContract.IWeChatLoginView<WeChatLoginEntity>,
        UserContract.ILoginView<TokenEntity>,
        UserContract.ISendSMSView<String>,
        UserContract.IGetUserInfoView<User> {

    /**
     * Milliseconds passed to AnimatorSet.setDuration, so all three alpha animations of a mode
     * switch share this length.
     */
    private final int changeStateDuration = 200;
    private static final int LOGIN_PWD = 1;
    private static final int LOGIN_VERICODE = 2;
    /**
     * The screen opens in code-login mode; changeState only ever flips between the two constants
     * above.
     */
    private int type = LOGIN_VERICODE;

    @BindView(R.id.input_phone)
    ClearEditText inputPhone;
    @BindView(R.id.input_vericode)
    ClearEditText inputVericode;
    @BindView(R.id.sms_btn)
    SMSButton smsBtn;
    @BindView(R.id.layout_pwd)
    LinearLayout layoutPwd;
    @BindView(R.id.tv_login_tips)
    TextView tvLoginTips;
    @BindView(R.id.cb_show_pwd)
    CheckBox cbShowPwd;
    @BindView(R.id.login_btn)
    TextView loginBtn;
    @BindView(R.id.login_veri_btn)
    TextView loginVeriBtn;
    @BindView(R.id.tv_login_title)
    TextView tvLoginTitle;
    @BindView(R.id.btn_audio_code)
    TextView btnAudioCode;
    @BindView(R.id.layout_audio_code)
    LinearLayout layoutAudioCode;
    @BindView(R.id.ck_check)
    CheckBox ckCheck;
    @BindView(R.id.btn_privacy)
    TextView btnPrivacy;
    @BindView(R.id.btn_user_privacy)
    TextView btnUserPrivacy;

    /**
     * Set only inside validateData and read by doGetVeriCode and gotoLogin, so they hold stale
     * values unless validation ran just before.
     */
    private String phoneNum;
    private String password;
    private String veriCode;
    private ObjectAnimator sendSMsAnimator;
    private ObjectAnimator showPwdAnimator;
    private ObjectAnimator tipsAnimator;
    /**
     * Kept across switches so a running set can block a new switch and onDestroy can cancel it;
     * the three ObjectAnimator fields are rebuilt on each switch.
     */
    private AnimatorSet animatorSet;
    private TextWatcher textWatcher;
    /**
     * Read from the launching intent's "force_offline" extra; when true, initView shows a notice
     * dialog shortly after start.
     */
    private boolean isForceOffline = false;
    /**
     * Filled from the WeChat authorization data and forwarded to WXBindPhoneActivity when the
     * server returns no bound user for them.
     */
    private String openId = "";
    private String accessToken = "";

    private WeChatLoginPresenter weChatLoginPresenter = null;
    private LoginPresent loginPresent = null;
    private SendSMSPresent sendSMSPresent = null;
    private UserInfoPresent userInfoPresent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_login_layout);
    }

    @Override
    protected void initView() {
        // Each presenter receives this activity as its view and is registered with
        // addLifeCyclerObserver.
        weChatLoginPresenter = new WeChatLoginPresenter(this);
        addLifeCyclerObserver(weChatLoginPresenter);
        loginPresent = new LoginPresent(this);
        addLifeCyclerObserver(loginPresent);
        sendSMSPresent = new SendSMSPresent(this);
        addLifeCyclerObserver(sendSMSPresent);
        userInfoPresent = new UserInfoPresent(this);
        addLifeCyclerObserver(userInfoPresent);
        inputPhone.setOnEditFoucusChangedListener(new ClearEditText.OnEditFoucusChangedListener() {
            @Override
            public void onChanged(boolean hasFocus) {
                if (hasFocus) {
                    t("login_phonenumber");
                }
            }
        });
        // The focus event key depends on the current mode, so it changes after every changeState.
        inputVericode.setOnEditFoucusChangedListener(new ClearEditText.OnEditFoucusChangedListener() {
            @Override
            public void onChanged(boolean hasFocus) {
                if (hasFocus) {
                    if (type == LOGIN_PWD) {
                        t("login_code");
                    } else if (type == LOGIN_VERICODE) {
                        t("login_number");
                    }
                }
            }
        });
        isForceOffline = getIntent().getBooleanExtra("force_offline", false);
        // Restores the phone number that handleUserData saved under "user_phone_numb" after the
        // last successful login, and puts the cursor at the end of it.
        String phone_numb = SharedPreferencesUtil.getStringValue(app, "user_phone_numb", "");
        if (!TextUtils.isEmpty(phone_numb)) {
            inputPhone.setText(phone_numb);
            inputPhone.setSelection(inputPhone.length());
        }
        smsBtn.setSMSOnClickListener(new SMSButton.SMSOnClickListener() {
            @Override
            public void validate() {
                t("login_yanzhengma");
                if (validateData(true)) {
                    doGetVeriCode();
                }
            }

            @Override
            public void onTimeOut() {
                // When the countdown ends, the audio-code link is hidden.
                if (layoutAudioCode != null) {
                    layoutAudioCode.setVisibility(View.GONE);
                }
            }
        });
        smsBtn.setDelayTime(30);
        cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switches between visible and masked password input, then moves the cursor to the
                // end of the trimmed text so typing continues at the end.
                if (isChecked) {
                    inputVericode.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    inputVericode.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                inputVericode.setSelection(inputVericode.getText().toString().trim().length());
            }
        });

        // One watcher serves both fields, so a change in either re-checks both. For example, phone
        // "13800000000" with an empty second field keeps the login button disabled, and typing one
        // digit into the second field enables it.
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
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
        // The watcher fires only on later edits, and the restored phone number was set before the
        // watcher was attached, so the button starts disabled here regardless of the prefill.
        loginBtn.setEnabled(false);
        loginBtn.setBackgroundResource(R.drawable.bt_bg_corner_disable);

        // After a 300 ms delay, shows a single-button dialog with the kick_logout text, but only
        // when the intent requested forced offline.
        loginBtn.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isForceOffline) {
                    mProgressDialog.showSingleBtnDialog(LoginPwdActivity.this,
                            getString(R.string.kick_logout), TAG, null);
                }
            }
        }, 300);

        String qaType = "release_test";
        if (qaType.equals("release")) {
            inputPhone.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (BaseApplication.getInstance().isInReleaseTestMode()) {
                        inputPhone.setHint("请输入手机号码");
                        inputPhone.setInputType(InputType.TYPE_CLASS_PHONE);
                        inputPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                        BaseApplication.getInstance().setInReleaseTestMode(false);
                    } else {
                        inputPhone.setHint("请输入token（测试模式，无需密码，直接登录）");
                        inputPhone.setInputType(InputType.TYPE_CLASS_TEXT);
                        inputPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(512)});
                        BaseApplication.getInstance().setInReleaseTestMode(true);
                    }
                    return false;
                }
            });
        }

        // Requests storage write permission, shown with the given rationale text and dialog theme.
        requestPermissions("应用需要获取设备存储权限，请点击确定按钮",
                R.style.Theme_Permission_Dialog,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    @Override
    protected void initData() {
        // Each change of the agreement checkbox is written to "is_check_agree"; nothing in this
        // class reads that value back into the checkbox.
        ckCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.saveValue(LoginPwdActivity.this, "is_check_agree", isChecked);
            }
        });
    }

    /**
     * Shows a toast and returns false when the agreement box is unchecked. It gates password/code
     * login and WeChat login, but the SMS and audio-code requests do not go through it.
     */
    private boolean isAgree() {
        if (!ckCheck.isChecked()) {
            ToastUtils.show("请阅读隐私协议，用户协议");
        }
        return ckCheck.isChecked();
    }

    /**
     * Uses the phoneNum that validateData(true) just set. The form stays locked until
     * onSendSMSSuccess or onSendSMSFailed re-enables it.
     */
    private void doGetVeriCode() {
        mProgressDialog.showLoadingDialog(this, "发送中");
        enableAll(false);
        sendSMSPresent.sendSMS(phoneNum, 0);
    }

    /**
     * One handler covers all eight clickable views; each case first records its own event key.
     */
    @OnClick({R.id.btn_help, R.id.login_veri_btn, R.id.login_btn, R.id.btn_login_wx, R.id.btn_privacy, R.id.btn_user_privacy, R.id.forgot_pwd, R.id.btn_audio_code})
    public void onClick(View v) {
        switch (v.getId()) {
            //忘记密码
            case R.id.forgot_pwd:
                t("login_wangji");
                // Opens PwdActivity with the extra "type" set to 1.
                Intent intent = new Intent(app, PwdActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            //隐私条款
            case R.id.btn_privacy:
                t("login_yinsi");
                Intent privacyIntent = new Intent(this, WebViewActivity.class);
                privacyIntent.putExtra("web_url", getString(R.string.privacy_url));
                startActivity(privacyIntent);
                break;

            //用户协议
            case R.id.btn_user_privacy:
                Intent userPrivacyIntent = new Intent(this, WebViewActivity.class);
                userPrivacyIntent.putExtra("web_url", getString(R.string.user_agreement_url));
                startActivity(userPrivacyIntent);
                break;

            //登录
            case R.id.login_btn:
                t("login_button");
                if (BaseApplication.getInstance().isInReleaseTestMode()) {
                    if (!TextUtils.isEmpty(inputPhone.getText().toString())) {
                        //破解模式直接跳过验证码直接登陆
                        BaseApplication.getInstance().setTokenCode(inputPhone.getText().toString());
                        fetchUserInfoByToken(true);
                    }
                    return;
                } else {
                    // Validation runs before the agreement check, so a bad phone number or code is
                    // reported first; gotoLogin runs only when both checks pass.
                    if (validateData(false)) {
                        if (isAgree()) {
                            gotoLogin();
                        }

                    }
                }
                break;

            //验证码登录
            case R.id.login_veri_btn:
                t("login_qiehuan");
                // Flips between password and code mode, including the animation and the field
                // reconfiguration.
                changeState();
                break;

            //微信登录
            case R.id.btn_login_wx:
                t("login_button_wechat");
                // Agreement is checked before WeChat availability, so an unchecked box shows the
                // agreement toast even when WeChat is missing.
                if (isAgree()) {
                    if (ShareUtils.isWeixinAvilible(app)) {
                        loginWithWeChat();
                    } else {
                        ToastUtils.show(getString(R.string.login_install_wx));
                    }
                }
                break;

            case R.id.btn_help:
                t("login_bangzhu");
                Intent helpIntent = new Intent(this, WebViewActivity.class);
                helpIntent.putExtra("web_url", getString(R.string.login_help_url));
                startActivity(helpIntent);
                break;

            case R.id.btn_audio_code:
                t("login_yuyin");
                // The confirm button repeats exactly what the SMS button does: phone-only
                // validation, then doGetVeriCode.
                mProgressDialog.showDelConfirmDialog(this, "获取语音验证码",
                        "取消", "获取",
                        "语音验证码将以电话形式通知你，请保持电话畅通，留意来电",
                        ContextCompat.getColor(app, R.color.black_text), TAG,
                        new DialogDeleteConfirm.BtnClickListener() {
                            @Override
                            public void onOK() {
                                t("login_yuyin_huoqu");
                                if (validateData(true)) {
                                    doGetVeriCode();
                                }
                            }

                            @Override
                            public void onCancle() {

                            }
                        });
                break;
            default:
                break;
        }
    }


    /**
     * Clears any stored WeChat account before attaching the listener, so the authorization starts
     * fresh. If the platform still reports valid authorization, only a toast appears and no login
     * happens; otherwise showUser(null) starts the authorization, whose outcome arrives in the
     * listener.
     */
    public void loginWithWeChat() {
        Platform plat = ShareSDK.getPlatform(Wechat.NAME);
        ShareSDK.setEnableAuthTag(true);
        plat.removeAccount(true);
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                HhixLog.d("SDK+", " SdkTagsMainActivity platform: " + platform + " i: " + i + " hashMap " + hashMap);

                // The authorization result is handled on the UI thread, because it writes activity
                // fields and starts a presenter call.
                LoginPwdActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Parses the platform's exported data as JSON and reads "openid" and
                        // "token". The presenter is called only when both are non-empty;
                        // otherwise, or if parsing fails, nothing further happens and the form
                        // stays unlocked.
                        String exportData = platform.getDb().exportData();
                        if (!TextUtils.isEmpty(exportData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(exportData);
                                openId = jsonObject.optString("openid");
                                accessToken = jsonObject.optString("token");
                                if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken)) {
                                    weChatLoginPresenter.weChatLogin(openId, accessToken);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                HhixLog.d("SDK+", " SdkTagsMainActivity onError platform: " + platform + " i: " + i + " throwable " + throwable.getMessage());

            }

            @Override
            public void onCancel(Platform platform, int i) {
                HhixLog.d("SDK+", " SdkTagsMainActivity onCancel platform: " + platform + " i: " + i);

            }
        });
        if (plat.isAuthValid()) {
            ToastUtils.show("已经授权过了");
        } else {
            plat.showUser(null);
        }
    }

    /**
     * The mode flips first, so both changeStateAnimation and the branch below act on the new mode.
     */
    private void changeState() {
        if (type == LOGIN_PWD) {
            type = LOGIN_VERICODE;
        } else {
            type = LOGIN_PWD;
        }

        changeStateAnimation();

        if (type == LOGIN_PWD) {
            tvLoginTitle.setText(getString(R.string.login_title_pwd));
            loginVeriBtn.setText(R.string.login_veri_tips);
            inputVericode.setHint(R.string.psw_hint);
            // Password mode allows up to 16 characters, and code mode below allows 6 digits.
            // Clearing the field fires the shared watcher, which disables the login button again.
            inputVericode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
            inputVericode.getText().clear();
            inputVericode.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            tvLoginTitle.setText(getString(R.string.app_tips));
            loginVeriBtn.setText(R.string.login_psw_tips);
            inputVericode.setHint(R.string.vericode_hint);
            inputVericode.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            inputVericode.getText().clear();
            inputVericode.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    /**
     * Returns early while a previous set is still running; loginVeriBtn is also disabled from
     * animation start to end, so the toggle normally cannot be pressed mid-fade.
     */
    private void changeStateAnimation() {
        if (animatorSet != null && animatorSet.isRunning()) {
            return;
        }
        // Entering password mode fades the SMS button and tips out and the password layout in;
        // entering code mode does the reverse.
        sendSMsAnimator = type == LOGIN_PWD ? ObjectAnimator.ofFloat(smsBtn, "alpha", 1.0f, 0.0f) :
                ObjectAnimator.ofFloat(smsBtn, "alpha", 0.0f, 1.0f);
        showPwdAnimator = type == LOGIN_PWD ? ObjectAnimator.ofFloat(layoutPwd, "alpha", 0.0f, 1.0f) :
                ObjectAnimator.ofFloat(layoutPwd, "alpha", 1.0f, 0.0f);
        tipsAnimator = type == LOGIN_PWD ? ObjectAnimator.ofFloat(tvLoginTips, "alpha", 1.0f, 0.0f) :
                ObjectAnimator.ofFloat(tvLoginTips, "alpha", 0.0f, 1.0f);

        animatorSet = new AnimatorSet();
        animatorSet.setDuration(changeStateDuration);
        animatorSet.playTogether(sendSMsAnimator, showPwdAnimator, tipsAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                loginVeriBtn.setEnabled(true);
                // At the end, the faded-out views are hidden and inputVericode is re-anchored
                // LEFT_OF whichever control is now visible, the password layout or the SMS button.
                if (type == LOGIN_PWD) {
                    smsBtn.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputVericode.getLayoutParams();
                    params.addRule(RelativeLayout.LEFT_OF, R.id.layout_pwd);
                    inputVericode.setLayoutParams(params);
                    tvLoginTips.setVisibility(View.INVISIBLE);
                } else {
                    cbShowPwd.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) inputVericode.getLayoutParams();
                    params.addRule(RelativeLayout.LEFT_OF, R.id.sms_btn);
                    inputVericode.setLayoutParams(params);
                    layoutPwd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                loginVeriBtn.setEnabled(false);
                // Incoming views are made visible at alpha 0 before the fade, so they do not flash
                // at full opacity for one frame.
                if (type == LOGIN_PWD) {
                    layoutPwd.setVisibility(View.VISIBLE);
                    layoutPwd.setAlpha(0f);
                    cbShowPwd.setVisibility(View.VISIBLE);
                } else {
                    smsBtn.setVisibility(View.VISIBLE);
                    smsBtn.setAlpha(0f);
                    tvLoginTips.setVisibility(View.VISIBLE);
                    tvLoginTips.setAlpha(0f);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Chooses the presenter call by mode and uses the values validateData stored. The form stays
     * locked until a login callback, or the user-info callback after it, unlocks it.
     */
    private void gotoLogin() {
        mProgressDialog.showLoadingDialog(this, "正在登录");
        enableAll(false);
        if (type == LOGIN_PWD) {
            loginPresent.loginPwd(phoneNum, password);
        } else {
            loginPresent.loginCode(phoneNum, veriCode);
        }
    }

    /**
     * A null user is ignored; the form was already unlocked by onGetUserInfoSuccess. Otherwise the
     * user and token are set on the app and saved to preferences. The saved mobile is what
     * initView and onNewIntent prefill next time.
     */
    public void handleUserData(User mUser) {
        if (null == mUser) return;
        this.mUser = mUser;
        app.setUser(mUser);
        app.setTokenCode(mUser.token);
        SharedPreferencesUtil.saveValue(app,
                "user_info",
                GsonUtil.getGson().toJson(mUser));
        SharedPreferencesUtil.saveValue(app,
                "user_token",
                mUser.token);
        SharedPreferencesUtil.saveValue(app,
                "user_phone_numb",
                mUser.mobile);
        setGrowingIOCS(mUser);
        t("login_first");
        // Goes to MainActivity only when the user has a child and a non-empty real name; any other
        // case goes to EnterClassActivity with add_child 0. Both branches finish this screen.
        if (mUser.has_child && (!TextUtils.isEmpty(mUser.real_name))) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, EnterClassActivity.class);
            intent.putExtra("add_child", 0);
            startActivity(intent);
            finish();
        }
    }

    private void setGrowingIOCS(User mUser) {
        GrowingIO growingIO = GrowingIO.getInstance();
        // The analytics user id is the mobile number.
        growingIO.setUserId(mUser.mobile);
    }

    /**
     * Always validates the phone under "shoujiH_11". With onlyPhoneNum false, it also reads the
     * second field into password or veriCode, depending on the mode, and validates it. For
     * example, in code mode with onlyPhoneNum false, the list holds two entries, phone and
     * verification code, and the result of regexpDate is returned.
     */
    private boolean validateData(boolean onlyPhoneNum) {
        phoneNum = inputPhone.getText().toString().trim();
        ArrayList<RegexpBean> regexpList = new ArrayList<>();

        regexpList.add(new RegexpBean("手机号码", phoneNum, "shoujiH_11"));
        if (!onlyPhoneNum) {
            if (type == LOGIN_PWD) {
                password = inputVericode.getText().toString().trim();
                regexpList.add(new RegexpBean("密码", password, "loginPwd"));
            } else if (type == LOGIN_VERICODE) {
                veriCode = inputVericode.getText().toString().trim();
                regexpList.add(new RegexpBean("验证码", veriCode, "novoid"));
            }
        }
        return RegexpUtils.regexpDate(app, regexpList);
    }

    @Override
    public void onSendSMSSuccess(String data) {
        mProgressDialog.dissMissLoadingDialog();
        ToastUtils.showIconCenter(R.drawable.toast_suss,
                getResources().getString(R.string.login_veri_send)
        );
        // enableAll(true) must come before requestFocus, because enableAll(false) made
        // inputVericode non-focusable and the focus request would not take. The countdown starts
        // only after a successful send.
        enableAll(true);
        smsBtn.start();
        inputVericode.requestFocus();
        SoftInputUtil.showKeyboard(inputVericode);
    }

    @Override
    public void onSendSMSFailed(int errorCode, String errorMsg) {
        // Shows the error text in the loading dialog's failure state and unlocks the form; no
        // countdown starts, so the user can retry at once.
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
        enableAll(true);
    }

    @Override
    public void onStartWCLogin() {
        // The loading dialog and lock begin here, not in loginWithWeChat, because this runs once
        // the presenter starts the server request.
        mProgressDialog.showLoadingDialog(this, "正在登录");
        enableAll(false);
    }

    @Override
    public void onWCLoginSuccess(WeChatLoginEntity data) {
        // Tracks whether a user-info fetch is now pending. If none is, the dialog is closed and
        // the form unlocked at the end; otherwise the user-info callbacks do it.
        boolean isFetchUserInfoByToken = false;
        if (data != null) {
            // A missing user or an empty token means the WeChat account has no bound phone, so the
            // stored openId and accessToken go to the binding screen.
            if (data.user == null || TextUtils.isEmpty(data.token)) {
                //去绑定手机号
                Intent intent = new Intent(this, WXBindPhoneActivity.class);
                intent.putExtra("open_id", openId);
                intent.putExtra("access_token", accessToken);
                startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(data.token)) {
                    app.setTokenCode(data.token);
                    fetchUserInfoByToken(false);
                    isFetchUserInfoByToken = true;
                }
            }
        }
        if (!isFetchUserInfoByToken) {
            mProgressDialog.dissMissLoadingDialog();
            enableAll(true);
        }
    }

    /**
     * Callers that already show a loading dialog pass false. Every caller sets the token through
     * app.setTokenCode just before this call.
     */
    private void fetchUserInfoByToken(boolean isLoading) {
        if (isLoading) {
            mProgressDialog.showLoadingDialog(this, "正在登录");
        }
        userInfoPresent.getCurUserInfo();
    }

    @Override
    public void onWCLoginFailed(int errorCode, String errorMsg) {
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
        enableAll(true);
    }

    /**
     * Empty because gotoLogin already showed the dialog and locked the form.
     */
    @Override
    public void onStartLogin() {

    }

    @Override
    public void onLoginSuccess(TokenEntity tokenEntity) {
        // A usable token leads into the user-info fetch and keeps the dialog open. A null entity
        // or empty token closes the dialog and unlocks the form without an error message.
        if (tokenEntity != null && !TextUtils.isEmpty(tokenEntity.token)) {
            app.setTokenCode(tokenEntity.token);
            fetchUserInfoByToken(false);
        } else {
            mProgressDialog.dissMissLoadingDialog();
            enableAll(true);
        }
    }

    @Override
    public void onLoginFailed(int errorCode, String errorMsg) {
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
        enableAll(true);
    }

    /**
     * Empty because the dialog was shown by whoever started the fetch.
     */
    @Override
    public void onStartGetUserInfo() {

    }

    @Override
    public void onGetUserInfoSuccess(User data) {
        // The dialog is closed and the form unlocked before handleUserData, which may finish this
        // activity.
        mProgressDialog.dissMissLoadingDialog();
        enableAll(true);
        handleUserData(data);
    }

    @Override
    public void onGetUserInfoFailed(int errorCode, String errorMsg) {
        mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errorMsg);
        enableAll(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String phone_numb = SharedPreferencesUtil.getStringValue(app, "user_phone_numb", "");
        if (!TextUtils.isEmpty(phone_numb)) {
            inputPhone.setText(phone_numb);
            inputPhone.setSelection(inputPhone.length());
        }
        super.onNewIntent(intent);
    }

    /**
     * Toggles focusability of both inputs, clickability of the mode toggle, login and
     * show-password controls, and the login button's enabled state; locking also hides the
     * keyboard.
     */
    private void enableAll(boolean enable) {
        inputPhone.setFocusable(enable);
        inputPhone.setFocusableInTouchMode(enable);
        inputVericode.setFocusable(enable);
        inputVericode.setFocusableInTouchMode(enable);
        loginVeriBtn.setClickable(enable);
        loginBtn.setClickable(enable);
        cbShowPwd.setClickable(enable);
        loginBtn.setEnabled(enable);
        if (!enable) SoftInputUtil.hiderKeyboard(inputPhone);
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("login_page_1");
    }

    @Override
    protected void onDestroy() {
        // Detaches the shared watcher from both fields, unregisters the soft-input listener, and
        // cancels any running switch animation before dropping its listeners.
        super.onDestroy();
        if (textWatcher != null) {
            inputPhone.removeTextChangedListener(textWatcher);
            inputVericode.removeTextChangedListener(textWatcher);
        }
        SoftInputUtil.unregisterSoftInputChangedListener(this);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
    }
}
