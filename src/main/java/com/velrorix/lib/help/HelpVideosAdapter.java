/*
 * Binds each HelpVideoEntity to an item_help_video row that shows only its title; header and
 * footer rows and click dispatch come from CommonRecyclerAdapter.
 */
package com.velrorix.lib.help;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;

import java.util.List;

public class HelpVideosAdapter extends CommonRecyclerAdapter<HelpVideoEntity> {

    private Context context;
    /**
     * This is the same list reference the activity refills, so its changes show here after
     * notifyDataSetChanged.
     */
    private List<HelpVideoEntity> mData;

    public HelpVideosAdapter(Context mContext, List<HelpVideoEntity> mDatas) {
        super(mContext, mDatas);
        this.context = mContext;
        this.mData = mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_help_video, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, HelpVideoEntity data) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Looks the item up by realPosition in mData instead of using the data argument, so
        // realPosition must be a valid index into the list. A null entry leaves the row's previous
        // text.
        HelpVideoEntity item = mData.get(realPosition);
        if (null != item) {
            holder.tvVideo.setText(item.title);

        }
    }

    class ViewHolder extends CommonRecyclerAdapter.Holder {

        TextView tvVideo;

        public ViewHolder(View itemView) {
            super(itemView);
            tvVideo = (TextView) itemView.findViewById(R.id.tv_item_video);

        }
    }
}
