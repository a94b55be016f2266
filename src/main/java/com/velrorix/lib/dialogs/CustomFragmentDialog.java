/*
 * Shows a caller-supplied view inside a frameless dialog fragment. The caller stores the view, the
 * cancel flag and a dismiss listener, and then calls show. After that, onCreateView returns the
 * stored view, and onStart sizes the window to three quarters of the screen width and attaches the
 * listener. show adds the fragment in a transaction that is reported to VdsAgent and committed
 * while allowing state loss.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;

public class CustomFragmentDialog extends DialogFragment {

    private View contentView;
    private boolean isTouchOutCancel;
    private DialogInterface.OnDismissListener onDismissListener;

    public interface BtnClickListener {
        void onOK();

        void onCancle();
    }

    public void setContentView(View view) {
        this.contentView = view;
    }

    public void setTouchOutCancel(boolean isTouchOutCancel) {
        this.isTouchOutCancel = isTouchOutCancel;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // One flag controls both back-key cancelling and outside-touch cancelling. It defaults to
        // false, so the dialog stays modal unless setTouchOutCancel(true) is called before the
        // view is created.
        getDialog().setCancelable(isTouchOutCancel);
        getDialog().setCanceledOnTouchOutside(isTouchOutCancel);
        // Returns whatever view was stored, so setContentView must be called before the fragment
        // builds its view.
        return contentView;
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
                // For example, a 1080-pixel-wide screen gives (int) 810.0, which is 810; the cast
                // drops any fraction.
                lp.width = (int) (dw * 0.75); // 宽度设置为屏幕的0.75
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setLayout(lp.width, lp.height);
            }
            if (onDismissListener != null) {
                // The listener is attached only here, so one set after onStart has run is not
                // attached until the next onStart.
                dialog.setOnDismissListener(onDismissListener);
            }
        }
    }

    public void onResume() {
        super.onResume();
    }

    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // transaction.add runs first as an argument, and VdsAgent then gets the transaction, this
        // fragment, the tag and the result of the add.
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        // Returns the commit id. Allowing state loss lets show run after the activity has saved
        // its state, but the add may then be absent when that state is restored.
        return transaction.commitAllowingStateLoss();
    }

    public void addDialogDissmissListener(DialogInterface.OnDismissListener listener){
        this.onDismissListener=listener;
    }
}
