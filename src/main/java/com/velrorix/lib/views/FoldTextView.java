/*
 * Sends each ordinary setText to ExpandTextView's folding setText with the remembered expand flag,
 * while text set during measuring or during that forwarding goes straight to TextView. The
 * callback writes each expand or collapse back into mExpand before telling the listener, so new
 * text keeps the current state.
 */
package com.velrorix.lib.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可折叠的长文字：超过行数时折起并在末尾给出展开提示，展开后末尾给出收起提示。折叠由
 * ExpandTextView 完成，这里把普通的 setText 交给它，并把展开、收起告诉 onTipClickListener。
 */
public class FoldTextView extends ExpandTextView {
    private onTipClickListener mTipClickListener;
    private boolean mExpand;
    private boolean mForwarding;
    private boolean mMeasuring;

    /**
     * Storing the flag first means a setText issued from inside the listener already sees the new
     * state.
     */
    private final Callback mCallback = new Callback() {
        @Override
        public void onExpand(boolean expand) {
            mExpand = expand;
            if (mTipClickListener != null) {
                mTipClickListener.onTipClick(expand);
            }
        }
    };

    public FoldTextView(Context context) {
        super(context);
    }

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FoldTextView setExpand(boolean expand) {
        mExpand = expand;
        setChanged(expand);
        return this;
    }

    public void setOnTipClickListener(onTipClickListener listener) {
        mTipClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mMeasuring = true;
        try {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } finally {
            // Cleared in finally so an exception while measuring cannot leave every later setText
            // bypassing the folding.
            mMeasuring = false;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // ExpandTextView 在量尺寸和收下新文字时自己调 setText 显示折好的文字，这些直接显示
        if (mMeasuring || mForwarding) {
            super.setText(text, type);
            return;
        }
        String content = text == null ? "" : text.toString();
        // Set around the forwarded call so a nested setText through this method shows its text
        // directly instead of forwarding again without end.
        mForwarding = true;
        try {
            setText(content, mExpand, mCallback);
            // For empty or null input the original text is also shown directly, so null reaches
            // TextView unchanged.
            if (content.isEmpty()) {
                super.setText(text, type);
            }
        } finally {
            mForwarding = false;
        }
    }

    public interface onTipClickListener {
        void onTipClick(boolean isExpand);
    }
}
