/*
 * Binds only the member list view of DiscussMemberActivity, from a given view or from the window's
 * decor view, and clears it on unbind; a missing or mistyped view fails at bind time.
 */
package com.renroria.bbparent.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renroria.bbparent.R;

public class DiscussMemberActivity_ViewBinding implements Unbinder {
  private DiscussMemberActivity target;

  @UiThread
  public DiscussMemberActivity_ViewBinding(DiscussMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussMemberActivity_ViewBinding(DiscussMemberActivity target, View source) {
    this.target = target;

    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussMemberActivity target = this.target;
    // unbind works once; calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataList = null;
  }
}
