// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.activitys.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velrorix.lib.views.ListEmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Connects the screen's list, loading panel and refresh layout fields to their views, and releases
 * them on unbind.
 */
public class NoticeHelperActivity_ViewBinding implements Unbinder {
  private NoticeHelperActivity target;

  @UiThread
  public NoticeHelperActivity_ViewBinding(NoticeHelperActivity target) {
    // Searches from the window's decor view when no root is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeHelperActivity_ViewBinding(NoticeHelperActivity target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class stops binding and reports
    // the quoted field.
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeHelperActivity target = this.target;
    // Unbinding twice throws, since the first call has already cleared the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's references are cleared; the views themselves are left as they are.
    target.dataList = null;
    target.loadingPanel = null;
    target.refreshLayout = null;
  }
}
