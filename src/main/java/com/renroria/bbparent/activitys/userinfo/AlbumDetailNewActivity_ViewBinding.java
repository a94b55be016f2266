/*
 * Binds AlbumDetailNewActivity's view fields to views found by id in a source view, and routes
 * taps on the back image to the activity's click method. The one-argument constructor searches the
 * window's decor view, so the activity's content must already be set. unbind clears the target,
 * nulls every bound field and detaches the click listener.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velrorix.lib.views.HeadPullZoomRecyclerView;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.PageTitleLinearLayout;
import com.renroria.bbparent.R;

public class AlbumDetailNewActivity_ViewBinding implements Unbinder {
  private AlbumDetailNewActivity target;

  /**
   * Holds the back view so unbind can still remove its listener after target.iv_back has been set
   * to null.
   */
  private View view2131296666;

  @UiThread
  public AlbumDetailNewActivity_ViewBinding(AlbumDetailNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumDetailNewActivity_ViewBinding(final AlbumDetailNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no iv_back, and the message names both the field
    // and the click method that depend on it.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'click'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    view2131296666 = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // status_bar and view_bg are bound as plain View, so any view type in the layout is accepted
    // for them.
    target.status_bar = Utils.findRequiredView(source, R.id.status_bar, "field 'status_bar'");
    target.view_bg = Utils.findRequiredView(source, R.id.view_bg, "field 'view_bg'");
    target.ll_title = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'll_title'", PageTitleLinearLayout.class);
    target.title_layout_inner = Utils.findRequiredViewAsType(source, R.id.title_layout_inner, "field 'title_layout_inner'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerview'", HeadPullZoomRecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDetailNewActivity target = this.target;
    // A second unbind finds target already null and throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_title = null;
    target.status_bar = null;
    target.view_bg = null;
    target.ll_title = null;
    target.title_layout_inner = null;
    target.recyclerview = null;
    target.loadingPanel = null;

    // Detaching the listener stops the anonymous class from keeping the activity reachable through
    // the view.
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
  }
}
