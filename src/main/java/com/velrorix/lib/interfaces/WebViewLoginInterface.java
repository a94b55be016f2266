/*
 * Two more script-callable methods, marked with JavascriptInterface, for an implementation
 * registered with a WebView.
 */
package com.velrorix.lib.interfaces;

import android.webkit.JavascriptInterface;

public interface WebViewLoginInterface {
    @JavascriptInterface
    void CresetPwd();//忘记密码

    @JavascriptInterface
    void operationAd(String strLink);
}
