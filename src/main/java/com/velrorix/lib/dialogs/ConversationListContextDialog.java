/*
 * Builds a dialog without a title, entirely in code: a white vertical list with one text row per
 * option. Tapping a row dismisses the dialog and reports that row's index to the listener set
 * through the chained setter. Tapping outside closes it with no callback.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorix.lib.utils.DensityUtils;

/**
 * 会话列表长按菜单：逐行列出选项，点击某一项后关闭并回调其序号。
 */
public class ConversationListContextDialog extends Dialog {

    private OnOptionsItemClickedListener mListener;

    public interface OnOptionsItemClickedListener {
        void onOptionsItemClicked(int which);
    }

    private ConversationListContextDialog(Context context, String[] options) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        // Converted from 16 dp once and used on all four sides of every row.
        int padding = DensityUtils.dp2px(context, 16);
        // A null array gives an empty dialog with no rows.
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                // Copied to a final local so that each click listener keeps its own index.
                final int which = i;
                TextView item = new TextView(context);
                item.setText(options[i]);
                item.setTextColor(Color.parseColor("#333333"));
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                item.setGravity(Gravity.CENTER_VERTICAL);
                item.setPadding(padding, padding, padding, padding);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed first, so the callback runs with the dialog already closing.
                        dismiss();
                        if (mListener != null) {
                            // The field is read at click time, so a listener set after
                            // construction is still used; which is the index into options.
                            mListener.onOptionsItemClicked(which);
                        }
                    }
                });
                box.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        setContentView(box);
        setCanceledOnTouchOutside(true);
    }

    /**
     * The constructor is private, so this factory is the only way to create the dialog.
     */
    public static ConversationListContextDialog newInstance(Context context, String[] options) {
        return new ConversationListContextDialog(context, options);
    }

    public ConversationListContextDialog setOptionsPopupDialogListener(OnOptionsItemClickedListener listener) {
        mListener = listener;
        // Returns this, so the call can be chained before show().
        return this;
    }
}
