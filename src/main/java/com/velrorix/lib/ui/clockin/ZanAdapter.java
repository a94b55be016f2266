/*
 * Shows a single row of like-giver avatars, capped to the number that fits across the screen
 * width, with the last visible slot replaced by a more image. The constructor derives imgSize and
 * the cap itemCount once. getItemCount applies the cap. onBind either loads an avatar or sets the
 * more image, and wires a click listener only on that final slot.
 */
package com.velrorix.lib.ui.clockin;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.CommUserEntity;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.ScreenUtils;

import java.util.List;

public class ZanAdapter extends CommonRecyclerAdapter<CommUserEntity> {
    private int imgSize;
    private int itemCount;

    public ZanAdapter(Context mContext, List<CommUserEntity> mDatas) {
        super(mContext, mDatas);
        imgSize = DensityUtils.dp2px(mContext, 40);
        // The cap is the screen width minus 12dp, divided by the avatar size plus a 10dp gap. At 3
        // px per dp on a 1080 px screen: (1080 - 36) / (120 + 30) = 6 slots, since integer
        // division drops the remainder.
        itemCount = (ScreenUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 12f)) / (imgSize + DensityUtils.dp2px(mContext, 10f));
    }

    private OnSimpleItemClickListener<CommUserEntity> simpleItemClickListener;

    public void setSimpleItemClickListener(OnSimpleItemClickListener<CommUserEntity> simpleItemClickListener) {
        this.simpleItemClickListener = simpleItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Each row is a plain square ImageView built in code, imgSize on each side, so no layout
        // is inflated.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(imgSize, imgSize);

        ImageView ivPhoto = new ImageView(mContext);
        ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        ivPhoto.setLayoutParams(params);
        return new CommonRecyclerAdapter.Holder(ivPhoto);
    }

    @Override
    public int getItemCount() {
        if (mDatas == null || mDatas.isEmpty()) {
            return 0;
        }
        return mDatas.size() > itemCount ? itemCount : mDatas.size();
    }

    @Override
    public void onBind(final RecyclerView.ViewHolder viewHolder, final int realPosition, final CommUserEntity data) {
        if (data != null) {
            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (simpleItemClickListener != null) {
                        simpleItemClickListener.onItemClick(viewHolder.itemView, realPosition, data);
                    }
                }
            };

            // The slot at itemCount - 1 shows the more image even when the list holds exactly
            // itemCount users, and it is the only clickable slot. Every other slot clears its
            // listener, so a recycled holder that last held the more slot stops responding. Those
            // slots pass imgSize / 2 to the image loader along with the avatar.
            if (realPosition == itemCount - 1) {
                ((ImageView) viewHolder.itemView).setImageResource(R.drawable.like_more_b);
                viewHolder.itemView.setOnClickListener(itemClickListener);
            } else {
                ImageFetcher.loadImage(data.avatar, ((ImageView) viewHolder.itemView), R.drawable.head_default_circle, imgSize / 2);
                viewHolder.itemView.setOnClickListener(null);
            }
        }
    }
}
