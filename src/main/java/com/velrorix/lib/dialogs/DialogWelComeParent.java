/*
 * Shows a welcome dialog fragment without a frame, with an optional title and body text, a confirm
 * text and a close icon. Callers set the texts and a BtnClickListener before showing it.
 * onCreateView inflates the views and routes both buttons to this fragment, onStart sizes the
 * window to three quarters of the screen width, and onResume copies any non-empty texts into the
 * views. A click on either button notifies the listener, if one is set, and then dismisses the
 * dialog.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;

public class DialogWelComeParent extends DialogFragment implements View.OnClickListener {

    private TextView tvTitle, tvContent, tvOK;
    private ImageView ivClose, ivLogo;


    private BtnClickListener listener;

    /**
     * An empty string means the layout's own text is kept, because onResume only overwrites a view
     * when its value is non-empty.
     */
    private String mTitleContent = "";
    private String mTitle = "";

    /**
     * A value set while the dialog is already resumed only reaches the view on the next onResume.
     */
    public void setmTitleContent(String mTitleContent) {
        this.mTitleContent = mTitleContent;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置自定义Dialog样式
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 设置dialog无title样式
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置layout
        View view = inflater.inflate(R.layout.hhix_dialog_welcome_parent, null);
        // The layout is inflated with a null parent, so the root's layout params from the XML are
        // not applied; the window width is set in onStart instead.
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivClose = (ImageView) view.findViewById(R.id.iv_close);
        tvOK = (TextView) view.findViewById(R.id.tv_ok);

        // Both buttons share this fragment's onClick, which tells them apart by identity.
        tvOK.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Example: a 1080 px wide screen gives an 810 px wide window with wrapped height. A
            // width of 0 or less leaves the theme's default size.
            int screenWight = BaseApplication.getInstance().getScreenSize().screenWidth;
            if (screenWight > 0) {
                dialog.getWindow().setLayout((int) (screenWight * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);

            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(mTitleContent)) {
            tvContent.setText(mTitleContent);
        }

        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Any other view also dismisses the dialog, but no listener method is called.
        if (v == tvOK) {
            if (listener != null) {
                listener.onOK();
            }
            dismiss();
        } else if (v == ivClose) {
            if (listener != null) {
                listener.onClose();
            }
            dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * 功能：展示Dialog
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // The VdsAgent call takes the result of transaction.add, so the add runs first as its
        // argument. Committing with state loss allowed avoids an exception after the host has
        // saved its state, and the commit's id is returned.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        return transaction.commitAllowingStateLoss();
    }

    /**
     * This class calls these methods only from onClick: onOK for the confirm text and onClose for
     * the close icon. Neither is called when the dialog is dismissed any other way.
     */
    public interface BtnClickListener {
        void onOK();

        void onClose();
    }
}
