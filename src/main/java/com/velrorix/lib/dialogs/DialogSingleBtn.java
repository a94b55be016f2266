/*
 * Shows a frameless notice dialog with an optional title, body text, an optional image and one OK
 * button, sized to 80% of the screen width reported by the application object. Setters only store
 * values, and onResume applies them, so they may be called before show and are reapplied on every
 * resume. Unset values (empty strings, or 0 for color or image) keep the layout's defaults, except
 * that the image view is hidden when no image is set.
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
public class DialogSingleBtn extends DialogFragment implements View.OnClickListener {

    /**
     * 0 means no override; because 0 is also fully transparent, a transparent text color cannot be
     * set through this field.
     */
    private int okBtnColor;
    /**
     * Goes to the body text view; the heading comes from mTitleText.
     */
    private String mTitleContent = "";
    private String mTitleText;
    private String mOkBtnText;
    private TextView mTitle, mContent, mBtnOK;
    private ImageView ivContent;
    /**
     * Drawable resource id; 0 hides the image view on resume.
     */
    private int ivContentRes;
    private boolean titleGone;
    private BtnClickListener listener;

    public void setmTitleContent(String mTitleContent) {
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
        // Requested before the content is set, which window features require.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.hhix_dialog_single, null);
        ivContent = rootView.findViewById(R.id.iv_content);
        mTitle = rootView.findViewById(R.id.dialog_title);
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
            // A width of 0 or less leaves the window size untouched; for example, 1080 px gives an
            // 864 px wide dialog.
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
        if (!TextUtils.isEmpty(mTitleText)) {
            mTitle.setText(mTitleText);
        }
        // Visibility is applied on every resume, whether or not a title text was set.
        mTitle.setVisibility(titleGone ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(mOkBtnText)) {
            mBtnOK.setText(mOkBtnText);
        }
        if (okBtnColor != 0) {
            mBtnOK.setTextColor(okBtnColor);
        }
        // Visibility is set in both branches, so a resource cleared to 0 between resumes hides the
        // image again.
        if (ivContentRes != 0) {
            ivContent.setVisibility(View.VISIBLE);
            ivContent.setImageResource(ivContentRes);
        } else {
            ivContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Every click handled here dismisses; onOK runs first only when a listener is set and OK
        // was the source.
        if (null != listener && view == mBtnOK) {
            listener.onOK();
            dismiss();
        }
        dismiss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Open transition plus a commit allowing state loss, so showing after the host has saved
        // its state does not throw; returns the commit identifier.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        return transaction.add(this, tag).commitAllowingStateLoss();
    }

    public interface BtnClickListener {
        void onOK();
    }

}
