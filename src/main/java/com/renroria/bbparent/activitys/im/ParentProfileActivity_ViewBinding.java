/*
 * Binds the eleven views ParentProfileActivity uses to its fields by resource id, and clears them
 * again on unbind. The one-argument constructor searches the activity's window decor view, while
 * the two-argument form takes any root view. Each lookup goes through findRequiredViewAsType,
 * which fails with the quoted field name in its message when the id is absent or the view has
 * another class.
 */
package com.renroria.bbparent.activitys.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.RoundRectTextView;
import com.renroria.bbparent.R;

public class ParentProfileActivity_ViewBinding implements Unbinder {
  private ParentProfileActivity target;

  @UiThread
  public ParentProfileActivity_ViewBinding(ParentProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParentProfileActivity_ViewBinding(ParentProfileActivity target, View source) {
    this.target = target;

    // Field and id names differ in places, such as tvName bound to R.id.name and btnSend to
    // R.id.start_chat_btn, so renaming a layout id means changing the id used here, not the field.
    target.layoutMobile = Utils.findRequiredViewAsType(source, R.id.layout_mobile, "field 'layoutMobile'", RelativeLayout.class);
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
    target.layoutNickname = Utils.findRequiredViewAsType(source, R.id.layout_nickname, "field 'layoutNickname'", LinearLayout.class);
    target.tvGroupNickname = Utils.findRequiredViewAsType(source, R.id.tv_group_nickname, "field 'tvGroupNickname'", TextView.class);
    target.dataList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'dataList'", RecyclerView.class);
    target.mainSv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'mainSv'", NestedScrollView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.start_chat_btn, "field 'btnSend'", RoundRectTextView.class);
    target.tvTitleChildren = Utils.findRequiredViewAsType(source, R.id.tv_title_children, "field 'tvTitleChildren'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then nulling target makes unbind one-shot: a second call throws
    // IllegalStateException instead of clearing the fields again.
    ParentProfileActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Every bound field is set back to null, so after unbinding the activity holds no reference to
    // any of the eleven views.
    target.layoutMobile = null;
    target.ivHeader = null;
    target.tvName = null;
    target.tvNick = null;
    target.tvMobile = null;
    target.layoutNickname = null;
    target.tvGroupNickname = null;
    target.dataList = null;
    target.mainSv = null;
    target.btnSend = null;
    target.tvTitleChildren = null;
  }
}
