/*
 * Shows a dialog that back and outside touches can't dismiss, and turns its two buttons into
 * UpdateAction events on the default EventBus. The down_now view posts FORCE_UPDATE_NOW, the other
 * button posts Exit_APP, and both close the dialog.
 */
package com.renroria.appupdate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import org.greenrobot.eventbus.EventBus;

public class ExitDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView cancel;
    private TextView confirm;

    public ExitDialog(@NonNull Context context) {
        super(context, R.style.AppCompatDialog);
        mContext = context;
        setContentView(R.layout.dialog_exit);
        // The content view is set in the constructor, so initView in onCreate can already find
        // both buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        cancel = findViewById(R.id.exit_app);
        confirm = findViewById(R.id.down_now);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Any clicked view other than down_now, which here can only be exit_app, is treated as the
        // exit choice.
        if(v.getId() == R.id.down_now){
            UpdateAction.post(UpdateAction.FORCE_UPDATE_NOW);
            dismiss();
        }else{
            EventBus.getDefault().post(new UpdateAction(UpdateAction.Exit_APP));
            dismiss();
        }
    }
}
