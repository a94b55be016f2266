/*
 * A DialogFragment showing a frameless dialog with four text buttons and a close icon, widened in
 * onStart to 80% of the screen width. Every tap goes to onClick, which maps the four texts to
 * positions 0 to 3 for the ShareItemClick set through setShareItemClick and then dismisses for all
 * five views. show commits with commitAllowingStateLoss, so it does not throw when called after
 * the host has saved its state, at the cost of the dialog possibly not being restored.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;

public class TaskAnswerDialog extends DialogFragment implements View.OnClickListener {

    private TextView tvWeChat;
    private TextView tvWeChatMoment;
    private TextView tvQq;
    private TextView tvQqZone;
    private ImageView ivClose;
    /**
     * May be null; clicks then only dismiss the dialog.
     */
    private ShareItemClick shareItemClick;

    public void setShareItemClick(ShareItemClick shareItemClick){
        this.shareItemClick = shareItemClick;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run in onCreate, before the dialog is created, for the style and
        // no-frame setting to apply.
        setStyle(STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title bar is removed before any content is attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.hhix_dialog_task_answer, null);

        ivClose = (ImageView)rootView.findViewById(R.id.iv_close);
        tvWeChat = (TextView) rootView.findViewById(R.id.tv_weChat);
        tvWeChatMoment = (TextView) rootView.findViewById(R.id.tv_weChat_moment);
        tvQq = (TextView) rootView.findViewById(R.id.tv_qq);
        tvQqZone = (TextView) rootView.findViewById(R.id.tv_qq_zone);

        ivClose.setOnClickListener(this);
        tvWeChat.setOnClickListener(this);
        tvWeChatMoment.setOnClickListener(this);
        tvQq.setOnClickListener(this);
        tvQqZone.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Example: a width of 1080 gives a window 864 px wide with wrapping height; if the
            // width is 0 or less, the size set by the theme is kept.
            int screenWidth = BaseApplication.getInstance().getScreenSize().screenWidth;
            if (screenWidth > 0) {
                dialog.getWindow().setLayout((int) (screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Positions are fixed by view: tvWeChat 0, tvWeChatMoment 1, tvQq 2, tvQqZone 3; ivClose
        // sends no position.
        if (view == tvWeChat) {
            if (shareItemClick != null) {
                shareItemClick.shareItemClick(0);
            }
        } else if (view == tvWeChatMoment) {
            if (shareItemClick != null) {
                shareItemClick.shareItemClick(1);
            }
        } else if (view == tvQq) {
            if (shareItemClick != null) {
                shareItemClick.shareItemClick(2);
            }
        } else if (view == tvQqZone) {
            if (shareItemClick != null) {
                shareItemClick.shareItemClick(3);
            }
        }
        // Runs for every clicked view, so both share choices and the close icon close the dialog.
        dismiss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        return transaction.commitAllowingStateLoss();
    }

    public interface BtnClickListener {
        void onOK();
    }
}
