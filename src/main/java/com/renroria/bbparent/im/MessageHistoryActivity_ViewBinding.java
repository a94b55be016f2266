// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import com.velrorix.lib.views.ClearEditText;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills MessageHistoryActivity's three view fields and attaches no listeners.
 */
public class MessageHistoryActivity_ViewBinding implements Unbinder {
  private MessageHistoryActivity target;

  /**
   * The decor view is the root, so this works only after the activity has set its content.
   */
  @UiThread
  public MessageHistoryActivity_ViewBinding(MessageHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageHistoryActivity_ViewBinding(MessageHistoryActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", ClearEditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.frameContent = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'frameContent'", FrameLayout.class);
  }

  /**
   * Detaches the target first, so a second call finds it null and throws instead of clearing
   * twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    MessageHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.tvCancel = null;
    target.frameContent = null;
  }
}
