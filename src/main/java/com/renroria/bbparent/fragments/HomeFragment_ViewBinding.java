// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velrorix.lib.views.ListEmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds HomeFragment's list, refresh, title and empty-state views from the view it is given. Taps
 * on iv_menu, tv_reload and btn_add_child all go to one onViewClicked(View), which has to tell the
 * three apart by its argument. unbind clears the fields and detaches the listeners.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Held so unbind can remove each click listener. The tv_reload and btn_add_child views have no
   * field on the fragment, so these are their only references here.
   */
  private View view2131427935;

  private View view2131427932;

  private View view2131427930;

  /**
   * There is no window constructor as the activity bindings have. The caller passes the fragment's
   * own inflated root as source, and only views under that root are found.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, naming the quoted field, when the id is
    // not under source or the view has another class.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivTitleAvatar = Utils.findRequiredViewAsType(source, R.id.iv_title_avatar, "field 'ivTitleAvatar'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.llTitleInfoBox = Utils.findRequiredViewAsType(source, R.id.ll_title_info_box, "field 'llTitleInfoBox'", LinearLayout.class);
    target.tvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
    target.rlTitleRealBox = Utils.findRequiredViewAsType(source, R.id.rl_title_real_box, "field 'rlTitleRealBox'", RelativeLayout.class);
    target.rl_no_child = Utils.findRequiredViewAsType(source, R.id.rl_no_child, "field 'rl_no_child'", RelativeLayout.class);
    target.rlChildLoadFailBox = Utils.findRequiredViewAsType(source, R.id.rl_child_load_fail_box, "field 'rlChildLoadFailBox'", RelativeLayout.class);
    target.rlTitleBox = Utils.findRequiredViewAsType(source, R.id.rl_title_box, "field 'rlTitleBox'", RelativeLayout.class);
    // Found once, cast to ImageView for the field, then given the click listener.
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    view2131427935 = view;
    // The debouncing listener ignores a second tap that arrives before the main thread runs again,
    // so a double tap on the menu calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvMenuMsg = Utils.findRequiredViewAsType(source, R.id.tv_menu_msg, "field 'tvMenuMsg'", TextView.class);
    // Kept as a plain View with no cast, so its class in the layout may change freely.
    target.menuLayout = Utils.findRequiredView(source, R.id.menu_layout, "field 'menuLayout'");
    // Click only; the fragment stores no reference to this view.
    view = Utils.findRequiredView(source, R.id.tv_reload, "method 'onViewClicked'");
    view2131427932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_add_child, "method 'onViewClicked'");
    view2131427930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment object may outlive its views, so after unbind all of these fields are null.
    // Code that still runs must not use them.
    target.recyclerview = null;
    target.loadingPanel = null;
    target.refreshLayout = null;
    target.ivTitleAvatar = null;
    target.tvTitleName = null;
    target.llTitleInfoBox = null;
    target.tvAppName = null;
    target.rlTitleRealBox = null;
    target.rl_no_child = null;
    target.rlChildLoadFailBox = null;
    target.rlTitleBox = null;
    target.ivMenu = null;
    target.tvMenuMsg = null;
    target.menuLayout = null;

    // Removing the listeners releases the references they capture to the fragment.
    view2131427935.setOnClickListener(null);
    view2131427935 = null;
    view2131427932.setOnClickListener(null);
    view2131427932 = null;
    view2131427930.setOnClickListener(null);
    view2131427930 = null;
  }
}
