/*
 * Shows courseware web pages from a host set in a string resource, opened through static launchers
 * that put the page address and optional orientation and title flags into the Intent. initData
 * reads those extras, and checkToLoad either puts the cached token into the address or first
 * requests one from the server and wraps it with the user id in Base64. loadUrl fills in the app
 * version code, URL-decodes the address and hands it to the WebView. Pages call back through the
 * JavaScript object registered as "NativeApi", which can close the screen, go back, return a
 * chosen courseware as the activity result, open another page or save an image.
 */
package com.velrorix.lib.ui.activitys;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.BaseContentActivity;
import com.velrorix.lib.entity.CourseWareEntity;
import com.velrorix.lib.httpapi.HttpApiUtils;
import com.velrorix.lib.httpapi.ProxyInfo;
import com.velrorix.lib.httpapi.ResultCallBack;
import com.velrorix.lib.utils.AppUtil;
import com.velrorix.lib.utils.BitmapTools;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.utils.behaviour.BehaviourUtils;
import com.velrorix.lib.views.PageTitleView;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 加载课件的WebView
 */
public class CourseWareActivity extends BaseContentActivity {

    /**
     * Read once, when the class loads. The templates below keep the literal placeholders
     * {versionCode} and {token}, which are replaced at load time, and %s, which String.format
     * fills with a courseware id.
     */
    private static String host = BaseApplication.getInstance().getString(R.string.courseware_url);
    private static String mCourseWareListUrl = host + "/mobi/teacher/banban/courseware?native=1&version={versionCode}&token={token}";
    /**
     * String.format fills only %s, because the brace placeholders are not format specifiers. With
     * id "42" the query starts "native=1&id=42&".
     */
    private static String mCourseWareChooseUrl = host + "/mobi/teacher/banban/select?native=1&id=%s&version={versionCode}&token={token}";
    private static String mCourseWareViewUrl = host + "/mobi/teacher/banban/slide/%s?native=1&version={versionCode}&token={token}";

    private WebView mWebView;
    private ProgressBar mProgressBar;
    private boolean showTitle;
    private boolean mIsHorizontal = false;

    //用于重新拉取token的url
    private String mOriginUrl = null;
    /**
     * Stays null until the first fetch succeeds, and later checkToLoad calls reuse it without a
     * network request. It holds the Base64 wrapper from generateToken, not the raw server token.
     */
    private String mToken = null;
    /**
     * Set once loadUrl has passed an address to the WebView. It decides whether a retry reloads
     * the page or fetches a token again.
     */
    private boolean mIsLoaded = false;

    /**
     * 展示课件列表
     *
     * @param context
     */
    public static void showCourseWareList(Activity context) {
        // Every launcher passes the address in the "url" extra, which is the only extra initData
        // needs to load something.
        Intent intent = new Intent(context, CourseWareActivity.class);
        Log.i("BANBAN_LOG", "mCourseWareListUrl == " + mCourseWareListUrl);
        intent.putExtra("url", mCourseWareListUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);

        // The page view is tracked after the launch request, for the list screen only.
        BehaviourUtils.track("kejian_list_page");
    }

