/*
 * Lays out media attachments where each image is a picWidth square and each video is a 16:9 frame
 * of the same width, with a play icon and an overlay layer on videos. The constructor derives both
 * heights from the one width. onBind resizes the picture and the overlay per item, because a
 * recycled holder may have been sized for the other kind, then loads the image from the remote url
 * or the local filePath.
 */
package com.velrorix.lib.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;

import java.util.List;

/**
 * 多媒体文件列表
 */

public class PTMediaFileAdapter extends CommonRecyclerAdapter<UploadPhotoInfo> {
    /**
     * Width in pixels shared by images and videos; picHeight always equals it.
     */
    private int picWidth;
    private int picHeight;
    /**
     * Integer truncation of width × 9 / 16; for example, 360 gives 202.5, stored as 202.
     */
    private int videoHeight;

    public PTMediaFileAdapter(Context context, List<UploadPhotoInfo> datas, int picWidth) {
        super(context, datas);
        this.picWidth = picWidth;
        this.picHeight = picWidth;
        videoHeight = (int) (picWidth * 9.0F / 16.0F);//16：9的视频高度
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        return new MediaFileHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pt_media_file_item,
                parent, false));
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, final int realPosition, UploadPhotoInfo data) {
        MediaFileHolder holder = (MediaFileHolder) viewHolder;
        // Reads the item from mDatas at realPosition; a null entry leaves the row unchanged.
        final UploadPhotoInfo photoInfo = mDatas.get(realPosition);
        if (photoInfo != null) {
            // The play icon and the overlay are set for both kinds, so a row recycled from a video
            // is reset for an image.
            holder.ivPlay.setVisibility(photoInfo.isVideo() ? View.VISIBLE : View.GONE);
            holder.bgAlpha.setVisibility(photoInfo.isVideo() ? View.VISIBLE : View.GONE);
            //视频按16：9，其他文件按1：1调整
            ViewGroup.LayoutParams params = holder.ivPic.getLayoutParams();
            ViewGroup.LayoutParams bgParams = holder.bgAlpha.getLayoutParams();
            // Both heights are set on every bind, so a holder moving from a video row to an image
            // row returns to a square; a missing LayoutParams skips only that view's resize.
            if (params != null) {
                params.width = picWidth;
                if (photoInfo.isVideo()) {
                    params.height = videoHeight;
                    holder.ivPic.setLayoutParams(params);
                } else {
                    params.height = picHeight;
                    holder.ivPic.setLayoutParams(params);
                }
            }
            if (bgParams != null) {
                bgParams.width = picWidth;
                if (photoInfo.isVideo()) {
                    bgParams.height = videoHeight;
                    holder.bgAlpha.setLayoutParams(bgParams);
                } else {
                    bgParams.height = picHeight;
                    holder.bgAlpha.setLayoutParams(bgParams);
                }
            }

            // A remote url has priority over filePath; when both are empty, no load happens.
            if (!TextUtils.isEmpty(photoInfo.url)) {
                if (photoInfo.isVideo()) {
                    if (TextUtils.isEmpty(photoInfo.videoCoverUrl)) {
                        ImageFetcher.loadImage("videoCoverUrl", holder.ivPic, R.drawable.default_image_16_9, DensityUtils.dp2px(BaseApplication.getInstance(), 8));
                    } else {
                        // Video covers use the 16:9 placeholder, while the request size passed to
                        // CalculateImageSize is picWidth by picHeight.
                        ImageFetcher.loadImage(CalculateImageSize.getImageConvery(photoInfo.videoCoverUrl, picWidth, picHeight), holder.ivPic, R.drawable.default_image_16_9, DensityUtils.dp2px(BaseApplication.getInstance(), 8));
                    }
                } else {
                    ImageFetcher.loadImage(CalculateImageSize.getImageConvery(photoInfo.url, picWidth, picHeight), holder.ivPic,
                            R.drawable.default_image, DensityUtils.dp2px(BaseApplication.getInstance(), 8));
                }
            } else if (!TextUtils.isEmpty(photoInfo.filePath)) {
                if (photoInfo.isVideo()) {
                    // Local videos load from the path with the 16:9 placeholder and a corner value
                    // of 8 passed as is.
                    ImageFetcher.loadImage(photoInfo.filePath, holder.ivPic,
                            R.drawable.default_image_16_9,8);
                } else {
                    // Local images are decoded as picWidth squares with center crop.
                    ImageFetcher.loadLocalImageWithResize(photoInfo.filePath, holder.ivPic, R.drawable.default_image,
                            picWidth, picWidth, ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, DensityUtils.dp2px(BaseApplication.getInstance(), 8));
                }
            }
        }
    }

    /**
     * Holds the picture, play icon and overlay views, looked up once per inflated row.
     */
    private class MediaFileHolder extends RecyclerView.ViewHolder {

        private ImageView ivPic;
        private ImageView ivPlay;
        private View bgAlpha;

        public MediaFileHolder(@NonNull View itemView) {
            super(itemView);
            ivPic = itemView.findViewById(R.id.iv_pic);
            ivPlay = itemView.findViewById(R.id.iv_play);
            bgAlpha = itemView.findViewById(R.id.bg_alpha);
        }
    }
}
