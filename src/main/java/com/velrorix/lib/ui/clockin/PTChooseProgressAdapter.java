/*
 * Binds clock-in rounds into RecyclerView rows, styling each row by whether its round has started
 * and letting only started rows report clicks. CommonRecyclerAdapter calls onCreate to inflate a
 * row and onBind with the item and its real position. onBind sets the colors and texts from the
 * item. For started rows it also attaches a listener that forwards the position and item to
 * onItemClickExtListener when that field is set.
 */
package com.velrorix.lib.ui.clockin;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.entity.PTClockCalendarBean;

import java.util.List;
import java.util.Locale;

public class PTChooseProgressAdapter extends CommonRecyclerAdapter<PTClockCalendarBean.TimeListBean> {
    public PTChooseProgressAdapter(Context mContext, List<PTClockCalendarBean.TimeListBean> mDatas) {
        super(mContext, mDatas);
    }

    /**
     * Public and may stay null. The click listener reads it at click time, so it can be set or
     * replaced after rows are already bound.
     */
    public OnItemClickExtListener<PTClockCalendarBean.TimeListBean> onItemClickExtListener;

    public void setOnItemClickExtListener(OnItemClickExtListener<PTClockCalendarBean.TimeListBean> onItemClickExtListener) {
        this.onItemClickExtListener = onItemClickExtListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ChooseProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_choose_progress_item, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition, final PTClockCalendarBean.TimeListBean data) {
        // Started rows show a called/total count, where total is called plus uncalled: 3 called
        // and 2 uncalled gives 3/5. Rows not started get the muted colors and the fixed
        // not-started text. Each branch sets the background, both colors and the state text, and
        // the click listener is set to null for rows not started. This matters because recycled
        // holders otherwise keep what the previous item left on them.
        if (data.isStart()) {
            ((ChooseProgressHolder) viewHolder).root.setBackgroundResource(R.drawable.roundrectslid_width_8);
            ((ChooseProgressHolder) viewHolder).tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.text_black));
            ((ChooseProgressHolder) viewHolder).tvState.setTextColor(ContextCompat.getColor(mContext, R.color.theme_blue));
            ((ChooseProgressHolder) viewHolder).tvState.setText(String.format(Locale.getDefault(), "%d/%d人打卡", data.getCalled_num(), data.getCalled_num() + data.getUncalled_num()));

        } else {
            ((ChooseProgressHolder) viewHolder).root.setBackgroundResource(R.drawable.roundrectslid_grey_8);
            ((ChooseProgressHolder) viewHolder).tvProgress.setTextColor(ContextCompat.getColor(mContext, R.color.black_text_2));
            ((ChooseProgressHolder) viewHolder).tvState.setTextColor(ContextCompat.getColor(mContext, R.color.black_text_2));
            ((ChooseProgressHolder) viewHolder).tvState.setText("未开始");
        }
        ((ChooseProgressHolder) viewHolder).tvProgress.setText(String.format(Locale.getDefault(), "第%d次打卡 (%s) ", data.getTimes(), data.getDate()));
        ((ChooseProgressHolder) viewHolder).root.setOnClickListener(data.isStart() ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked on every click rather than when binding, so a listener set later still
                // receives clicks from rows bound earlier.
                if (onItemClickExtListener != null) {
                    onItemClickExtListener.onItemClick(realPosition, data);

                }
            }
        } : null);

    }

    /**
     * Caches the three views of pt_choose_progress_item once per inflated row, so onBind does no
     * view lookups. The casts require the view with id root to be a RelativeLayout.
     */
    private class ChooseProgressHolder extends RecyclerView.ViewHolder {
        TextView tvProgress;
        TextView tvState;
        RelativeLayout root;

        public ChooseProgressHolder(@NonNull View itemView) {
            super(itemView);
            tvProgress = (TextView) itemView.findViewById(R.id.tv_progress);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
        }
    }
}
