// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up AboutUsActivity's logo, name, version and link views and stores them in its fields.
 * unbind clears those fields again. No listeners are attached here.
 */
public class AboutUsActivity_ViewBinding implements Unbinder {
  private AboutUsActivity target;

  @UiThread
  public AboutUsActivity_ViewBinding(AboutUsActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException, naming the quoted field, when the id is
    // missing from source or the view has another type.
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.llCheckUpdate = Utils.findRequiredView(source, R.id.ll_check_update, "field 'llCheckUpdate'");
    target.btnUpgrade = Utils.findRequiredViewAsType(source, R.id.btn_upgrade, "field 'btnUpgrade'", TextView.class);
    target.btnRating = Utils.findRequiredViewAsType(source, R.id.btn_rating, "field 'btnRating'", TextView.class);
    target.btnPrivacy = Utils.findRequiredViewAsType(source, R.id.btn_privacy, "field 'btnPrivacy'", TextView.class);
    target.btnUserPrivacy = Utils.findRequiredViewAsType(source, R.id.btn_user_privacy, "field 'btnUserPrivacy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsActivity target = this.target;
    // Fails on a second call, because target is null once bindings have been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's fields are null after this, so nothing may use them after unbind.
    target.ivLogo = null;
    target.productName = null;
    target.version = null;
    target.llCheckUpdate = null;
    target.btnUpgrade = null;
    target.btnRating = null;
    target.btnPrivacy = null;
    target.btnUserPrivacy = null;
  }
}
