/*
 * Lets the user edit a full name and either hand it back to the caller or save it to the profile.
 * onCreate reads the intent extras first, then sets up the title bar, presenter and text watcher;
 * the watcher enables the title's 完成 action only for a changed, non-empty name. Pressing 完成 with
 * type 1 returns the trimmed name as the activity result at once; any other type sends it through
 * UpdateProfilePresent, and the success callback stores it on the cached user and returns it the
 * same way.
 */
package com.renroria.bbparent.activitys.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.reconsitution.present.user.UpdateProfilePresent;
import com.velrorix.lib.reconsitution.present.user.UserContract;
import com.velrorix.lib.utils.SoftInputUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.PageTitleView;
import com.renroria.bbparent.R;

import online.talberex.kim.service.ServiceManager;

public class FullNameActivity extends BaseActivity implements UserContract.IUpdateProfileView<String> {
    @BindView(R.id.input_name)
    EditText inputName;
    /**
     * Name passed in as full_name; the watcher compares the edited text against it to decide
     * whether anything changed.
     */
    private String str_name;
    /**
     * Defaults to 1, the return-only mode, when the extra is missing.
     */
    private int type = 1;
    private boolean isChild = false;
    private int mFromPage = 0;
    /**
     * Holds the name being saved between alterinfo and the success callback, which reads it
     * instead of its data argument.
     */
    private String realName = null;
    private UpdateProfilePresent updateProfilePresent = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_full_name);
        fitSystemWithSoftMode(20);
        // initData runs before initView, so the prefilled text is set before the watcher is
        // attached and does not trigger it; the 完成 state stays whatever the title view starts with
        // until the first edit.
        initData();
        initView();
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }
    @Override
    protected void initView() {
        updateProfilePresent=new UpdateProfilePresent(this);
        addLifeCyclerObserver(updateProfilePresent);
        if (mPageTitle != null) {
            // ACTIVITY_TAG 1 picks str_name2 as the title; any other value, including the default
            // 0, picks str_name.
            mPageTitle.setTitleName(mFromPage == 1 ? R.string.str_name2 : R.string.str_name);
            mPageTitle.setBackIcon(R.drawable.header_close);
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    if (inputName != null) {
                        SoftInputUtil.hiderKeyboard(inputName);
                    }
                    finishTransation();
                }
            });
            mPageTitle.setMoreText("完成");
            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    if (inputName != null) {
                        SoftInputUtil.hiderKeyboard(inputName);
                    }
                    // The trimmed text is what gets returned or saved, so leading and trailing
                    // spaces are dropped.
                    String inputNameStr = inputName.getText().toString().trim();
                    if (type == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("name_info", inputNameStr);
                        setResult(Activity.RESULT_OK, intent);
                        finishTransation();
                    } else {
                        mProgressDialog.showProgressDialog(FullNameActivity.this, TAG);
                        alterinfo(inputNameStr);
                    }
                }
            });
        }
        setViewState(inputName);
        if(isChild){
            inputName.setHint(getString(R.string.child_name_hint));
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFromPage = intent.getIntExtra("ACTIVITY_TAG", 0);
            str_name = intent.getStringExtra("full_name");
            type = intent.getIntExtra("type", 1);
            inputName.setText(intent.getStringExtra("full_name"));
            inputName.setSelection(inputName.getText().length());
            isChild = intent.getBooleanExtra("child_name",false);
        }
        SoftInputUtil.showKeyboard(inputName);
    }


    private void setViewState(EditText edit) {
        edit.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s and trims it, so a name of only spaces counts as
            // empty. For example with str_name "Ann", typing "Ann " keeps 完成 disabled while "Anna"
            // enables it.
            String lastText = inputName.getText().toString().trim();
            if (!TextUtils.isEmpty(lastText) && isChanged(lastText)) {
                if (mPageTitle != null) {
                    mPageTitle.setMoreTextEnable(true);
                }
            } else {
                if (mPageTitle != null) {
                    mPageTitle.setMoreTextEnable(false);
                }
            }
        }
    };

    private boolean isChanged(String afterText) {
        // TextUtils.equals treats two nulls as equal and null against text as different, so a
        // missing full_name extra makes any non-empty input count as changed.
        return !TextUtils.equals(str_name, afterText);
    }

    private void alterinfo(String realname) {
        realName = realname;
        updateProfilePresent.updateName(realname);
    }

    @Override
    public void onUpdateProfileSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        // Writes the saved name into the cached user and hands that user to app.setUser.
        mUser.real_name=realName;
        app.setUser(mUser);
        // The IM profile is updated only when the user has an rc record with a non-empty
        // rc_user_id.
        if(mUser.rc!=null&&!TextUtils.isEmpty(mUser.rc.rc_user_id)){
            ServiceManager.getInstance().imUserService.setSelfInfo(mUser.rc.rc_user_id,mUser.real_name,mUser.avatar);
        }
        Intent intent = new Intent();
        intent.putExtra("name_info", realName);
        setResult(Activity.RESULT_OK, intent);
        if (inputName != null) {
            SoftInputUtil.hiderKeyboard(inputName);
        }
        finishTransation();
    }

    @Override
    public void onUpdateProfileFailed(int errorCode, String errorMsg) {
        mProgressDialog.dissMissProgressDialog();
        // The dialog is dismissed and errorMsg shown, but the screen stays open so the user can
        // retry.
        ToastUtils.show(errorMsg);
    }
    @Override
    public void onBackPressed() {
        if (inputName != null) {
            SoftInputUtil.hiderKeyboard(inputName);
        }
        super.onBackPressed();
        finishTransation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the keyboard and detaches the watcher so the field no longer calls back into this
        // activity after destroy.
        if (inputName != null) {
            SoftInputUtil.hiderKeyboard(inputName);
        }
        if (inputName != null && textWatcher != null) {
            inputName.removeTextChangedListener(textWatcher);
        }
    }
}
