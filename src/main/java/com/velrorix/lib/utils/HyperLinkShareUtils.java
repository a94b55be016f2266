/*
 * Makes the web links in a TextView's text clickable through CustomUrlSpan.
 */
package com.velrorix.lib.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import com.velrorix.lib.entity.CustomUrlSpan;

/**
 * Web links in shown texts.
 */
public class HyperLinkShareUtils {

    /**
     * Marks the web addresses in the view's text (and keeps links it already has) as CustomUrlSpan,
     * so a tap on one goes to listener with its address; a null listener leaves the links marked
     * but inert.
     */
    public static void interceptHyperLink(TextView textView, CustomUrlSpan.HyperLinkClickListener listener) {
        if (textView == null || textView.getText() == null || textView.getText().length() == 0) {
            return;
        }
        // A SpannableString copy is edited, so the view's text changes only at setText.
        Spannable text = new SpannableString(textView.getText());
        // Linkify runs only when the text has no URLSpan yet, so existing links are never mixed
        // with detected addresses.
        if (text.getSpans(0, text.length(), URLSpan.class).length == 0) {
            Linkify.addLinks(text, Linkify.WEB_URLS);
        }
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        if (spans.length == 0) {
            return;
        }
        for (URLSpan span : spans) {
            // The range is read before removeSpan because a span has no position once it is
            // removed.
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new CustomUrlSpan(span.getURL(), listener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // LinkMovementMethod is what makes the clickable spans react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
