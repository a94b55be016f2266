/*
 * Binds the activity's page title and notification switch to their views by id, and clears both
 * fields again on unbind; one binding instance serves one activity and can be unbound only once.
 */
package com.renroria.bbparent.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.PageTitleView;
import com.velrorix.lib.views.SwitchButton;
import com.renroria.bbparent.R;

public class NotificationAlertActivity_ViewBinding implements Unbinder {
  private NotificationAlertActivity target;

  @UiThread
  public NotificationAlertActivity_ViewBinding(NotificationAlertActivity target) {
    // With no explicit root, the window's decor view is searched, so the activity's content view
    // must already be set before this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationAlertActivity_ViewBinding(NotificationAlertActivity target, View source) {
    this.target = target;

    target.pageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'pageTitle'", PageTitleView.class);
    target.allow_notification = Utils.findRequiredViewAsType(source, R.id.allow_notification, "field 'allow_notification'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationAlertActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so a second unbind call fails the check
    // above and throws.
    this.target = null;

    target.pageTitle = null;
    target.allow_notification = null;
  }
}
