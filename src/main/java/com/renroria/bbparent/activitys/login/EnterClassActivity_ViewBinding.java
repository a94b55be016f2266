/*
 * Binds the enter-class screen's start button, code field and get-code text view onto
 * EnterClassActivity's fields with ButterKnife, and clears them again on unbind; the binding holds
 * the activity only between construction and unbind.
 */
package com.renroria.bbparent.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.ClearEditText;
import com.velrorix.lib.views.LoadingButton;
import com.renroria.bbparent.R;

public class EnterClassActivity_ViewBinding implements Unbinder {
  private EnterClassActivity target;

  @UiThread
  public EnterClassActivity_ViewBinding(EnterClassActivity target) {
    // Uses the window's decor view as the search root, so the ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterClassActivity_ViewBinding(EnterClassActivity target, View source) {
    this.target = target;

    target.startBtn = Utils.findRequiredViewAsType(source, R.id.start_btn, "field 'startBtn'", LoadingButton.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", ClearEditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterClassActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startBtn = null;
    target.etCode = null;
    target.tvGetCode = null;
  }
}
