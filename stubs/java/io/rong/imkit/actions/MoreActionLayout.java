/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: the action bar shown in multi-select mode; each action is an icon that acts on the
 * conversation fragment, enabled while some message is checked.
 */
package io.rong.imkit.actions;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

public class MoreActionLayout extends LinearLayout {
    private Fragment mFragment;

    public MoreActionLayout(Context context) {
        super(context);
    }

    public MoreActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragment(Fragment fragment) {
        mFragment = fragment;
    }

    public void addActions(List<IClickActions> actions) {
        removeAllViews();
        if (actions == null) {
            return;
        }
        for (final IClickActions action : actions) {
            ImageView icon = new ImageView(getContext());
            icon.setImageDrawable(action.obtainDrawable(getContext()));
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    action.onClick(mFragment);
                }
            });
            addView(icon, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void refreshView(boolean enabled) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
            getChildAt(i).setAlpha(enabled ? 1f : 0.4f);
        }
    }
}
