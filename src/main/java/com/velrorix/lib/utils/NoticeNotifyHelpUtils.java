/*
 * Sends a reminder about one item, either by message (sendway 1) or by phone (sendway 2), to an
 * endpoint chosen by module_type. showNotifyBottomView offers the two ways. gotoNotify then asks
 * for confirmation if more than 900000 ms have passed since the time stored for the current user;
 * otherwise it sends at once. gotoNotityParent shows progress, builds the request with the id set
 * through setAnnId, and reports the outcome to the optional listener. onDestroy cancels the last
 * request still held.
 */
package com.velrorix.lib.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.entity.User;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class NoticeNotifyHelpUtils {


    private BaseActivity mContext = null;

    /**
     * Receives the result of the reminder request; onFailure gets the message passed by the HTTP
     * callback.
     */
    public interface NoticeNotifyListener {
        void onSuccess();

        void onFailure(String msg);
    }

    private NoticeNotifyListener notifyListener = null;


    private DialogUtils mProgressDialog = null;

    /**
     * Holds only the latest request. Each gotoNotityParent call replaces it, so onDestroy cancels
     * just that one.
     */
    private Call<String> mCommCall = null;

    /**
     * Passed as the tag to both the progress dialog and the confirmation dialog.
     */
    private String TAG = "";

    /**
     * Sent as the item id. It stays empty until setAnnId is called, so set it before any reminder
     * goes out.
     */
    private String annId = "";

    private int module_type = 1;//1通知，4通话，6成长

    public void setAnnId(String annId) {
        this.annId = annId;
    }

    /**
     * Uses module type 1, which falls through to the notice endpoint.
     */
    public NoticeNotifyHelpUtils(BaseActivity baseActivity, DialogUtils progressDialog,
                                 NoticeNotifyListener listener, String tag) {
        this(baseActivity, 1, progressDialog, listener, tag);
    }

    public NoticeNotifyHelpUtils(BaseActivity baseActivity, int type, DialogUtils progressDialog,
                                 NoticeNotifyListener listener, String tag) {
        this.mContext = baseActivity;
        this.module_type = type;
        this.mProgressDialog = progressDialog;
        this.notifyListener = listener;
        this.TAG = tag;
    }

    public void gotoNotify(int type) {
        // Without a logged-in user, nothing is shown or sent.
        User mUser = BaseApplication.getInstance().getUser_2();
        if (mUser != null) {
            // The key is per user. The default 0 makes the gap exceed 900000 ms on first use, so
            // the confirmation always appears then.
            final long lastTime = SharedPreferencesUtil.getLongValue(BaseApplication.getInstance(),
                    mUser.user_id + "notice_notify_time", 0);
            // 超过一刻钟（900000 毫秒）先弹确认框
            if (System.currentTimeMillis() - lastTime > 900000L) {
                showNotityParentDialog(type);
            } else {
                gotoNotityParent(type);
            }
        }

    }

    /**
     * 输入底部信息框
     */
    public void showNotifyBottomView() {
        // The sheet is inflated without a parent and handed to mProgressDialog, which each button
        // also uses to dismiss it.
        View moreLayout = LayoutInflater.from(mContext).inflate(R.layout.pop_notice_notify, null);
        LinearLayout btn_phone = moreLayout.findViewById(R.id.btn_phone);
        LinearLayout btn_msg = moreLayout.findViewById(R.id.btn_msg);
        TextView tv_cancel = moreLayout.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mProgressDialog.dissMissCustomDialog();
            }
        });
        btn_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mProgressDialog.dissMissCustomDialog();
                // The phone button sends sendway 2; the message button below sends 1.
                gotoNotify(2);
            }
        });
        btn_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mProgressDialog.dissMissCustomDialog();
                gotoNotify(1);
            }
        });
        mProgressDialog.showDialogFromBottom(mContext, moreLayout);
    }

    /**
     * 提醒前的确认框
     */
    public void showNotityParentDialog(final int type) {
        String content = "";
        // Any type other than 1 or 2 gets an empty confirmation text.
        if (type == 1) {
            content = StringUtils.getString(R.string.detail_notify_confirm);
        } else if (type == 2) {
            content = StringUtils.getString(R.string.detail_notify_phone);
        }
        mProgressDialog.showDelConfirmDialog(mContext, content, TAG,
                new DialogDeleteConfirm.BtnClickListener() {
                    @Override
                    public void onOK() {
                        gotoNotityParent(type);
                    }

                    @Override
                    public void onCancle() {

                    }
                });
    }

    /**
     * 提醒家长
     */
    public void gotoNotityParent(final int type) {
        mProgressDialog.showProgressDialog(mContext, TAG);
        Map<String, String> commickMap = new HashMap<>();
        String httpUrl = "v1/api/notify/remind";
        // Module 6 sends repid and module 4 sends anid. Any other value falls back to the notice
        // endpoint with ann_id, and all three send the way as text.
        if (module_type == 6) {
            httpUrl = "v1/api/reportcard/remind";
            commickMap.put("repid", annId);
            commickMap.put("sendway", "" + type);
        } else if (module_type == 4) {
            httpUrl = "v1/api/call/remind";
            commickMap.put("anid", annId);
            commickMap.put("sendway", "" + type);
        } else {
            commickMap.put("ann_id", annId);
            commickMap.put("sendway", "" + type);
        }


        // Stored so that onDestroy can cancel it.
        mCommCall = HttpApiUtils.post(httpUrl, commickMap, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String result, String message) {
                // On success a toast shows before the listener runs. A failure shows nothing here
                // and only reaches the listener.
                ToastUtils.showIconCenter(R.drawable.toast_suss, StringUtils.getString(R.string.noticelist_status3));
                if (notifyListener != null) {
                    notifyListener.onSuccess();
                }
            }

            @Override
            public void onFailure(int failureCode, String msg, Throwable error, ProxyInfo proxyInfo) {
                if (notifyListener != null) {
                    notifyListener.onFailure(msg);
                }
            }
        });
    }


    /**
     * Does nothing if no reminder has been sent yet.
     */
    public void onDestroy() {
        if (mCommCall != null) {
            mCommCall.cancel();
        }
    }
}
