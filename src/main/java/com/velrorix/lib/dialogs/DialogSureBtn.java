/*
 * Shows a frameless confirmation dialog with body text, an optional image and one OK button, sized
 * to 80% of the screen width reported by the application object. The body is a CharSequence, so
 * styled text can be passed in. Setters store values and onResume copies them into the views, so
 * they can be called before the dialog is shown.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;

/**
 * 提示对话框。
 */
public class DialogSureBtn extends DialogFragment implements View.OnClickListener {

    /**
     * 0 means no override, so a fully transparent text color cannot be set through this field.
     */
    private int okBtnColor;
    /**
     * A CharSequence keeps spans through to setText; empty or null keeps the layout's text.
     */
    private CharSequence mTitleContent = "";
    private String mTitleText;
    private String mOkBtnText;
    private TextView mContent, mBtnOK;
    private ImageView ivContent;
    /**
     * Drawable resource id; 0 hides the image view.
     */
    private int ivContentRes;
    private boolean titleGone;
    private BtnClickListener listener;

    public void setContentText(CharSequence mTitleContent) {
        this.mTitleContent = mTitleContent;
    }

    public void setmTitleText(String mTitleText) {
        this.mTitleText = mTitleText;
    }

    public void setMTitleGone(boolean titleGone) {
        this.titleGone = titleGone;
    }

    public void setmOkBtnText(String mOkBtnText) {
        this.mOkBtnText = mOkBtnText;
    }

    public void setOkBtnColor(int okBtnColor) {
        this.okBtnColor = okBtnColor;
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    public void setIvContentRes(int ivContentRes) {
        this.ivContentRes = ivContentRes;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the content is set for the window feature to take effect.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.hhix_dialog_sure, null);
        ivContent = rootView.findViewById(R.id.iv_content);
        mContent = rootView.findViewById(R.id.dialog_content_txt);

        mBtnOK = rootView.findViewById(R.id.dialog_btn_ok);
        mBtnOK.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            // A width of 0 or less leaves the window size alone; for example, 720 px gives a 576
            // px wide dialog.
            int width = BaseApplication.getInstance().getScreenSize().screenWidth;
            if (width > 0) {
                dialog.getWindow().setLayout((int) (width * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mTitleContent)) {
            mContent.setText(mTitleContent);
        }

        if (!TextUtils.isEmpty(mOkBtnText)) {
            mBtnOK.setText(mOkBtnText);
        }
        if (okBtnColor != 0) {
            mBtnOK.setTextColor(okBtnColor);
        }
        // Visibility is set in both branches, so each resume matches the current resource id.
        if (ivContentRes != 0) {
            ivContent.setVisibility(View.VISIBLE);
            ivContent.setImageResource(ivContentRes);
        } else {
            ivContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Every click handled here dismisses; onOK runs first only with a listener set and OK as
        // the source.
        if (null != listener && view == mBtnOK) {
            listener.onOK();
            dismiss();
        }
        dismiss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Adds with an open transition and commits allowing state loss; returns the commit
        // identifier.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        return transaction.add(this, tag).commitAllowingStateLoss();
    }

    public interface BtnClickListener {
        void onOK();
    }

}
