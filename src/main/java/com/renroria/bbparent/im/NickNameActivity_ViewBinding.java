/*
 * ButterKnife binding for NickNameActivity: it looks up the required input_name view under the
 * window's decor view or a given root and assigns it to the field. Unbinding clears the field, and
 * a second unbind throws IllegalStateException.
 */
package com.renroria.bbparent.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.ClearEditText;
import com.renroria.bbparent.R;

public class NickNameActivity_ViewBinding implements Unbinder {
  private NickNameActivity target;

  @UiThread
  public NickNameActivity_ViewBinding(NickNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NickNameActivity_ViewBinding(NickNameActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a ClearEditText.
    target.inputName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'inputName'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NickNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputName = null;
  }
}
