/*
 * Shows a frameless notice dialog with a title, body text, an OK button, a close icon and an
 * underlined secondary text button, sized to three quarters of the display width. Title and body
 * are stored through setters and copied into the views on each resume, so they can be set before
 * the dialog is shown. Every button dismisses the dialog, and only OK also notifies the listener.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.R;

/**
 * 提示对话框。
 */
public class DialogPermission extends DialogFragment implements View.OnClickListener {

    /**
     * Empty by default; a null set later is shown as empty text in onResume.
     */
    private String titleStr = "";
    private String contentStr = "";
    private TextView mTitle, mContent, mBtnOK, mBtnNext;
    private ImageView mBtnClose;
    private BtnClickListener listener;

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog's content is set, so this runs
        // before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.hhix_dialog_permission, null);

        mTitle = rootView.findViewById(R.id.dialog_title);
        mContent = rootView.findViewById(R.id.dialog_content_txt);

        mBtnOK = rootView.findViewById(R.id.dialog_btn_ok);
        mBtnOK.setOnClickListener(this);

        mBtnClose = rootView.findViewById(R.id.dialog_close);
        mBtnClose.setOnClickListener(this);

        mBtnNext = rootView.findViewById(R.id.dialog_btn_next);
        // setFlags replaces all paint flags with underline alone, which is why antialiasing is
        // switched back on next.
        mBtnNext.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mBtnNext.getPaint().setAntiAlias(true);
        mBtnNext.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, a 1080 px wide display gives an 810 px wide dialog; height follows the
            // content.
            int width = (int) (dm.widthPixels * 0.75);
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mTitle.setText(null == titleStr ? "" : titleStr);
        mContent.setText(null == contentStr ? "" : contentStr);
    }

    @Override
    public void onClick(View view) {
        // Close and the secondary button only dismiss; OK calls onOK first when a listener is set.
        if (null != listener && view == mBtnOK) {
            listener.onOK();
            dismiss();
        }
        dismiss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Same open transition and state-loss-tolerant commit as the other dialogs here; returns
        // the commit identifier.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        return transaction.add(this, tag).commitAllowingStateLoss();
    }

    public interface BtnClickListener {
        void onOK();
    }

}
