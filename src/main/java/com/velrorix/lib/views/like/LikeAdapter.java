/*
 * Adapter for a capped row of liker avatars that shows at most limit cells, with the last capped
 * cell replaced by a more icon. Each holder resizes its item root to a square of radius pixels.
 * Each avatar is loaded through ImageFetcher with a default head drawable.
 */
package com.velrorix.lib.views.like;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;

import java.util.List;

/**
 * 点赞的头像也适配
 */

public class LikeAdapter extends CommonRecyclerAdapter<CommUserEntity> {
    private int radius;
    /**
     * Maximum number of cells, including the cell that holds the more icon.
     */
    private int limit = 4;
    /**
     * One dp in pixels, taken off each side of the cell when computing the value passed to the
     * image loader.
     */
    private int solid;

    public LikeAdapter(Context mContext, List<CommUserEntity> mDatas) {
        super(mContext, mDatas);
        this.radius = DensityUtils.dp2px(mContext, 26);
        this.solid = DensityUtils.dp2px(mContext, 1);
    }

    public LikeAdapter(Context mContext, List<CommUserEntity> mDatas, int radius, int limit) {
        super(mContext, mDatas);
        this.limit = limit;
        this.radius = radius;
        this.solid = DensityUtils.dp2px(mContext, 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new PileUpHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.like_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // Caps the data rows at limit, then adds one each for an optional header and footer. For
        // example, ten users with limit 4 and no header or footer give 4.
        int count = mDatas.size() >= limit ? limit : mDatas.size();
        if (getHeaderView() != null) {
            count++;
        }
        if (getFooterView() != null) {
            count++;
        }
        return count;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, CommUserEntity data) {
        // The last capped cell shows the more icon instead of an avatar. With limit 4 and at least
        // four users, positions 0 to 2 show avatars and position 3 shows the icon.
        if (realPosition >= limit - 1) {
            //达到上限，显示更多
            ((PileUpHolder) viewHolder).iv_item.setImageResource(R.drawable.like_more_s);
        } else {
            // The last argument is half the cell size minus a one-dp border on each side, passed
            // through dp2px. For example, radius 52 and solid 2 give (52 - 4) / 2 = 24 before
            // conversion.
            ImageFetcher.loadImage(data.avatar,
                    ((PileUpHolder) viewHolder).iv_item,
                    R.drawable.head_default_circle,
                    DensityUtils.dp2px(BaseApplication.getInstance(), (radius - solid * 2) / 2.0f));
        }
    }

    private class PileUpHolder extends RecyclerView.ViewHolder {
        private View item_root;
        private ImageView iv_item;

        public PileUpHolder(View itemView) {
            super(itemView);
            iv_item = (ImageView) itemView.findViewById(R.id.iv_item);
            item_root = itemView.findViewById(R.id.item_root);
            // Only a layout params object that is already present is resized, to a square of
            // radius pixels.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) item_root.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = radius;
                layoutParams.height = radius;
                item_root.setLayoutParams(layoutParams);
            }
        }
    }
}
