/*
 * Hosts a web page in an X5 web view under an optional title bar, loading the URL, token and
 * optional POST body passed in the launching intent. initView reads those extras and wires the
 * title bar and retry panel; initData then configures the view, installs the page and chrome
 * clients, exposes the activity to page script as NativeApi and loads the page. Main-frame load
 * errors swap the view for a failure panel that reloads on tap, and the back key walks web history
 * or, for one token type, is handed to page script. URLs containing both "chs=" and "&fid=" get
 * extra handling: fullscreen video moves into a separate landscape container, pauses and network
 * queries are forwarded to the page, and page script can fetch a fresh token that is returned
 * through backAuth.
 */
package com.renroria.bbparent.activitys.common;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.help.HelpVideosActivity;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.interfaces.WebViewLoginInterface;
import com.velrorix.lib.utils.NetWorkUtil;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.X5WebView;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.userinfo.PwdActivity;
import com.renroria.bbparent.interfaces.WebViewLocationInterface;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用跳转链接使用Web，自带头部标题
 */

public class WebViewActivity extends BaseActivity implements WebViewLocationInterface, WebViewLoginInterface {
    /**
     * Doubles as the failure panel: hidden at every page start, shown by changeToFailState, and
     * tapping it while in the Failed state reloads the page.
     */
    @BindView(R.id.loading_panel)
    ListEmptyView loadingPanel;
    @BindView(R.id.web_view)
    X5WebView mWebView;
    @BindView(R.id.proBar)
    ProgressBar mProgressBar = null;
    /**
     * Receives the fullscreen video view while it plays on a parent-class page; hidden otherwise.
     */
    @BindView(R.id.fl_full_video_view)
    FrameLayout mFullVideoBox;
    /**
     * Set when onShowCustomView takes a video view on a parent-class page and cleared in
     * onHideCustomView; while set, further fullscreen requests are refused and dealBack may route
     * the back key to the player.
     */
    private View mX5VideoView = null;
    /**
     * Captured by hideX5VideoUnUsedViews only when the video layout has 26 descendants; stays null
     * for every other layout.
     */
    private View mX5VideoViewBackBtn = null;

