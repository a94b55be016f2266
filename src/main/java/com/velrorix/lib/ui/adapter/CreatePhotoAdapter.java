/*
 * Binds a grid of upload thumbnails for images or videos, loaded from a remote url or a local
 * filePath, with each cell sized as a photoWidth square. onCreate inflates the cell, and the
 * ViewHolder constructor sizes it once. onBind then chooses the image source, wires the click
 * callback and switches between an edit view (delete button, duration badge) and a read-only
 * detail view by isDetailShow. Photo taps and delete taps go to the same single listener with the
 * same position and item, so the receiver must tell them apart by the View it gets.
 */
package com.velrorix.lib.ui.adapter;

import android.content.Context;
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
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.StringUtils;

import java.util.List;

public class CreatePhotoAdapter extends CommonRecyclerAdapter<UploadPhotoInfo> {

    /**
     * Side of the square cell and of the requested thumbnail, in pixels; zero or less leaves the
     * inflated layout sizes untouched.
     */
    private int photoWidth = 0;
    /**
     * Read only at bind time, so a change shows on rows bound afterwards, such as after the data
     * set is refreshed.
     */
    public boolean isDetailShow = false;
    /**
     * One listener shared by the photo and delete buttons; while it is null, taps do nothing.
     */
    private OnViewClickListener onViewClickListener = null;

    public void setOnViewClickListener(CommonRecyclerAdapter.OnViewClickListener onViewClickListener) {
        this.onViewClickListener = onViewClickListener;
    }

    public CreatePhotoAdapter(Context mContext, List<UploadPhotoInfo> mDatas, int photoWidth) {
        super(mContext, mDatas);
        this.photoWidth = photoWidth;
    }

    public void setDetailShow(boolean detailShow) {
        isDetailShow = detailShow;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice_photo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition, final UploadPhotoInfo data) {

        if (null != data) {
            ViewHolder holder = (ViewHolder) viewHolder;
            // The same corner value from DensityUtils is passed to every load except local videos,
            // which get 0.
            final int corner = DensityUtils.dp2px(BaseApplication.getInstance(), 8);
            // A remote url wins over a local filePath; when both are empty no load is started for
            // the item.
            if (!TextUtils.isEmpty(data.url)) {
                if (data.isVideo()) {
                    if (TextUtils.isEmpty(data.videoCoverUrl)) {
                        ImageFetcher.loadImage("videoCoverUrl", holder.photo_iv, R.drawable.default_image, corner);
                    } else {
                        // Remote images and video covers are requested at photoWidth by photoWidth
                        // through CalculateImageSize, so the request size matches the square cell.
                        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.videoCoverUrl, photoWidth, photoWidth), holder.photo_iv, R.drawable.default_image, corner);
                    }
                } else {
                    ImageFetcher.loadImage(CalculateImageSize.getImageConvery(data.url, photoWidth, photoWidth), holder.photo_iv, R.drawable.default_image, corner);
                }
            } else if (!TextUtils.isEmpty(data.filePath)) {
                if (data.isVideo()) {
                    // Local videos load straight from the file path with no resize and a corner
                    // value of 0, unlike local images.
                    ImageFetcher.loadImage(data.filePath, holder.photo_iv, R.drawable.default_image, 0);
                } else {
                    ImageFetcher.loadLocalImageWithResize(data.filePath, holder.photo_iv, R.drawable.default_image,
                            photoWidth, photoWidth, ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, corner);
                }
            }
            // A fresh listener is set on each bind, so the captured position and item belong to
            // the row the recycled holder now shows.
            holder.photo_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != onViewClickListener) {
                        onViewClickListener.onItemViewClick(view, realPosition, data);
                    }
                }
            });

            // Detail mode shows only the play icon for a video, and hides the delete button with
            // its listener removed so a holder recycled from edit mode cannot still send delete
            // taps.
            if (isDetailShow) {
                holder.re_video.setVisibility(View.GONE);
                if (data.isVideo()) {
                    holder.task_play_icon.setVisibility(View.VISIBLE);
                } else {
                    holder.task_play_icon.setVisibility(View.GONE);
                }
                holder.del_iv.setVisibility(View.GONE);
                holder.del_iv.setOnClickListener(null);
            } else {
                // Edit mode shows the duration overlay for videos, text from
                // StringUtils.formatSeconds on data.duration; the play icon is hidden in every
                // edit-mode case.
                if (data.isVideo()) {
                    holder.re_video.setVisibility(View.VISIBLE);
                    holder.tv_duration.setText(StringUtils.formatSeconds(data.duration));
                } else {
                    holder.re_video.setVisibility(View.GONE);
                }
                holder.task_play_icon.setVisibility(View.GONE);
                holder.del_iv.setVisibility(View.VISIBLE);
                // Delete taps report the same position and item as photo taps; only the View
                // argument differs.
                holder.del_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (null != onViewClickListener) {
                            onViewClickListener.onItemViewClick(view, realPosition, data);
                        }
                    }
                });
            }
        }
    }

    /**
     * Inner class, so its constructor reads the adapter's photoWidth; that value is set in the
     * adapter constructor and used for every holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout item_layout;
        private ImageView photo_iv;
        private ImageView del_iv;
        private RelativeLayout re_video;
        private TextView tv_duration;
        private ImageView task_play_icon;

        public ViewHolder(View view) {
            super(view);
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
         * Forces the image to a width-by-width square with center crop; it returns early when the
         * view is missing or width is not positive.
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
         * Applies the same square size to the container, without changing any scale type.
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
}
