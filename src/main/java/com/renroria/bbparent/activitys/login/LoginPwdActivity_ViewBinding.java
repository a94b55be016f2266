// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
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
 * Puts LoginPwdActivity's layout views into its fields, and routes eight clickable views to its
 * single onClick(View). That method has to tell the views apart by the argument it receives.
 * unbind undoes both steps.
 */
public class LoginPwdActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind. It therefore also serves as the
   * flag that makes a second unbind throw.
   */
  private LoginPwdActivity target;

  /**
   * Each of these fields holds one clickable view only so that unbind can detach its listener. For
   * btn_help, btn_login_wx and forgot_pwd it is the only reference, since the activity has no
   * field for those views.
   */
  private View view2131427717;

  private View view2131427718;

  private View view2131427720;

  private View view2131427525;

  private View view2131427524;

  private View view2131427708;

  private View view2131427721;

  private View view2131427714;

  @UiThread
  public LoginPwdActivity_ViewBinding(LoginPwdActivity target) {
    // Searches the whole window, so call it only after setContentView. Before that the required
    // views cannot be found and construction throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginPwdActivity_ViewBinding(final LoginPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing from
    // source or the view has a different class. A layout change that drops or retypes a view
    // therefore breaks binding at once instead of causing a null later.
    target.inputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone, "field 'inputPhone'", ClearEditText.class);
    target.inputVericode = Utils.findRequiredViewAsType(source, R.id.input_vericode, "field 'inputVericode'", ClearEditText.class);
    target.smsBtn = Utils.findRequiredViewAsType(source, R.id.sms_btn, "field 'smsBtn'", SMSButton.class);
    target.layoutPwd = Utils.findRequiredViewAsType(source, R.id.layout_pwd, "field 'layoutPwd'", LinearLayout.class);
    target.tvLoginTips = Utils.findRequiredViewAsType(source, R.id.tv_login_tips, "field 'tvLoginTips'", TextView.class);
    target.cbShowPwd = Utils.findRequiredViewAsType(source, R.id.cb_show_pwd, "field 'cbShowPwd'", CheckBox.class);
    // A view that is both a field and a click target is found once, cast for the field and then
    // given its listener. The local view is reused for each such view.
    view = Utils.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
    target.loginBtn = Utils.castView(view, R.id.login_btn, "field 'loginBtn'", TextView.class);
    view2131427717 = view;
    // The debouncing listener ignores a tap that arrives before the main thread has run again
    // after the previous one. A fast double tap on login therefore calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_veri_btn, "field 'loginVeriBtn' and method 'onClick'");
    target.loginVeriBtn = Utils.castView(view, R.id.login_veri_btn, "field 'loginVeriBtn'", TextView.class);
    view2131427718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_audio_code, "field 'btnAudioCode' and method 'onClick'");
    target.btnAudioCode = Utils.castView(view, R.id.btn_audio_code, "field 'btnAudioCode'", TextView.class);
    view2131427720 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutAudioCode = Utils.findRequiredViewAsType(source, R.id.layout_audio_code, "field 'layoutAudioCode'", LinearLayout.class);
    target.ckCheck = Utils.findRequiredViewAsType(source, R.id.ck_check, "field 'ckCheck'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.btn_privacy, "field 'btnPrivacy' and method 'onClick'");
    target.btnPrivacy = Utils.castView(view, R.id.btn_privacy, "field 'btnPrivacy'", TextView.class);
    view2131427525 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_user_privacy, "field 'btnUserPrivacy' and method 'onClick'");
    target.btnUserPrivacy = Utils.castView(view, R.id.btn_user_privacy, "field 'btnUserPrivacy'", TextView.class);
    view2131427524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the click is bound here, because the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'onClick'");
    view2131427708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login_wx, "method 'onClick'");
    view2131427721 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_pwd, "method 'onClick'");
    view2131427714 = view;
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
    LoginPwdActivity target = this.target;
    // Calling unbind a second time throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null. Any code that uses them after unbind, such
    // as a late network callback, gets a NullPointerException.
    target.inputPhone = null;
    target.inputVericode = null;
    target.smsBtn = null;
    target.layoutPwd = null;
    target.tvLoginTips = null;
    target.cbShowPwd = null;
    target.loginBtn = null;
    target.loginVeriBtn = null;
    target.tvLoginTitle = null;
    target.btnAudioCode = null;
    target.layoutAudioCode = null;
    target.ckCheck = null;
    target.btnPrivacy = null;
    target.btnUserPrivacy = null;

    // Removing the listeners releases the anonymous classes that hold the activity. A view kept
    // alive elsewhere then no longer keeps the activity alive with it.
    view2131427717.setOnClickListener(null);
    view2131427717 = null;
    view2131427718.setOnClickListener(null);
    view2131427718 = null;
    view2131427720.setOnClickListener(null);
    view2131427720 = null;
    view2131427525.setOnClickListener(null);
    view2131427525 = null;
    view2131427524.setOnClickListener(null);
    view2131427524 = null;
    view2131427708.setOnClickListener(null);
    view2131427708 = null;
    view2131427721.setOnClickListener(null);
    view2131427721 = null;
    view2131427714.setOnClickListener(null);
    view2131427714 = null;
  }
}
