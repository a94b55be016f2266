/*
 * Connects the two view fields of ChildRepeatNameActivity to its layout and clears them again.
 * Lookups run under the given root view, or under the window decor view when only the activity is
 * passed. unbind nulls both fields and throws IllegalStateException on a second call.
 */
package com.renroria.bbparent.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbparent.R;

public class ChildRepeatNameActivity_ViewBinding implements Unbinder {
  private ChildRepeatNameActivity target;

  @UiThread
  public ChildRepeatNameActivity_ViewBinding(ChildRepeatNameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildRepeatNameActivity_ViewBinding(ChildRepeatNameActivity target, View source) {
    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.linGoNext = Utils.findRequiredViewAsType(source, R.id.lin_go_next, "field 'linGoNext'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildRepeatNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
    target.linGoNext = null;
  }
}
