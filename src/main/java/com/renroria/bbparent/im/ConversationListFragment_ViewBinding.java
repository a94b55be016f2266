/*
 * Binds the fragment's title bar and content frame from the inflated view by id and clears them on
 * unbind; findRequiredViewAsType fails if either view is missing or has another type.
 */
package com.renroria.bbparent.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.ImPageTitleView;
import com.renroria.bbparent.R;

public class ConversationListFragment_ViewBinding implements Unbinder {
  private ConversationListFragment target;

  @UiThread
  public ConversationListFragment_ViewBinding(ConversationListFragment target, View source) {
    this.target = target;

    target.imPageTitleView = Utils.findRequiredViewAsType(source, R.id.im_page_tile, "field 'imPageTitleView'", ImPageTitleView.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationListFragment target = this.target;
    // unbind works only once; a second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imPageTitleView = null;
    target.frameLayout = null;
  }
}
