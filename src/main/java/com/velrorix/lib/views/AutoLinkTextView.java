/*
 * A text view that turns web URLs and phone numbers in plain text into underlined links in a
 * chosen colour. setContentText sets the Linkify mask before setting the text, so the framework
 * produces URLSpan objects. setAutoLink then rebuilds the text with each URLSpan swapped for a
 * CustomUrlSpan over the same range. Clicking a phone link opens the dialer, and any other link is
 * passed to CommonUtil.toWebBrowserActivity.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.utils.CommonUtil;

public class AutoLinkTextView extends AppCompatTextView {

    public AutoLinkTextView(Context context) {
        super(context);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoLinkTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentText(String content, int linkColorId) {

        // The mask must be in place before setText, so that this call is the one that linkifies
        // the content.
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        setText(content);

        setAutoLink(linkColorId);
    }

    /**
     * 设置自动生成超链接的文本
     */
    private void setAutoLink(int linkColorId) {
        //这一步是必须的，否则不会响应
        setAutoLinkMask(Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);
        // Without a LinkMovementMethod, ClickableSpans draw but never receive taps.
        setMovementMethod(LinkMovementMethod.getInstance());

        CharSequence text = getText();
        int end = text.length();

        SpannableString sp = new SpannableString(this.getText());

        // Collects the URL spans that linkification added to the current text, with their
        // positions taken from sp.
        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

        SpannableStringBuilder style = new SpannableStringBuilder(text);

        // The builder copies the text's spans; clearing them removes the original URLSpans, so
        // only the custom spans handle clicks and styling.
        style.clearSpans();//should clear old spans
        for (URLSpan url : urls) {
            CustomUrlSpan mURLSpan = new CustomUrlSpan(url.getURL(), linkColorId);
            // EXCLUSIVE_INCLUSIVE means text inserted right at a span's end would extend that
            // link.
            style.setSpan(mURLSpan, sp.getSpanStart(url),
                    sp.getSpanEnd(url),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        setText(style);

    }

    private class CustomUrlSpan extends ClickableSpan {
        private String mUrl;
        private int mLinkColorId;

        CustomUrlSpan(String url, int linkColorId) {
            mUrl = url;
            mLinkColorId = linkColorId;
        }

        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this, view);
            view.setClickable(false);
            view.setFocusable(false);

            // Linkify gives phone numbers a "tel:" URL. ACTION_DIAL opens the dialer with the
            // number filled in and does not place the call.
            if (mUrl.startsWith("tel:")) {//如果是电话
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse(mUrl));
                getContext().startActivity(intent);
            } else
                CommonUtil.toWebBrowserActivity(getContext(), mUrl);
        }

        @Override
        public void updateDrawState(TextPaint ds) {//设置样式
            // The colour resource is resolved on every draw. super.updateDrawState then applies
            // linkColor to the text along with the underline.
            ds.linkColor = ActivityCompat.getColor(getContext(), mLinkColorId);
            ds.setUnderlineText(true);
            super.updateDrawState(ds);
        }
    }
}
