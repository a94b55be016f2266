// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.activitys.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import com.velrorix.lib.views.ListEmptyView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Looks up AlbumZanActivity's list and loading panel, and clears both fields again in unbind.
 */
public class AlbumZanActivity_ViewBinding implements Unbinder {
  private AlbumZanActivity target;

  @UiThread
  public AlbumZanActivity_ViewBinding(AlbumZanActivity target) {
    // Requires the layout to be set first, since the search runs over the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumZanActivity_ViewBinding(AlbumZanActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException, naming the field, if either view is missing or has the wrong
    // class.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.loading_panel, "field 'loadingPanel'", ListEmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumZanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second call throws, because target was cleared by the first.
    this.target = null;

    target.recyclerview = null;
    target.loadingPanel = null;
  }
}
