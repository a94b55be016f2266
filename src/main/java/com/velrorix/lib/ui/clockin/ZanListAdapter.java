/*
 * Binds each like record to a row showing the liker's avatar, name and formatted time, for the
 * list in ZanListActivity. onCreate inflates item_list_zan and caches its views in ViewHolder.
 * onBind fills those views and hides the divider under the last row.
 */
package com.velrorix.lib.ui.clockin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.reconsitution.entity.ZanModel;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.TimeUtils;

import java.util.List;

public class ZanListAdapter extends CommonRecyclerAdapter<ZanModel> {
    public ZanListAdapter(Context mContext, List<ZanModel> mDatas) {
        super(mContext, mDatas);
    }

    /**
     * Field initializers run after the super constructor returns, so this reads whatever mContext
     * holds by then. The result, 17dp in pixels, is the corner value passed to the image loader.
     */
    private int corner = DensityUtils.dp2px(mContext, 17);

    class ViewHolder extends CommonRecyclerAdapter.Holder {
        ImageView ivPhoto;
        TextView tvName;
        TextView tvDate;
        View line;
        public ViewHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_item_zan_photo);
            tvName = itemView.findViewById(R.id.tv_item_zan_name);
            tvDate = itemView.findViewById(R.id.tv_item_zan_date);
            line = itemView.findViewById(R.id.item_line);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list_zan, parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, ZanModel data) {
        // Records with no item or no user are skipped, leaving a recycled row's previous contents
        // in place.
        if (data!=null && data.user!=null) {
            ViewHolder holder = (ViewHolder) viewHolder;
            ImageFetcher.loadImage(data.user.avatar, holder.ivPhoto, R.drawable.head_default_circle, corner);
            holder.line.setVisibility(realPosition == mDatas.size() - 1 ? View.GONE : View.VISIBLE);
            holder.tvName.setText(data.user.name);
            // created_at is read as seconds and scaled to milliseconds, so "120" becomes 120000.
            // If parsing or formatting throws, the raw string is shown instead.
            try {
                holder.tvDate.setText(TimeUtils.formatTimeStamp2Str(StringUtils.fromStringToLong(data.created_at) * 1000L));
            } catch (Exception e) {
                holder.tvDate.setText(data.created_at);
                e.printStackTrace();
            }
        }
    }

    /**
     * Counts every item with no cap, unlike ZanAdapter's screen-width limit.
     */
    @Override
    public int getItemCount() {
        return mDatas.size();
    }
}
