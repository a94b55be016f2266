/*
 * Shows a non-cancelable consent dialog whose text holds two tappable bracketed titles and two
 * buttons, and reports the outcome through ConfirmListener. The constructor builds the window,
 * then initView wires the buttons, the back-key handler and the styled text. Confirm stores true
 * in shared preferences under the package name, marks the dialog confirmed and calls
 * confirm(what); cancel finishes every task of the app. Both buttons dismiss, and onStop then
 * calls cancle unless confirm was pressed, resetting the flag afterwards. Tapping the first or
 * second title calls confirm with 111 or 222 and leaves the dialog open.
 */
package com.velrorix.lib.permissions;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.renroria.appupdate.Utils;

import java.util.List;

public class DeclareDialog extends Dialog implements View.OnClickListener, DialogInterface.OnKeyListener {
    private Context mContext;
    private View mView;
    private String mAppName;
    private final String PRIVATE_POLICY = BaseApplication.getInstance().getString(R.string.privacy_url);
    private final String AGREEMENT = BaseApplication.getInstance().getString(R.string.user_agreement_url);
    private ConfirmListener confirmListener;
    /**
     * Code handed back by confirm when the confirm button is pressed; set together with the
     * listener in setConfirmListener, and 0 until then.
     */
    private int what;
    /**
     * Set by the confirm button just before dismiss, so onStop can tell a confirm from any other
     * way of closing; onStop clears it again so a reused dialog starts unconfirmed.
     */
    private boolean confirmed;

    public DeclareDialog(@NonNull Context context, String appName) {
        this(context, R.style.Dialog, appName);
    }

    public DeclareDialog(@NonNull Context context, int themeResId, String appName) {
        super(context, themeResId);
        this.mContext = context;
        this.mAppName = appName;
        // Neither the back key nor a touch outside closes the dialog, so the user has to pick a
        // button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Inflated without a parent, so the dialog size comes from the window attributes set
        // below.
        mView = LayoutInflater.from(context).inflate(R.layout.dialog_permission_tips, null);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Padding is in raw pixels: 30 px on each side of the full-width window.
        window.getDecorView().setPadding(30, 0, 30, 0);
        window.setWindowAnimations(R.style.shotcutDialogAnimation);
        window.setAttributes(lp);
        setContentView(mView);
        initView();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returning true for the back key consumes it, so back presses never dismiss the dialog;
        // other keys return false and keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initView() {
        TextView confirm = mView.findViewById(R.id.button_confirm);
        TextView cancel = mView.findViewById(R.id.button_cancel);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // The app name fills the placeholder in priv_tos; the formatted text must contain two 《…》
        // titles, because setPrivacyAgreement passes the bracket positions straight to setSpan.
        String tos = String.format(mContext.getString(R.string.priv_tos), mAppName);
        setPrivacyAgreement(tos);
        setOnKeyListener(this);
    }

    /**
     * Stores both the listener and the code for the confirm button; the click handlers read these
     * fields directly, so set them before the user can click.
     */
    public void setConfirmListener(ConfirmListener confirmListener, int what) {
        this.what = what;
        this.confirmListener = confirmListener;
    }

    /**
     * getAppTasks needs API 21, so the whole click handler carries the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.button_cancel ) {
            // Cancel closes the app: each task of this app is finished and removed from recents.
            // The dialog then dismisses, and onStop calls cancle because confirmed is still false.
            ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
            for (ActivityManager.AppTask appTask : appTaskList) {
                appTask.finishAndRemoveTask();
            }
        } else if (i == R.id.button_confirm) {
            // The consent flag is stored under the app's package name as its key.
            SharedPreferencesUtil.saveValue(mContext, Utils.getPackageName(mContext), true);
            confirmed = true;
            if (confirmListener != null) {
                confirmListener.confirm(what);
            }
        }
        // Runs for both buttons; the dismissal leads to onStop, which checks confirmed.
        dismiss();
    }

    private void setPrivacyAgreement(String text) {
        // The lookups find the first 《, the next 《 after it, the first 》 and the last 》. For "Read
        // 《A》 and 《B》" this gives 5, 13, 7 and 15, so the spans cover [5,8) and [13,16), brackets
        // included.
        int startLeftPrivate = text.indexOf("《");
        System.out.println(startLeftPrivate);
        int startRightPrivate = text.indexOf("《", startLeftPrivate + 1);
        System.out.println(startRightPrivate);
        int endLeftPrivate = text.indexOf("》");
        System.out.println(endLeftPrivate);
        int endRightPrivate = text.lastIndexOf("》");
        System.out.println(endRightPrivate);

        SpannableString ss = new SpannableString(text);
        // A tap on the first title reports 111 through confirm, and a tap on the second reports
        // 222; neither tap dismisses the dialog.
        ss.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                if (confirmListener != null) {
                    confirmListener.confirm(111);
                }
            }
        }, startLeftPrivate, endLeftPrivate + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A color span over the same range paints the tappable title blue.
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), startLeftPrivate, endLeftPrivate + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ClickableSpan() {
            @Override
            @Instrumented
            public void onClick(@NonNull View widget) {
                VdsAgent.onClick(this, widget);
                if (confirmListener != null) {
                    confirmListener.confirm(222);
                }
            }
        }, startRightPrivate, endRightPrivate + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.BLUE), startRightPrivate, endRightPrivate + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView priv_tos = mView.findViewById(R.id.priv_tos);
        priv_tos.setText(ss);
        // LinkMovementMethod makes the TextView pass taps to the ClickableSpans; without it the
        // titles would not respond.
        priv_tos.setMovementMethod(LinkMovementMethod.getInstance());
    }
    @Override
    public void onStop() {
        // Runs after any dismissal, so only a close without the confirm button triggers cancle.
        if(confirmListener != null && !confirmed){
            confirmListener.cancle();
        }
        confirmed = false;
        super.onStop();
    }
    /**
     * confirm receives either the code from setConfirmListener or 111/222 from the title links;
     * cancle fires from onStop when the dialog closed unconfirmed.
     */
    public interface ConfirmListener{
        void confirm(int what);
        void cancle();
    }

}
