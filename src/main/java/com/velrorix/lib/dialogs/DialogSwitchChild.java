/*
 * Shows a frameless message dialog built on DialogLoading, whose text travels in the fragment
 * arguments so it survives recreation. The window behind it is not dimmed. Each dismissal posts a
 * DialogEvent tagged with the DialogSwitchChild type on the default EventBus, so other components
 * can react.
 */
package com.velrorix.lib.dialogs;

import android.content.DialogInterface;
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
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.entity.DialogEvent;

import org.greenrobot.eventbus.EventBus;

public class DialogSwitchChild extends DialogLoading {

    private TextView tv_content;


    private String contentText;

    /**
     * Use this factory rather than the constructor, because onCreate reads the text back from the
     * arguments bundle.
     */
    public static DialogSwitchChild getInstance(String contentText) {
        DialogSwitchChild dialogSwitchChild = new DialogSwitchChild();
        Bundle bundle = new Bundle();
        bundle.putString("contentText", contentText);
        dialogSwitchChild.setArguments(bundle);
        return dialogSwitchChild;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
        // Missing arguments give an empty string, and the text view then keeps its layout text.
        contentText = (getArguments() != null ? getArguments().getString("contentText") : "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hhix_dialog_switchchild, null);

        tv_content = rootView.findViewById(R.id.tv_content);
        if(!TextUtils.isEmpty(contentText)){
            tv_content.setText(contentText);
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted after the base dismissal handling has run, on every dismissal.
        EventBus.getDefault().post(new DialogEvent(DialogEvent.DialogType.DialogSwitchChild));
    }

    /**
     * Updates only a view that already exists; called before onCreateView it does nothing, and the
     * text is not kept for later.
     */
    public void setContentText(String text){
        if(tv_content != null){
            tv_content.setText(text);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // Open transition plus a commit allowing state loss, so showing after the host has saved
        // its state does not throw.
        return transaction.add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // A dim amount of 0 removes the darkening the dialog window would otherwise draw behind
        // itself.
        windowParams.dimAmount = 0.0f;
        window.setAttributes(windowParams);
    }

}
