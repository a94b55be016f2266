/*
 * Binds the activity's page title and member list from its view hierarchy and releases them on
 * unbind; both ids are required and must match the declared view types.
 */
package com.renroria.bbparent.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.PageTitleView;
import com.renroria.bbparent.R;

public class DiscussAllMemberActivity_ViewBinding implements Unbinder {
  private DiscussAllMemberActivity target;

  @UiThread
  public DiscussAllMemberActivity_ViewBinding(DiscussAllMemberActivity target) {
    // The one-argument form searches the window's decor view, which holds the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussAllMemberActivity_ViewBinding(DiscussAllMemberActivity target, View source) {
    this.target = target;

    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", PageTitleView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussAllMemberActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPageTitle = null;
    target.dataList = null;
  }
}
