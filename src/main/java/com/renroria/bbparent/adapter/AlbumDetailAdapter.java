/*
 * Shows an album's media as square thumbnails in a grid, broken up by date title rows.
 * getItemViewType turns each data row into type 1 when its UploadPhotoInfo type is 0, and into
 * TITLE otherwise; any other type the base adapter reports passes through unchanged. A thumbnail
 * loads a server URL resized to photoWidth first, then a local file, then the default image.
 * Videos use their thumbnail URL and also show a duration overlay. Under a GridLayoutManager, a
 * span lookup gives a thumbnail one column and a title the whole row.
 */
package com.renroria.bbparent.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.filemanager.FileType;
import com.velrorix.lib.utils.CalculateImageSize;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.StringUtils;
import com.renroria.bbparent.R;

import java.util.List;

public class AlbumDetailAdapter extends CommonRecyclerAdapter<UploadPhotoInfo> {
    /**
     * Side in pixels of each square thumbnail; a value of zero or less keeps the layout size from
     * XML (see setImageParams).
     */
    private int photoWidth = 0;
    /**
     * View type for non-photo entries; it must differ from 1, the photo type.
     */
    public static final int TITLE = 4;

    public AlbumDetailAdapter(Context mContext, List<UploadPhotoInfo> mDatas, int photoWidth) {
        super(mContext, mDatas);
        this.photoWidth = photoWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        // Type 1 gets the photo cell, and any other type passed here gets the title layout.
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_add_photo, parent, false);
            holder = new AlbumDetailAdapter.ViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title_item, parent, false);
            holder = new AlbumDetailAdapter.TitleHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder hold, int realPosition, UploadPhotoInfo photoInfo) {
        if (hold instanceof AlbumDetailAdapter.ViewHolder) {
            // The duration is multiplied by 1000 before formatting, so 75 becomes 75000.
            if (photoInfo.fileType == FileType.VIDEO) {
                ((ViewHolder) hold).reVideo.setVisibility(View.VISIBLE);
                ((ViewHolder) hold).tvDuration.setText(StringUtils.formatSeconds(photoInfo.duration * 1000L));
                // Source order: resized server thumbnail, then the local file cropped to
                // photoWidth square, then the default image.
                if (!TextUtils.isEmpty(photoInfo.cf_thumb)) {
                    ImageFetcher.loadImage(CalculateImageSize.getImageConvery(photoInfo.cf_thumb, photoWidth, photoWidth), ((ViewHolder) hold).photo_iv, R.drawable.default_image, 0);
                } else if (!TextUtils.isEmpty(photoInfo.filePath)) {
                    ImageFetcher.loadLocalImageWithResize(photoInfo.filePath, ((ViewHolder) hold).photo_iv, R.drawable.default_image, photoWidth, photoWidth, ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, 0);
                } else {
                    ImageFetcher.loadReouce(R.drawable.default_image, ((ViewHolder) hold).photo_iv, 0);
                }
            } else {
                ((ViewHolder) hold).reVideo.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(photoInfo.url)) {
                    ImageFetcher.loadImage(CalculateImageSize.getImageConvery(photoInfo.url, photoWidth, photoWidth), ((ViewHolder) hold).photo_iv, R.drawable.default_image, 0);
                } else if (!TextUtils.isEmpty(photoInfo.filePath)) {
                    ImageFetcher.loadLocalImageWithResize(photoInfo.filePath, ((ViewHolder) hold).photo_iv, R.drawable.default_image, photoWidth, photoWidth, ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, 0);
                } else {
                    ImageFetcher.loadReouce(R.drawable.default_image, ((ViewHolder) hold).photo_iv, 0);
                }
            }
        } else if (hold instanceof TitleHolder) {
            ((TitleHolder) hold).tv_date.setText(photoInfo.time);
        }
    }

    // 处理GridLayoutManager 情况下TITLE 整行占有
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // If there is no layout manager, or it is not a grid, the base adapter's handling is used.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager != null) {
            if (manager instanceof GridLayoutManager) {
                ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Positions outside the data list, and any type not listed, take one
                        // column. Types 0, 2 and TITLE fill the row.
                        if (position >= 0 && position < mDatas.size()) {
                            if (getItemViewType(position) == 1) {
                                return 1;
                            } else if (getItemViewType(position) == 0) {
                                return ((GridLayoutManager) manager).getSpanCount();
                            } else if (getItemViewType(position) == 2) {
                                return ((GridLayoutManager) manager).getSpanCount();
                            } else if (getItemViewType(position) == TITLE) {
                                //TITLE
                                return ((GridLayoutManager) manager).getSpanCount();
                            }
                        }
                        return 1;
                    }
                });
            } else {
                super.onAttachedToRecyclerView(recyclerView);
            }
        } else {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Base type 1 marks a data row. When a header view exists, adapter position 5 maps to
        // mDatas index 4.
        if (super.getItemViewType(position) == 1) {
            int pos;
            if (getHeaderView() != null) {
                pos = position - 1;
            } else {
                pos = position;
            }
            // Entry type 0 becomes a photo cell; any other entry type becomes a title row.
            return mDatas.get(pos).type == 0 ? 1 : TITLE;

        }
        return super.getItemViewType(position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView photo_iv;
        private View reVideo;
        private TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            photo_iv = (ImageView) view.findViewById(R.id.photo_iv);
            reVideo = view.findViewById(R.id.re_video);
            tvDuration = (TextView) view.findViewById(R.id.tv_duration);
            // Each cell is sized once at creation, since photoWidth stays fixed for this adapter.
            setImageParams(photo_iv, photoWidth);
        }

        public void setImageParams(ImageView image, int width) {
            // Only applies when a view exists and the width is positive; it forces a square,
            // centre-cropped image.
            if (image != null && width > 0) {
                ViewGroup.LayoutParams lp = image.getLayoutParams();
                lp.width = width;
                lp.height = width;
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(lp);
            }
        }

    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        private TextView tv_date;

        public TitleHolder(View item) {
            super(item);
            tv_date = (TextView) item.findViewById(R.id.tv_date);
        }
    }


}
