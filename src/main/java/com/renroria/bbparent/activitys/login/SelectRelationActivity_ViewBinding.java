/*
 * Binds SelectRelationActivity's list view and loading panel to its fields from the given root
 * view, and nulls both fields on unbind.
 */
package com.renroria.bbparent.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.ListEmptyView;
import com.renroria.bbparent.R;

public class SelectRelationActivity_ViewBinding implements Unbinder {
  private SelectRelationActivity target;

  @UiThread
  public SelectRelationActivity_ViewBinding(SelectRelationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectRelationActivity_ViewBinding(SelectRelationActivity target, View source) {
    this.target = target;

    // Both views are required: if either id is missing, or the view is not the expected class, the
    // binding throws instead of leaving the field null.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'recyclerView'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectRelationActivity target = this.target;
    // Calling unbind() twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.loadingPanel = null;
  }
}
