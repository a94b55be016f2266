// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Stores MineFragment's header, menu entry, version and scroll views in its fields, taking them
 * from the view it is given. unbind nulls them again. No listeners are attached here.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * The only constructor takes the root view to search, normally the fragment's inflated layout.
   * Views outside that root cannot be bound.
   */
  @UiThread
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    // Every lookup throws IllegalStateException, naming the quoted field, when the id is not under
    // source or the view has a different class.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.classCreator = Utils.findRequiredViewAsType(source, R.id.class_creator, "field 'classCreator'", TextView.class);
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
    target.tvChild = Utils.findRequiredViewAsType(source, R.id.tv_child, "field 'tvChild'", TextView.class);
    target.tvFeedBack = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedBack'", TextView.class);
    target.tvWeiKe = Utils.findRequiredViewAsType(source, R.id.tv_weike, "field 'tvWeiKe'", TextView.class);
    target.tvHelp = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tvHelp'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_my_setting, "field 'ivSetting'", ImageView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'versionTv'", TextView.class);
    target.mainSv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'mainSv'", NestedScrollView.class);
    target.myTitle = Utils.findRequiredViewAsType(source, R.id.my_title, "field 'myTitle'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // Calling unbind a second time throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's view fields are null, even though the fragment itself may still
    // be alive.
    target.ivHeader = null;
    target.classCreator = null;
    target.headerLayout = null;
    target.tvChild = null;
    target.tvFeedBack = null;
    target.tvWeiKe = null;
    target.tvHelp = null;
    target.ivSetting = null;
    target.versionTv = null;
    target.mainSv = null;
    target.myTitle = null;
  }
}
