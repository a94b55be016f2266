// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds AccountSecurityActivity's password, phone and WeChat status views, and sends taps on
 * layout_bind_wx and layout_modify_pwd to its onClick(View). The activity tells the two rows apart
 * by the view it receives. unbind reverses both steps.
 */
public class AccountSecurityActivity_ViewBinding implements Unbinder {
  private AccountSecurityActivity target;

  /**
   * Held only so unbind can remove the listeners. The layout_modify_pwd view has no field on the
   * activity, so this is its only reference here.
   */
  private View view2131427529;

  private View view2131427527;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // The decor view search works only after setContentView. Before that, the first required
    // lookup throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(final AccountSecurityActivity target, View source) {
    this.target = target;

    View view;
    target.tvPwdTips = Utils.findRequiredViewAsType(source, R.id.tv_pwd_tips, "field 'tvPwdTips'", TextView.class);
    // The field name tv_phone is used as it stands; the quoted text is what an error for a missing
    // view would name.
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    target.tvBindWx = Utils.findRequiredViewAsType(source, R.id.tv_bind_wx, "field 'tvBindWx'", TextView.class);
    // Found once, cast to RelativeLayout for the field, then given the click listener. A row of
    // another type throws at this cast.
    view = Utils.findRequiredView(source, R.id.layout_bind_wx, "field 'layoutBindWx' and method 'onClick'");
    target.layoutBindWx = Utils.castView(view, R.id.layout_bind_wx, "field 'layoutBindWx'", RelativeLayout.class);
    view2131427529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Click only; the activity keeps no reference to this row.
    view = Utils.findRequiredView(source, R.id.layout_modify_pwd, "method 'onClick'");
    view2131427527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity target = this.target;
    // A second unbind throws here, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPwdTips = null;
    target.tv_phone = null;
    target.tvBindWx = null;
    target.layoutBindWx = null;

    // Clearing the listeners releases the anonymous classes, which still refer to the activity.
    view2131427529.setOnClickListener(null);
    view2131427529 = null;
    view2131427527.setOnClickListener(null);
    view2131427527 = null;
  }
}
