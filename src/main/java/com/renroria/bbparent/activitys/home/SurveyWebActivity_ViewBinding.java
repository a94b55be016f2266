/*
 * Assigns SurveyWebActivity's five view fields from views looked up by id under a source view,
 * which by default is the window's decor view, and sets them back to null in unbind.
 */
package com.renroria.bbparent.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.X5WebView;
import com.renroria.bbparent.R;

public class SurveyWebActivity_ViewBinding implements Unbinder {
  private SurveyWebActivity target;

  @UiThread
  public SurveyWebActivity_ViewBinding(SurveyWebActivity target) {
    // Without an explicit source view, lookups start from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SurveyWebActivity_ViewBinding(SurveyWebActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field in the message.
    target.mWebBox = Utils.findRequiredViewAsType(source, R.id.ll_web_box, "field 'mWebBox'", FrameLayout.class);
    target.mAnonymous = Utils.findRequiredViewAsType(source, R.id.tv_anonymous, "field 'mAnonymous'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.wv_web, "field 'mWebView'", X5WebView.class);
    target.mStateView = Utils.findRequiredViewAsType(source, R.id.lev, "field 'mStateView'", ListEmptyView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_web, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SurveyWebActivity target = this.target;
    // A second unbind throws, because target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the binding no longer refers to the activity.
    this.target = null;

    target.mWebBox = null;
    target.mAnonymous = null;
    target.mWebView = null;
    target.mStateView = null;
    target.mProgressBar = null;
  }
}
