/*
 * Shows a list of UploadPhotoInfo entries as rows, each with an icon, a name and a second line,
 * and forwards row taps to an OnFileItemClickListener. The list is held by reference and replaced
 * as a whole by refreshData. Each bind picks a folder, image, video or other-file look for the row
 * and resizes the icon view to suit it. Icon sizes are computed once per adapter, so every row
 * uses the same 32dp-wide slot, 48dp tall for folders and generic files and square for images and
 * videos.
 */
package com.velrorix.lib.filemanager;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.utils.DensityUtils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.views.EllipsizingTextView;

import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileListHolder> {
    /**
     * The caller's list is kept, not copied, so changes the caller makes to it appear after the
     * next notify call.
     */
    private List<UploadPhotoInfo> data;
    private OnFileItemClickListener onFileItemClickListener;

    public FileListAdapter(List<UploadPhotoInfo> data, OnFileItemClickListener onFileItemClickListener) {
        this.data = data;
        this.onFileItemClickListener = onFileItemClickListener;
        notifyDataSetChanged();
    }

    public void refreshData(List<UploadPhotoInfo> contentList) {
        data = contentList;
        notifyDataSetChanged();
    }

    @Override
    public FileListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FileListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list, parent, false));
    }


    @Override
    public void onBindViewHolder(FileListHolder holder, final int position) {
        // A bind for a position outside the current list, or with no list, leaves the row
        // untouched instead of throwing.
        if (data == null || position < 0 || position >= data.size()) {
            return;
        }
        holder.tvName.setText(data.get(position).name);
        if (data.get(position).isDir) {
            setIconParams(holder, imgWidth, imgHeight);
            // Holders are recycled, so each branch sets both overlays explicitly; otherwise a row
            // that once showed a video would keep its play badge.
            holder.iconVideo.setVisibility(View.GONE);
            holder.iconShadow.setVisibility(View.GONE);
            holder.icon.setImageResource(R.drawable.folder_icon);
            // Folders show their modification time as MM-dd HH:mm, where files show their size.
            holder.tvDate.setText(TimeUtils.getStringByFormat(data.get(position).timeMills, "MM-dd HH:mm"));
        } else {
            holder.tvDate.setText(StringUtils.getSizeSting(data.get(position).size));
            if (data.get(position).isImage()) {
                holder.iconVideo.setVisibility(View.GONE);
                holder.iconShadow.setVisibility(View.GONE);
                // Images use a square imgWidth by imgWidth slot and are decoded at that size,
                // center-cropped, with a 2dp value passed for rounding.
                setIconParams(holder, imgWidth, imgWidth);
                ImageFetcher.loadLocalImageWithResize(data.get(position).filePath,holder.icon, R.drawable.default_image, imgWidth, imgWidth,
                        ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, DensityUtils.dp2px(BaseApplication.getInstance(), 2));
            } else if (data.get(position).isVideo()) {
                // Videos show the play badge and shadow over a thumbnail loaded from the file
                // path.
                holder.iconVideo.setVisibility(View.VISIBLE);
                holder.iconShadow.setVisibility(View.VISIBLE);
                setIconParams(holder, imgWidth, imgWidth);

                holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageFetcher.loadImage(data.get(position).filePath, holder.icon, R.drawable.default_image,
                        DensityUtils.dp2px(BaseApplication.getInstance(), 2));

            } else {
                // Any other file gets its type icon from getIconId in the same 32 by 48dp slot as
                // folders.
                setIconParams(holder, imgWidth, imgHeight);
                holder.iconVideo.setVisibility(View.GONE);
                holder.iconShadow.setVisibility(View.GONE);
                holder.icon.setImageResource(data.get(position).getIconId());
            }
        }

        // The listener is replaced on every bind and captures the bound position, but reads the
        // item from data at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (onFileItemClickListener != null) {
                    onFileItemClickListener.onFileItemClickListener(data.get(position), position);
                }
            }
        });
        // The divider is hidden only on the last row, so the list has no trailing line.
        if (position == data.size() - 1) {
            holder.lineBottom.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(holder.lineBottom, View.GONE);
        } else {
            holder.lineBottom.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(holder.lineBottom, View.VISIBLE);
        }
    }


    /**
     * Existing layout params are edited in place so that margins and alignment rules from the
     * layout are kept; new RelativeLayout params are made only when the view has none.
     */
    private void setIconParams(FileListHolder holder, int imgWidth, int imgHeight) {
        RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) holder.icon.getLayoutParams();
        if (pp != null) {
            pp.width = imgWidth;
            pp.height = imgHeight;
            holder.icon.setLayoutParams(pp);
        } else {
            holder.icon.setLayoutParams(new RelativeLayout.LayoutParams(imgWidth, imgHeight));
        }
    }

    @Override
    public int getItemCount() {
        // With no list, the adapter reports zero rows.
        return data != null ? data.size() : 0;
    }

    /**
     * Looks up each row's child views once, when the row is inflated, so binds don't search the
     * view tree again.
     */
    protected class FileListHolder extends RecyclerView.ViewHolder {
        private EllipsizingTextView tvName;
        private TextView tvDate;
        private ImageView iconVideo;
        private ImageView iconShadow;
        private ImageView icon;
        private View lineBottom;

        public FileListHolder(View itemView) {
            super(itemView);

            tvName = (EllipsizingTextView) itemView.findViewById(R.id.name);
            iconVideo = (ImageView) itemView.findViewById(R.id.icon_video);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            tvDate = (TextView) itemView.findViewById(R.id.create_time);
            lineBottom = itemView.findViewById(R.id.line_bottom);
            iconShadow = (ImageView) itemView.findViewById(R.id.icon_shadow);
        }
    }

    /**
     * Field initializers run before the constructor body, so these pixel sizes are ready before
     * the first bind even though they are declared last.
     */
    private int imgWidth = DensityUtils.dp2px(BaseApplication.getInstance(), 32);
    private int imgHeight = DensityUtils.dp2px(BaseApplication.getInstance(), 48);
}
