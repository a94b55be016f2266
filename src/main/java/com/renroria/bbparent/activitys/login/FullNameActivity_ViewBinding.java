/*
 * Looks up the input_name EditText in the activity's view tree and assigns it to
 * FullNameActivity.inputName, then nulls that field on unbind.
 */
package com.renroria.bbparent.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbparent.R;

public class FullNameActivity_ViewBinding implements Unbinder {
  private FullNameActivity target;

  @UiThread
  public FullNameActivity_ViewBinding(FullNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FullNameActivity_ViewBinding(FullNameActivity target, View source) {
    this.target = target;

    // Throws if input_name is absent or is not an EditText, so a layout without it fails at bind
    // time instead of later.
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FullNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputName = null;
  }
}
