/*
 * Looks up each required child view of a ChildInfoFragment's inflated layout by id and stores it
 * in the matching fragment field, then clears those fields again on unbind. The constructor must
 * run with the fragment's root view before any of those fields are read. unbind() works only once:
 * it nulls target first, so a second call throws.
 */
package com.renroria.bbparent.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.PageTitleView;
import com.renroria.bbparent.R;

public class ChildInfoFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here is how a repeated unbind is detected.
   */
  private ChildInfoFragment target;

  @UiThread
  public ChildInfoFragment_ViewBinding(ChildInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field from the description string, if the id is
    // missing from source or the view has another type. A layout edit that drops or retypes a view
    // therefore fails here at bind time, not later as a null field.
    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", PageTitleView.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    // ivHeaderRight is looked up as a TextView despite its prefix, so the view with this id must
    // be a TextView or the type check fails.
    target.ivHeaderRight = Utils.findRequiredViewAsType(source, R.id.iv_header_right, "field 'ivHeaderRight'", TextView.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", LinearLayout.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.class_name, "field 'className'", TextView.class);
    target.schoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'schoolName'", TextView.class);
    target.master = Utils.findRequiredViewAsType(source, R.id.master, "field 'master'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.mainSv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'mainSv'", NestedScrollView.class);
    target.linNoClass = Utils.findRequiredViewAsType(source, R.id.lin_frag_child_info_no_class, "field 'linNoClass'", LinearLayout.class);
    target.classLayout = Utils.findRequiredViewAsType(source, R.id.class_layout, "field 'classLayout'", LinearLayout.class);
    target.linName = Utils.findRequiredViewAsType(source, R.id.lin_frag_child_info_name, "field 'linName'", LinearLayout.class);
    target.linGender = Utils.findRequiredViewAsType(source, R.id.lin_frag_child_info_gender, "field 'linGender'", LinearLayout.class);
    // findRequiredView does no type check, so any View subclass with this id is accepted for line.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.linFace = Utils.findRequiredViewAsType(source, R.id.lin_frag_child_info_face, "field 'linFace'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means the guard above rejects every later call, even if
    // one of the assignments below were to fail.
    this.target = null;

    // Dropping every view reference lets the old view hierarchy be collected while the fragment
    // object itself lives on.
    target.pageTitle = null;
    target.ivHeader = null;
    target.name = null;
    target.gender = null;
    target.ivHeaderRight = null;
    target.mainLayout = null;
    target.className = null;
    target.schoolName = null;
    target.master = null;
    target.dataList = null;
    target.mainSv = null;
    target.linNoClass = null;
    target.classLayout = null;
    target.linName = null;
    target.linGender = null;
    target.line = null;
    target.linFace = null;
  }
}
