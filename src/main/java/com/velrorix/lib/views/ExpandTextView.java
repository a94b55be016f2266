/*
 * Shows text cut to a set number of lines, with an ellipsis and a clickable expand label, or shows
 * it in full with a clickable collapse label. The source string is kept apart from what is
 * displayed, and onMeasure rebuilds the displayed spannable from it on every pass. That pass also
 * computes the view's height from a StaticLayout of the rebuilt text. setText(String, boolean,
 * Callback) supplies the text and state, and the span clicks flip the state through setChanged,
 * which asks for a new layout.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.utils.HhixLog;

public class ExpandTextView extends AppCompatTextView {
    final String ellipsizeText = "...";
    /**
     * Number of lines shown while collapsed; text with no more lines than this is shown unchanged.
     * The max_lines attribute can override it.
     */
    private int maxLineCount = 3;
    private String expandTxt = "全部";
    private String collapseTxt = "收起";//收起

    /**
     * Source text that truncation and padding are derived from; getText() returns the rebuilt
     * display text instead.
     */
    String mText;
    Callback mCallback;
    boolean mExpanded;
    private StaticLayout sl;// 用来 获取最后一行的文字编辑器

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);
        int expandIndex = R.styleable.ExpandTextView_expand_txt;
        int collapseIndex = R.styleable.ExpandTextView_collapse_txt;
        int maxLinesIndex = R.styleable.ExpandTextView_max_lines;


        if (typeArray.hasValue(expandIndex)) {
            expandTxt = typeArray.getString(expandIndex);
            HhixLog.e("ExpandTextView",expandTxt);
        }

        if (typeArray.hasValue(collapseIndex)) {
            collapseTxt = typeArray.getString(collapseIndex);
            HhixLog.e("ExpandTextView",collapseTxt);
        }

        if (typeArray.hasValue(maxLinesIndex)) {
            maxLineCount = typeArray.getInt(maxLinesIndex, maxLineCount);
            HhixLog.e("ExpandTextView",maxLineCount+"");
        }

        // Captures any text set in XML as the initial source, so a view used only from a layout
        // file still gets truncated.
        mText = getText() != null ? getText().toString() : "";
        typeArray.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no source text, the height from super is kept and nothing is rebuilt.
        if (TextUtils.isEmpty(mText)) return;

        int txtWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        // Used only to find where the source text breaks into lines at the width inside the
        // padding.
        sl = new StaticLayout(mText, getPaint(), txtWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
        int lineCount = sl.getLineCount();

        String mTextPrefix;
        if (lineCount > maxLineCount) {

            if (mExpanded) {

                // 展开时：最后一行用空格补满，再接上收起文字
                int start = sl.getLineStart(lineCount - 1);
                int end = sl.getLineEnd(lineCount - 1);
                String lineText = mText.substring(start, end);

                // Spaces are appended until the last line fills the full width, which pushes
                // collapseTxt onto a line of its own. This is why lineCount is raised by one
                // afterwards.
                StringBuffer sb = new StringBuffer();
                sb.append(lineText);
                while(!(getPaint().measureText(sb.toString())>=txtWidth)){
                    sb.append(" ");
                }
                String newEndLineText = sb.toString();
                String showText = mText.substring(0, start) + newEndLineText + collapseTxt;
                // Tapping collapse switches to the truncated form and reports false to the
                // callback.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        setChanged(false);
                        if (mCallback != null) {
                            mCallback.onExpand(false);
                        }
                    }

                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#00B2FE"));
                        ds.setUnderlineText(false);
                    }
                };

                // Without LinkMovementMethod, the ClickableSpan would not receive taps.
                setMovementMethod(LinkMovementMethod.getInstance());

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(showText);
                // Only the trailing collapseTxt is clickable, not the rest of the text.
                spannableStringBuilder.setSpan(clickableSpan, showText.length() - collapseTxt.length(), showText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(spannableStringBuilder);
                mTextPrefix = showText;
                lineCount++;
            } else {
                // Collapsed case: line maxLineCount - 1 becomes the last visible line, and
                // everything after it is dropped.
                lineCount = maxLineCount;

                float dotWidth = getPaint().measureText(ellipsizeText + expandTxt);     /*省略号加展开文字长度*/
                int start = sl.getLineStart(lineCount - 1);      /*最后一行的起始位置*/

                int end = sl.getLineEnd(lineCount - 1);        /*最后一行的终止位置*/

                String lineText = mText.substring(start,end);    /*获取最后一行的文字*/

                int endIndex = 0;
                /**从行尾往前找，直到截掉的部分足以放下省略号和展开文字*/
                for (int i = lineText.length()-1; i >= 0; i--) {
                    String subStr = lineText.substring(i);
                    if (getPaint().measureText(subStr) >= dotWidth) {
                        endIndex = i;
                        break;
                    }
                }

                String newEndLineText;
                // One more character is kept only when it still fits together with the ellipsis
                // and the whole expandTxt.
                if(endIndex < lineText.length() && getPaint().measureText(lineText.substring(0, endIndex + 1) + ellipsizeText + expandTxt) <= txtWidth){
                    endIndex++;
                    if(endIndex>lineText.length()){
                        endIndex=lineText.length();
                    }
                }

                // The visible part of the last line ends with the ellipsis; expandTxt follows it
                // as the link.
                newEndLineText = lineText.substring(0, endIndex) + ellipsizeText;
                String showText = mText.substring(0,start) + newEndLineText + expandTxt;



                // Tapping expand switches to the full form and reports true to the callback.
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        setChanged(true);
                        if (mCallback != null) {
                            mCallback.onExpand(true);
                        }
                    }

                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#00B2FE"));
                        ds.setUnderlineText(false);
                    }
                };


                setMovementMethod(LinkMovementMethod.getInstance());


                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(showText);
                spannableStringBuilder.setSpan(clickableSpan, showText.length() - expandTxt.length(), showText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                setText(spannableStringBuilder);
                mTextPrefix = showText;
                // This allows for expandTxt wrapping onto one more line; if it does not wrap, the
                // getLineCount guard in the height loop skips the missing line.
                lineCount++;
            }

        } else {
            // Short text is shown as is, and the view is fixed to exactly that many lines.
            setLines(lineCount);
            setText(mText);
            mTextPrefix = mText;
        }

        // The text actually displayed is laid out again, because padding or truncation changed its
        // line breaks.
        sl = new StaticLayout(mTextPrefix, getPaint(), txtWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);


        int mHeight = 0;
        // Line heights are summed: every line but the last is scaled by the line-spacing
        // multiplier, and each line adds the extra spacing. The padding is added afterwards.
        for (int i = 0; i < lineCount; i++) {
            Rect bound = new Rect();
            if (i < sl.getLineCount()) {// 因为mTextPrefix的长度改变了，后另外加的，所以判断一下
                sl.getLineBounds(i, bound);
                if (i == lineCount - 1) {
                    mHeight += getLineSpacingExtra() + bound.height();
                } else {
                    mHeight += getLineSpacingExtra() + ((bound.height()) * getLineSpacingMultiplier());
                }
            }
        }
        mHeight += getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getMeasuredWidth(), mHeight);

    }


    /**
     * The text is stored as the source for onMeasure together with the callback and the state.
     * Empty text is not pushed to the TextView.
     */
    public void setText(String mText, boolean txtExpand, Callback callback) {
        this.mText = mText;
        this.mCallback = callback;
        this.mExpanded = txtExpand;

        if (!TextUtils.isEmpty(this.mText)) {
            setText(mText);
        }
    }

    /**
     * Flipping the state needs only requestLayout, since onMeasure rebuilds the displayed text
     * from mText.
     */
    public void setChanged(boolean txtExpand) {
        this.mExpanded = txtExpand;
        requestLayout();
    }

    /**
     * Receives the new state after a tap on the expand or collapse label.
     */
    public interface Callback {
        void onExpand(boolean expand);
    }
}
