/*
 * Adds two JavaScript-callable methods to the base web view interface; @JavascriptInterface lets
 * page scripts call them.
 */
package com.renroria.bbparent.interfaces;

import android.webkit.JavascriptInterface;

import com.velrorix.lib.interfaces.WebViewBaseInterface;

/**
 * webView 与应用交互
 */

public interface WebViewLocationInterface extends WebViewBaseInterface {

    @JavascriptInterface
    void Cgoback();//退出H5页面返回应用

    @JavascriptInterface
    void CgetAuth();

}
