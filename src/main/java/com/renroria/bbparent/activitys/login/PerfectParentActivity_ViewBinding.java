/*
 * Binds the views of PerfectParentActivity's layout to twelve of its fields and clears those
 * fields again on unbind. The constructor looks up each view by resource id under a root view and
 * assigns it to the matching field. unbind() then drops the stored activity reference and nulls
 * every field it set, so the activity holds no view references after teardown.
 */
package com.renroria.bbparent.activitys.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.LoadingButton;
import com.renroria.bbparent.R;

public class PerfectParentActivity_ViewBinding implements Unbinder {
  private PerfectParentActivity target;

  @UiThread
  public PerfectParentActivity_ViewBinding(PerfectParentActivity target) {
    // With no explicit root, the window's decor view is used, so every id is searched across the
    // whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PerfectParentActivity_ViewBinding(PerfectParentActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong class fails here with the
    // quoted field name in the message, so layout and field types must stay in step.
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.childName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'childName'", TextView.class);
    target.genderIcon = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'genderIcon'", TextView.class);
    // name_layout and nameLayout are two separate fields; the first maps to R.id.name_layout, the
    // second to R.id.name_layout_parent.
    target.name_layout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'name_layout'", RelativeLayout.class);
    target.gender_layout = Utils.findRequiredViewAsType(source, R.id.gender_layout, "field 'gender_layout'", RelativeLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout_parent, "field 'nameLayout'", LinearLayout.class);
    target.txtRelation = Utils.findRequiredViewAsType(source, R.id.txt_relation, "field 'txtRelation'", TextView.class);
    target.relationLayout = Utils.findRequiredViewAsType(source, R.id.relation_layout, "field 'relationLayout'", LinearLayout.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, R.id.finish_btn, "field 'finishBtn'", LoadingButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectParentActivity target = this.target;
    // A second unbind() call throws rather than silently doing nothing, because target was cleared
    // by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so even an exception partway through
    // leaves this binding marked as unbound.
    this.target = null;

    target.tvSchool = null;
    target.tvClass = null;
    target.tvAuthor = null;
    target.childName = null;
    target.genderIcon = null;
    target.name_layout = null;
    target.gender_layout = null;
    target.txtName = null;
    target.nameLayout = null;
    target.txtRelation = null;
    target.relationLayout = null;
    target.finishBtn = null;
  }
}
