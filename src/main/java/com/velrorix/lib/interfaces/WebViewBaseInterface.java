/*
 * Methods marked with JavascriptInterface, so page scripts can call them on an implementation that
 * is registered with a WebView.
 */
package com.velrorix.lib.interfaces;

import android.webkit.JavascriptInterface;

public interface WebViewBaseInterface {

    @JavascriptInterface
    int CnetworkStatus();

    @JavascriptInterface
    void Cfinish();

    @JavascriptInterface
    void CopenNew(String url, boolean must_login);

    @JavascriptInterface
    void CreturnImgbin(String uri);
}
