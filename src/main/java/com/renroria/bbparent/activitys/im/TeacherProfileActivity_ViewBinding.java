/*
 * Connects the view fields of TeacherProfileActivity to the views in its layout and releases them
 * again. The constructor looks up each view id under a root view and assigns the typed result to
 * the matching field. unbind sets every one of those fields back to null, so the activity no
 * longer holds them.
 */
package com.renroria.bbparent.activitys.im;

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

import com.renroria.bbparent.R;

public class TeacherProfileActivity_ViewBinding implements Unbinder {
  private TeacherProfileActivity target;

  @UiThread
  public TeacherProfileActivity_ViewBinding(TeacherProfileActivity target) {
    // With only the activity given, the window's decor view is used as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TeacherProfileActivity_ViewBinding(TeacherProfileActivity target, View source) {
    this.target = target;

    // Each lookup requires a view of the given type to exist under source. The quoted text names
    // the field in the error raised when the id is absent or of another type.
    target.ivHeader = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'ivHeader'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tvSchoolName = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tvSchoolName'", TextView.class);
    target.layoutNickname = Utils.findRequiredViewAsType(source, R.id.layout_nickname, "field 'layoutNickname'", LinearLayout.class);
    target.tvGroupNickName = Utils.findRequiredViewAsType(source, R.id.tv_group_nickname, "field 'tvGroupNickName'", TextView.class);
    target.mainSv = Utils.findRequiredViewAsType(source, R.id.main_sv, "field 'mainSv'", NestedScrollView.class);
    target.startChatBtn = Utils.findRequiredViewAsType(source, R.id.start_chat_btn, "field 'startChatBtn'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.classList = Utils.findRequiredViewAsType(source, R.id.recycle_class_list, "field 'classList'", RecyclerView.class);
    target.tvTitleClassList = Utils.findRequiredViewAsType(source, R.id.tv_title_class_list, "field 'tvTitleClassList'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TeacherProfileActivity target = this.target;
    // A second unbind call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;
    target.name = null;
    target.tvSchoolName = null;
    target.layoutNickname = null;
    target.tvGroupNickName = null;
    target.mainSv = null;
    target.startChatBtn = null;
    target.tvNick = null;
    target.classList = null;
    target.tvTitleClassList = null;
  }
}
