// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import com.velrorix.lib.views.SwitchButton;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills SettingActivity's account, message, about, logout, cache and switch fields from its
 * layout, and clears them in unbind. No clicks are bound here.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Searches the activity's decor view, so the layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Any missing id, or a view of another class, throws IllegalStateException naming the quoted
    // field.
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvAboutUs = Utils.findRequiredViewAsType(source, R.id.tv_about_us, "field 'tvAboutUs'", TextView.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", Button.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    target.rlClearCache = Utils.findRequiredViewAsType(source, R.id.rl_setting_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
    target.tvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tvSize'", TextView.class);
    // The id btn_wifi has to be a SwitchButton; the field name is used as it stands.
    target.btn_wifi = Utils.findRequiredViewAsType(source, R.id.btn_wifi, "field 'btn_wifi'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These fields are null after unbind, and code that runs later must not use them.
    target.tvAccount = null;
    target.tvMsg = null;
    target.tvAboutUs = null;
    target.btnLogout = null;
    target.tvLogout = null;
    target.rlClearCache = null;
    target.tvSize = null;
    target.btn_wifi = null;
  }
}
