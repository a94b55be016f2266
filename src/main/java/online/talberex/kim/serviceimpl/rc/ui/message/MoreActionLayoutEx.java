/*
 * Extends the chat input's more-actions panel so that each action implementing IClickActionsEx
 * gets a row built from the rc_ext_action layout, with its icon and label taken from the action.
 * The Fragment passed to setFragment is kept and handed to an action when its row is tapped, so it
 * should be set before taps arrive. refreshView then enables or dims all child rows together.
 */
package online.talberex.kim.serviceimpl.rc.ui.message;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.actions.MoreActionLayout;

import java.util.ArrayList;
import java.util.List;

import online.talberex.kim.R;

public class MoreActionLayoutEx extends MoreActionLayout {
    /**
     * Holds only the extension actions from the most recent addActions call and is rebuilt on each
     * call.
     */
    private List<IClickActionsEx> clickActionExs;
    private Context context;
    private Fragment fragment;


    public MoreActionLayoutEx(Context context) {
        super(context);
        this.context = context;
    }

    public MoreActionLayoutEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setFragment(final Fragment fragment) {
        super.setFragment(fragment);
        this.fragment = fragment;
    }

    public void addActions(List<IClickActions> actions) {
        if (actions != null) {
            clickActionExs = new ArrayList<>();
            for (IClickActions i : actions) {
                // Actions that do not implement IClickActionsEx are skipped, and a null list adds
                // nothing.
                if (i instanceof IClickActionsEx)
                    clickActionExs.add((IClickActionsEx) i);
            }
            if (clickActionExs.size() > 0) {
                View actionView;
                LayoutInflater inflater = LayoutInflater.from(context);
                for (int i = 0; i < clickActionExs.size(); i++) {
                    final IClickActionsEx action = clickActionExs.get(i);
                    actionView = inflater.inflate(R.layout.rc_ext_action, null);
                    TextView tvAction = actionView.findViewById(R.id.tv_action);
                    tvAction.setCompoundDrawablesWithIntrinsicBounds(clickActionExs.get(i).obtainDrawable(context), null, null, null);
                    tvAction.setText(clickActionExs.get(i).obtainText(context));

                    actionView.setOnClickListener(new OnClickListener() {
                        @Instrumented
                        public void onClick(View view) {
                            // Reports the click to the GrowingIO analytics agent before the action
                            // runs.
                            VdsAgent.onClick(this, view);
                            // Reads the fragment field at tap time, so a later setFragment call is
                            // picked up; until one is made it is null.
                            action.onClick(fragment);
                        }
                    });
                    // Inserting at index i puts the extension rows ahead of any children already
                    // in the layout, in list order.
                    addView(actionView, i);
                }
                invalidate();
            }
        }
    }

    @Override
    public void refreshView(boolean isClozenClick) {
        for (int i = 0; i < getChildCount(); i++){
            View view = getChildAt(i);
            view.setEnabled(isClozenClick);
            // Disabled rows stay visible but drop to 60% opacity, and enabled rows are fully
            // opaque.
            view.setAlpha(isClozenClick ? 1F : 0.6F);
        }
    }

}
