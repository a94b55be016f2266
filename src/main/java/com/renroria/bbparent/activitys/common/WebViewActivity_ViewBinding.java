// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.activitys.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import com.velrorix.lib.views.ListEmptyView;
import com.velrorix.lib.views.X5WebView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up the web screen's four views by id under a root view and stores them in the activity's
 * fields. unbind clears those fields and leaves the binding unusable afterwards.
 */
public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type; the quoted text
    // names the field in that error.
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", X5WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.proBar, "field 'mProgressBar'", ProgressBar.class);
    target.mFullVideoBox = Utils.findRequiredViewAsType(source, R.id.fl_full_video_view, "field 'mFullVideoBox'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingPanel = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.mFullVideoBox = null;
  }
}