    /**
     * Starts from the "web_token" extra, is appended to the URL as mtoken, and is replaced by
     * whatever non-empty value getDataFromServer receives.
     */
    private String mWebToken = "";
    private String mWebUrl = "";
    private String mPostDataStr = "";
    /**
     * Sent as "type" when fetching a token; the value 9 hides the title bar and hands back presses
     * to the page's goback() script.
     */
    private int mWebTokenType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Asks for hardware acceleration on the window before the content view is set; a
            // failure is only logged and creation continues.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentViewResId(R.layout.activity_webview_video);
    }

    @Override
    public void initView() {
        mPageTitle.setBackIcon(R.drawable.header_close);
        // A missing extra leaves these fields null rather than the empty defaults.
        mWebToken = getIntent().getStringExtra("web_token");
        mWebUrl = getIntent().getStringExtra("web_url");
        mPostDataStr = getIntent().getStringExtra("webPostParam");
        mWebTokenType = getIntent().getIntExtra("webview_token_type", 0);

        // With type 9 no back listener is set on the title bar, so leaving the page depends on the
        // back key handling in dispatchKeyEvent.
        if (mWebTokenType == 9) {
            mPageTitle.hide();
        } else {
            mPageTitle.show();
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    WebViewActivity.this.finish();
                }
            });
            mPageTitle.hideMoreBtn();
        }

        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a tap in the Failed state retries: it shows the loading state, makes the
                // web view visible again after changeToFailState hid it, and reloads.
                if (loadingPanel.getLoadingState() == ListEmptyView.LoadingState.Failed) {
                    loadingPanel.setLoadingState(ListEmptyView.LoadingState.Loading);
                    if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                        mWebView.reload();
                    }
                }
            }
        });
    }

    /**
     * For parent-class pages with a captured player back control, clicking it lets the player
     * leave fullscreen first; with a video shown but no control captured, back goes straight to
     * web history. In all other cases the web history is walked and the activity finishes once no
     * history is left.
     */
    private void dealBack() {
        if (isParentClassWeb()) {
            if (mX5VideoView != null && mX5VideoViewBackBtn != null) {
                mX5VideoViewBackBtn.performClick();
            } else {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        } else {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void initData() {
        try {
            // Video options are passed to the X5 extension by name through invokeMiscMethod; any
            // exception is logged and setup continues with the default video behaviour.
            Bundle data = new Bundle();
            data.putBoolean("standardFullScreen", true);
            data.putBoolean("supportLiteWnd", false);
            data.putInt("DefaultVideoScreen", 1);
            mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (Build.VERSION.SDK_INT >= 19) {
        }

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is required for the NativeApi bridge and for every javascript: call this
        // activity injects into the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (loadingPanel != null) {
                    loadingPanel.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only the shown page's site stays in this view, where NativeApi hands out the web
                // token; a link to another site opens outside the app.
                Uri uri = Uri.parse(url);
                if (view.getUrl() != null && TextUtils.equals(uri.getHost(), Uri.parse(view.getUrl()).getHost())) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                // Returns true even when no app could take the link, so the view stays on its
                // current page instead of following it.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                changeToFailState(errorCode);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // This callback also fires for subresources; checking isForMainFrame keeps a
                // failing image or script from hiding an otherwise loaded page.
                if (webResourceRequest != null && webResourceRequest.isForMainFrame()) {
                    changeToFailState(webResourceError.getErrorCode());
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            // Player callback for the video currently shown fullscreen; invoked in
            // onHideCustomView to tell the player its view was removed.
            private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides; any lower value shows it again, so each new navigation
                // brings it back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override //显示标题
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (!TextUtils.isEmpty(title)) {
                    mPageTitle.setTitleName(title);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onShowCustomView(View view, int i, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, i, customViewCallback);
                if (isParentClassWeb()) {
                    if (mX5VideoView != null) {
                        customViewCallback.onCustomViewHidden();
                    } else {
                        hideX5VideoUnUsedViews(view);
                        mX5VideoView = view;
                        mX5VideoView.setVisibility(View.VISIBLE);
                        mCustomViewCallback = customViewCallback;
                        mFullVideoBox.addView(mX5VideoView);
                        mFullVideoBox.setVisibility(View.VISIBLE);
                        mFullVideoBox.bringToFront();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mPageTitle.setVisibility(View.GONE);
                        setUnFitSystemColor();
                    }
                }
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                if (isParentClassWeb()) {
                    if (mX5VideoView != null) {
                        customViewCallback.onCustomViewHidden();
                    } else {
                        hideX5VideoUnUsedViews(view);
                        mX5VideoView = view;
                        mX5VideoView.setVisibility(View.VISIBLE);
                        mCustomViewCallback = customViewCallback;
                        mFullVideoBox.addView(mX5VideoView);
                        mFullVideoBox.setVisibility(View.VISIBLE);
                        mFullVideoBox.bringToFront();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        mPageTitle.setVisibility(View.GONE);
                        setUnFitSystemColor();
                    }
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (isParentClassWeb()) {
                    if (mX5VideoView != null) {
                        try {
                            mCustomViewCallback.onCustomViewHidden();
                        } catch (Exception e) {
                        }
                        mPageTitle.setVisibility(View.VISIBLE);
                        mX5VideoView.setVisibility(View.GONE);
                        mFullVideoBox.removeView(mX5VideoView);
                        mX5VideoView = null;
                        mX5VideoViewBackBtn = null;
                        mFullVideoBox.setVisibility(View.GONE);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mPageTitle.setVisibility(View.VISIBLE);
                        setFitSystem(true);
                    }
                }
            }
        });

        mWebView.addJavascriptInterface(this, "NativeApi");
        loadWebUrl();
    }

    /**
     * 对网页加载错误处理
     */
    public void changeToFailState(int errorCode) {
        if (mWebView != null && loadingPanel != null) {
            // Only the codes 404, 500, -1 and -2 switch to the failure panel; any other code
            // leaves the page on screen. Text and image depend on NetworkUtils.isAvailable: the
            // page-load-fail text with the no-page icon when a network is available, otherwise the
            // no-wifi tip with the no-network icon.
            if (errorCode == 404 ||
                    errorCode == 500 ||
                    errorCode == -1 ||
                    errorCode == -2) {
                mWebView.setVisibility(View.GONE);
                loadingPanel.setVisibility(View.VISIBLE);
                loadingPanel.setFailedStateText(NetworkUtils.isAvailable(this) ? getString(R.string.str_web_page_load_fail) : getString(R.string.str_no_wifi_tips));
                loadingPanel.setFailedStateImageResId(NetworkUtils.isAvailable(this) ? R.drawable.no_page_icon : R.drawable.no_network_icon);
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
            }
        }
    }

    /**
     * 获取x5视频所有view
     */
    private List<View> getAllChildViews(View view) {
        // Builds a depth-first pre-order list in which each child comes before its own descendants
        // and the root itself is left out. For a root with children A (holding A1) and B the
        // result is [A, A1, B]; a view that is not a ViewGroup yields an empty list.
        List<View> allchildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewchild = vp.getChildAt(i);
                allchildren.add(viewchild);
                allchildren.addAll(getAllChildViews(viewchild));
            }
        }
        return allchildren;
    }

    /**
     * 隐藏x5视频非必用视图
     */
    private void hideX5VideoUnUsedViews(View view) {
        // Indices refer to the pre-order list from getAllChildViews. With 26 entries, entry 9 is
        // kept as the back control and 12, 13, 14 and 23 are hidden; with 29 entries, 15, 16, 17
        // and 26 are hidden and no back control is kept; any other count changes nothing.
        // INVISIBLE keeps each view's layout space, so positions in the player do not shift.
        List<View> childViews = getAllChildViews(view);
        if (childViews.size() == 26) {//按子view总数区分x5全屏布局，按index取对应view
            mX5VideoViewBackBtn = childViews.get(9);
            childViews.get(12).setVisibility(View.INVISIBLE);
            childViews.get(13).setVisibility(View.INVISIBLE);
            childViews.get(14).setVisibility(View.INVISIBLE);
            childViews.get(23).setVisibility(View.INVISIBLE);
        } else if (childViews.size() == 29) {
            childViews.get(15).setVisibility(View.INVISIBLE);
            childViews.get(16).setVisibility(View.INVISIBLE);
            childViews.get(17).setVisibility(View.INVISIBLE);
            childViews.get(26).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 加载网页
     */
    private void loadWebUrl() {
        try {
            if (!TextUtils.isEmpty(mWebToken)) {
                mWebUrl += "&mtoken=" + mWebToken;
            }
            String decodeUrl = URLDecoder.decode(mWebUrl, "UTF-8");

            if (TextUtils.isEmpty(mPostDataStr)) {
                mWebView.loadUrl(decodeUrl);
            } else {
                // A non-empty POST body switches to postUrl, sending the string's bytes in the
                // platform default charset.
                mWebView.postUrl(decodeUrl, mPostDataStr.getBytes());
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否家长课堂的Web 页面（视频得特殊处理）
     */
    private boolean isParentClassWeb() {
        // Tests the intent URL after loadWebUrl has appended the token, not the page currently
        // shown. Example: "...?chs=1&fid=2" matches, but "...?fid=2&chs=1" does not, because fid
        // must follow an ampersand.
        return mWebUrl != null && mWebUrl.contains("chs=") && mWebUrl.contains("&fid=");
    }

    @Override
    @JavascriptInterface
    public void Cfinish() {
        // Bridge methods are called off the UI thread, so the finish is posted with runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void Cgoback() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });
    }

    @Override
    @JavascriptInterface
    public void CopenNew(final String url, final boolean hasauth) {
    }

    @Override
    @JavascriptInterface
    public int CnetworkStatus() {
        // Parent-class pages also receive the state asynchronously through
        // CnetworkStatus_callback; every caller gets it as the return value as well.
        if (isParentClassWeb()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:CnetworkStatus_callback("
                            + NetWorkUtil.getNetState(WebViewActivity.this)
                            + ")");
                }
            });
        }
        return NetWorkUtil.getNetState(this);
    }

    @Override
    @JavascriptInterface
    public void CgetAuth() {
        // Starts the token request; the page only learns the result through backAuth, and gets no
        // call on failure.
        getDataFromServer();
    }

    @Override
    @JavascriptInterface
    public void CreturnImgbin(String rslt) {
    }

    private void getDataFromServer() {
        //获取网页授权token
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", mWebTokenType + "");
        mCommCall = HttpApiUtils.get("v1/api/userstep/workcode", paramsMap, new ResultCallBack() {
            @Override
            public void onSuccess(String method, String rawData, String message) {
                // An empty response changes nothing and triggers no callback.
                if (!TextUtils.isEmpty(rawData)) {
                    mWebToken = rawData;
                    if (mWebView != null) {
                        // Posting to the view runs the script load on the UI thread; the token is
                        // spliced in as written with no quotes added, so rawData "123" becomes
                        // backAuth(123).
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                mWebView.loadUrl("javascript:backAuth(" + mWebToken + ")");
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String error_msg, Throwable throwable, ProxyInfo proxyInfo) {
                // A failed request only shows the server message as a toast.
                ToastUtils.show(error_msg);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks the page to pause its video through video_pause() whenever the activity leaves the
        // foreground.
        if (isParentClassWeb()) {
            mWebView.loadUrl("javascript:video_pause()");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from its parent before destroy, and the field is nulled so later
        // posted runnables that check for null do nothing.
        if (mWebView != null) {
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Back is consumed on both key down and key up, so the default activity back never runs,
        // yet it acts only on ACTION_DOWN so one press acts once. For type 9 the page's goback()
        // script decides what to do; every other key goes to the superclass.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mWebTokenType == 9) {
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mWebView != null) {
                                    mWebView.loadUrl("javascript:goback()");
                                }
                            }
                        });
                    } else {
                        dealBack();
                    }
                }
                handled = true;
                break;
            default:
                handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    @Override
    @JavascriptInterface
    public void CresetPwd() {
        // Opens PwdActivity with type 1 and finishes this page, so backing out of the password
        // screen does not return here.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(WebViewActivity.this, PwdActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    @JavascriptInterface
    public void operationAd(String route) {
        // The route is a JSON string; only route_type 5 opens HelpVideosActivity. Other values are
        // ignored, and malformed JSON or a null route_type throws inside the try and is only
        // logged.
        if (!TextUtils.isEmpty(route)) {
            try {
                JSONObject jsonObject = JSONObject.parseObject(route);
                if (jsonObject != null && jsonObject.containsKey("route_type")
                        && jsonObject.getInteger("route_type") == 5) {//跳转到帮助视频
                    startActivity(new Intent(this, HelpVideosActivity.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
