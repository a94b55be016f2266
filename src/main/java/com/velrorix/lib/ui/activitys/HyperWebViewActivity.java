/*
 * Hosts one web page in an X5WebView with a title bar, a progress bar and a retry panel. initView
 * reads the target URL and an optional token from the launching intent and wires the title and
 * retry clicks. initData relies on those views and that URL: it installs the page and chrome
 * clients, exposes this activity to scripts as "NativeApi" and loads the page. The page client
 * records the current host, which the bottom sheet built by initPopu shows, and sends main-frame
 * load errors to changeToFailState. The back key steps through page history before closing, and
 * onDestroy detaches and destroys the web view.
 */
package com.velrorix.lib.ui.activitys;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseActivity;
import com.velrorix.lib.interfaces.WebViewBaseInterface;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.X5WebView;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class HyperWebViewActivity extends BaseActivity implements
        WebViewBaseInterface, View.OnClickListener
{
    private X5WebView mWebView;
    private ListEmptyView loadingPanel;
    private ProgressBar mProgressBar;
    /**
     * Both are replaced from the intent in initView, so the empty defaults last only until then,
     * and either can become null there.
     */
    private String mWebToken = "";
    private String mWebUrl = "";
    /**
     * Host of the last page that started loading. It stays empty until a page starts or if that
     * page's URL fails to parse, and the popup then hides its tip.
     */
    private String mHost = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Asks for hardware acceleration before the content view is set. A failure is only
            // logged, so the page still opens.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        setContentViewResId(R.layout.activity_webview);
    }

    @Override
    public void initView() {
        mWebView = (X5WebView) findViewById(R.id.web_view);
        loadingPanel = (ListEmptyView) findViewById(R.id.loading_panel);
        mProgressBar = (ProgressBar) findViewById(R.id.proBar);
        mWebToken = getIntent().getStringExtra("web_token");
        mWebUrl = getIntent().getStringExtra("web_url");
        Uri uri = getIntent().getData();
        // A launch with a data URI takes its URL from the "url" query parameter, replacing the
        // extra. If the URI has no such parameter, mWebUrl becomes null.
        if (uri != null) {
            mWebUrl = uri.getQueryParameter("url");
        }
        mPageTitle.setBackListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                finish();
            }
        });
        mPageTitle.setMoreItem(R.drawable.header_more);
        mPageTitle.setMoreListener(new PageTitleView.IClick() {
            @Override
            public void onClick() {
                initPopu();
            }
        });

        loadingPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only after a failure. It shows the web view again, since
                // changeToFailState hid it, and reloads. Taps in other states are ignored.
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
     * 对按键操作的处理
     */
    private void dealBack() {
        // Goes back while the page has history. Only on the first page does back close the
        // activity.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }

    }

    @Override
    public void initData() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Returning false lets the web view load every navigation itself, so links stay
                // inside this activity.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hides the retry panel as soon as any page starts, including a reload started
                // from it.
                if (loadingPanel != null) {
                    loadingPanel.setVisibility(View.GONE);
                }

                try {
                    if (!TextUtils.isEmpty(url)) {
                        // The host is taken from every started page, so after a redirect or a link
                        // tap the popup tip names the page now shown.
                        URL hostUrl = new URL(url);
                        mHost = hostUrl.getHost();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mWebView != null) {
                    // The title bar takes the page title only when it is non-empty, so an untitled
                    // page keeps the previous title.
                    if (!StringUtils.isEmpty(mWebView.getTitle())) {
                        mPageTitle.setTitleName(mWebView.getTitle());
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Errors described as access denied are ignored. Every other error goes on to
                // changeToFailState, which then decides by code.
                if (!TextUtils.equals("net::ERR_ACCESS_DENIED", description)) {
                    changeToFailState(errorCode);
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // This overload also fires for subresources, so only main-frame failures may
                // switch to the fail state. A broken image does not blank the page.
                if (webResourceRequest.isForMainFrame()
                        && !TextUtils.equals("net::ERR_ACCESS_DENIED", webResourceError.getDescription())) {
                    changeToFailState(webResourceError.getErrorCode());
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {

                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again if it is hidden, so a later
                // navigation or reload still shows progress.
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
        });

        // Page scripts reach the @JavascriptInterface methods of this activity under the name
        // NativeApi.
        mWebView.addJavascriptInterface(this, "NativeApi");

        try {
            // The token is joined with "&", which assumes mWebUrl already carries a query string.
            if (!TextUtils.isEmpty(mWebToken)) {
                mWebUrl += "&mtoken=" + mWebToken;
            }

            if (mWebUrl != null) {
                // The whole URL is percent-decoded once as UTF-8 before loading, so callers pass
                // it encoded; for example "%3F" becomes "?".
                String url = URLDecoder.decode(mWebUrl, "UTF-8");
                mWebView.loadUrl(url);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }


    public void changeToFailState(int errorCode) {
        if (mWebView != null && loadingPanel != null) {
            // Only codes 404, 500, -1 and -2 switch to the fail state, and any other code leaves
            // the page as it is. The text and image depend on whether the network is reachable at
            // that moment, which tells a failed page apart from no connection.
            if (errorCode == 404 || errorCode == 500 || errorCode == -1 || errorCode == -2) {
                mWebView.setVisibility(View.GONE);
                loadingPanel.setVisibility(View.VISIBLE);
                loadingPanel.setFailedStateText(NetworkUtils.isAvailable(this) ? getString(R.string.str_web_page_load_fail)
                        : getString(R.string.str_no_wifi_tips));
                loadingPanel.setFailedStateImageResId(NetworkUtils.isAvailable(this) ? R.drawable.no_page_icon : R.drawable.no_network_icon);
                loadingPanel.setLoadingState(ListEmptyView.LoadingState.Failed);
            }
        }
    }


    @Override
    @JavascriptInterface
    public void CopenNew(String url, boolean hasAuth) {
    }


    @Override
    @JavascriptInterface
    public void Cfinish() {
        // Script calls arrive off the main thread, so finishing is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Override
    @JavascriptInterface
    public int CnetworkStatus() {
        return 0;
    }

    @Override
    @JavascriptInterface
    public void CreturnImgbin(String imgbin) {
    }

    @Override
    public void onClick(View view) {
        // Handles the buttons of the sheet built by initPopu, and every branch closes the sheet
        // first.
        if (view.getId() == R.id.tool_cancel) {
            mProgressDialog.dissMissCustomDialog();
        } else if (view.getId() == R.id.button_refresh) {
            mProgressDialog.dissMissCustomDialog();
            mWebView.reload();
        } else if (view.getId() == R.id.button_copy) {
            mProgressDialog.dissMissCustomDialog();
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the web view's current URL rather than mWebUrl, so it follows navigation.
            // Nothing is copied or toasted when that URL is null.
            if (cm!=null&&mWebView!=null&&mWebView.getUrl()!=null) {
                cm.setPrimaryClip(ClipData.newPlainText("text", mWebView.getUrl()));
                ToastUtils.show("已复制链接");
            }
        }
    }

    private void initPopu() {
        // The sheet is rebuilt on every tap of the more button, with refresh, copy and cancel all
        // routed to onClick.
        View popView = LayoutInflater.from(this).inflate(R.layout.popupwindow_hyperlink, null);
        LinearLayout toolRefresh = (LinearLayout) popView.findViewById(R.id.button_refresh);
        LinearLayout toolCopy = (LinearLayout) popView.findViewById(R.id.button_copy);
        Button toolCancel = (Button) popView.findViewById(R.id.tool_cancel);
        TextView tip = (TextView) popView.findViewById(R.id.tip);
        // The tip puts the current host into link_tip. With no host the tip is INVISIBLE rather
        // than GONE, so the sheet keeps the same layout.
        if (!TextUtils.isEmpty(mHost)) {
            tip.setVisibility(View.VISIBLE);
            tip.setText(String.format(getString(R.string.link_tip), mHost));
        } else {
            tip.setVisibility(View.INVISIBLE);
        }
        toolRefresh.setOnClickListener(this);
        toolCopy.setOnClickListener(this);
        toolCancel.setOnClickListener(this);
        mProgressDialog.showDialogFromBottom(this, popView);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is always consumed. Only ACTION_DOWN calls dealBack, and ACTION_UP is swallowed so
        // the base class never handles back as well.
        boolean ret = false;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                switch (event.getAction()) {
                    case KeyEvent.ACTION_DOWN:
                        dealBack();
                        break;
                }
                ret = true;
                break;
            default:
                ret = super.dispatchKeyEvent(event);
        }
        return ret;
    }


    @Override
    protected void onDestroy() {
        // Closes any open sheet before the activity goes away.
        if (mProgressDialog != null) {
            mProgressDialog.dissMissCustomDialog();
        }
        super.onDestroy();
        if (mWebView != null) {
            // The web view is cleared and removed from its parent before destroy. The field is
            // then nulled, so later callbacks behind null checks do nothing.
            mWebView.removeAllViews();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);

            mWebView.setTag(null);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
