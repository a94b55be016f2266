/*
 * Makes a stretch of text clickable, hands its stored url to a listener and draws it in the theme
 * blue.
 */
package com.velrorix.lib.entity;

import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;

public class CustomUrlSpan extends ClickableSpan {

    private HyperLinkClickListener mListener = null;
    private String url = "";

    public interface HyperLinkClickListener {
        void onClick(String url);
    }

    public CustomUrlSpan(String url, HyperLinkClickListener listener) {
        this.url = url;
        this.mListener = listener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to VdsAgent before the listener runs. With no listener, the tap does
        // nothing more.
        VdsAgent.onClick(this, v);
        if (mListener != null) {
            mListener.onClick(url);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Does not call super, so ClickableSpan's default underline and link colour are not
        // applied. Only the theme blue colour is.
        ds.setColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.theme_blue));
    }
}
