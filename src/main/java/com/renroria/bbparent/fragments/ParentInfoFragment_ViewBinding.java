// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import com.velrorix.lib.views.PageTitleView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Sets the fragment's view fields from views found under a given root and clears them again. An
 * instance serves one binding; after unbind it cannot be used again.
 */
public class ParentInfoFragment_ViewBinding implements Unbinder {
  /**
   * Nulled in unbind, so a null here marks the binding as already released.
   */
  private ParentInfoFragment target;

  /**
   * Each lookup searches source by id and casts to the field's type. A missing or mismatched view
   * fails at once with a message naming the field, so a layout that drops one of these ids breaks
   * the fragment as soon as it binds.
   */
  @UiThread
  public ParentInfoFragment_ViewBinding(ParentInfoFragment target, View source) {
    this.target = target;

    target.avatarLayout = Utils.findRequiredViewAsType(source, R.id.avatar_layout, "field 'avatarLayout'", LinearLayout.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
    target.genderLayout = Utils.findRequiredViewAsType(source, R.id.gender_layout, "field 'genderLayout'", LinearLayout.class);
    target.centerLayout = Utils.findRequiredViewAsType(source, R.id.center_layout, "field 'centerLayout'", LinearLayout.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtGender = Utils.findRequiredViewAsType(source, R.id.txt_gender, "field 'txtGender'", TextView.class);
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", PageTitleView.class);
  }

  /**
   * Nulls every field so the fragment keeps no reference to views after its view is gone.
   */
  @Override
  @CallSuper
  public void unbind() {
    ParentInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is detached before the fields are cleared, so a second call throws at the check
    // above.
    this.target = null;

    target.avatarLayout = null;
    target.nameLayout = null;
    target.genderLayout = null;
    target.centerLayout = null;
    target.ivHeader = null;
    target.txtName = null;
    target.txtGender = null;
    target.pageTitle = null;
  }
}
