/*
 * Stand-alone RecyclerView adapter for square notice thumbnails of images and videos inside a
 * rounded CardView, loaded from a remote url or a local filePath. The list, the cell width and the
 * click listener all come from the constructor. setDetailShow switches between an edit view with
 * delete buttons and duration badges and a read-only view with play icons. Taps on the photo and
 * on the delete button both reach onItemClick, so the listener tells them apart by the View passed
 * in, and positions are read from the holder at click time rather than captured at bind time.
 */
package com.velrorix.lib.ui.adapter;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticePhotoAdapter extends RecyclerView.Adapter<NoticePhotoAdapter.ViewHolder> {

    /**
     * The initial empty list is always replaced by the constructor argument, which may be null;
     * getItemCount and onBindViewHolder both handle a null list.
     */
    private List<UploadPhotoInfo> mDatas = new ArrayList<UploadPhotoInfo>();
    private int photoWidth = 0;
    /**
     * Read during binding, so a change shows only on rows bound afterwards.
     */
    private boolean isDetailShow = false;
    private OnItemClickListener mOnItemClickLitener=null;

    public NoticePhotoAdapter(List<UploadPhotoInfo> mDatas, int photoWidth,OnItemClickListener mOnItemClickLitener) {
        this.mDatas = mDatas;
        this.photoWidth = photoWidth;
        this.mOnItemClickLitener=mOnItemClickLitener;
    }

    public void setDetailShow(boolean detailShow) {
        isDetailShow = detailShow;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Returns early for a null list or an out-of-range position so get never throws; such a
        // row keeps whatever it showed before.
        if(null==mDatas||position<0||position>=mDatas.size()){
            return;
        }
        final UploadPhotoInfo temp=mDatas.get(position);
        if(null==temp){
            return;
        }
        // One value serves as both the card radius and the corner argument for remote and local
        // image loads.
        final int radius=DensityUtils.dp2px(BaseApplication.getInstance(),8);
        holder.card.setRadius(radius);
        // A remote url takes priority over filePath; with neither set, no image load is started.
        if(!TextUtils.isEmpty(temp.url)) {
            if(temp.isVideo()){
                if (TextUtils.isEmpty(temp.videoCoverUrl)) {
                    ImageFetcher.loadImage("videoCoverUrl", holder.photo_iv, R.drawable.default_image,radius);
                } else {

                    ImageFetcher.loadImage(CalculateImageSize.getImageConvery(temp.videoCoverUrl, photoWidth, photoWidth), holder.photo_iv, R.drawable.default_image, radius);
                }
            }else{
                ImageFetcher.loadImage(CalculateImageSize.getImageConvery(temp.url, photoWidth, photoWidth), holder.photo_iv, R.drawable.default_image,radius);
            }
        }else if (!TextUtils.isEmpty(temp.filePath)) {
            if (temp.isVideo()) {
                // Local videos load from the path without resizing and with a corner value of 0.
                ImageFetcher.loadImage(temp.filePath, holder.photo_iv, R.drawable.default_image,0);
            } else {
                // Local images are decoded as photoWidth squares with center crop.
                ImageFetcher.loadLocalImageWithResize(temp.filePath, holder.photo_iv, R.drawable.default_image,
                        photoWidth, photoWidth, ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, radius);
            }
        }
        holder.photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=mOnItemClickLitener){
                    // The position is read at click time, so items that moved without a rebind
                    // report their current index.
                    mOnItemClickLitener.onItemClick(view,holder.getAdapterPosition());
                }
            }
        });

        // Detail mode hides delete and clears its listener so a holder recycled from edit mode
        // cannot still send delete taps.
        if (isDetailShow) {
            holder.del_iv.setVisibility(View.GONE);
            holder.del_iv.setOnClickListener(null);
            holder.re_video.setVisibility(View.GONE);
            if (temp.isVideo()) {
                holder.task_play_icon.setVisibility(View.VISIBLE);
            } else {
                holder.task_play_icon.setVisibility(View.GONE);
            }
        }else{
            if (temp.isVideo()) {
                holder.re_video.setVisibility(View.VISIBLE);
                holder.tv_duration.setText(StringUtils.formatSeconds(temp.duration));
            } else {
                holder.re_video.setVisibility(View.GONE);
            }
            holder.task_play_icon.setVisibility(View.GONE);
            // In edit mode, delete shows only for items that have a url or a filePath; an item
            // with neither gets no delete button.
            if (TextUtils.isEmpty(temp.url)&&TextUtils.isEmpty(temp.filePath)) {
                holder.del_iv.setVisibility(View.GONE);
                holder.del_iv.setOnClickListener(null);
            } else {
                holder.del_iv.setVisibility(View.VISIBLE);
                holder.del_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resolved at click time; NO_POSITION (for example, while the item is
                        // being removed before the layout updates) drops the tap, so the listener
                        // never gets -1 from this button.
                        int current = holder.getAdapterPosition();
                        if(null!=mOnItemClickLitener&&current!=RecyclerView.NO_POSITION){
                            mOnItemClickLitener.onItemClick(view,current);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas==null?0:mDatas.size();
    }

    /**
     * Inner class, so its constructor sizes the image and container from the adapter's photoWidth
     * once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        private CardView card;
        private RelativeLayout item_layout;
        private ImageView photo_iv;
        private ImageView del_iv;
        private RelativeLayout re_video;
        private TextView tv_duration;
        private ImageView task_play_icon;

        public ViewHolder(View view){
            super(view);
            card=view.findViewById(R.id.card);
            item_layout = view.findViewById(R.id.item_layout);
            photo_iv = view.findViewById(R.id.photo_iv);
            del_iv = view.findViewById(R.id.del_iv);
            re_video = view.findViewById(R.id.re_video);
            tv_duration = view.findViewById(R.id.tv_duration);
            task_play_icon = view.findViewById(R.id.task_play_icon);
            setImageParams(photo_iv, photoWidth);
            setLayoutParams(item_layout, photoWidth);
        }

        /**
         * Makes a width-by-width square with center crop; it does nothing for a null view or a
         * non-positive width, so a photoWidth of 0 keeps the layout's own size.
         */
        public void setImageParams(ImageView image, int width) {
            if (null == image || width <= 0) {
                return;
            }
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.height = width;
            params.width = width;

            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(params);
        }

        /**
         * Applies the same square sizing to the container.
         */
        public void setLayoutParams(RelativeLayout layout, int width) {
            if (null == layout || width <= 0) {
                return;
            }
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            params.height = width;
            params.width = width;

            layout.setLayoutParams(params);
        }
    }

    /**
     * Cell tap callback: onItemClick receives the tapped View (photo or delete) and the adapter
     * position.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view,int position);
    }
}
