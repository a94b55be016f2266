/*
 * Lets the user pick a gender with two radio buttons, submits it through UpdateProfilePresent, and
 * on success saves it on the app's user and returns it to the caller. initView creates the
 * presenter and registers it with the lifecycle. initData preselects a button from the
 * "gender_info" extra and attaches the click listener. A click builds a Gender and passes it to
 * alterinfo, which remembers it so onUpdateProfileSuccess can write it back. A failure only shows
 * the error and keeps the screen open.
 */
package com.renroria.bbparent.activitys.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.reconsitution.present.user.UpdateProfilePresent;
import com.velrorix.lib.reconsitution.present.user.UserContract;
import com.velrorix.lib.utils.ToastUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.model.Gender;

public class GenderActivity extends BaseActivity implements UserContract.IUpdateProfileView<String>,View.OnClickListener {
    @BindView(R.id.rb_edit_gender_boy)
    RadioButton rbBoy;
    @BindView(R.id.rb_edit_gender_girl)
    RadioButton rbGirl;

    /**
     * Choice submitted most recently; onUpdateProfileSuccess reads it back to save and return it.
     */
    private Gender gender = null;
    private UpdateProfilePresent updateProfilePresent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_edit_gender);
    }

    @Override
    protected void initView() {
        updateProfilePresent = new UpdateProfilePresent(this);
        // Registered with the lifecycle so the presenter is tied to this activity's lifecycle
        // events.
        addLifeCyclerObserver(updateProfilePresent);
        mPageTitle.setTitleName(R.string.choose_gender);
        mPageTitle.hideMoreBtn();
    }

    @Override
    protected void initData() {
        //初始化选择
        String genderInfo = getIntent().getStringExtra("gender_info");
        // Only "1" checks boy and only "2" checks girl; any other value, or a missing extra,
        // leaves both unchecked.
        rbBoy.setChecked("1".equals(genderInfo));
        rbGirl.setChecked("2".equals(genderInfo));
        rbBoy.setOnClickListener(this);
        rbGirl.setOnClickListener(this);
    }

    /**
     * 提交
     */
    private void alterinfo(Gender gender) {
        mProgressDialog.showProgressDialog(this, TAG);
        // Stored before the request starts, because the success callback carries only a String,
        // not the gender.
        this.gender = gender;
        // The numeric id is sent as text, e.g. 2 becomes "2".
        updateProfilePresent.updateGender("" + gender.id);
    }

    @Override
    public void onUpdateProfileSuccess(String data) {
        mProgressDialog.dissMissProgressDialog();
        // The cached user gets the same string form that was sent, then is saved back to the app.
        mUser.gender = "" + gender.id;
        app.setUser(mUser);
        Intent intent = new Intent();
        // Returns the whole Gender object under the same key that carried the string code in.
        intent.putExtra("gender_info", gender);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUpdateProfileFailed(int error_code, String err_msg) {
        mProgressDialog.dissMissProgressDialog();
        ToastUtils.show(err_msg);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Each click submits at once, even when that button was already checked.
            case R.id.rb_edit_gender_boy:
                alterinfo(new Gender(1, "男"));
                break;
            case R.id.rb_edit_gender_girl:
                alterinfo(new Gender(2, "女"));
                break;
        }
    }
}
