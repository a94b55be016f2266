/*
 * Builds a plain Dialog around a RecyclerView list with a title, an optional header view, and
 * either Cancel and OK buttons or a single close icon. Each full constructor stores its arguments
 * in fields first and then calls initViews, which wires the inflated layout from those fields. The
 * caller supplies the adapter and item decoration; the dialog adds a vertical LinearLayoutManager
 * and chooses between the list and an empty view. Button taps and cancels all go to one
 * SelectClickListener.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;

public class SelectDialog extends Dialog {
    private RecyclerView recyclerView;
    private LinearLayout headerLayout;
    private SelectClickListener selectClickListener;
    private CommonRecyclerAdapter adapter;
    /**
     * True shows only the close icon; false shows the Cancel and OK buttons instead.
     */
    private boolean showClose = false;
    private String title;
    private View header;
    private RecyclerView.ItemDecoration itemDecoration;
    private TextView dialog_btn_cancel, dialog_btn_ok, dialog_title_txt;
    private ImageView iv_close;

    private boolean isEmptyListShowEmptyView = false;//数据为空时是否显示空视图
    private View layout_empty;//空视图的布局
    private ImageView iv_empty;//空视图的图标
    private TextView tv_empty;//空视图的文字
    private String emptyTitle;
    /**
     * A drawable resource id; it stays 0 unless the last constructor or setEmptyContent sets it.
     */
    private int emptyIcon;


    /**
     * Only applies the theme and inflates no layout, so the view getters return null and
     * setEmptyContent changes only fields.
     */
    public SelectDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Uses the library's Theme_Dialog style.
     */
    public SelectDialog(Context context) {
        this(context, R.style.Theme_Dialog);
    }

    public SelectDialog(Context context, int theme, String title, CommonRecyclerAdapter adapter, RecyclerView.ItemDecoration itemDecoration, SelectClickListener selectClickListener) {
        this(context, theme, title, adapter, itemDecoration, selectClickListener, false);
    }

    public SelectDialog(Context context, int theme, String title, CommonRecyclerAdapter adapter, RecyclerView.ItemDecoration itemDecoration, SelectClickListener selectClickListener, boolean showClose) {
        // All fields are assigned before initViews, which reads them to build the views.
        this(context, theme);
        this.showClose = showClose;
        this.adapter = adapter;
        this.title = title;
        this.itemDecoration = itemDecoration;
        this.selectClickListener = selectClickListener;

        // Only this constructor reports a cancel by touch outside or Back as onCancelClick; the
        // buttons report their own, and a dismissal by the caller reports none.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (selectClickListener != null) {
                    selectClickListener.onCancelClick();
                }
            }
        });
        View view = LayoutInflater.from(context).inflate(R.layout.hhix_dialog_select, null);
        // A touch outside still cancels; only the first full constructor reports that as
        // onCancelClick.
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        setContentView(view);
        initViews(view, context);
    }

    /**
     * Same as the constructor above, but places the given header view above the list.
     */
    public SelectDialog(Context context, int theme, String title, View header, CommonRecyclerAdapter adapter, RecyclerView.ItemDecoration itemDecoration, SelectClickListener selectClickListener, boolean showClose) {
        this(context, theme);
        this.header = header;
        this.showClose = showClose;
        this.adapter = adapter;
        this.title = title;
        this.itemDecoration = itemDecoration;
        this.selectClickListener = selectClickListener;

        View view = LayoutInflater.from(context).inflate(R.layout.hhix_dialog_select, null);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        setContentView(view);
        initViews(view, context);
    }

    /**
     * Takes the empty state up front, so initViews can show the empty view at once when the
     * adapter has no data.
     */
    public SelectDialog(Context context, int theme, String title, View header, CommonRecyclerAdapter adapter, RecyclerView.ItemDecoration itemDecoration, SelectClickListener selectClickListener, boolean showClose, boolean showEmptyViewWhenEmpty,
                        String emptyTitle, int emptyIcon
                        ) {
        this(context, theme);
        this.isEmptyListShowEmptyView = showEmptyViewWhenEmpty;
        this.emptyTitle = emptyTitle;
        this.emptyIcon = emptyIcon;
        this.header = header;
        this.showClose = showClose;
        this.adapter = adapter;
        this.title = title;
        this.itemDecoration = itemDecoration;
        this.selectClickListener = selectClickListener;

        View view = LayoutInflater.from(context).inflate(R.layout.hhix_dialog_select, null);
        setCancelable(false);
        setCanceledOnTouchOutside(true);
        setContentView(view);
        initViews(view, context);
    }

    /**
     * Null when the dialog was built by either of the two shorter constructors.
     */
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    private void initViews(View root, Context context) {
        iv_close = (ImageView) root.findViewById(R.id.iv_close);
        dialog_btn_cancel = (TextView) root.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_ok = (TextView) root.findViewById(R.id.dialog_btn_ok);
        dialog_title_txt = (TextView) root.findViewById(R.id.dialog_title_txt);

        recyclerView = (RecyclerView) root.findViewById(R.id.recyclerView);
        headerLayout = (LinearLayout) root.findViewById(R.id.headerLayout);
        layout_empty = root.findViewById(R.id.layout_empty);
        iv_empty = (ImageView) root.findViewById(R.id.iv_empty);
        tv_empty = (TextView) root.findViewById(R.id.tv_empty);
        // Uses the empty title and icon given at construction; setEmptyContent later changes them.
        tv_empty.setText(emptyTitle);
        iv_empty.setImageResource(emptyIcon);

        layout_empty.setVisibility(View.GONE);
        // Clears the header area first, so it holds at most the one header given. That header
        // fills the width and wraps its height.
        headerLayout.removeAllViews();
        if (header != null) {
            headerLayout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // A null title leaves the title view blank.
        dialog_title_txt.setText(title);

        if (showClose) {
            iv_close.setVisibility(View.VISIBLE);
            dialog_btn_cancel.setVisibility(View.GONE);
            dialog_btn_ok.setVisibility(View.GONE);

        } else {
            iv_close.setVisibility(View.GONE);
            dialog_btn_cancel.setVisibility(View.VISIBLE);
            dialog_btn_ok.setVisibility(View.VISIBLE);
        }

        // Every call sets a new vertical LinearLayoutManager. The decoration and adapter are
        // attached only when non-null.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        if (adapter != null) {
            recyclerView.setAdapter(adapter);
        }

        if (isEmptyListShowEmptyView) {
            // Empty means no adapter, a null data list, or zero items: 3 items show the list, and
            // 0 items show the empty view. The check runs only here, so later data changes do not
            // switch the views unless setEmptyContent is called.
            if (adapter == null || adapter.getDatas() == null || adapter.getDatas().size() <= 0) {
                layout_empty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                layout_empty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        } else {
            layout_empty.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel and the close icon both dismiss first and then report onCancelClick.
                // dismiss does not fire the cancel listener, so the callback comes once.
                dismiss();
                if (selectClickListener != null) {
                    selectClickListener.onCancelClick();
                }
            }
        });
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (selectClickListener != null) {
                    selectClickListener.onCancelClick();
                }
            }
        });
        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK does not dismiss; the listener decides whether to close the dialog.
                if (selectClickListener != null) {

                    selectClickListener.onSureClick();
                }
            }
        });
    }

    @Override
    protected void onStop() {

        super.onStop();
    }

    @Override
    public void show() {
       // Any exception from super.show is printed and not rethrown, so the caller cannot tell that
       // the dialog failed to show.
       try {
           super.show();
       }catch (Exception e){
           e.printStackTrace();
       }
    }

    /**
     * onSureClick comes only from OK. onCancelClick comes from Cancel, the close icon, and the
     * cancel listener set by the first full constructor.
     */
    public interface SelectClickListener {
        public void onSureClick();

        public void onCancelClick();
    }

    //根据是否返回为空数据，设置是否显示空视图
    public void setEmptyContent(boolean showEmptyViewWhenEmpty,
                                String emptyTitle, int emptyIcon
    ) {
        this.isEmptyListShowEmptyView = showEmptyViewWhenEmpty;
        this.emptyTitle = emptyTitle;
        this.emptyIcon = emptyIcon;
        // The views exist once a full constructor ran; they show the new empty state at once.
        if (tv_empty != null) {
            tv_empty.setText(emptyTitle);
            iv_empty.setImageResource(emptyIcon);
            // Uses the same empty test as initViews: with the flag on and 0 items the empty view
            // shows, and with the flag off the list always shows.
            boolean isEmpty = showEmptyViewWhenEmpty && (adapter == null || adapter.getDatas() == null || adapter.getDatas().size() <= 0);
            layout_empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }
}
