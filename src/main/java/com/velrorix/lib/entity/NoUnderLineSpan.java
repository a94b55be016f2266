/*
 * Text span that keeps the UnderlineSpan type but draws its text with underlining switched off.
 */
package com.velrorix.lib.entity;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderLineSpan extends UnderlineSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        // super is not called, so the only effect on the paint is disabling underline.
        ds.setUnderlineText(false);
    }
}
