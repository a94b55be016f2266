/*
 * Shows a titled choice dialog with Same, optional Only and Cancel entries; each entry calls its
 * listener method and then closes the dialog. The title, listener and the Only flag must be set
 * before the view is created: onCreateView reads the flag once, and onResume applies the title.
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
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;

public class SameBehaviourDialog extends DialogFragment implements View.OnClickListener {
    private String mTitle;
    private BtnClickListener listener;
    /**
     * Read only in onCreateView, so a change after the view exists has no effect until the view is
     * created again.
     */
    private boolean showOnlyItem;
    TextView tvTitle;
    TextView tvSame;
    TextView tvOnly;
    TextView tvCancel;
    View onlyLine;


    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    public SameBehaviourDialog() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.hhix_dialog_same_behaviour, null);

        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvSame = (TextView) rootView.findViewById(R.id.tv_same);
        tvOnly = (TextView) rootView.findViewById(R.id.tv_only);
        tvCancel = (TextView) rootView.findViewById(R.id.tv_cancel);
        onlyLine = rootView.findViewById(R.id.only_line);

        tvCancel.setOnClickListener(this);
        tvSame.setOnClickListener(this);
        tvOnly.setOnClickListener(this);
        // The Only entry and its separator line are shown or hidden together.
        tvOnly.setVisibility(showOnlyItem? View.VISIBLE:View.GONE);
        onlyLine.setVisibility(showOnlyItem? View.VISIBLE:View.GONE);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = BaseApplication.getInstance().getScreenSize().screenWidth;
            if (width > 0) {
                // The width is 75% of the screen width (e.g. 720 px gives 540). It is skipped when
                // the width is 0 or less.
                dialog.getWindow().setLayout((int) (width * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null or empty title keeps the layout's own text.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
    }

    @Override
    public void onClick(View v) {
        // The listener is called only when set, but the dismiss after this block runs on every
        // tap. So any entry closes the dialog, even with no listener.
        if (listener != null) {
            if (v == tvCancel) {
                listener.onCancel();
                dismiss();
            } else if (v == tvSame) {
                listener.goToSameBehaviour();
            }else if (v == tvOnly) {
                listener.onlyAddDifference();
            }
        }
        dismiss();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(this, tag);
        // commitAllowingStateLoss lets show run after the host has saved its state, though the add
        // may then be lost on restore.
        return transaction.commitAllowingStateLoss();
    }

    public interface BtnClickListener {
        public void onCancel();

        public void goToSameBehaviour();

        public void onlyAddDifference();


    }

    /**
     * Must be called before show to take effect; see showOnlyItem.
     */
    public void setShowOnlyItem(boolean showOnlyItem) {
        this.showOnlyItem = showOnlyItem;
    }
}
