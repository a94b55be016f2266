/*
 * Shows a two-button confirm dialog whose title, message, button labels and colours can each be
 * set. onResume applies only the values that were given: an empty title or message hides that
 * view. Every way of closing the dialog passes through onDismiss, which reports onCancle unless OK
 * was tapped. isOkClick, set in onClick, tells the two cases apart.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;

public class DialogDeleteConfirm extends DialogFragment implements View.OnClickListener {

    private TextView dialogTitleTxt;
    private TextView mContent, mBtnCancel, mBtnOK;
    /**
     * The value 0 means "not set", so a colour of exactly 0 (fully transparent) is never applied
     * and the layout colour stays.
     */
    private int msgTextColor, leftTextColor, rightTextColor;
    private String leftText, rightText, titleText;
    /**
     * Held as a CharSequence so that styled text passed to setContentText keeps its spans. An
     * empty value hides the message view.
     */
    private CharSequence mTitleContent = "";
    /**
     * Set to true only by a tap on OK. onDismiss reads it to decide whether to report a cancel.
     */
    private boolean isOkClick;

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public interface BtnClickListener {
        void onOK();

        void onCancle();
    }

    public void setMsgTextColor(int msgTextColor) {
        this.msgTextColor = msgTextColor;
    }

    public void setContentText(CharSequence contentText) {
        this.mTitleContent = contentText;
    }

    private BtnClickListener listener;

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
    }
    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.hhix_dialog_delete, null);
        // The layout is inflated with no parent; onStart sets the window width.
        dialogTitleTxt = rootView.findViewById(R.id.dialog_title_txt);
        mContent = (TextView) rootView.findViewById(R.id.dialog_content_txt);
        mBtnCancel = (TextView) rootView.findViewById(R.id.dialog_btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnOK = (TextView) rootView.findViewById(R.id.dialog_btn_ok);
        mBtnOK.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int dw = BaseApplication.getInstance().getScreenSize().screenWidth;
            if (dw > 0) {
                // 设置宽度
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // For example, a 1080-pixel-wide screen gives a width of 810.
                lp.width = (int) (dw * 0.75); // 宽度设置为屏幕的0.75
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setLayout(lp.width, lp.height);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty title hides its view with GONE, so the space collapses. Each change of
        // visibility is also reported to VdsAgent.
        if (!TextUtils.isEmpty(titleText)) {
            dialogTitleTxt.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) dialogTitleTxt, View.VISIBLE);
            dialogTitleTxt.setText(titleText);
        } else {
            dialogTitleTxt.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) dialogTitleTxt, View.GONE);
        }
        // Each colour is applied only when it is non-zero; otherwise the layout colour stays.
        if (msgTextColor != 0) {
            mContent.setTextColor(msgTextColor);
        }
        if (leftTextColor != 0) {
            mBtnCancel.setTextColor(leftTextColor);
        }
        if (rightTextColor != 0) {
            mBtnOK.setTextColor(rightTextColor);
        }
        if (!TextUtils.isEmpty(mTitleContent)) {
            mContent.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility((View) mContent, View.VISIBLE);
            mContent.setText(mTitleContent);
        } else {
            mContent.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility((View) mContent, View.GONE);
        }
        // Button labels are replaced only when non-empty; otherwise the layout text stays.
        if (!TextUtils.isEmpty(leftText)) {
            mBtnCancel.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            mBtnOK.setText(rightText);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // any dismissal other than the OK button counts as a cancel
        if (null != listener && !isOkClick) {
            listener.onCancle();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // With a listener set, Cancel leaves isOkClick false so that onDismiss reports onCancle.
        // OK sets it to true, so the following dismissal reports nothing more. Without a listener,
        // any tap only closes the dialog.
        if (listener != null) {
            if (v == mBtnCancel) {
                isOkClick = false;
                dismiss();
            } else if (v == mBtnOK) {
                // The flag is set before dismiss, because onDismiss reads it during the dismissal.
                isOkClick = true;
                listener.onOK();
                dismiss();
            }
        }
        dismiss();
    }

    /**
     * Adds the dialog in a transaction that is reported to VdsAgent, and returns the commit id
     * from a commit that allows state loss.
     */
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        return transaction.commitAllowingStateLoss();
    }
}
