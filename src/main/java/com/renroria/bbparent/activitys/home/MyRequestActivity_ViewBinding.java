// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velrorix.lib.views.ListEmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills five view fields of this screen from a root view and empties them again on unbind.
 */
public class MyRequestActivity_ViewBinding implements Unbinder {
  private MyRequestActivity target;

  @UiThread
  public MyRequestActivity_ViewBinding(MyRequestActivity target) {
    // The one-argument form takes the window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyRequestActivity_ViewBinding(MyRequestActivity target, View source) {
    this.target = target;

    // Two separate RecyclerViews are bound, one from recyclerview and one from status_list. Each
    // lookup fails with the quoted field name if its view is absent or of another type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
    target.statusList = Utils.findRequiredViewAsType(source, R.id.status_list, "field 'statusList'", RecyclerView.class);
    target.statusLayout = Utils.findRequiredViewAsType(source, R.id.status_layout, "field 'statusLayout'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRequestActivity target = this.target;
    // The binding works once: after this the stored activity is null, and another unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled, so the activity holds no views after unbinding.
    target.recyclerview = null;
    target.loadingPanel = null;
    target.statusList = null;
    target.statusLayout = null;
    target.refreshLayout = null;
  }
}
