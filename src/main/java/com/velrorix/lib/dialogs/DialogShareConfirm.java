/*
 * Shows a frameless dialog whose single share button notifies the listener and then closes it. It
 * keeps no text of its own and is shown through the standard DialogFragment show calls.
 */
package com.velrorix.lib.dialogs;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrorix.lib.R;

public class DialogShareConfirm extends DialogFragment implements View.OnClickListener {

    private TextView mContent, mBtnWX;
    private BtnClickListener listener;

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
        View rootView = inflater.inflate(R.layout.hhix_dialog_share, null);
        mContent = rootView.findViewById(R.id.dialog_title);

        mBtnWX = rootView.findViewById(R.id.dialog_wx);
        mBtnWX.setOnClickListener(this);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Every click handled here dismisses the dialog; onClickWX runs first only when a listener
        // is set and the share button was the source.
        if (null != listener && view == mBtnWX) {
            listener.onClickWX();
            dismiss();
        }
        dismiss();
    }

    public interface BtnClickListener {
        void onClickWX();
    }

}
