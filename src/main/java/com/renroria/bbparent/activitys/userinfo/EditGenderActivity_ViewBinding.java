/*
 * Binds EditGenderActivity's rbBoy and rbGirl to their radio button ids in a source view, throwing
 * if either is missing or is not a RadioButton. The one-argument constructor searches the window's
 * decor view. unbind nulls both fields and throws if the bindings were already cleared.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbparent.R;

public class EditGenderActivity_ViewBinding implements Unbinder {
  private EditGenderActivity target;

  @UiThread
  public EditGenderActivity_ViewBinding(EditGenderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditGenderActivity_ViewBinding(EditGenderActivity target, View source) {
    this.target = target;

    target.rbBoy = Utils.findRequiredViewAsType(source, R.id.rb_edit_gender_boy, "field 'rbBoy'", RadioButton.class);
    // Both fields are bound here, so initData can use them without null checks.
    target.rbGirl = Utils.findRequiredViewAsType(source, R.id.rb_edit_gender_girl, "field 'rbGirl'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditGenderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields, so a repeated unbind is caught by the check above.
    this.target = null;

    target.rbBoy = null;
    target.rbGirl = null;
  }
}
