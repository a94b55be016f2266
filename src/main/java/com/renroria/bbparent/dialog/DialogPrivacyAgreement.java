/*
 * Shows a privacy agreement dialog whose title depends on the app type. Two links open agreement
 * pages in WebViewActivity, and accept and decline buttons report to an optional listener. The
 * window is sized to three quarters of the screen width once started. Only accept dismisses the
 * dialog itself. show adds the dialog through a transaction that tolerates state loss.
 */
package com.renroria.bbparent.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.base.BaseApplication;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.common.WebViewActivity;

/*
* 隐私协议
*/
public class DialogPrivacyAgreement extends DialogFragment implements View.OnClickListener{

    private TextView mTitle;

    private TextView btnUserPrivacy,btnPrivacy;

    private TextView mBtnOK;

    private TextView mBtnNext;

    private BtnClickListener listener;

    /**
     * Optional. Set it before the user can click: with no listener, OK only dismisses the dialog
     * and Next does nothing.
     */
    public void setBtnClickListener(BtnClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frameless style with the app's Dialog theme is set in onCreate because setStyle only
        // takes effect before the dialog is created.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = inflater.inflate(R.layout.hhix_dialog_privacy, null);

        mTitle = v.findViewById(R.id.dialog_title);
        // Any other app type keeps whatever title the layout defines.
        if (BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Banban){
            mTitle.setText("爱学班班用户信息保护");
        }else if (BaseApplication.getInstance().getAppType() == BaseApplication.AppTypeEnum.Jinjing){
            mTitle.setText("锦江i学用户信息保护");
        }
        btnUserPrivacy = v.findViewById(R.id.btn_user_privacy);
        btnPrivacy = v.findViewById(R.id.btn_privacy);
        btnUserPrivacy.setOnClickListener(this);
        btnPrivacy.setOnClickListener(this);

        mBtnOK = v.findViewById(R.id.dialog_btn_ok);
        mBtnOK.setOnClickListener(this);
        mBtnNext = v.findViewById(R.id.dialog_btn_next);
        mBtnNext.setOnClickListener(this);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

            // 宽度为屏幕的3/4
            int width = (int)(dm.widthPixels * 0.75);
            // Height still wraps the content.
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before handling it.
        VdsAgent.onClick(this, v);
        if (v == mBtnOK) {
            if (listener != null){
                listener.onOK();
            }
            dismiss();
        } else if(v == mBtnNext) {
            if (listener != null){
                listener.onNo();
            }
        }else if (v == btnUserPrivacy){
            // The page URL comes from a string resource passed as web_url, and the dialog stays
            // added while the page opens.
            Intent intent = new Intent(BaseApplication.getInstance(), WebViewActivity.class);
            intent.putExtra("web_url",getString(R.string.user_agreement_url));
            startActivity(intent);
        }else if (v == btnPrivacy){
            Intent intent = new Intent(BaseApplication.getInstance(), WebViewActivity.class);
            intent.putExtra("web_url",getString(R.string.privacy_url));
            startActivity(intent);
        }
    }

    public interface BtnClickListener {
        //点击回调事件
        void onOK();
        void onNo();
    }

    public int show(FragmentTransaction transaction, String tag){
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // transaction.add runs first, as an argument, and the analytics agent is then told about
        // the added fragment and its tag.
        VdsAgent.onFragmentTransactionAdd(transaction, this, tag, transaction.add(this, tag));
        // Returns the commit id. Allowing state loss lets this run after the host has saved its
        // state, but the dialog may then not be restored.
        return transaction.commitAllowingStateLoss();
    }
}
