/*
 * Lets a parent compose and send a leave request for one child by choosing the child, a request
 * type, start and end times, and a reason, then posting them to the server. The child list from
 * the Intent seeds the screen. Click handlers open a child picker, a type picker and two time
 * pickers, which write into shared fields and views. Each change reruns checkAll to enable or
 * disable the send button in the title bar. Pressing send runs validate, then a confirm dialog,
 * then gotoCreateRequest, which posts the form, broadcasts a refresh event on success and finishes
 * the activity.
 */
package com.renroria.bbparent.activitys.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.entity.ChildInfoEntity;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.interfaces.OnListPickerClickOrSelectListener;
import com.velrorix.lib.regexp.RegexpBean;
import com.velrorix.lib.regexp.RegexpUtils;
import com.velrorix.lib.utils.SoftInputUtil;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.timepicker.OnTimerPickerOtherClickOrSelectListener;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.common.SelectChildActivity;
import com.renroria.bbparent.model.RefreshDataEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Form state lives in both the bound views (what checkAll reads) and the private fields (what
 * validate and gotoCreateRequest read), so every picker callback updates both.
 */
public class CreateRequestActivity extends BaseActivity implements View.OnClickListener{


    @BindView(R.id.child_layout)
    LinearLayout childLayout;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.ll_type)
    LinearLayout ll_type;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_sendtime)
    TextView tvSendtime;
    @BindView(R.id.sendtime_layout)
    RelativeLayout sendtimeLayout;
    @BindView(R.id.tv_endtime)
    TextView tvEndtime;
    @BindView(R.id.endtime_layout)
    RelativeLayout endtimeLayout;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.statistics_tv)
    TextView statisticsTv;
    @BindView(R.id.tv_help)
    TextView tv_help;

    /**
     * Id of the chosen child, sent as "chid"; set from the sole child in initView or from the
     * child picker's result.
     */
    private String studentUid = "";
    private String studentName = "";
    /**
     * Request type code: "0" means nothing chosen (set in initView and rejected by validate),
     * while initTypePop sets "1" or "2".
     */
    private String typeRequest = "";
    /**
     * Filled only by validate, so gotoCreateRequest must run after a successful validate, which
     * the send button's click handler guarantees.
     */
    private String requestContent = "";
    private String strSendTime = "";
    /**
     * Start time in epoch milliseconds from the picker; it stays 0 until a time later than the
     * current clock is picked, and it is divided by 1000 when sent.
     */
    private long longSendTime = 0;
    private String strEndTime = "";
    private long longEndTime = 0;
    /**
     * Children passed in by the caller; its size decides whether the child row is fixed or opens a
     * picker, and it is forwarded to that picker.
     */
    private ArrayList<ChildInfoEntity> mDataList = new ArrayList<>();

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // Read before the layout is set so the child list is already replaced when the view
            // setup reads it.
            this.mDataList = intent.getParcelableArrayListExtra("child_info");
        }
        setContentViewResId(R.layout.activity_create_request);
        fitSystemWithSoftMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a behaviour event each time the screen comes to the foreground, including on
        // return from the child picker.
        BehaviourUtils.track("leave_cj");
    }

    /**
     * Sets up the title bar with a send action that starts disabled, and fills or wires the child
     * row.
     */
    @Override
    protected void initView() {
        if (mPageTitle != null) {
            mPageTitle.setTitleName(getString(R.string.str_create_request));
            mPageTitle.setMoreText(R.drawable.send_icon,getString(R.string.str_send));
            mPageTitle.setMoreTextEnable(false);
            // Send runs validate first; only a fully valid form reaches the confirmation dialog.
            mPageTitle.setMoreListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    BehaviourUtils.track("leave_fas");
                    if (validate()) {
                        confirmRequest();
                    }
                }
            });
        }

        // With exactly one child the row shows that child with no arrow and no click listener.
        // Otherwise it shows an arrow and opens SelectChildActivity.
        if (mDataList.size() == 1) {
            txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            studentName = mDataList.get(0).real_name;
            studentUid = mDataList.get(0).user_id;
            txtName.setText(studentName);
        } else {
            txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            childLayout.setOnClickListener(this);
        }

        // Resets the type to the "no type chosen" code so validate blocks sending until the type
        // picker is used.
        typeRequest = "0";
        tv_help.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(tv_help, View.GONE);
        sendtimeLayout.setOnClickListener(this);
        endtimeLayout.setOnClickListener(this);
        ll_type.setOnClickListener(this);
        tv_help.setOnClickListener(this);
        etContent.addTextChangedListener(textWatcher);
        etContent.clearFocus();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        // Dismisses the custom dialog before the activity is torn down so it does not stay
        // attached to a finishing window.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissCustomDialog();
        }
        super.onDestroy();
    }

    /**
     * Copies the view texts into the fields, then checks them in order; the first failing check
     * shows its own toast and the method returns false. Example: start 10:00 and end 09:00 pass
     * the emptiness checks but give a negative millisecond difference, which shows
     * time_compare_tip.
     */
    private boolean validate() {
        boolean result = false;

        studentName = txtName.getText().toString().trim();
        requestContent = etContent.getText().toString().trim();
        strSendTime = tvSendtime.getText().toString().trim();
        strEndTime = tvEndtime.getText().toString().trim();

        ArrayList<RegexpBean> checkList = new ArrayList<>();
        // Two required-text checks, each tagged with a label and the rule "novoid", go to
        // RegexpUtils; if it returns false, this method returns false without a toast of its own.
        checkList.add(new RegexpBean("请假人", studentName, "novoid"));
        checkList.add(new RegexpBean("请假原因", requestContent, "novoid"));
        boolean regexpResult = RegexpUtils.regexpDate(app, checkList);
        if (!regexpResult) {
            result = false;
        } else if (typeRequest.equals("0")) {
            ToastUtils.show(getString(R.string.no_type_selected));
            result = false;
        } else if (TextUtils.isEmpty(strSendTime)) {
            ToastUtils.show(getString(R.string.send_time_tip));
            result = false;
        } else if (TextUtils.isEmpty(strEndTime)) {
            ToastUtils.show(getString(R.string.end_time_tip));
            result = false;
        } else if (longEndTime - longSendTime < 0) {
            ToastUtils.show(getString(R.string.time_compare_tip));
            result = false;
        } else if (strSendTime.equals(strEndTime)) {
            ToastUtils.show(getString(R.string.start_time_should_not_same_to_end_time));
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 matches the request code used when opening SelectChildActivity in onClick. A
        // cancelled or empty result keeps the previous child.
        switch (requestCode) {
            // result of SelectChildActivity
            case 2001:
                if (resultCode == RESULT_OK && data != null) {
                    studentUid = data.getStringExtra("child_uid");
                    studentName = data.getStringExtra("child_name");
                    txtName.setText(studentName);
                    // A new child can complete the form, so the send button is re-evaluated.
                    mPageTitle.setMoreTextEnable(checkAll());
                }
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The help view gets this listener in initView but has no case here, so tapping it does
        // nothing.
        switch (v.getId()) {
            case R.id.child_layout:
                Intent intent = new Intent(this, SelectChildActivity.class);
                intent.putParcelableArrayListExtra("children", mDataList);
                intent.putExtra("childId", studentUid);
                startActivityForResult(intent, 2001);
                break;
            case R.id.ll_type:
                initTypePop();
                break;
            case R.id.sendtime_layout:
                // The keyboard is hidden so the bottom time picker is not covered by it.
                SoftInputUtil.hiderKeyboard(etContent);
                showStartDateTimePicker();
                break;
            case R.id.endtime_layout:
                SoftInputUtil.hiderKeyboard(etContent);
                showEndDateTimePicker();
                break;
        }
    }

    /**
     * Shows the two type labels; the chosen label goes into tvType and is mapped to its code.
     */
    private void initTypePop() {
        mProgressDialog.showPickerDialogFromBottom(this, StringUtils.getString(R.string.str_request_type), new OnListPickerClickOrSelectListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void selectItem(String str) {
                tvType.setText(str);
                // The mapping compares localized strings, so these checks and the option array
                // must use the same string resources.
                if (str.equals(StringUtils.getString(R.string.str_type_private))) {
                    typeRequest = "1";
                } else if (str.equals(StringUtils.getString(R.string.str_type_illness))) {
                    typeRequest = "2";
                }
                mPageTitle.setMoreTextEnable(checkAll());
            }
        }, new String[]{StringUtils.getString(R.string.str_type_private), StringUtils.getString(R.string.str_type_illness)});
    }

    /**
     * A result of 0 shows an error toast and leaves everything unchanged. A time not later than
     * now shows the same toast and keeps the previous start. Only a future time is stored, and the
     * send button is rechecked in both non-zero cases.
     */
    private void showStartDateTimePicker() {
        mProgressDialog.showTimePickerOtherDialogFromBottom(this, StringUtils.getString(R.string.str_request_start), true, new OnTimerPickerOtherClickOrSelectListener() {
            @Override
            public void selectTime(long millionSeconds) {
                if (millionSeconds == 0) {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.disc_date_tips1));
                } else {
                    if (millionSeconds > System.currentTimeMillis()) {
                        longSendTime = millionSeconds;
                        // The formatter receives seconds, so the milliseconds are divided by 1000
                        // first.
                        tvSendtime.setText(TimeUtils.getExactlyTimeNoYearLong(millionSeconds / 1000));
                    } else {
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.disc_date_tips1));
                    }
                    mPageTitle.setMoreTextEnable(checkAll());
                }
            }

            @Override
            public void click(View v) {

            }

        });
    }

    private void showEndDateTimePicker() {
        // Mirrors the start picker but writes the end fields. Ordering against the start is
        // checked only in validate.
        mProgressDialog.showTimePickerOtherDialogFromBottom(this, StringUtils.getString(R.string.str_request_end), true, new OnTimerPickerOtherClickOrSelectListener() {
            @Override
            public void selectTime(long millionSeconds) {
                if (millionSeconds == 0) {
                    ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.disc_date_tips2));
                } else {
                    if (millionSeconds > System.currentTimeMillis()) {
                        longEndTime = millionSeconds;
                        tvEndtime.setText(TimeUtils.getExactlyTimeNoYearLong(millionSeconds / 1000));
                    } else {
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, getString(R.string.disc_date_tips2));
                    }
                    mPageTitle.setMoreTextEnable(checkAll());
                }
            }

            @Override
            public void click(View v) {

            }

        });
    }

    /**
     * Enables sending only when the child, type, both times and the reason all show non-empty
     * trimmed text. It reads view text only, not typeRequest or the millisecond fields.
     */
    private boolean checkAll() {
        if (TextUtils.isEmpty(txtName.getText().toString().trim()) || TextUtils.isEmpty(tvType.getText().toString().trim()) ||
                TextUtils.isEmpty(tvSendtime.getText().toString().trim()) || TextUtils.isEmpty(tvEndtime.getText().toString().trim()) ||
                TextUtils.isEmpty(etContent.getText().toString().trim())) {
            return false;
        } else {
            return true;
        }
    }

    private void confirmRequest() {
        // Inserts the child's name into the confirmation text. OK starts the upload, and cancel
        // leaves the form as it is.
        mProgressDialog.showDelConfirmDialog(this, String.format(getResources().getString(R.string.str_send_request), studentName), TAG, new DialogDeleteConfirm.BtnClickListener() {
            @Override
            public void onOK() {
                gotoCreateRequest();
            }

            @Override
            public void onCancle() {

            }
        });
    }

    /**
     * Keeps the character counter and the send button in step with the reason field.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String content = etContent.getText().toString().trim();
            // Counts the trimmed text, so "  sick  " shows "4/100".
            int num = content.length();
            String strContent = num + "/100";
            statisticsTv.setText(strContent);
            mPageTitle.setMoreTextEnable(checkAll());
        }
    };

    /**
     * Builds the request from the fields validate filled. Times are sent as whole seconds, so
     * 1700000000123 ms becomes "1700000000".
     */
    private void gotoCreateRequest() {
        mProgressDialog.showProgressDialog(this, TAG);
        Map<String, String> params = new HashMap<String, String>();
        params.put("chid", studentUid);
        params.put("content", requestContent);
        params.put("stime", longSendTime / 1000 + "");
        params.put("etime", longEndTime / 1000 + "");
        params.put("type", typeRequest);
        // The call handle is kept in the base class field mCommCall.
        mCommCall = HttpApiUtils.post("v1/api/note/newnote", params,
                new ResultCallBack() {
                    @Override
                    public void onSuccess(String url, String t, String sign) {
                        BehaviourUtils.track("leave_ss");
                        ToastUtils.showIconCenter(R.drawable.toast_suss, "请假条发送成功");
                        mProgressDialog.dissMissProgressDialog();
                        // Disabling send keeps a second tap from posting the same request again
                        // before the activity closes.
                        mPageTitle.setMoreTextEnable(false);
                        // The result is set before finish so the calling screen receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        //更新刷新状态
                        RefreshDataEvent event = new RefreshDataEvent("create_leave_request", studentUid);
                        EventBus.getDefault().post(event);
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String url, Throwable t, ProxyInfo proxyInfo) {
                        // On failure the progress dialog closes and the form stays filled, so the
                        // user can send again.
                        mProgressDialog.dissMissProgressDialog();
                        ToastUtils.showIconCenter(R.drawable.wrong_toast, url);
                    }
                });
    }


}
