/*
 * Screen with one switch that means "allow notifications", the inverse of do-not-disturb mode in
 * the IM notification service. initData reads the current mode to set the switch. Each toggle
 * calls removeNoDisturbing when switched on or setNoDisturbing when switched off. Each callback
 * sets the switch to match the result: the new state on success, the previous state plus a toast
 * on failure.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.os.Bundle;

import butterknife.BindView;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.SwitchButton;
import com.renroria.bbparent.R;

import online.talberex.kim.service.IOperateCallback;
import online.talberex.kim.service.ServiceManager;

public class NotificationAlertActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    @BindView(R.id.page_title)
    PageTitleView pageTitle;
    @BindView(R.id.allow_notification)
    SwitchButton allow_notification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_notification_alert);
    }

    @Override
    protected void initView() {
        if (pageTitle != null) {
            pageTitle.setTitleName(R.string.notification_alert);
            pageTitle.hideMoreBtn();
            // Back only closes the screen. Settings take effect as soon as they are toggled, so
            // nothing needs saving.
            pageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    finish();
                }
            });
        }
    }

    @Override
    protected void initData() {
        allow_notification.setOnCheckedChangeListener(this);
        ServiceManager.getInstance().notificationService.isInNotDisturbMode(new IOperateCallback<Boolean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(Boolean data) {
                // The switch is the inverse of the mode. If do-not-disturb is on (true), the
                // switch shows unchecked.
                allow_notification.setChecked(!data);
            }

            @Override
            public void onFail(int errCode, String errMsg) {
                // If the mode can't be read, the switch shows notifications as allowed.
                allow_notification.setChecked(true);
            }
        });
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (view.getId()) {
            case R.id.allow_notification:
                // Checked means notifications are allowed, so do-not-disturb is removed. Unchecked
                // turns it on.
                if (isChecked) {
                    ServiceManager.getInstance().notificationService.removeNoDisturbing(new IOperateCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            allow_notification.setChecked(true);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            ToastUtils.show(errMsg);
                            // Moves the switch back to off, because do-not-disturb is still active
                            // after the failed removal.
                            allow_notification.setChecked(false);
                        }
                    });
                } else {
                    ServiceManager.getInstance().notificationService.setNoDisturbing(new IOperateCallback<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            allow_notification.setChecked(false);
                        }

                        @Override
                        public void onFail(int errCode, String errMsg) {
                            ToastUtils.show(errMsg);
                            // Moves the switch back to on, because do-not-disturb was not set.
                            allow_notification.setChecked(true);
                        }
                    });
                }
                break;
        }
    }
}
