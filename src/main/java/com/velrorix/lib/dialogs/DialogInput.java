/*
 * Shows a frameless, cancelable dialog with a title, a text field and cancel/OK buttons, and
 * passes the trimmed input to a listener when OK is pressed with non-empty text. Callers store the
 * title, hint, preset text, the empty-handling flag and the listener through setters before
 * showing. onCreateView wires the buttons, and onResume copies the stored strings into the views
 * and opens the soft keyboard after a delay. onPause copies the typed text back into
 * mInputContent, so a later resume restores it.
 */
package com.velrorix.lib.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.utils.ToastUtils;

public class DialogInput extends DialogFragment {

    private String mTitleContent;
    private String mHintContent;
    /**
     * Holds the preset text until the first pause; after each pause it holds what the user had
     * typed, untrimmed.
     */
    private String mInputContent;
    private EditText mInput;
    private TextView mTitle;
    private TextView mBtnCancel, mBtnOK;
    private InputDialogBtnClick btnOKClickListener;
    /**
     * Read only in onCreateView, so changing it after the view exists has no effect on the current
     * view.
     */
    private Boolean mAutoDealEmpty = false;

    /**
     * Main-looper handler created in onCreate; onResume posts to it, so it must exist before the
     * first resume.
     */
    private Handler mHandler = null;

    public void setTitle(String title, String hintContent) {
        this.mTitleContent = title;
        this.mHintContent = hintContent;
    }

    public void setInputContent(String content) {
        this.mInputContent = content;
    }

    public void setAutoDealEmpty(Boolean autoDealEmpty) {
        this.mAutoDealEmpty = autoDealEmpty;
    }

    public void setBtnOKClickListener(InputDialogBtnClick listener) {
        this.btnOKClickListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper());
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
        // Lets the back key cancel the dialog as well as the cancel button.
        setCancelable(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.hhix_dialog_input_edit, container, false);

        mTitle = v.findViewById(R.id.dialog_title);
        mInput = v.findViewById(R.id.dialog_input);

        mBtnCancel = v.findViewById(R.id.dialog_btn_cancel);
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before dismissing so it does not stay open over the host
                // screen.
                hiderKeyboard(mInput);
                dismiss();
            }
        });

        mBtnOK = v.findViewById(R.id.dialog_btn_ok);
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the OK button does nothing: no dismiss and no empty-input
                // toast.
                if (btnOKClickListener != null) {
                    // Surrounding whitespace is dropped, so "  abc " is passed on as "abc" and
                    // input made only of spaces counts as empty.
                    String result = mInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(result)) {
                        mBtnOK.setBackgroundResource(R.drawable.wz_corner_bg_blue_0);
                        btnOKClickListener.onClick(result);
                        hiderKeyboard(mInput);
                        dismiss();
                    } else {
                        // On empty input the dialog stays open and only a toast is shown.
                        ToastUtils.show("必须输入理由");
                    }
                }
            }
        });

        // When enabled, OK is disabled and drawn at half opacity while the trimmed text is empty,
        // and restored once it is not.
        if (mAutoDealEmpty) {
            mInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // setText in onResume also fires this watcher, so the button state matches the
                    // restored text as soon as the dialog resumes.
                    String result = mInput.getText().toString().trim();
                    mBtnOK.setEnabled(result.length() != 0);

                    if (result.length() == 0) {
                        mBtnOK.setAlpha(0.5f);
                    } else {
                        mBtnOK.setAlpha(1f);

                    }

                }
            });
        }


        return v;
    }

    /**
     * Hides the soft keyboard for the window holding the given view, but only when the input
     * method manager reports itself active.
     */
    public void hiderKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A blank title or hint leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(mTitleContent)) {
            mTitle.setText(mTitleContent);
        }

        if (!TextUtils.isEmpty(mHintContent)) {
            mInput.setHint(mHintContent);
        }

        // The caret is placed at the end of the preset or previously typed text; with neither the
        // field is cleared on resume.
        if (!TextUtils.isEmpty(mInputContent)) {
            mInput.setText(mInputContent);
            mInput.setSelection(mInputContent.length());
        } else {
            mInput.setText("");
        }

        // The keyboard request runs on the main looper 500 ms after resume, and SHOW_FORCED asks
        // for it to open for the input field.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FragmentActivity activity = getActivity();
                // the dialog may already be detached when the delay runs out
                if (activity == null) {
                    return;
                }
                InputMethodManager inputMethodManager = (InputMethodManager) activity.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mInput, InputMethodManager.SHOW_FORCED);
            }
        }, 500);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the raw, untrimmed text so the next onResume can put it back with the caret at its
        // end.
        mInputContent = mInput.getText().toString();
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Adds the fragment with an open transition and commits allowing state loss, so showing
        // after the host has saved its state does not throw; returns the commit identifier.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        return transaction.add(this, tag).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Receives the trimmed, non-empty text when OK is pressed.
     */
    public interface InputDialogBtnClick {
        void onClick(String content);
    }

}
