/*
 * Binds GenderActivity's two radio buttons to their layout views and releases them again. The
 * one-argument constructor looks them up in the activity's window decor view. Each lookup is
 * required and typed, so a missing id or a view of another type fails during construction. unbind
 * nulls both fields and may run only once.
 */
package com.renroria.bbparent.activitys.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbparent.R;

public class GenderActivity_ViewBinding implements Unbinder {
  private GenderActivity target;

  @UiThread
  public GenderActivity_ViewBinding(GenderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GenderActivity_ViewBinding(GenderActivity target, View source) {
    this.target = target;

    target.rbBoy = Utils.findRequiredViewAsType(source, R.id.rb_edit_gender_boy, "field 'rbBoy'", RadioButton.class);
    target.rbGirl = Utils.findRequiredViewAsType(source, R.id.rb_edit_gender_girl, "field 'rbGirl'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GenderActivity target = this.target;
    // A second unbind throws, because the target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbBoy = null;
    target.rbGirl = null;
  }
}
