/*
 * Looks up the eleven views PwdActivity uses, by id and type, and stores them in its fields;
 * unbind clears the target reference and each of those fields. One instance binds one activity and
 * can be unbound only once.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.ClearEditText;
import com.velrorix.lib.views.SMSButton;
import com.renroria.bbparent.R;

public class PwdActivity_ViewBinding implements Unbinder {
  private PwdActivity target;

  @UiThread
  public PwdActivity_ViewBinding(PwdActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PwdActivity_ViewBinding(PwdActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the constructor fail
    // with a message naming the field, so the layout must hold all eleven views, both mode layouts
    // included.
    target.inputPhonenum = Utils.findRequiredViewAsType(source, R.id.input_phonenum, "field 'inputPhonenum'", ClearEditText.class);
    target.forgetLayout = Utils.findRequiredViewAsType(source, R.id.forget_layout, "field 'forgetLayout'", LinearLayout.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.modifyLayout = Utils.findRequiredViewAsType(source, R.id.modify_layout, "field 'modifyLayout'", LinearLayout.class);
    target.inputVericode = Utils.findRequiredViewAsType(source, R.id.input_vericode, "field 'inputVericode'", ClearEditText.class);
    target.smsBtn = Utils.findRequiredViewAsType(source, R.id.sms_btn, "field 'smsBtn'", SMSButton.class);
    target.inputPwd = Utils.findRequiredViewAsType(source, R.id.input_pwd, "field 'inputPwd'", ClearEditText.class);
    target.cbShowPwd = Utils.findRequiredViewAsType(source, R.id.cb_show_pwd, "field 'cbShowPwd'", CheckBox.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finishBtn'", TextView.class);
    target.btnAudioCode = Utils.findRequiredViewAsType(source, R.id.btn_audio_code, "field 'btnAudioCode'", TextView.class);
    target.layoutAudioCode = Utils.findRequiredViewAsType(source, R.id.layout_audio_code, "field 'layoutAudioCode'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above; listeners that run
    // after unbind see null fields, which the SMS button's onTimeOut checks for.
    this.target = null;

    target.inputPhonenum = null;
    target.forgetLayout = null;
    target.tvPhone = null;
    target.modifyLayout = null;
    target.inputVericode = null;
    target.smsBtn = null;
    target.inputPwd = null;
    target.cbShowPwd = null;
    target.finishBtn = null;
    target.btnAudioCode = null;
    target.layoutAudioCode = null;
  }
}
