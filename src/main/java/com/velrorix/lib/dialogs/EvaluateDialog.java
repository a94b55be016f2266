/*
 * Builds a comment-entry dialog with an edit box, a trimmed-length counter, a "best" toggle and a
 * list of stock remarks that append their text to the box when tapped. The full constructors store
 * the title, prefilled comment, best flag, type and listener, set the content view, and then call
 * initViews, which reads those fields. Confirm passes the raw text, the toggle state (kept as a
 * non-null tag on its layout) and the type to OnSendClickListener. Both buttons hide the keyboard
 * and dismiss, onStop also hides the keyboard, and show swallows exceptions.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.imagepicker.view.NormalItemDecoration;
import com.velrorix.lib.reconsitution.entity.ValuationModel;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.HhixLog;

import java.util.ArrayList;
import java.util.List;

public class EvaluateDialog extends Dialog{
    /**
     * Replaced by the list passed to a full constructor; the adapter is built over that same list.
     */
    private List<ValuationModel> commonRemarkList = new ArrayList<>();
    private EditText etContent;
    private TextView statisticsTv;
    /**
     * Used only in the counter text; this class does not limit the input length itself.
     */
    private static final int maxNum = 200;

    private LinearLayout layoutBest;
    private ImageView ivCheck;

    private OnSendClickListener onSendClickListener;
    private Context context;
    /**
     * Only handed back unchanged in onSendClick; it stays 0 with the shorter constructors.
     */
    private int type = 0;
    private String title;
    private String comments;
    private boolean isBest;
    private TextView tv_dialog_cancel,tv_dialog_confirm,tvTitle;
    private RecyclerView recyclerView;
    private CommonEvaluateAdapter adapter;


    /**
     * Only stores the context. No layout is inflated and initViews is not run, so with this
     * constructor or the context-only one the view fields stay null.
     */
    public EvaluateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context=context;
    }

    public EvaluateDialog(@NonNull Context context,  int theme, List<ValuationModel> commonRemarkList,int type, String title,String comments,boolean isBest,OnSendClickListener onSendClickListener) {
        super(context, theme);
        this.type=type;
        this.comments=comments;
        this.title=title;
        this.isBest=isBest;
        this.context=context;
        this.onSendClickListener = onSendClickListener;
        this.commonRemarkList = commonRemarkList;


        View view = LayoutInflater.from(context).inflate(R.layout.hhix_dialog_valuation_input, null);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        setContentView(view);
        // initViews reads title, comments, isBest and commonRemarkList, which is why they are all
        // assigned above before this call.
        initViews(view, context);
    }

    /**
     * Leaves title, comments and isBest at their defaults, so the layout's title stays, the box
     * starts empty and the toggle starts off.
     */
    public EvaluateDialog(@NonNull Context context, int theme, List<ValuationModel> commonRemarkList, OnSendClickListener onSendClickListener) {
        super(context, theme);
        this.context=context;
        this.onSendClickListener = onSendClickListener;
        this.commonRemarkList = commonRemarkList;


        View view = LayoutInflater.from(context).inflate(R.layout.hhix_dialog_valuation_input, null);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        setContentView(view);
        initViews(view, context);
    }


    public EvaluateDialog(@NonNull Context context) {
        this(context,R.style.Theme_Dialog);
    }


    private void initViews(View root, Context context) {
        tvTitle = root.findViewById(R.id.tv_title);
        recyclerView = root.findViewById(R.id.recycler_view);
        tv_dialog_cancel = root.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_confirm = root.findViewById(R.id.tv_dialog_confirm);
        layoutBest=root.findViewById(R.id.layout_best);
        ivCheck=root.findViewById(R.id.iv_check);
        etContent=root.findViewById(R.id.et_content);
        statisticsTv=root.findViewById(R.id.statistics_tv);
        // The watcher is attached before the prefill and the remark taps, so it also sees every
        // setText made later, and the counter and confirm state stay in step with the box.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                HhixLog.d("afterTextChanged  " + s.toString());
                if (s == null) {
                    tv_dialog_confirm.setAlpha(0.4f);
                    tv_dialog_confirm.setEnabled(false);
                } else {
                    // The trimmed length drives both the counter and the confirm state. Example: "
                    // ab " gives 2, which shows "2/200" and enables confirm; text of only spaces
                    // gives 0, which dims confirm to 0.4 alpha and disables it.
                    int num = s.toString().trim().length();
                    if (num > 0) {
                        tv_dialog_confirm.setAlpha(1.0f);
                        tv_dialog_confirm.setEnabled(true);
                    } else {
                        tv_dialog_confirm.setAlpha(0.4f);
                        tv_dialog_confirm.setEnabled(false);
                    }
                    statisticsTv.setText(num + "/" + maxNum);
                }
            }
        });

        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                hideSoftKeyBoard();
                dismiss();
            }
        });
        tv_dialog_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (onSendClickListener != null) {
                    // The untrimmed text is sent, even though enablement used the trimmed length.
                    // isBest is true when the layout's tag is non-null.
                    onSendClickListener.onSendClick(etContent.getText().toString(),layoutBest.getTag()!=null,type);
                }
                hideSoftKeyBoard();
                dismiss();
            }
        });
        if (title != null) {
            tvTitle.setText(title);
        }
        // This setText fires the watcher, so the counter and confirm start in step with the
        // prefill; a null comment gives empty text.
        etContent.setText(comments);
        if (comments != null) {
            // Puts the cursor at the end of the prefilled text.
            etContent.setSelection(etContent.getText().toString().length());
            etContent.setCursorVisible(true);
        }
        // The tag is the toggle's only state: "best" means on and null means off, and the click
        // handler below flips between the two.
        if (isBest){
            ivCheck.setImageResource(R.drawable.choose);
            layoutBest.setTag("best");
        }else {
          ivCheck.setImageResource(R.drawable.unchoose);
            layoutBest.setTag(null);
        }
        layoutBest.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (layoutBest.getTag()==null){
                    ivCheck.setImageResource(R.drawable.choose);
                    layoutBest.setTag("best");
                }else {
                    ivCheck.setImageResource(R.drawable.unchoose);
                    layoutBest.setTag(null);
                }
            }
        });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The adapter receives the same list reference, so each row shows one ValuationModel's
            // getCon text.
            adapter = new CommonEvaluateAdapter(context,commonRemarkList);
            adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener<ValuationModel>() {
                @Override
                public void onItemClick(int position, ValuationModel data) {
                    // The remark is appended to the current text rather than replacing it, with no
                    // separator. Example: with "Good" in the box, tapping "work" gives "Goodwork".
                    // The keyboard then opens and the cursor moves to the end.
                    etContent.setText(etContent.getText().append(data.getCon()));
                    openKeybord(etContent);
                    etContent.setSelection(etContent.getText().toString().length());
                    etContent.setCursorVisible(true);
                    etContent.requestFocus();
                }

                @Override
                public void onItemLongClick(int position, ValuationModel data) {

                }
            });
            // Passes 16 dp, converted to pixels for the current screen density, to the item
            // decoration.
            recyclerView.addItemDecoration(new NormalItemDecoration(0,DensityUtils.dp2px(context,16),false,false,false,0));
            recyclerView.setAdapter(adapter);
    }

    public interface OnSendClickListener {
        void onSendClick(String comment,boolean isBest,int type);


    }

    /**
     * Binds ValuationModel rows for CommonRecyclerAdapter. onCreate inflates one item layout per
     * row, and onBind writes the model's getCon text into that row's name view.
     */
    private class CommonEvaluateAdapter extends CommonRecyclerAdapter<ValuationModel> {
        public CommonEvaluateAdapter(Context mContext, List<ValuationModel> mDatas) {
            super(mContext, mDatas);
        }

        @Override
        public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
            return new CommonEvaluateHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hhix_dialog_evaluate_item,parent,false));
        }

        @Override
        public void onBind(RecyclerView.ViewHolder holder, int realPosition, ValuationModel data) {
            CommonEvaluateHolder viewHolder= (CommonEvaluateHolder) holder;
            viewHolder.tv_name.setText(data.getCon());
        }

        private class CommonEvaluateHolder extends RecyclerView.ViewHolder {

            private TextView tv_name;

            public CommonEvaluateHolder(@NonNull View itemView) {
                super(itemView);
                tv_name=itemView.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * Asks the stored context's input method service to show the keyboard for the box, and also
     * toggles soft input with SHOW_FORCED.
     */
    public void openKeybord(EditText mEditText){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view has focus. Does
     * nothing when the service or the window is missing.
     */
    public void hideSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null && getWindow() != null)
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    @Override
    protected void onStop() {
        // Hiding here also covers dismissals that do not go through the two buttons, such as a
        // touch outside.
        hideSoftKeyBoard();
        super.onStop();
    }

    @Override
    public void show() {
        // Any exception from super.show is printed and swallowed, so the caller gets no signal.
        // VdsAgent.showDialog runs only if super.show returned normally.
        try {
            super.show();
            VdsAgent.showDialog(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
