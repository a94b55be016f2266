/*
 * Shows a survey page in an embedded web view, either as a form the parent fills in or submits
 * (TYPE_SUBMIT) or as a read-only detail page (TYPE_VIEW). Submit mode first asks the server for
 * the notification details and stores the survey id, submit id, token and user labels. View mode
 * takes the survey id from the intent. Both then build the page URL from a JSON of URL roots
 * cached in shared preferences; when the needed root is missing, the config presenter fetches it,
 * caches it and URL building runs again. A state view covers the loading, failed and deleted
 * states, and tapping it retries the step that failed. Page scripts call back through a bridge to
 * close the screen or report a submission, which is posted to the server with up to three
 * attempts.
 */
package com.renroria.bbparent.activitys.home;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.renroria.bbparent.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.dialogs.DialogDeleteConfirm;
import com.velrorix.lib.dialogs.ShareDialog;
import com.velrorix.lib.entity.ShareItemEntity;
import com.velrorix.lib.event.DynamicEvent;
import com.velrorix.lib.event.EventPoster;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.reconsitution.entity.SurveyInfoEntity;
import com.velrorix.lib.reconsitution.present.common.CommonContract;
import com.velrorix.lib.reconsitution.present.common.ConfigPresent;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.X5WebView;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 调查
 */
public class SurveyWebActivity extends BaseActivity implements CommonContract.IGetConfigView<String> {
    /**
     * Intent extra keys read in initData. EXT_TYPE picks TYPE_SUBMIT or TYPE_VIEW and defaults to
     * view.
     */
    public static final String EXT_TYPE = "type";
    /**
     * Read only in submit mode and sent to the details request as pure=1 or pure=0.
     */
    public static final String EXT_IS_VIEW = "isView";
    public static final String EXT_SURVEY_JSJ_ID = "surveyJsjId";
    public static final int TYPE_SUBMIT = 1;
    public static final int TYPE_VIEW = 2;
    /**
     * Container of the web view; it stays hidden until a URL is loaded or a page starts, and is
     * hidden again on a host lookup error.
     */
    @BindView(R.id.ll_web_box)
    FrameLayout mWebBox;
    @BindView(R.id.wv_web)
    X5WebView mWebView;
    @BindView(R.id.pb_web)
    ProgressBar mProgressBar;
    /**
     * Overlay used for the loading, failed and no-data states; in the failed state it doubles as a
     * retry button.
     */
    @BindView(R.id.lev)
    ListEmptyView mStateView;
    /**
     * Shown only in submit mode when the server marks the survey as anonymous (anony == 1).
     */
    @BindView(R.id.tv_anonymous)
    TextView mAnonymous;

    private int mType = TYPE_VIEW;
    private boolean mIsView = false;
    /**
     * Notification id, sent as ann_id in the details, delete and submit requests and used as the
     * id of every DynamicEvent posted here.
     */
    private String mSurveyServerId;
    private String mChildId;
    /**
     * Path segment appended to the URL root. View mode reads it from the intent, and submit mode
     * reads it from the details response. In submit mode it stays null until that response
     * succeeds, which the retry tap relies on.
     */
    private String mSurveyJsjId;
    /**
     * Used only when the survey was already submitted; CsubSurvey replaces it with a non-empty id
     * passed by the page.
     */
    private String mSubmitId;
    private String mSubmitToken;
    /**
     * Label in the form "mark的relation"; for example, mymark "A" and myrelation "B" give "A的B". It
     * is sent as x_field_1 on the unsubmitted form URL, with mSubmittedUserStr as hassubperson.
     */
    private String mCurrentUserStr;
    private String mSubmittedUserStr;

    /**
     * True only when the server reports hassub == 1. It selects the sub_detail root over sub_form
     * and adds the submit id and token to the URL.
     */
    private boolean mIsSubmit = false;

    private ConfigPresent configPresent;

    /**
     * Number of submit requests sent since the page last reported a submission; it limits retries
     * to three attempts.
     */
    private int mReqRetryCount = 0;

    /**
     * Set once a URL has been handed to the web view. From then on, a tap on the failed state
     * reloads the page instead of repeating the server steps.
     */
    private boolean mIsLoaded = false;

