/*
 * A TextView that ellipsizes text longer than maxLines while keeping its spans. setText records
 * each caller's text as the full text. onMeasure measures once, cuts the full text to fit the
 * measured width and line limit, then sets the cut text and measures again. ellipsize finds the
 * longest cut that fits by binary search, using cut to build candidates and lineCount to lay them
 * out the same way this view does.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 超过 maxLines 行时截断并加省略号的 TextView，带链接等样式的文字也能截（保留样式）。
 * android:ellipsize="middle" 时保留开头和结尾、省略中间，否则省略结尾。显示的是截后的文字，
 * 完整文字在每次 setText 时记下，宽度变了会重新截。
 */
public class EllipsizeTextView extends AppCompatTextView {
    private static final String ELLIPSIS = "…";

    private CharSequence mFullText;
    /**
     * True only while onMeasure sets the cut text, so that text does not overwrite mFullText.
     */
    private boolean mSelfSetting;

    public EllipsizeTextView(Context context) {
        super(context);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!mSelfSetting) {
            mFullText = text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxLines = getMaxLines();
        int width = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        // maxLines of 0 or less, or Integer.MAX_VALUE, means there is no line limit to apply; a
        // zero width can't be laid out.
        if (TextUtils.isEmpty(mFullText) || maxLines <= 0 || maxLines == Integer.MAX_VALUE || width <= 0) {
            return;
        }
        CharSequence shown = ellipsize(mFullText, width, maxLines);
        // Set only when the result differs, so measuring again with unchanged text doesn't start
        // another setText.
        if (!TextUtils.equals(shown, getText())) {
            mSelfSetting = true;
            setText(shown);
            mSelfSetting = false;
            // Measured again because the new text can change the height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 保留尽量多的字，使截后的文字加省略号不超过 maxLines 行。
     */
    private CharSequence ellipsize(CharSequence text, int width, int maxLines) {
        if (lineCount(text, width) <= maxLines) {
            return text;
        }
        boolean middle = getEllipsize() == TextUtils.TruncateAt.MIDDLE;
        int low = 0;
        // The upper bound is length − 1, so at least one character is always dropped once the full
        // text is too long.
        int high = text.length() - 1;
        while (low < high) {
            // Rounding up makes the loop end. For example, with low 0 and high 9 the first try
            // keeps 5 characters; if that fits, low becomes 5 and the next try keeps 7.
            int keep = (low + high + 1) / 2;
            if (lineCount(cut(text, keep, middle), width) <= maxLines) {
                low = keep;
            } else {
                high = keep - 1;
            }
        }
        // If even zero kept characters overflow, the result is the ellipsis alone.
        return cut(text, low, middle);
    }

    private static CharSequence cut(CharSequence text, int keep, boolean middle) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (middle) {
            // Head gets the odd extra character. For example, keep 5 on "abcdefghij" gives head 3
            // and tail 2: "abc…ij".
            int head = (keep + 1) / 2;
            sb.append(text, 0, head).append(ELLIPSIS).append(text, text.length() - (keep - head), text.length());
        } else {
            int end = keep;
            // Trailing newlines are dropped, so the ellipsis doesn't start a line of its own.
            while (end > 0 && text.charAt(end - 1) == '\n') {
                end--;
            }
            sb.append(text, 0, end).append(ELLIPSIS);
        }
        return sb;
    }

    /**
     * 按本 TextView 的断行方式排 text 占几行。
     */
    private int lineCount(CharSequence text, int width) {
        // API 23 and later also match this view's break strategy and hyphenation; older versions
        // use only spacing and padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return StaticLayout.Builder.obtain(text, 0, text.length(), getPaint(), width)
                    .setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier())
                    .setIncludePad(getIncludeFontPadding())
                    .setBreakStrategy(getBreakStrategy())
                    .setHyphenationFrequency(getHyphenationFrequency())
                    .build().getLineCount();
        }
        return new StaticLayout(text, getPaint(), width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding()).getLineCount();
    }
}
