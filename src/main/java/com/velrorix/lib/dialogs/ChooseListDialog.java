/*
 * Shows a list in a dialog with an optional title and a cancel button, using the RecyclerView
 * adapter and item decoration the caller supplies. Only the six-argument constructor stores these,
 * inflates the layout and wires the views. The shorter constructors build a bare dialog with no
 * content view.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;

public class ChooseListDialog extends Dialog {
    private boolean showTitle;
    private String title;
    private RecyclerView recyclerView;
    private TextView tvTitle;
    private TextView tvCancel;
    private RecyclerView.Adapter adapter;
    private RecyclerView.ItemDecoration itemDecoration;
    private View.OnClickListener dismissListener;

    /**
     * Read when the cancel button is tapped, so it can be set after construction.
     */
    public void setDismissListener(View.OnClickListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public ChooseListDialog(Context context) {
        this(context, R.style.Theme_Dialog);
    }

    public ChooseListDialog(Context context, int type) {
        super(context, type);
    }


    /**
     * The fields are assigned before initViews because initViews reads showTitle, title, adapter
     * and itemDecoration.
     */
    public ChooseListDialog(Context context, int type, boolean showTitle,
                            String title, RecyclerView.Adapter adapter, RecyclerView.ItemDecoration itemDecoration) {
        this(context, type);
        this.showTitle = showTitle;
        this.title = title;
        this.adapter = adapter;
        this.itemDecoration = itemDecoration;
        View contentView = LayoutInflater.from(context).inflate(R.layout.hhix_dialog_choose_list, null);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        setContentView(contentView);
        initViews(contentView, context);
    }

    private void initViews(View contentView, Context context) {
        recyclerView = contentView.findViewById(R.id.recyclerView);
        tvCancel = contentView.findViewById(R.id.tv_cancel);
        tvTitle = contentView.findViewById(R.id.tv_title);

        // When showTitle is false the title view is GONE and title is never set on it.
        if (showTitle) {
            tvTitle.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(tvTitle, View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(tvTitle, View.GONE);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // A null decoration or adapter is skipped, which leaves the list undecorated or empty.
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }
        // The cancel button calls dismissListener, passing the cancel view, before closing.
        // Closing by touching outside never calls that listener.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (dismissListener != null) dismissListener.onClick(v);
                dismiss();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Exceptions from showing are printed and swallowed; VdsAgent is told only after a normal
     * return.
     */
    @Override
    public void show() {
        try {
            super.show();
            VdsAgent.showDialog(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
