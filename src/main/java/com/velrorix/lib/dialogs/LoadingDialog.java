/*
 * A dialog fragment that shows a spinner, or a success or fail icon, with a message. getInstance
 * stores the text in the arguments, and onCreate reads it back. setState draws a state when the
 * views exist; otherwise it stores the state and the text so that onCreateView can draw them.
 * Success and fail replace the spinner with an icon and dismiss the dialog two seconds later, and
 * every dismissal reports loadingType to the listener. onStart removes the background dim.
 */
package com.velrorix.lib.dialogs;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.velrorix.lib.R;
import com.velrorix.lib.utils.HhixLog;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

public class LoadingDialog extends DialogLoading {

    private ImageView ivState;
    private CircularProgressBar cpb;
    private TextView tv_content;
    private String contentText;
    /**
     * Starts as invisible. setState compares against this value to skip redrawing an unchanged
     * state.
     */
    private LoadingDialog.StateLoadingDialog stateLoadingDialog = LoadingDialog.StateLoadingDialog.invisible;
    /**
     * Stays -1 until setLoadingType is called; it is only logged and passed to the dismiss
     * listener.
     */
    public int loadingType = -1;
    private LoadingDismissListener dismissListener;

    public static LoadingDialog getInstance(String contentText) {
        LoadingDialog dialogLoading = new LoadingDialog();
        Bundle args = new Bundle();
        args.putString("contentText", contentText);
        dialogLoading.setArguments(args);
        return dialogLoading;
    }

    public void setLoadingType(int loadingType) {
        this.loadingType = loadingType;
    }

    public void setDismissListener(LoadingDismissListener listener) {
        this.dismissListener = listener;
    }

    public enum StateLoadingDialog {
        invisible, loading, success, fail
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置自定义Dialog样式
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
        // Falls back to an empty string when there are no arguments.
        contentText = getArguments() != null ? getArguments().getString("contentText") : "";
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only called when a listener was set through setDismissListener, after the fragment's own
        // dismiss handling.
        if (dismissListener != null) {
            HhixLog.d("LoadingDialog", "loadingType=" + loadingType);
            dismissListener.onDisMissListener(loadingType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hhix_dialog_state_loading, null);
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        ivState = (ImageView) view.findViewById(R.id.ivState);
        cpb = (CircularProgressBar) view.findViewById(R.id.cpb);
        // Re-applies the current state to the new views. The stored state is reset first so that a
        // state set before the views existed is drawn; invisible keeps the layout's default look.
        LoadingDialog.StateLoadingDialog pendingState = stateLoadingDialog;
        stateLoadingDialog = LoadingDialog.StateLoadingDialog.invisible;
        setState(pendingState, contentText);
        // setState above has already written contentText, so this only writes it again when it is
        // non-empty.
        if (!TextUtils.isEmpty(contentText)) {
            tv_content.setText(contentText);
        }
        return view;

    }

    /**
     * Has no effect before the views exist; unlike setState, the text is not stored for later.
     */
    public void setContentText(String text) {
        if (tv_content != null) {
            tv_content.setText(text);
        }
    }

    public void setState(LoadingDialog.StateLoadingDialog state, String content) {
        if (tv_content != null) {
            tv_content.setText(content);
        }
        // The text is updated even when the state is unchanged or the views are not created yet.
        // Before the views exist the state is only stored and drawn in onCreateView.
        if (ivState == null) {
            this.stateLoadingDialog = state;
            if (getArguments() != null) {
                getArguments().putString("contentText", content);
            }
            return;
        }
        // An unchanged state is skipped, so a repeated success or fail call does not post a second
        // dismissal.
        if (stateLoadingDialog == state) {
            return;
        }
        this.stateLoadingDialog = state;
        // invisible and loading draw the same way: spinner shown, icon hidden.
        switch (state) {
            case fail:
                successOrFail(R.drawable.toast_false);
                break;
            case invisible:
                ivState.setVisibility(View.GONE);
                cpb.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(cpb, View.VISIBLE);
                break;
            case loading:
                ivState.setVisibility(View.GONE);
                cpb.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(cpb, View.VISIBLE);
                break;
            case success:
                successOrFail(R.drawable.toast_suss);
                break;
            default:
                break;
        }
    }

    /**
     * Example: setState(success, "Saved") shows the success icon and the text, then 2000 ms later
     * dismisses with state loss allowed, which in turn runs onDismiss and the listener.
     */
    private void successOrFail(int toastIcon) {
        ivState.setVisibility(View.VISIBLE);
        cpb.setVisibility(View.GONE);
        VdsAgent.onSetViewVisibility(cpb, View.GONE);
        ivState.setImageResource(toastIcon);
        ivState.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, 2000);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Same pattern as the welcome dialog: the add runs as the argument of the VdsAgent call,
        // and the commit allows state loss.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        //去灰
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        params.dimAmount = 0.0f;
        win.setAttributes(params);
    }

    /**
     * Receives the loadingType value each time the dialog is dismissed.
     */
    public interface LoadingDismissListener {
        void onDisMissListener(int loangdingType);
    }

}
