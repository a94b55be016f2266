/*
 * Shows the closing screen after an account is cancelled and thanks the user by the app's name.
 * When the user leaves by the title back button or the system back key, it opens the password
 * login screen of the parent or teacher app.
 */
package com.velrorix.lib.ui.activitys;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.views.PageTitleView;

import org.greenrobot.eventbus.EventBus;

public class LogoutCompleteActivity extends BaseContentActivity {

    private TextView tvThanks;

    @Override
    protected int getRealContentId() {
        return R.layout.activity_logout_complete;
    }

    @Override
    protected void initView() {
        tvThanks = findViewById(R.id.tv_thanks);
    }

    @Override
    protected void initData() {
        mPageTitle.setTitleName("注销账号");
        mPageTitle.hideMoreBtn();
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                logout();
            }
        });
        String name;
        // The name is picked by app type first and then by user type, giving one of three fixed
        // names.
        if (BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Banban) {
            name = "爱学班班";
        } else if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
            name = "锦江i学";
        } else {
            name = "锦江e教";
        }

        tvThanks.setText(String.format("感谢您对%s的支持，如需再次使用%s需要重新注册或使用手机号快速登录", name, name));
    }

    @Override
    public void onBackPressed() {
        logout();
    }

    private void logout() {
        try {
            Intent intent = new Intent();
            if (BaseApplication.getInstance().getAppUserType() == BaseApplication.AppUserTypeEnum.Parent) {
                intent.setClassName(this, "com.renroria.bbparent.activitys.login.LoginPwdActivity");
            } else {
                intent.setClassName(this, "com.renroria.bbteacher.ui.activitys.login.LoginPwdActivity");
            }
            // Posts "finish_page" on the default EventBus before starting login, so subscribers
            // can close their own pages. If the named login class cannot be started, the exception
            // is swallowed, finish is skipped and this screen stays open.
            EventBus.getDefault().post("finish_page");
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException e) {
        }
    }
}
