/*
 * Shows a confirm dialog that, once OK is tapped, turns into a progress view driven by
 * UpdateProgressBean events from the default EventBus. Callers set the message, button texts and
 * listener before showing, and onResume copies them into the views while the button mode is still
 * up. Tapping OK calls the listener's onOK and swaps the buttons for the progress bar, and later
 * events move the bar or close the dialog. The fragment registers on the bus in onCreate and
 * unregisters in onDestroy, so events reach it only between those two calls.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.UpdateProgressBean;
import com.velrorix.lib.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One layout holds two modes: button mode, with progress_layout gone, and progress mode, with
 * button_layout and the divider gone. Other methods test the visibility of progress_layout to tell
 * which mode is active.
 */
public class ProgressDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Empty by default, so the layout's own message text stays unless a non-empty value is set.
     */
    private String mTitleContent = "";
    private TextView mContent, mBtnCancel, mBtnOK,mProgressTv;
    private LinearLayout mProgressLayout,mButtonLayout;
    private View mDivider;
    private BtnClickListener listener;
    private ProgressBar mProgressBar;

    public void setmTitleContent(String mTitleContent){
        this.mTitleContent = mTitleContent;
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    /**
     * Null until set; a null or empty value keeps the layout's button text.
     */
    private String leftText;
    private String rightText;

    public void setLeftText(String leftText) {
        this.leftText = leftText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    public ProgressDialog() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
        // Pairs with the unregister in onDestroy; the bus delivers onProgressMsg only while this
        // fragment is registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.hhix_dialog_progress, null);

        mContent = (TextView) rootView.findViewById(R.id.dialog_content_txt);
        mBtnCancel = (TextView) rootView.findViewById(R.id.dialog_btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnOK = (TextView) rootView.findViewById(R.id.dialog_btn_ok);
        mBtnOK.setOnClickListener(this);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.proBar);
        mProgressTv = (TextView) rootView.findViewById(R.id.tvPro);
        mProgressLayout = (LinearLayout) rootView.findViewById(R.id.progress_layout);
        mButtonLayout= (LinearLayout) rootView.findViewById(R.id.button_layout);
        mDivider = rootView.findViewById(R.id.divider);
        // Every newly created view starts in button mode.
        mProgressLayout.setVisibility(View.GONE);
        mButtonLayout.setVisibility(View.VISIBLE);

        // Touch outside does not close the dialog, and the Back key is swallowed below, so only
        // the Cancel button or a closing progress event ends it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        // Returning true consumes Back for both its down and up events, so the
                        // dialog stays open.
                        return true;
                }
                return false;
            }
        });
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The width is 75% of the screen width (e.g. 1080 px gives 810), and the height wraps.
            // When the width is 0 or less, the theme's size stays.
            int width = BaseApplication.getInstance().getScreenSize().screenWidth;
            if (width > 0) {
                dialog.getWindow().setLayout((int) (width * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Texts are applied only in button mode, so returning to the screen during progress does
        // not overwrite the updating message.
        if(mProgressLayout.getVisibility()!=View.VISIBLE){
            if (!TextUtils.isEmpty(mTitleContent)) {
                mContent.setText(mTitleContent);
            }

            if (!TextUtils.isEmpty(leftText)) {
                mBtnCancel.setText(leftText);
            }

            if (!TextUtils.isEmpty(rightText)) {
                mBtnOK.setText(rightText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener set, neither button does anything, not even dismiss.
        if (listener != null) {
            if (v == mBtnCancel) {
                listener.onCancle();
                dismiss();
            } else if (v == mBtnOK) {
                // onOK runs before the switch to progress mode, so it can start the work that
                // later posts progress events.
                listener.onOK();
                mProgressLayout.setVisibility(View.VISIBLE);
                mButtonLayout.setVisibility(View.GONE);
                mDivider.setVisibility(View.GONE);
                mContent.setText(StringUtils.getString(R.string.updating));
            }
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag);
        // commitAllowingStateLoss lets show run even after the host has saved its state, but then
        // the add may be lost when that state is restored.
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN delivers on the UI thread, so the views can be touched here. Priority 1 puts this ahead
     * of default-priority subscribers of the same thread mode.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onProgressMsg(UpdateProgressBean progressBean) {
        if(progressBean!=null){
            // -1 closes the dialog, and 0 to 99 move the bar and label (e.g. 42 shows "42%"). 100
            // also closes it, and any other value is ignored.
            if(progressBean.curProgress==-1){
                dismissAllowingStateLoss();
            } else if (progressBean.curProgress >= 0 && progressBean.curProgress < 100) {
                mProgressBar.setProgress(progressBean.curProgress);
                mProgressTv.setText(progressBean.curProgress+"%");
            }
            else if(progressBean.curProgress == 100){
                dismissAllowingStateLoss();
            }
        }
    }
    /**
     * onCancle is called before the dialog dismisses, and onOK before it switches to progress
     * mode.
     */
    public interface BtnClickListener {
        public void onCancle();

        public void onOK();
    }
}
