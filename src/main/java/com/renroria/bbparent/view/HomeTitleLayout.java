/*
 * Title bar that inflates the home_title layout into itself and forwards taps on its two clickable
 * areas to a single OnHomeTitleClickListener. The two image views are public so callers can change
 * them directly.
 */
package com.renroria.bbparent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.renroria.bbparent.R;

public class HomeTitleLayout extends FrameLayout implements View.OnClickListener {
    private RelativeLayout rl_album,rl_leave;
    public ImageView iv_album_msg,iv_leave_msg;

    private OnHomeTitleClickListener onHomeTitleClickListener;

    public HomeTitleLayout(Context context) {
        super(context);
        init(context);
    }

    public HomeTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the inflated views as children, so the lookups below
        // search this layout's own subtree.
        View rootView = inflate(context, R.layout.home_title, this);
        rl_album = (RelativeLayout) rootView.findViewById(R.id.rl_album);
        rl_album.setOnClickListener(this);
        rl_leave = (RelativeLayout) rootView.findViewById(R.id.rl_leave);
        rl_leave.setOnClickListener(this);
        iv_album_msg = (ImageView) rootView.findViewById(R.id.iv_album_msg);
        iv_leave_msg = (ImageView) rootView.findViewById(R.id.iv_leave_msg);
    }

    /**
     * Null is accepted; clicks are then ignored after being reported to the agent.
     */
    public void setOnHomeTitleClickListener(OnHomeTitleClickListener onHomeTitleClickListener) {
        this.onHomeTitleClickListener = onHomeTitleClickListener;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the listener check, so every tap is
        // reported even when no listener is set.
        VdsAgent.onClick(this, v);
        if (onHomeTitleClickListener != null) {
            // Dispatch is by view id. Only the two areas registered in init have this as their
            // listener, and any other id would fall through with no callback.
            switch (v.getId()) {
                case R.id.rl_album:
                    onHomeTitleClickListener.onAlbumClick();
                    break;
                case R.id.rl_leave:
                    onHomeTitleClickListener.onLeaveClick();
                    break;
            }
        }
    }


    public interface OnHomeTitleClickListener {
        void onAlbumClick();

        void onLeaveClick();
    }
}