    /**
     * Host of the loaded survey URL. Bridge calls are ignored unless the web view is still on this
     * host.
     */
    private String mSurveyHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewResId(R.layout.activity_survey_web);
    }

    @Override
    protected void onResume() {
        super.onResume();
        t("qnr_details_page_jieshou");
    }

    @Override
    protected void initView() {
        // The presenter reports back through the onGetConfig callbacks of this activity; reqUrl is
        // what starts it.
        configPresent = new ConfigPresent(this);
        addLifeCyclerObserver(configPresent);
        mPageTitle.setBackIcon(R.drawable.header_close);
        mPageTitle.setMoreItem(R.drawable.header_more);
        // The more menu stays hidden until the details response shows the survey was not deleted.
        // View mode never reaches that point, so the menu is never shown there.
        mPageTitle.hideMoreBtn();
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                showMore();
            }
        });

        // Default empty-state text. The details response swaps in a different string when the info
        // status is 3, while dealDelete keeps this one.
        mStateView.setEmptyText(StringUtils.getString(R.string.delete_by_teacher));
        mStateView.setEmptyBackResource(R.drawable.no_search_icon);

        initWebSetting();
        mStateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap acts only in the failed state. It reloads an already loaded page; in
                // submit mode without a survey id it repeats the details request; otherwise it
                // repeats URL building, which may fetch the config again.
                if (mStateView.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    if (mIsLoaded) {
                        mWebView.reload();
                    } else {
                        if (mType == TYPE_SUBMIT && mSurveyJsjId == null) {
                            initSurveyParam(mSurveyServerId);
                        } else {
                            checkUrlToLoad();
                        }
                    }
                }
            }
        });
    }

    private void showMore() {
        // Only the DELETE item of the dialog is handled, and it does nothing in view mode.
        mProgressDialog.showShareDialogFromBottom(this, false, false, false, 3, new ShareDialog.ItemClick() {
            @Override
            public void onItemClick(ShareItemEntity t) {
                if (t != null && t.getTag() == ShareItemEntity.ShareItemEnum.DELETE.tag) {
                    if (mType != TYPE_VIEW) {
                        showDelLocalNotityDialog();
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation first; only the OK button goes on to the delete request.
     */
    private void showDelLocalNotityDialog() {
        String message = getString(R.string.detail_del_local_confirm);
        String dialogTitle = StringUtils.getString(R.string.delete_module_survey_id);
        mProgressDialog.showDelConfirmTitleDialog(this, dialogTitle, message, TAG, new DialogDeleteConfirm.BtnClickListener() {
            @Override
            public void onOK() {
                gotoDelNotity();
            }

            @Override
            public void onCancle() {
            }
        });
    }

    /**
     * Needs both the notification id and the child id and silently returns without either. On
     * success it shows a toast, posts a delete event and closes the screen; on failure it shows
     * the server message and stays.
     */
    private void gotoDelNotity() {
        if (TextUtils.isEmpty(mSurveyServerId) || TextUtils.isEmpty(mChildId)) {
            return;
        }
        mProgressDialog.showProgressDialog(SurveyWebActivity.this, TAG);

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ann_id", mSurveyServerId);
        requestParams.put("chid", mChildId);
        mCommCall = HttpApiUtils.post("v1/api/notify/delnotify",
                requestParams,
                new ResultCallBack() {
                    @Override
                    public void onSuccess(String url, String data, String message) {
                        mProgressDialog.dissMissProgressDialog();
                        ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.survey_del) + getString(R.string.suc_str));
                        if (mSurveyServerId != null) {
                            // The same id and the value 3 are used with the read and reply actions
                            // elsewhere in this class.
                            EventPoster.post(new DynamicEvent(mSurveyServerId, 3, DynamicEvent.Action.delete));
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                        mProgressDialog.dissMissProgressDialog();
                        ToastUtils.showIconCenter(R.drawable.toast_false, errorMsg);
                    }
                });
    }

    @Override
    protected void initData() {
        // child_uid is read in both modes because every server request sends it as chid.
        mType = getIntent().getIntExtra(EXT_TYPE, TYPE_VIEW);
        mChildId = getIntent().getStringExtra("child_uid");
        // Submit mode must look up the survey on the server before a URL can be built. Any other
        // type skips the lookup, and only TYPE_VIEW reads the survey id from the intent.
        if (mType == TYPE_SUBMIT) {
            mSurveyServerId = getIntent().getStringExtra("notify_id");
            mIsView = getIntent().getBooleanExtra(EXT_IS_VIEW, false);
            initSurveyParam(mSurveyServerId);
        } else {
            if (mType == TYPE_VIEW) {
                mPageTitle.setTitleName("调查详情");
                mSurveyJsjId = getIntent().getStringExtra(EXT_SURVEY_JSJ_ID);
            }
            checkUrlToLoad();
        }
    }

    /**
     * Fetches the notification details and fills the submit-mode fields. It stops at a deleted
     * state, shows failed when the body, its parse or subinfo is missing, and otherwise continues
     * into checkUrlToLoad.
     */
    private void initSurveyParam(String surveyId) {
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setLoadingState(ListEmptyView.LoadingState.Loading);

        Map<String, String> params = new HashMap<>();
        params.put("ann_id", surveyId);
        params.put("chid", mChildId);
        params.put("pure", mIsView ? "1" : "0");
        mCommCall = HttpApiUtils.get("v1/api/notify/notifyinfo", params, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                mProgressDialog.dissMissProgressDialog();
                // The read event is posted on every successful response, before the body is
                // checked.
                EventPoster.post(new DynamicEvent(mSurveyServerId, 3, DynamicEvent.Action.read));
                if (!StringUtils.isEmpty(data)) {
                    SurveyInfoEntity entity = JSONObject.parseObject(data, SurveyInfoEntity.class);
                    if (entity != null) {
                        if (entity.getInfo() != null) {
                            if (entity.getChildinfo() != null) {
                                mPageTitle.setTitleName(entity.getChildinfo().getRealname() + "的调查");
                            }
                            // A status of 3 shows the no-data state with the alternate text and
                            // returns. No URL is built and the more menu stays hidden.
                            if (entity.getInfo().getNb_status() == 3) {
                                mStateView.setEmptyText(StringUtils.getString(R.string.delete_by));
                                mStateView.setVisibility(View.VISIBLE);
                                mStateView.setLoadingState(ListEmptyView.LoadingState.NoData);
                                return;
                            }
                        }
                        if (entity.getSubinfo() != null) {
                            if (entity.getSubinfo().getInfo() != null) {
                                // The title from subinfo replaces the child-based title set above.
                                mPageTitle.setTitleName(entity.getSubinfo().getMymark() + "的调查");
                                // dealDelete dereferences subinfo and its info, which the two
                                // checks above guarantee.
                                if (dealDelete(entity)) return;
                            }
                        }
                        // the menu (delete) is offered once the survey is known not to be deleted
                        mPageTitle.showMoreBtn();

                        // From here on getSubinfo() is dereferenced; without it the failed state is
                        // shown.
                        if (entity.getSubinfo() == null) {
                            mStateView.setVisibility(View.VISIBLE);
                            mStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
                            return;
                        }
                        // Every field stored here is used later, when checkUrlToLoad builds the
                        // URL.
                        mCurrentUserStr = entity.getSubinfo().getMymark() + "的" + entity.getSubinfo().getMyrelation();
                        mSubmittedUserStr = entity.getSubinfo().getSubrelation();
                        mSurveyJsjId = entity.getSubinfo().getSurvey();
                        mSubmitId = entity.getSubinfo().getSubid();
                        mSubmitToken = entity.getSubinfo().getJwt();
                        // Only the value 1 counts as submitted; any other value leads to the form
                        // URL.
                        mIsSubmit = entity.getSubinfo().getHassub() == 1 ? true : false;

                        if (mType == TYPE_SUBMIT && entity.getSubinfo().getAnony() == 1) {
                            mAnonymous.setVisibility(View.VISIBLE);
                        }
                        // URL building may still end in a config request if no root is cached.
                        checkUrlToLoad();
                    } else {
                        mStateView.setVisibility(View.VISIBLE);
                        mStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
                    }
                } else {
                    mStateView.setVisibility(View.VISIBLE);
                    mStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                // mSurveyJsjId is still null here, so tapping the failed state repeats this
                // request.
                HhixLog.e(errorMsg);
                mStateView.setVisibility(View.VISIBLE);
                mStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
            }
        });
    }

    /**
     * Returns true and shows the no-data state when the subinfo's ann_status is 3; the caller then
     * returns before building a URL. The empty text is left unchanged. Requires non-null subinfo
     * and subinfo info.
     */
    private boolean dealDelete(SurveyInfoEntity entity) {
        boolean delete = false;
        if (entity.getSubinfo().getInfo().getAnn_status() == 3) {
            delete = true;
            mStateView.setVisibility(View.VISIBLE);
            mStateView.setLoadingState(ListEmptyView.LoadingState.NoData);
        }
        return delete;
    }

    /**
     * Picks the root by mode: sub_detail for a submitted survey, sub_form for an unsubmitted one,
     * detail for view mode. A missing key makes getString throw, so rootUrl stays null and the
     * config is fetched.
     */
    private void checkUrlToLoad() {
        String surveyUrls = SharedPreferencesUtil.getStringValue(app, "survey_urls", "");
        String rootUrl = null;

        if (!TextUtils.isEmpty(surveyUrls)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(surveyUrls);
                if (mType == TYPE_SUBMIT) {
                    if (mIsSubmit) {
                        rootUrl = jsonObject.getString("sub_detail");
                    } else {
                        rootUrl = jsonObject.getString("sub_form");
                    }
                } else if (mType == TYPE_VIEW) {
                    rootUrl = jsonObject.getString("detail");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(rootUrl)) {
            // reqUrl leads to onGetConfigSuccess, which saves new roots and calls this method
            // again.
            reqUrl();
        } else {
            // The separator depends only on the root, checked before the id and path segments are
            // appended.
            String connectSymbol = rootUrl.contains("?") ? "&" : "?";

            String url = rootUrl;
            // Worked example with root R (no "?") and survey id S. View mode gives R
            // S/(entries:entries)?org=true&. An unsubmitted form gives R S?hassub=0& followed by
            // the encoded user values. A submitted survey gives R
            // S/entry-public-search/ID?jwt_token=T&.
            url += mSurveyJsjId;

            if (mType == TYPE_SUBMIT && mIsSubmit) {
                url += "/entry-public-search/" + mSubmitId;
            }
            if (mType == TYPE_VIEW) {
                url += "/(entries:entries)";
            }

            url += connectSymbol;
            // org=true is added for every type except submit.
            if (mType != TYPE_SUBMIT) {
                url += "org=true&";
            }
            String params = "";
            if (mType == TYPE_SUBMIT) {
                if (mIsSubmit) {
                    url += "jwt_token=" + mSubmitToken + "&";
                } else {
                    // This branch runs only when mIsSubmit is false, so hassub is always 0 here.
                    url += "hassub=" + (mIsSubmit ? "1" : "0") + "&";
                    // The user values are encoded and kept apart from url so that the decode below
                    // does not touch them.
                    params += "x_field_1=" + Uri.encode(mCurrentUserStr) + "&";
                    params += "hassubperson=" + Uri.encode(mSubmittedUserStr);
                }
            }
            try {
                // The URL up to the user values is decoded after assembly. Percent sequences in the
                // root become raw characters; the encoded user values are appended afterwards.
                url = URLDecoder.decode(url, "UTF-8") + params;
                // The host recorded here is what isSurveyPage later compares bridge calls against.
                mSurveyHost = Uri.parse(url).getHost();
                mWebView.loadUrl(url);
                mWebBox.setVisibility(View.VISIBLE);
                mStateView.setVisibility(View.GONE);
                // From now on a failed-state tap reloads the page rather than rebuilding the URL.
                mIsLoaded = true;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows loading while the presenter runs; its result arrives in onGetConfigSuccess or
     * onGetConfigFailed.
     */
    private void reqUrl() {
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setLoadingState(ListEmptyView.LoadingState.Loading);
        configPresent.getConfig();
    }

    @SuppressLint("JavascriptInterface")
    private void initWebSetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // No cache is used, so every load and reload fetches the page from the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // Appends the token to the default user agent rather than replacing it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " ixue");
        // Images load automatically only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setLoadsImagesAutomatically(true);
        } else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        mWebView.setWebViewClient(new KingWc());
        mWebView.setWebChromeClient(new KingCc());
        // Page scripts reach SurveyNativeApi under the name NativeApi; its methods act only while
        // the page is on the survey host.
        mWebView.addJavascriptInterface(new SurveyNativeApi(), "NativeApi");
    }

    private class KingWc extends WebViewClient {
        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);

            // Brings the web box back when a reload starts after an error had hidden it.
            if (mWebBox.getVisibility() != View.VISIBLE) {
                mWebBox.setVisibility(View.VISIBLE);
                mStateView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // Returning false lets the web view load every navigation itself, inside this screen.
            return false;
        }

        @Override
        public void onReceivedError(WebView webView, int i, String s, String s1) {
            super.onReceivedError(webView, i, s, s1);
            // Only a host lookup failure replaces the page with the failed state; other errors
            // leave the page as it is. The text and image depend on whether a network is
            // available.
            if (i == WebViewClient.ERROR_HOST_LOOKUP) {
                mWebBox.setVisibility(View.GONE);
                mStateView.setVisibility(View.VISIBLE);
                mStateView.setFailedStateText(NetworkUtils.isAvailable(SurveyWebActivity.this) ? getString(R.string.str_web_page_load_fail) : getString(R.string.str_no_wifi_tips));
                mStateView.setFailedStateImageResId(NetworkUtils.isAvailable(SurveyWebActivity.this) ? R.drawable.no_page_icon : R.drawable.no_network_icon);
                mStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
            // This newer overload reacts only to errors of the main frame, so a failed subresource
            // does not hide the page.
            if (webResourceRequest.isForMainFrame() && webResourceError.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
                mWebBox.setVisibility(View.GONE);
                mStateView.setVisibility(View.VISIBLE);
                mStateView.setFailedStateText(NetworkUtils.isAvailable(SurveyWebActivity.this) ? getString(R.string.str_web_page_load_fail) : getString(R.string.str_no_wifi_tips));
                mStateView.setFailedStateImageResId(NetworkUtils.isAvailable(SurveyWebActivity.this) ? R.drawable.no_page_icon : R.drawable.no_network_icon);
                mStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
        }
    }

    private class KingCc extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int i) {
            // The bar is hidden at 100 and shown again with the current value when the next load
            // starts.
            if (i >= 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() != View.VISIBLE)
                    mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(i);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // Submit mode keeps the title taken from server data; other modes show the page's own
            // title.
            if (mType != TYPE_SUBMIT) {
                mPageTitle.setTitleName(title);
            }
        }
    }

    /**
     * Returns false when there is no page URL yet or no host was recorded, so bridge calls
     * arriving before the first load are ignored. Hosts are compared case-insensitively.
     */
    private boolean isSurveyPage() {
        String current = mWebView.getUrl();
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(mSurveyHost)) {
            return false;
        }
        return mSurveyHost.equalsIgnoreCase(Uri.parse(current).getHost());
    }

    /**
     * Both bridge methods post their work to the UI thread before touching views or fields.
     */
    private class SurveyNativeApi {

        @JavascriptInterface
        public void Cfinish() {
            SurveyWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isSurveyPage()) {
                        return;
                    }
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void CsubSurvey(String submitId) {

            SurveyWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isSurveyPage()) {
                        return;
                    }
                    mReqRetryCount = 0;
                    // keep the previously known submit id when the page passes none
                    if (!TextUtils.isEmpty(submitId)) {
                        mSubmitId = submitId;
                    }
                    if (!TextUtils.isEmpty(submitId) || !TextUtils.isEmpty(mSubmitId)) {
                        notifyServerSurveySubmit(mSurveyServerId, mChildId, TextUtils.isEmpty(submitId) ? mSubmitId : submitId);
                    }
                }
            });
        }
    }

    /**
     * The counter is raised before each post. With three failures in a row the count goes 1, 2, 3
     * and the third failure stops retrying, leaving the screen open. Success posts a reply event,
     * shows a toast and closes the screen.
     */
    private void notifyServerSurveySubmit(final String surveyId, final String childId, final String submitId) {
        mProgressDialog.showProgressDialog(SurveyWebActivity.this, TAG);

        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("ann_id", surveyId);
        requestParams.put("chid", childId);
        requestParams.put("subid", submitId);
        mReqRetryCount++;
        mCommCall = HttpApiUtils.post("v1/api/notify/subsurvey",
                requestParams,
                new ResultCallBack() {
                    @Override
                    public void onSuccess(String url, String data, String message) {
                        mProgressDialog.dissMissProgressDialog();
                        EventPoster.post(new DynamicEvent(mSurveyServerId, 3, DynamicEvent.Action.reply));
                        ToastUtils.showIconCenter(R.drawable.toast_suss, getString(R.string.commit) + getString(R.string.suc_str));
                        finish();
                    }

                    @Override
                    public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                        mProgressDialog.dissMissProgressDialog();
                        // Retries right away with the same arguments while fewer than three
                        // attempts have been sent.
                        if (mReqRetryCount < 3) {
                            notifyServerSurveySubmit(surveyId, childId, submitId);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The back key walks the page history first and closes the screen only when there is none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The web view is destroyed after the base class has run its own teardown.
        if (mWebView != null)
            mWebView.destroy();
    }

    @Override
    public void onStartGetConfig() {

    }

    @Override
    public void onGetConfigSuccess(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                String surveyUrls = jsonObject.optString("jsj");
                SharedPreferencesUtil.saveValue(app, "survey_urls", surveyUrls);

                checkUrlToLoad();
            } catch (JSONException e) {
                e.printStackTrace();
                mStateView.setVisibility(View.VISIBLE);
                mStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
            }
        }
    }

    @Override
    public void onGetConfigFailed(int statusCode, String errorMsg) {
        // The failed state shown here lets a tap call checkUrlToLoad again, because no URL has
        // been loaded yet.
        mStateView.setVisibility(View.VISIBLE);
        mStateView.setLoadingState(ListEmptyView.LoadingState.Failed);
    }
}
