/*
 * Binds EditAttributeActivity's etName to the input_name view as a ClearEditText, throwing if that
 * view is missing or of another type. unbind nulls the field and refuses a second call.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.ClearEditText;
import com.renroria.bbparent.R;

public class EditAttributeActivity_ViewBinding implements Unbinder {
  private EditAttributeActivity target;

  @UiThread
  public EditAttributeActivity_ViewBinding(EditAttributeActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAttributeActivity_ViewBinding(EditAttributeActivity target, View source) {
    this.target = target;

    target.etName = Utils.findRequiredViewAsType(source, R.id.input_name, "field 'etName'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAttributeActivity target = this.target;
    // After one unbind, target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
  }
}
