/*
 * Screen for finding, modifying or setting the account password, chosen by the integer "type"
 * intent extra. initView reads the mode, shows either the phone-entry layout (FIND) or the
 * fixed-phone layout (MODIFY, SET), then wires the listeners; one shared TextWatcher enables the
 * finish button only when the fields that mode needs are filled. Code requests, by text or by
 * voice, go through doGetVeriCode to SendSMSPresent, and the finish button checks the password
 * format and passes phone, password and code to PwdPresent. The presenters answer through the
 * ISendSMSView and IResetPwdView callbacks, which close the dialogs, unlock the inputs and, on
 * reset success, finish the activity.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.LoadingDialog;
import com.velrorix.lib.reconsitution.present.user.PwdPresent;
import com.velrorix.lib.reconsitution.present.user.SendSMSPresent;
import com.velrorix.lib.reconsitution.present.user.UserContract;
import com.velrorix.lib.regexp.RegexpBean;
import com.velrorix.lib.regexp.RegexpUtils;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.SoftInputUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ClearEditText;
import com.velrorix.lib.views.SMSButton;
import com.renroria.bbparent.R;

public class PwdActivity extends BaseActivity implements
		UserContract.ISendSMSView<String>, UserContract.IResetPwdView<String> {

	/**
	 * Mode values for the "type" extra; any other value, including the default 0 when the extra is
	 * missing, matches no case in initView.
	 */
	public static final int FIND = 1;
	public static final int MODIFY = 2;
	public static final int SET = 3;

	@BindView(R.id.input_phonenum)
	ClearEditText inputPhonenum;
	@BindView(R.id.forget_layout)
	LinearLayout forgetLayout;

	@BindView(R.id.tv_phone)
	TextView tvPhone;
	@BindView(R.id.modify_layout)
	LinearLayout modifyLayout;

	@BindView(R.id.input_vericode)
	ClearEditText inputVericode;
	@BindView(R.id.sms_btn)
	SMSButton smsBtn;
	@BindView(R.id.input_pwd)
	ClearEditText inputPwd;
	@BindView(R.id.cb_show_pwd)
	CheckBox cbShowPwd;

	@BindView(R.id.finish_btn)
	TextView finishBtn;

	@BindView(R.id.btn_audio_code)
	TextView btnAudioCode;
	@BindView(R.id.layout_audio_code)
	LinearLayout layoutAudioCode;

	/**
	 * The mode read from the intent; phone, newPassword and code hold the values last captured for
	 * the SMS and reset requests.
	 */
	private int type;
	private String phone;
	private String newPassword;
	private String code;

	private SendSMSPresent sendSMSPresent = null;
	private PwdPresent pwdPresent = null;
	/**
	 * Kept as a field so onDestroy can remove the same instance that setListener registered.
	 */
	private TextWatcher textWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentViewResId(R.layout.activity_pwd);
	}

	@Override
	protected void initView() {
		// Both presenters are registered as lifecycle observers before setListener wires any
		// control that can send a request.
		sendSMSPresent = new SendSMSPresent(this);
		addLifeCyclerObserver(sendSMSPresent);
		pwdPresent = new PwdPresent(this);
		addLifeCyclerObserver(pwdPresent);

		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getIntExtra("type", 0);
		}

		// Stays -1 when type matches no mode; then the title is left unchanged and neither
		// layout's visibility is touched.
		int title_name_res = -1;
		switch (type) {
			case FIND:
				title_name_res = R.string.forget_pwd;
				forgetLayout.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(forgetLayout, View.VISIBLE);
				modifyLayout.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(modifyLayout, View.GONE);
				// In FIND mode the phone field is prefilled from the stored "user_phone_numb"
				// value, with the cursor at its end; an empty stored value leaves the field as it
				// is.
				String phone_numb = SharedPreferencesUtil.getStringValue(app,"user_phone_numb","");
				if (!TextUtils.isEmpty(phone_numb)){
					inputPhonenum.setText(phone_numb);
					inputPhonenum.setSelection(inputPhonenum.length());
				}
				break;
			case MODIFY:
				title_name_res = R.string.modify_password;
				forgetLayout.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(forgetLayout, View.GONE);
				modifyLayout.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(modifyLayout, View.VISIBLE);
				// MODIFY and SET take the phone from the logged-in user and only display it, so in
				// these modes the phone input is never read.
				phone = mUser.mobile;
				tvPhone.setText(phone);
				break;
			case SET:
				title_name_res = R.string.set_pwd;
				forgetLayout.setVisibility(View.GONE);
				VdsAgent.onSetViewVisibility(forgetLayout, View.GONE);
				modifyLayout.setVisibility(View.VISIBLE);
				VdsAgent.onSetViewVisibility(modifyLayout, View.VISIBLE);
				phone = mUser.mobile;
				tvPhone.setText(phone);
				break;
		}
		if (title_name_res != -1) {
			mPageTitle.setTitleName(title_name_res);
		}
		mPageTitle.hideMoreBtn();
		btnAudioCode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		btnAudioCode.getPaint().setAntiAlias(true);//抗锯齿
		// setListener branches on type, so it has to run after the mode has been read above.
		setListener();
	}

	private void setListener() {
		// The finish button starts disabled; only the text watcher below turns it on.
		finishBtn.setEnabled(false);
		finishBtn.setBackgroundResource(R.drawable.bt_bg_corner_disable);
		finishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// A failed validate shows its own toast and sends no request.
				if (validate()) {
					resetpwd();
				}

			}
		});
		smsBtn.setSMSOnClickListener(new SMSButton.SMSOnClickListener() {
			@Override
			public void validate() {
				// Only FIND takes the phone from the input here; the other modes keep the one set
				// in initView. The number must pass the "shoujiH_11" rule before a code is
				// requested.
				if (type == FIND) {
					phone = inputPhonenum.getText().toString().trim();
				}
				if (RegexpUtils.regexpDate(app, new RegexpBean("手机号码",
						phone, "shoujiH_11"))) {
					doGetVeriCode();
				}
			}

			@Override
			public void onTimeOut() {
				// The null check covers the timer ending after the binding's unbind has already
				// cleared this field.
				if (layoutAudioCode != null) {
					layoutAudioCode.setVisibility(View.GONE);
					VdsAgent.onSetViewVisibility(layoutAudioCode, View.GONE);
				}
			}
		});
		btnAudioCode.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// A voice code uses the same doGetVeriCode path, with whatever phone holds at that
				// moment, once the user confirms; cancelling does nothing.
				mProgressDialog.showDelConfirmDialog(PwdActivity.this, "获取语音验证码", "取消",
						"获取", "语音验证码将以电话形式通知你，请保持电话畅通，留意来电", ContextCompat.getColor(app, R.color.black_text),
						TAG, new DialogDeleteConfirm.BtnClickListener() {
							@Override
							public void onOK() {
								doGetVeriCode();
							}

							@Override
							public void onCancle() {

							}
						});
			}
		});

		smsBtn.setDelayTime(30);
		cbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				VdsAgent.onCheckedChanged(this, buttonView, isChecked);
				// Checked shows the password as plain text; unchecked restores the masked text
				// type, and the cursor is then set to the trimmed text's length.
				if (isChecked) {
					inputPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				} else {
					inputPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				inputPwd.setSelection(inputPwd.getText().toString().trim().length());
			}
		});

		textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Values are trimmed, so a field of only spaces counts as empty. Example: in
				// MODIFY, code "1234" with an empty password disables the button, and typing any
				// password enables it; in FIND the phone must be non-empty too.
				String phone = inputPhonenum.getText().toString().trim();
				String vericode = inputVericode.getText().toString().trim();
				String pwd = inputPwd.getText().toString().trim();
				if (type == FIND) {
					if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(vericode) && !TextUtils.isEmpty(pwd)) {
						finishBtn.setEnabled(true);
						finishBtn.setBackgroundResource(R.drawable.bt_bg_corner);
					} else {
						finishBtn.setEnabled(false);
						finishBtn.setBackgroundResource(R.drawable.bt_bg_corner_disable);
					}
				} else {
					if (!TextUtils.isEmpty(vericode) && !TextUtils.isEmpty(pwd)) {
						finishBtn.setEnabled(true);
						finishBtn.setBackgroundResource(R.drawable.bt_bg_corner);
					} else {
						finishBtn.setEnabled(false);
						finishBtn.setBackgroundResource(R.drawable.bt_bg_corner_disable);
					}
				}
			}
		};
		// The phone input is watched only in FIND, matching the fields that afterTextChanged
		// checks in that mode.
		if (type == FIND) {
			inputPhonenum.addTextChangedListener(textWatcher);
		}
		inputVericode.addTextChangedListener(textWatcher);
		inputPwd.addTextChangedListener(textWatcher);
	}

	@Override
	protected void initData() {

	}

	/**
	 * Shows a loading dialog, locks the inputs and asks SendSMSPresent for a code for the current
	 * phone value; both stay until onSendSMSSuccess or onSendSMSFailed answers.
	 */
	private void doGetVeriCode() {
		//开始发送验证码
		mProgressDialog.showLoadingDialog(this, "发送中");
		enableAll(false);
		sendSMSPresent.sendSMS(phone, 2);
	}

	/**
	 * Toggles the focusability of the phone and code inputs and the password input's clickability;
	 * when disabling, it also hides the soft keyboard through the phone input.
	 */
	private void enableAll(boolean b) {
		inputPhonenum.setFocusable(b);
		inputPhonenum.setFocusableInTouchMode(b);

		inputVericode.setFocusable(b);
		inputVericode.setFocusableInTouchMode(b);

		inputPwd.setClickable(b);
		inputPwd.setClickable(b);

		if (!b) {
			SoftInputUtil.hiderKeyboard(inputPhonenum);
		}
	}

	/**
	 * Captures code, password and, in FIND, phone into the fields that resetpwd sends, then checks
	 * only the password against the "pwdreg" rule; returns true only if that check passes.
	 */
	private boolean validate() {
		boolean validate = false;
		code = inputVericode.getText().toString().trim();
		newPassword = inputPwd.getText().toString().trim();

		if (type == FIND) {
			phone = inputPhonenum.getText().toString().trim();
		}

		if (!RegexpUtils.regexpDate(app, new RegexpBean("密码", newPassword,
				"pwdreg", true, false))) {
			ToastUtils.showIconCenter(R.drawable.wrong_toast, "密码格式不正确");
		} else {
			validate = true;
		}
		return validate;
	}

	/**
	 * Sends the values captured by the last validate call, so it must follow a successful
	 * validate.
	 */
	private void resetpwd() {
		mProgressDialog.showProgressDialog(this, TAG);
		pwdPresent.resetPwd(phone, newPassword, code);
	}

	@Override
	public void onSendSMSSuccess(String data) {
		mProgressDialog.dissMissLoadingDialog();
		ToastUtils.showIconCenter(R.drawable.toast_suss, getResources().getString(R.string.login_veri_send));
		enableAll(true);
		// The SMS button's timer is started only on success; its onTimeOut later hides the
		// audio-code layout.
		smsBtn.start();
		inputVericode.requestFocus();
		SoftInputUtil.showKeyboard(inputVericode);

	}

	@Override
	public void onSendSMSFailed(int code, String errmsg) {
		// On failure the loading dialog switches to a fail state showing the message instead of
		// closing, and the SMS button's timer is not started.
		mProgressDialog.updateLoadingState(LoadingDialog.StateLoadingDialog.fail, errmsg);
		enableAll(true);
	}

	@Override
	public void onResetPwdSuccess(String data) {
		mProgressDialog.dissMissProgressDialog();
		ToastUtils.showIconCenter(R.drawable.toast_suss, "修改密码成功");
		// Only SET clears the user's unsettled-password flag; FIND and MODIFY just close the
		// screen.
		if (type == SET) {
			mUser.password_unsettled = 0;//密码已设置
		}
		finish();
	}

	@Override
	public void onResetPwdFailed(int code, String errmsg) {
		// Unlike success, the activity stays open and the entered values are kept.
		mProgressDialog.dissMissProgressDialog();
		ToastUtils.showIconCenter(R.drawable.wrong_toast, errmsg);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes exactly the listeners setListener added, the phone input's only in FIND; the
		// null check covers setListener never having run.
		if (textWatcher != null) {
			if (type == FIND) {
				inputPhonenum.removeTextChangedListener(textWatcher);
			}
			inputVericode.removeTextChangedListener(textWatcher);
			inputPwd.removeTextChangedListener(textWatcher);
		}
	}

}
