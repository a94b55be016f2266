/*
 * Lets the user set a child's gender with two radio buttons, where "1" is boy and "2" is girl.
 * initData checks the button that matches the child's current gender and registers the click
 * handlers. Each click posts the chosen value to "v1/api/userstep/alterchinfo" at once. On success
 * it posts a refresh event, shows a toast and closes. On failure it shows a toast and stays open
 * with the new choice still checked.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.utils.ToastUtils;
import com.renroria.bbparent.R;
import com.renroria.bbparent.model.DataChangedEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EditGenderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rb_edit_gender_boy)
    RadioButton rbBoy;
    @BindView(R.id.rb_edit_gender_girl)
    RadioButton rbGirl;
    /**
     * Starts as "1", and initData overwrites it with the child's gender as text, e.g. gender 2
     * becomes "2".
     */
    private String gender = "1";
    private ChildInfoEntity mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mData = intent.getParcelableExtra("child_info");
        setContentViewResId(R.layout.activity_edit_gender);
    }

    @Override
    protected void initView() {
        if (mPageTitle != null) {
            mPageTitle.setTitleName(getString(R.string.str_gender));
            mPageTitle.hideMoreBtn();
        }
    }

    @Override
    protected void initData() {
        if (mData != null) {
            // A stored gender other than 1 or 2 leaves both buttons unchecked.
            rbBoy.setChecked(mData.gender == 1);
            rbGirl.setChecked(mData.gender == 2);
            // The listeners are only registered when child data exists, so without it taps never
            // reach onClick.
            rbBoy.setOnClickListener(this);
            rbGirl.setOnClickListener(this);
            gender = mData.gender + "";
        }
    }

    private void alterChildGender(final String gender) {
        Map<String, String> requestParams = new HashMap<String, String>();
        // mData is read without a check here, so callers must only call this when mData is
        // non-null, as onClick does.
        requestParams.put("chid", mData.user_id);
        requestParams.put("gender", gender);
        mCommCall = HttpApiUtils.post("v1/api/userstep/alterchinfo", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String msg) {
                EventBus.getDefault().post(new DataChangedEvent("refresh_child_info"));
                ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.save_succ));
                finishTransation();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                ToastUtils.showIconCenter(R.drawable.toast_false, getString(R.string.save_fail));
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rb_edit_gender_boy:
                // Both buttons are set by hand so exactly one is checked. A tap on the button that
                // is already checked still sends the request.
                rbBoy.setChecked(true);
                rbGirl.setChecked(false);
                gender = "1";
                if (mData != null) {
                    alterChildGender(gender);
                }
                break;
            case R.id.rb_edit_gender_girl:
                rbBoy.setChecked(false);
                rbGirl.setChecked(true);
                gender = "2";
                if (mData != null) {
                    alterChildGender(gender);
                }
                break;
        }

    }
}
