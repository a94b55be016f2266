/*
 * DialogFragment that shows an indeterminate spinner, centred in a frameless dialog styled with
 * R.style.Dialog, and adds itself with a commit that allows state loss.
 */
package com.velrorix.lib.dialogs;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.velrorix.lib.R;

/**
 * 加载中对话框：无边框的转圈进度。LoadingDialog 与 DialogSwitchChild 在其上换成自己的布局。
 */
public class DialogLoading extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog itself is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ProgressBar progressBar = new ProgressBar(inflater.getContext());
        progressBar.setIndeterminate(true);
        // A wrap-size spinner centred in the frame.
        root.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    /**
     * Commits allowing state loss, so a request that ends after the host saved its state can
     * still show or replace the dialog.
     */
    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        // Returns the commit's id as the base show does; the transaction is not added to the back
        // stack here, so the value is negative.
        return transaction.commitAllowingStateLoss();
    }
}
