/*
 * Shows a list of class names, each with a count, in a dialog with OK, Cancel and close controls,
 * sized to 80% of the screen width. setDatas refills the list that the adapter is built on in
 * onCreateView, so the rows come from the data set before the view was created. onClick sends the
 * Cancel and OK taps to the listener and then dismisses; the close icon only dismisses.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.entity.ClassClockInNumBean;

import java.util.ArrayList;
import java.util.List;

public class DialogClockInConflict extends DialogFragment implements View.OnClickListener {

    private TextView mBtnCancel, mBtnOK;
    private ImageView ivClose;
    private BtnClickListener listener;

    public interface BtnClickListener {
        void onOK();

        void onCancel();
    }

    public void setBtnClickListener(BtnClickListener listener) {
        this.listener = listener;
    }

    private RecyclerView recyclerView;
    private ClassClockInNumAdapter adapter;
    /**
     * This single list instance is handed to the adapter, and setDatas refills it in place rather
     * than replacing it. setDatas sends no change notice to the adapter.
     */
    private List<ClassClockInNumBean> datas = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.Dialog);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated with no parent, so its root layout params are not applied. The
        // window size is set in onStart instead.
        View rootView = inflater.inflate(R.layout.hhix_dialog_clock_in_conflict, null);

        mBtnCancel = (TextView) rootView.findViewById(R.id.dialog_btn_cancel);
        mBtnCancel.setOnClickListener(this);
        mBtnOK = (TextView) rootView.findViewById(R.id.dialog_btn_ok);
        mBtnOK.setOnClickListener(this);

        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The list is laid out vertically by a LinearLayoutManager and shows the contents of datas
        // at the time of this call.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ClassClockInNumAdapter(getActivity(), datas);
        recyclerView.setAdapter(adapter);

        return rootView;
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
                // For example, a 1080-pixel-wide screen gives (int) 864.0, which is 864.
                lp.width = (int) (dw * 0.8); // 宽度设置为屏幕的0.8
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setLayout(lp.width, lp.height);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The close icon dismisses the dialog even when no listener is set, and it calls neither
        // callback.
        if (v == ivClose) {
            dismiss();
            return;
        }
        // When no listener is set, OK and Cancel taps do nothing and the dialog stays open.
        if (listener != null) {
            if (v == mBtnCancel) {
                listener.onCancel();
                dismiss();
                return;
            }
            if (v == mBtnOK) {
                listener.onOK();
                dismiss();
            }
        }
    }

    public int show(FragmentTransaction transaction, String tag) {
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        return transaction.commitAllowingStateLoss();
    }

    /**
     * A null argument is ignored and the current rows stay; an empty list clears them. The rows
     * are copied, so later changes to the caller's list are not seen.
     */
    public void setDatas(List<ClassClockInNumBean> datas) {
        if (datas != null) {
            this.datas.clear();
            this.datas.addAll(datas);
        }
    }

    private class ClassClockInNumAdapter extends CommonRecyclerAdapter<ClassClockInNumBean> {
        public ClassClockInNumAdapter(Context mContext, List<ClassClockInNumBean> mDatas) {
            super(mContext, mDatas);
        }

        /**
         * Each row is inflated against the RecyclerView without being attached, so it takes its
         * layout params from the list.
         */
        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            return new ClassClockInNumHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_clock_in_conflict_item, parent, false));
        }

        /**
         * Shows the class name and the count followed by a unit suffix; for example, a count of 3
         * shows as "3个". The cast holds because onCreate only builds ClassClockInNumHolder.
         */
        @Override
        public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ClassClockInNumBean data) {
            ((ClassClockInNumHolder) viewHolder).tvClassName.setText(data.getClass_name());
            ((ClassClockInNumHolder) viewHolder).tvNum.setText(data.getCardsum() + "个");
        }

        /**
         * Looks up the two text views once per row view, so binding only sets their text.
         */
        private class ClassClockInNumHolder extends RecyclerView.ViewHolder {
            TextView tvClassName;
            TextView tvNum;

            public ClassClockInNumHolder(@NonNull View itemView) {
                super(itemView);
                tvClassName = itemView.findViewById(R.id.tvClassName);
                tvNum = itemView.findViewById(R.id.tvNum);
            }
        }
    }
}
