// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import com.velrorix.lib.views.ClearEditText;
import com.velrorix.lib.views.SMSButton;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills WXBindPhoneActivity's phone, code and button fields from its layout, and sends taps on
 * login_btn, btn_audio_code and back_btn to its one onClick(View). The activity must therefore
 * tell those three apart by the view it receives.
 */
public class WXBindPhoneActivity_ViewBinding implements Unbinder {
  private WXBindPhoneActivity target;

  /**
   * Kept only so unbind can clear each listener. The back_btn view is held nowhere else, because
   * the activity has no field for it.
   */
  private View view2131427717;

  private View view2131427720;

  private View view2131427840;

  @UiThread
  public WXBindPhoneActivity_ViewBinding(WXBindPhoneActivity target) {
    // Searches the activity's window, so call it only after setContentView has installed the
    // layout. Otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXBindPhoneActivity_ViewBinding(final WXBindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the quoted field, when the id is missing or
    // the view has another class.
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", ClearEditText.class);
    target.inputVericode = Utils.findRequiredViewAsType(source, R.id.input_vericode, "field 'inputVericode'", ClearEditText.class);
    target.smsBtn = Utils.findRequiredViewAsType(source, R.id.sms_btn, "field 'smsBtn'", SMSButton.class);
    target.layoutAudioCode = Utils.findRequiredViewAsType(source, R.id.layout_audio_code, "field 'layoutAudioCode'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
    view2131427717 = view;
    // The debouncing listener ignores a repeated tap that arrives before the main thread runs
    // again, so one fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_audio_code, "field 'btnAudioCode' and method 'onClick'");
    target.btnAudioCode = Utils.castView(view, R.id.btn_audio_code, "field 'btnAudioCode'", TextView.class);
    view2131427720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a click target; nothing is stored on the activity for it.
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view2131427840 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WXBindPhoneActivity target = this.target;
    // The target is cleared before anything else, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputPhone = null;
    target.inputVericode = null;
    target.smsBtn = null;
    target.layoutAudioCode = null;
    target.loginBtn = null;
    target.btnAudioCode = null;

    // Clearing the listeners releases the references they hold to the activity.
    view2131427717.setOnClickListener(null);
    view2131427717 = null;
    view2131427720.setOnClickListener(null);
    view2131427720 = null;
    view2131427840.setOnClickListener(null);
    view2131427840 = null;
  }
}
