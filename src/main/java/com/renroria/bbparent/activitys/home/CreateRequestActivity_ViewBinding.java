// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.activitys.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Copies eleven views of this screen from a root view into the activity's fields and sets every
 * one back to null on unbind. The binding keeps the activity only until then.
 */
public class CreateRequestActivity_ViewBinding implements Unbinder {
  private CreateRequestActivity target;

  @UiThread
  public CreateRequestActivity_ViewBinding(CreateRequestActivity target) {
    // Defaults the root to the window's decor view, which holds the content only after the content
    // has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateRequestActivity_ViewBinding(CreateRequestActivity target, View source) {
    this.target = target;

    // A view missing from the layout, or of another class than the one asked for, makes
    // construction fail with an error naming the field.
    target.childLayout = Utils.findRequiredViewAsType(source, R.id.child_layout, "field 'childLayout'", LinearLayout.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.ll_type = Utils.findRequiredViewAsType(source, R.id.ll_type, "field 'll_type'", LinearLayout.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvSendtime = Utils.findRequiredViewAsType(source, R.id.tv_sendtime, "field 'tvSendtime'", TextView.class);
    // The two time rows are taken as RelativeLayout, while the other rows are LinearLayout; the
    // layout has to match each class.
    target.sendtimeLayout = Utils.findRequiredViewAsType(source, R.id.sendtime_layout, "field 'sendtimeLayout'", RelativeLayout.class);
    target.tvEndtime = Utils.findRequiredViewAsType(source, R.id.tv_endtime, "field 'tvEndtime'", TextView.class);
    target.endtimeLayout = Utils.findRequiredViewAsType(source, R.id.endtime_layout, "field 'endtimeLayout'", RelativeLayout.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
    target.statisticsTv = Utils.findRequiredViewAsType(source, R.id.statistics_tv, "field 'statisticsTv'", TextView.class);
    target.tv_help = Utils.findRequiredViewAsType(source, R.id.tv_help, "field 'tv_help'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateRequestActivity target = this.target;
    // The stored activity is cleared first, so any later unbind call fails at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every field leaves the activity holding no views.
    target.childLayout = null;
    target.txtName = null;
    target.ll_type = null;
    target.tvType = null;
    target.tvSendtime = null;
    target.sendtimeLayout = null;
    target.tvEndtime = null;
    target.endtimeLayout = null;
    target.etContent = null;
    target.statisticsTv = null;
    target.tv_help = null;
  }
}
