/*
 * Fills ContactBookActivity's three bound fields from a root view and clears them again in unbind.
 * The one-argument constructor uses the activity's window decor view as that root. A required view
 * that is missing or of the wrong type fails during binding, not later when it is used.
 */
package com.renroria.bbparent.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velrorix.lib.views.ListEmptyView;
import com.renroria.bbparent.R;

public class ContactBookActivity_ViewBinding implements Unbinder {
  private ContactBookActivity target;

  @UiThread
  public ContactBookActivity_ViewBinding(ContactBookActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactBookActivity_ViewBinding(ContactBookActivity target, View source) {
    this.target = target;
    target.contactList = Utils.findRequiredViewAsType(source, R.id.contact_list, "field 'contactList'", RecyclerView.class);
    target.loadingPanel = Utils.findRequiredViewAsType(source, R.id.layout_empty_view, "field 'loadingPanel'", ListEmptyView.class);
    target.layoutJoined = Utils.findRequiredView(source, R.id.layout_joined, "field 'layoutJoined'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactBookActivity target = this.target;
    // A second unbind throws, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contactList = null;
    target.loadingPanel = null;
    target.layoutJoined = null;
  }
}
