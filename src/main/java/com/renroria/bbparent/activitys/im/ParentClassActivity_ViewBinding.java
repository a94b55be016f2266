/*
 * Looks up the three views ParentClassActivity needs by id and stores them in its fields,
 * searching the activity's decor view unless another root is given; findRequiredViewAsType fails
 * with the quoted field name if a view is missing or has another type.
 */
package com.renroria.bbparent.activitys.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.ListEmptyView;
import com.renroria.bbparent.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ParentClassActivity_ViewBinding implements Unbinder {
  private ParentClassActivity target;

  @UiThread
  public ParentClassActivity_ViewBinding(ParentClassActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentClassActivity_ViewBinding(ParentClassActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshBox = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSmartRefreshBox'", SmartRefreshLayout.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.lev, "field 'mStateView'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind works once: a second call finds target null and throws, while the first clears the
    // fields so the activity no longer holds its views.
    ParentClassActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshBox = null;
    target.mStateView = null;
  }
}
