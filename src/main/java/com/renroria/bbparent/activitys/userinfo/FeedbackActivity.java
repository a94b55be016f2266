/*
 * Feedback screen where the user types feedback text and optional contact details, then posts them
 * to "v1/api/common/feedback". The title bar's submit action starts disabled and turns on only
 * while the trimmed feedback text is non-empty. On submit, validate merges both fields into
 * feedbackContent and checks it through RegexpUtils. submitFeedback then sends that text with a
 * progress dialog, and on success swaps the form for the finish page. submitFeedback depends on
 * mDialogUtils, which only initData creates.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.regexp.RegexpBean;
import com.velrorix.lib.regexp.RegexpUtils;
import com.velrorix.lib.utils.DialogUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.PageTitleView;
import com.renroria.bbparent.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.lin_feedback_content)
    LinearLayout linContent;
    @BindView(R.id.finish_page)
    LinearLayout finishPage;
    @BindView(R.id.et_contact)
    EditText etContact;
    @BindView(R.id.statistics_tv)
    TextView statisticsTv;
    @BindView(R.id.btn_back)
    TextView btnBack;
    private DialogUtils mDialogUtils = null;

    /**
     * Written by validate and read by submitFeedback. It holds the feedback text with the contact
     * text appended and no separator, e.g. "too slow" plus "13800" gives "too slow13800".
     */
    private String feedbackContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_feedback);
        fitSystemWithSoftMode(20);
    }

    @Override
    protected boolean openStatusBar() {
        return false;
    }

    @Override
    protected void initView() {
        mPageTitle.setTitleName(R.string.str_feedback);
        mPageTitle.showBackTxt(getString(R.string.cancel));
        mPageTitle.setMoreConfirm(getString(R.string.str_submit));
        // Disabled here so an empty form can't be submitted. afterTextChanged below turns the
        // button on or off as text changes.
        mPageTitle.setMoreConfirmEnable(false);
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                if (validate()) {
                    submitFeedback();
                }
            }
        });
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This local shadows the field, so typing only updates the counter and the button,
                // never the submitted text. For "  ab " the length is 2 and the label reads
                // "2/300". The 300 appears only in the label.
                String feedbackContent = etContent.getText().toString().trim();
                int statistics = feedbackContent.length();
                mPageTitle.setMoreConfirmEnable(statistics > 0);
                String statisticsStr = statistics + "/" + 300;
                statisticsTv.setText(statisticsStr);
            }
        });
        // Starts on the form. afterSubmit later hides it and shows the finish page.
        linContent.setVisibility(View.VISIBLE);
        finishPage.setVisibility(View.GONE);
        btnBack.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mDialogUtils = new DialogUtils();
    }

    private boolean validate() {
        feedbackContent = etContent.getText().toString().trim();
        // Contact text is joined onto the content because the request has no separate contact
        // parameter.
        feedbackContent = feedbackContent + etContact.getText().toString().trim();
        ArrayList<RegexpBean> regList = new ArrayList<>();
        regList.add(new RegexpBean("反馈意见", feedbackContent, "novoid"));
        // The combined text goes to regexpDate under the label 反馈意见 with rule "novoid". Submission
        // happens only when it returns true.
        return RegexpUtils.regexpDate(app, regList);
    }

    private void submitFeedback() {
        mDialogUtils.showProgressDialog(this, TAG);
        // Only the "content" key is sent, which is why the capacity is 1.
        Map<String, String> requestParams = new HashMap<>(1);
        requestParams.put("content", feedbackContent);
        mCommCall = HttpApiUtils.post("v1/api/common/feedback", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String responseString, String object) {
                // The dialog is dismissed first on both the success and the failure path, so it
                // never stays open after a reply.
                mDialogUtils.dissMissProgressDialog();
                afterSubmit();
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable error, ProxyInfo proxyInfo) {
                mDialogUtils.dissMissProgressDialog();
                // The form stays visible, so the user can press submit again.
                ToastUtils.show(errorMsg);
            }
        });
    }

    private void afterSubmit() {
        linContent.setVisibility(View.GONE);
        finishPage.setVisibility(View.VISIBLE);
        // Hiding the submit action keeps the same feedback from being sent twice from the finish
        // page.
        mPageTitle.hideMoreBtn();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Other screens get the plain string event "back_to_homepage" before this one
                // closes.
                EventBus.getDefault().post("back_to_homepage");
                finish();
                break;
            default:
                break;
        }
    }
}
