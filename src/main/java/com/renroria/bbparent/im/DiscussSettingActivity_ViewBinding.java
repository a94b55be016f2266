// Generated code from Butter Knife. Do not modify!
package com.renroria.bbparent.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.renroria.bbparent.R;
import com.velrorix.lib.views.SwitchButton;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills DiscussSettingActivity's view fields and sends the clicks of seven views to its single
 * onClick, which has to tell them apart by the view it receives. unbind undoes all of it.
 */
public class DiscussSettingActivity_ViewBinding implements Unbinder {
  private DiscussSettingActivity target;

  /**
   * These view fields hold each view that was given a click listener, so unbind can detach every
   * listener. That includes the three clickable views that have no field on the activity.
   */
  private View view2131427630;

  private View view2131427638;

  private View view2131427625;

  private View view2131427633;

  private View view2131427555;

  private View view2131427637;

  private View view2131427554;

  /**
   * Uses the window's decor view as the root, so the activity's content must already be set when
   * this runs.
   */
  @UiThread
  public DiscussSettingActivity_ViewBinding(DiscussSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiscussSettingActivity_ViewBinding(final DiscussSettingActivity target, View source) {
    this.target = target;

    // view is reused. Each clickable is first found as a plain View so its listener can be
    // attached, then cast to the field's type where the activity has a field.
    View view;
    view = Utils.findRequiredView(source, R.id.layout_topic, "field 'layoutTopic' and method 'onClick'");
    target.layoutTopic = Utils.castView(view, R.id.layout_topic, "field 'layoutTopic'", LinearLayout.class);
    view2131427630 = view;
    // Butter Knife's debouncing listener ignores further clicks on debounced views until the main
    // thread's next turn, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The switches and the text views below get fields but no listener here.
    target.swSetTop = Utils.findRequiredViewAsType(source, R.id.sw_group_top, "field 'swSetTop'", SwitchButton.class);
    target.swGroupNotification = Utils.findRequiredViewAsType(source, R.id.sw_group_notification, "field 'swGroupNotification'", SwitchButton.class);
    view = Utils.findRequiredView(source, R.id.btn_action, "field 'btnAction' and method 'onClick'");
    target.btnAction = Utils.castView(view, R.id.btn_action, "field 'btnAction'", TextView.class);
    view2131427638 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.discuss_users, "field 'discussUsers' and method 'onClick'");
    target.discussUsers = Utils.castView(view, R.id.discuss_users, "field 'discussUsers'", LinearLayout.class);
    view2131427625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field and id names differ here (userNum is tv_lookMore, tvGroupName is groupName), so
    // search by id when changing the layout.
    target.userNum = Utils.findRequiredViewAsType(source, R.id.tv_lookMore, "field 'userNum'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.groupName, "field 'tvGroupName'", TextView.class);
    target.tvTopic = Utils.findRequiredViewAsType(source, R.id.tv_topic, "field 'tvTopic'", TextView.class);
    target.tvArrow1 = Utils.findRequiredViewAsType(source, R.id.tv_arrow1, "field 'tvArrow1'", TextView.class);
    target.tvArrow2 = Utils.findRequiredViewAsType(source, R.id.tv_arrow2, "field 'tvArrow2'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.nickname_layout, "field 'nicknameLayout' and method 'onClick'");
    target.nicknameLayout = Utils.castView(view, R.id.nickname_layout, "field 'nicknameLayout'", LinearLayout.class);
    view2131427633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three have no field on the activity; the stored view is the only reference kept to
    // them.
    view = Utils.findRequiredView(source, R.id.tv_complain, "method 'onClick'");
    view2131427555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search_history, "method 'onClick'");
    view2131427637 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clear_history, "method 'onClick'");
    view2131427554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscussSettingActivity target = this.target;
    // A second unbind finds the target already detached and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutTopic = null;
    target.swSetTop = null;
    target.swGroupNotification = null;
    target.btnAction = null;
    target.discussUsers = null;
    target.userNum = null;
    target.recycler_view = null;
    target.tvGroupName = null;
    target.tvTopic = null;
    target.tvArrow1 = null;
    target.tvArrow2 = null;
    target.tvNickname = null;
    target.nicknameLayout = null;

    // Listeners are removed from the held views so that no view keeps the activity reachable
    // through its click handler after unbind.
    view2131427630.setOnClickListener(null);
    view2131427630 = null;
    view2131427638.setOnClickListener(null);
    view2131427638 = null;
    view2131427625.setOnClickListener(null);
    view2131427625 = null;
    view2131427633.setOnClickListener(null);
    view2131427633 = null;
    view2131427555.setOnClickListener(null);
    view2131427555 = null;
    view2131427637.setOnClickListener(null);
    view2131427637 = null;
    view2131427554.setOnClickListener(null);
    view2131427554 = null;
  }
}
