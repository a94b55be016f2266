/*
 * Binds SelectChildActivity's RecyclerView to its layout view and releases it. The one-argument
 * constructor searches the activity's window decor view. The lookup is required and typed, so a
 * missing view or wrong type fails at once. unbind clears the field and works only once.
 */
package com.renroria.bbparent.activitys.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbparent.R;

public class SelectChildActivity_ViewBinding implements Unbinder {
  private SelectChildActivity target;

  @UiThread
  public SelectChildActivity_ViewBinding(SelectChildActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectChildActivity_ViewBinding(SelectChildActivity target, View source) {
    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectChildActivity target = this.target;
    // Calling unbind again after the target is cleared throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
  }
}
