// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import com.velrorix.lib.views.LoadingButton;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds six views of the screen into the activity's fields by id, and clears the same fields on
 * unbind.
 */
public class ConfirmJoinClassActivity_ViewBinding implements Unbinder {
  private ConfirmJoinClassActivity target;

  @UiThread
  public ConfirmJoinClassActivity_ViewBinding(ConfirmJoinClassActivity target) {
    // Takes the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmJoinClassActivity_ViewBinding(ConfirmJoinClassActivity target, View source) {
    this.target = target;

    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    // Field and id names differ here: ivGender is read from iv_sex, and recyclerView below is read
    // from item_list.
    target.ivGender = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'ivGender'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'recyclerView'", RecyclerView.class);
    // finishBtn must be a LoadingButton; any other view class under that id makes binding throw,
    // naming the field.
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finishBtn'", LoadingButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmJoinClassActivity target = this.target;
    // The target is checked and cleared before the fields, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six fields go back to null.
    target.ivHeader = null;
    target.ivGender = null;
    target.tvName = null;
    target.tvTips = null;
    target.recyclerView = null;
    target.finishBtn = null;
  }
}
