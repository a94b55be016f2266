// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import com.velrorix.lib.views.LoadingButton;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds JoinClassInfoActivity's school, name and author texts and its LoadingButton field, and
 * clears them in unbind. No listener is attached here.
 */
public class JoinClassInfoActivity_ViewBinding implements Unbinder {
  private JoinClassInfoActivity target;

  @UiThread
  public JoinClassInfoActivity_ViewBinding(JoinClassInfoActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinClassInfoActivity_ViewBinding(JoinClassInfoActivity target, View source) {
    this.target = target;

    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    // The view with this id has to be a LoadingButton, otherwise binding throws
    // IllegalStateException at this line.
    target.btnJoinClass = Utils.findRequiredViewAsType(source, R.id.btn_join_class, "field 'btnJoinClass'", LoadingButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinClassInfoActivity target = this.target;
    // A repeated unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSchool = null;
    target.tvName = null;
    target.tvAuthor = null;
    target.btnJoinClass = null;
  }
}
