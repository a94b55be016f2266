/*
 * Shows a one-button notice with a title and up to three lines of content, at three quarters of
 * the screen width. Setters store strings, and onResume copies only the non-empty ones into their
 * views, so any text the layout already has stays in place when a setter is not used. A tap on OK
 * calls the listener's onOK and then dismisses.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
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

public class DialogCodeConfirm extends DialogFragment implements View.OnClickListener {

    private TextView mTitle, mContent,mContent2,mContent3,mBtnOK;
    /**
     * The empty defaults fail the TextUtils.isEmpty checks in onResume, so the layout text stays.
     */
    private String mTitleStr = "", mTitleContent = "",mTitleContent2="",mTitleContent3="";

    public interface BtnClickListener {
        void onOK();

        void onCancle();
    }

    public void setmTitleStr(String mTitleStr) {
        this.mTitleStr = mTitleStr;
    }

    public void setmTitleContent(String mTitleContent) {
        this.mTitleContent = mTitleContent;
    }

    public void setmTitleContent2(String mTitleContent2) {
        this.mTitleContent2 = mTitleContent2;
    }

    public void setmTitleContent3(String mTitleContent3) {
        this.mTitleContent3 = mTitleContent3;
    }

    private BtnClickListener listener;

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }


    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated with no parent; the window width comes from onStart.
        View rootView = inflater.inflate(R.layout.hhix_dialog_code_confirm, null);

        mTitle = (TextView) rootView.findViewById(R.id.dialog_title_txt);
        mContent = (TextView) rootView.findViewById(R.id.dialog_content_txt);
        mContent2 = (TextView) rootView.findViewById(R.id.dialog_content_txt2);
        mContent3 = (TextView) rootView.findViewById(R.id.dialog_content_txt3);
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
        // This runs on every resume and needs the views from onCreateView. A setter called while
        // the dialog is showing takes effect at the next resume.
        if (!TextUtils.isEmpty(mTitleContent)) {
            mContent.setText(mTitleContent);
        }
        if (!TextUtils.isEmpty(mTitleContent2)) {
            mContent2.setText(mTitleContent2);
        }
        if (!TextUtils.isEmpty(mTitleContent3)) {
            mContent3.setText(mTitleContent3);
        }
        if (!TextUtils.isEmpty(mTitleStr)) {
            mTitle.setText(mTitleStr);
        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only mBtnOK has this click listener. With a listener set, onOK runs before dismissal;
        // without one, the dialog still closes through the final dismiss.
        if (listener != null) {
            if (v == mBtnOK) {
                listener.onOK();
                dismiss();
            }
        }
        dismiss();
    }

    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        return transaction.commitAllowingStateLoss();
    }
}