    /**
     * 选择某个课件
     *
     * @param context
     * @param id          课件id(字符串)，若无,则填空串
     * @param requestCode 应当从onActivityResult()中返回相应requestCode和resultCode=RESULT_OK，另检查是否有课件数据返回
     */
    public static void chooseCourseWare(Activity context, String id, int requestCode) {
        // An empty or null id becomes "", so the query ends in "id=" rather than "id=null".
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        Intent intent = new Intent(context, CourseWareActivity.class);
        intent.putExtra("url", String.format(mCourseWareChooseUrl, id));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 选择某个课件
     *
     * @param context
     * @param id          课件id(字符串)，若无,则填空串
     * @param requestCode 应当从onActivityResult()中返回相应requestCode和resultCode=RESULT_OK，另检查是否有课件数据返回
     */
    public static void chooseCourseWare(Fragment context, String id, int requestCode) {
        // When the fragment is not attached there is nothing to launch from, so the call does
        // nothing. Starting through the fragment sends the result to the fragment's
        // onActivityResult.
        if (context.getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            id = "";
        }
        Intent intent = new Intent(context.getActivity(), CourseWareActivity.class);
        intent.putExtra("url", String.format(mCourseWareChooseUrl, id));
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 根据课件id查看课件
     *
     * @param context
     * @param id      课件id(字符串)
     */
    public static void showCourseWareById(Activity context, String id) {
        // Defaults to landscape.
        showCourseWareByIdInOrientation(context, id, true);
    }

    public static void showCourseWareByIdInOrientation(Activity context, String id, boolean isHorizontal) {
        Intent intent = new Intent(context, CourseWareActivity.class);
        intent.putExtra("url", String.format(mCourseWareViewUrl, id));
        intent.putExtra("isHorizontal", isHorizontal);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The address is used as given, and any {token} or {versionCode} in it is still filled by the
     * new instance. Without a "showTitle" extra, initData reads false and hides the title bar.
     */
    public static void showCourseWareByUrlInOrientation(Activity context, String url, boolean isHorizontal) {
        Intent intent = new Intent(context, CourseWareActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isHorizontal", isHorizontal);
        context.startActivity(intent);
    }

    public static void showCourseWareByUrlInOrientation(Activity context, String url, boolean isHorizontal, boolean showTitle) {
        Intent intent = new Intent(context, CourseWareActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showTitle", showTitle);
        intent.putExtra("isHorizontal", isHorizontal);
        context.startActivity(intent);
    }

    @Override
    protected boolean showAsFullScreen() {
        // Uses the same extra as the orientation, so every horizontal page is also full screen.
        return getIntent().getBooleanExtra("isHorizontal", false);
    }

    @Override
    protected int getRealContentId() {
        return R.layout.activity_courseware;
    }

    @Override
    protected OnStateViewClickListener onStateViewClickListener() {
        return new OnStateViewClickListener() {
            @Override
            public void onFailStateClick() {
                // After a load has been issued, a retry reloads the current page. Otherwise it
                // goes back through checkToLoad, which fetches a token again because none is
                // cached yet.
                if (mIsLoaded) {
                    mWebView.reload();
                } else if (mOriginUrl != null) {
                    checkToLoad();
                }
            }
        };
    }

    @Override
    protected void initView() {
        mWebView = (WebView) findViewById(R.id.wv_web);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_web);
        // Sets up the clients and the JavaScript bridge before any page is loaded into this view.
        initWebSetting();
    }

    @Override
    protected void initData() {
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        // getBoolean returns false when the extra is absent.
        showTitle = bundle.getBoolean("showTitle");
        mOriginUrl = bundle.getString("url");
        if (showTitle) {
            mPageTitle.show();
            mPageTitle.setBackIcon(R.drawable.header_close);
            mPageTitle.setBackListener(new PageTitleView.IClick() {
                @Override
                public void onClick() {
                    finish();
                }
            });
            mPageTitle.hideMoreBtn();
        } else {
            mPageTitle.hide();
        }
        // Without an address nothing is loaded and the orientation is left unchanged.
        if (mOriginUrl != null) {
            mIsHorizontal = bundle.getBoolean("isHorizontal", false);
            if (mIsHorizontal) {
                // Only landscape is ever forced; otherwise the orientation is left alone.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            checkToLoad();
        }
    }

    private void checkToLoad() {
        // Every "{token}" in the address is replaced. The success state is set before loading so
        // the WebView is shown.
        if (getToken() != null) {
            changeToSuccessState(false);
            loadUrl(mOriginUrl.replace("{token}", getToken()));
        } else {
            fetchUserTokenAndLoad(mOriginUrl);
        }
    }

    /**
     * 获取Token,并拼装到url中
     *
     * @param courseUrl
     */
    private void fetchUserTokenAndLoad(String courseUrl) {
        // The token comes from the "token" field of the response data. Empty data, an empty token,
        // or a JSON error (getString throws when the key is absent) all end in the failure state.
        // For data {"token":"abc"}, mToken becomes the Base64 of
        // {"uid":…,"token":"abc","from":"3"}.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("type", "12");
        // The call is kept in mCommCall, a field of the base class.
        mCommCall = HttpApiUtils.get("v1/api/userstep/workcode", requestParams, new ResultCallBack() {
            @Override
            public void onSuccess(String url, String data, String message) {
                if (!TextUtils.isEmpty(data)) {
                    try {
                        String tokenStr = new JSONObject(data).getString("token");
                        if (!TextUtils.isEmpty(tokenStr)) {
                            mToken = generateToken(tokenStr);
                            // The token is put into the courseUrl argument here, not into
                            // mOriginUrl, which keeps its placeholder.
                            loadUrl(courseUrl.replace("{token}", mToken));
                            changeToSuccessState(false);
                        } else {
                            changeToFailState();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        changeToFailState();
                    }
                } else {
                    changeToFailState();
                }
            }

            @Override
            public void onFailure(int statusCode, String errorMsg, Throwable t, ProxyInfo proxyInfo) {
                changeToFailState();
            }
        });
    }

    private void loadUrl(String url) {
        // The version code is put in at load time, so launchers never need it.
        url = url.replace("{versionCode}", AppUtil.getVersionCode(this) + "");
        try {
            // The whole address is decoded before loading, so escapes such as %2F become their
            // characters, for example "a%2Fb" becomes "a/b".
            String decodeUrl = URLDecoder.decode(url, "UTF-8");
            mWebView.loadUrl(decodeUrl);
            // This only records that a load was issued. Later page errors do not clear it.
            mIsLoaded = true;
        } catch (UnsupportedEncodingException e) {
            HhixLog.e("courseWare url encode error!");
        }
    }

    private String getToken() {
        return mToken;
    }

    /**
     * Returns "" if building the JSON fails. "from" is always "3", and uid comes from mUser, a
     * field of the base class. Base64.DEFAULT output wraps long lines and ends with a newline.
     */
    private String generateToken(String userToken) {
        String token = "";
        try {
            JSONObject json = new JSONObject();
            json.put("uid", mUser.user_id);
            json.put("token", userToken);
            json.put("from", "3");
            token = Base64.encodeToString(json.toString().getBytes(), Base64.DEFAULT);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return token;
    }

    /**
     * 开启JS支持
     */
    private void initWebSetting() {
        WebSettings setting = mWebView.getSettings();
        // Pages need JavaScript on to reach the NativeApi bridge registered below.
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setSupportZoom(true);
        setting.setDisplayZoomControls(false);
        setting.setBuiltInZoomControls(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);

        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        // The cache is bypassed, so every load and reload fetches the page again.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);

        //开启 DOM storage API 功能
        setting.setDomStorageEnabled(true);
        //开启 database storage API 功能
        setting.setDatabaseEnabled(true);
        //设置用户代理
        setting.setUserAgentString(setting.getUserAgentString() + " ixue");

        //API 19 及以上自动加载图片
        setting.setLoadsImagesAutomatically(Build.VERSION.SDK_INT < 19 ? false : true);

        mWebView.setWebViewClient(new KingWc());
        mWebView.setWebChromeClient(new KingCc());
        // Pages reach these methods as window.NativeApi.<method>. Only methods marked
        // @JavascriptInterface are exposed.
        mWebView.addJavascriptInterface(new CourseWareNativeApi(), "NativeApi");
    }

    /**
     * 处理返回键
     */
    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and leaves the screen only when there is
        // none.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers the case where initView never assigned the view.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * Webview加载设置
     */
    private class KingWc extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Each page start switches back to the success state, so a reload from the failure
            // screen shows the page again.
            changeToSuccessState(false);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failed DNS lookup on the main frame switches to the failure screen. Other
            // errors, and errors on subresources, are ignored. When no network is available it
            // shows the no-network icon and message, otherwise the page-failed ones.
            if (Build.VERSION.SDK_INT >= 23 && request.isForMainFrame() && error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
                changeToFailState(NetworkUtils.isAvailable(CourseWareActivity.this) ?
                                R.drawable.no_page_icon : R.drawable.no_network_icon,
                        NetworkUtils.isAvailable(CourseWareActivity.this) ?
                                getString(R.string.str_web_page_load_fail) : getString(R.string.str_no_wifi_tips));
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Older form of the callback, with the same host-lookup-only rule and the same choice
            // of icon and message.
            if (errorCode == WebViewClient.ERROR_HOST_LOOKUP) {
                changeToFailState(NetworkUtils.isAvailable(CourseWareActivity.this) ?
                                R.drawable.no_page_icon : R.drawable.no_network_icon,
                        NetworkUtils.isAvailable(CourseWareActivity.this) ?
                                getString(R.string.str_web_page_load_fail) : getString(R.string.str_no_wifi_tips));
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Webview加载进度
     */
    private class KingCc extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Logs the text of each page console message, or "===>" when there is none.
            HhixLog.e(consoleMessage != null ? consoleMessage.message() : "===>");
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar is hidden at 100 and is shown and updated for any lower value.
            if (newProgress >= 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                if (mProgressBar.getVisibility() != View.VISIBLE) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // An empty title keeps the previous title text.
            if (!TextUtils.isEmpty(title)) {
                mPageTitle.setTitleName(title);
            }
        }

    }

    /**
     * WebView calls these methods on its own background thread, so each one posts its UI work to
     * the main thread.
     */
    private class CourseWareNativeApi {
        @JavascriptInterface
        public void Cfinish() {
            // Closes the screen without setting a result, so a caller that waits for one gets no
            // courseware data.
            runOnUiThread(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void Cgoback() {
            // Same rule as the back key: go back in the page history if possible, else close.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void CtaskColaData(final String dataStr) {
            // Parses dataStr with fastjson into a CourseWareEntity and returns it as the
            // "courseWare" extra with RESULT_OK. This is the data chooseCourseWare callers check
            // in onActivityResult. If parsing fails, the screen stays open and no result is set.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CourseWareEntity cwe = com.alibaba.fastjson.JSONObject.parseObject(dataStr, CourseWareEntity.class);
                        Intent intent = new Intent();
                        intent.putExtra("courseWare", cwe);
                        setResult(RESULT_OK, intent);
                        finish();
                    } catch (com.alibaba.fastjson.JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @JavascriptInterface
        public void CopenNewPage(final String dataStr) {
            HhixLog.e(dataStr);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(dataStr);
                        String url = jsonObject.getString("url");
                        if (!URLUtil.isNetworkUrl(url)) {
                            return;
                        }
                        int orientation = jsonObject.getInt("direction");
                        boolean isHorizontal = (orientation == 3 || orientation == 4);
                        CourseWareActivity.showCourseWareByUrlInOrientation(CourseWareActivity.this, url, isHorizontal);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }


        @JavascriptInterface
        public void CreturnImgbin(final String data) {
            // The image string is decoded on the bridge thread before posting. A null bitmap gives
            // the "保存失败" toast. Both toasts use the same icon.
            final Bitmap bitmap = BitmapTools.stringtoBitmap(data);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bitmap != null) {
                        ImageFetcher.saveBitmapFile(bitmap);
                        ToastUtils.showIconCenter(R.drawable.toast_suss, "保存成功");
                    } else {
                        ToastUtils.showIconCenter(R.drawable.toast_suss, "保存失败");
                    }
                }
            });
        }
    }

}
