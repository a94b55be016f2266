/*
 * Shows search results as a RecyclerView list of image, video or document rows, and tracks which
 * entries the user has selected. The row kind is set for the whole list by setFileType.
 * getItemViewType turns it into a view type, onCreate builds the matching holder, and onBind hands
 * the item to that holder's bind method. Image and video rows toggle a checkbox that adds to or
 * removes from the shared mSelectedItems list, up to selectLimit, and report the whole list
 * through OnCheckChangeListener. Document rows replace the selection with the tapped item and
 * report it through the inherited item-click listener. setmSelectedImages rebuilds the selection
 * and each item's itemCheck flag from outside.
 */
package com.velrorix.lib.filemanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.velrorix.lib.R;
import com.velrorix.lib.base.CommonRecyclerAdapter;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.imagepicker.util.Utils;
import com.velrorix.lib.utils.ImageFetcher;
import com.velrorix.lib.utils.StringUtils;
import com.velrorix.lib.utils.TimeUtils;
import com.velrorix.lib.utils.ToastUtils;
import com.velrorix.lib.views.EllipsizingTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片、视频及文件搜索列表适配器
 */

public class FileSearchListAdapter extends CommonRecyclerAdapter<UploadPhotoInfo> {

    /**
     * Most entries that image or video rows may hold checked at once; a check made while
     * mSelectedItems already holds this many is undone with a toast.
     */
    private int selectLimit;
    /**
     * Told of the full selection after each checkbox tap on an image or video row; if it stays
     * null, taps only update the selection.
     */
    private OnCheckChangeListener listener;
    /**
     * Offset added to fileType to form view types, so IMG gives 1000 and VIDEO gives 1002.
     */
    private int TYPE_BEGIN = 1000;
    /**
     * One of the FileType constants, applied to every row because getItemViewType ignores the
     * position; left unset it is 0, which equals FileType.IMG.
     */
    private int fileType;
    /**
     * 图片大小
     */
    private int mImageSize;

    public void setListener(OnCheckChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Live selection shared by all holders; the getter and the listener receive this same list
     * object, so later taps change what callers hold.
     */
    private ArrayList<UploadPhotoInfo> mSelectedItems = new ArrayList<>();

    public ArrayList<UploadPhotoInfo> getmSelectedItems() {
        return mSelectedItems;
    }

    /**
     * Only stored here; the adapter does not refresh itself, so the new kind shows up as rows are
     * created and bound again.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public FileSearchListAdapter(Context mContext, List<UploadPhotoInfo> mDatas, int selectLimit) {
        super(mContext, mDatas);
        // Side length of the square image and video cells and of the thumbnails loaded into them.
        mImageSize = Utils.getImageItemWidth();
        this.selectLimit = selectLimit;
    }


    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        // Example: fileType VIDEO gives 1002 and a VideoHolder, while AUDIO (1001) and DOC (1003)
        // both fall through to DocHolder.
        if (viewType == TYPE_BEGIN) {
            // 图片
            return new ImageHolder(mInflater.inflate(R.layout.adapter_image_list_item, parent, false));
        } else if (viewType == TYPE_BEGIN + FileType.VIDEO) {
            // 视频
            return new VideoHolder(mInflater.inflate(R.layout.adapter_video_list_item, parent, false));
        } else {
            // 文件
            return new DocHolder(mInflater.inflate(R.layout.adapter_doc_list_item, parent, false));
        }
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, UploadPhotoInfo data) {
        // Dispatches on the holder class rather than the view type; any holder that is neither
        // image nor video is cast to DocHolder.
        if (viewHolder instanceof ImageHolder) {
            // 图片
            ((ImageHolder) viewHolder).bindImg(realPosition, data);
        } else if (viewHolder instanceof VideoHolder) {
            // 视频
            ((VideoHolder) viewHolder).bindVideo(realPosition, data);
        } else {
            // 文件
            ((DocHolder) viewHolder).bindDoc(realPosition, data);
        }
    }

    /**
     * Returns the same type for every position, so a list never mixes row kinds.
     */
    @Override
    public int getItemViewType(int position) {
        return TYPE_BEGIN + fileType;
    }

    private class ImageHolder extends RecyclerView.ViewHolder {
        private ImageView ivThumb;
        private CheckBox cbCheck;
        private View mask;
        private View checkView;

        public ImageHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            mask = itemView.findViewById(R.id.mask);
            checkView = itemView.findViewById(R.id.checkView);
            cbCheck = itemView.findViewById(R.id.cb_check);
            // Forces each image cell to an mImageSize square whatever size the inflated layout
            // declares.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(mImageSize, mImageSize);
            itemView.setLayoutParams(lp);
        }

        /**
         * Rewires both click listeners on every bind so they capture this row's position and item,
         * then syncs the checkbox and mask from data.itemCheck; a null item leaves the recycled
         * views as they were.
         */
        public void bindImg(int position, UploadPhotoInfo data) {
            if (data == null) {
                return;
            }
            // A thumbnail tap goes to the inherited mListener and is separate from selection.
            ivThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.onItemClick(position, data);
                    }
                }
            });

            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The checkbox is flipped first and the item's flag is copied from it, so the
                    // limit check below sees the new state.
                    cbCheck.setChecked(!cbCheck.isChecked());
                    data.itemCheck = cbCheck.isChecked();
                    // The limit applies only when checking: with selectLimit 9 and nine items
                    // selected, a tenth check is undone, while unchecking any of the nine goes to
                    // the else branch and removes it.
                    if (cbCheck.isChecked() && mSelectedItems.size() >= selectLimit) {
                        // 超出最大选中数
                        ToastUtils.show(String.format(StringUtils.getString(R.string.ip_select_limit_file), selectLimit));

                        // Rolls back both the view and the item flag so a later rebind does not
                        // show the item checked.
                        cbCheck.setChecked(false);
                        data.itemCheck = false;
                        mask.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mask, View.GONE);
                    } else {
                        // The mask over the thumbnail mirrors the checked state.
                        addSelect(cbCheck.isChecked(), data);
                        mask.setVisibility(data.itemCheck ? View.VISIBLE : View.GONE);
                        VdsAgent.onSetViewVisibility(mask, data.itemCheck ? View.VISIBLE : View.GONE);
                    }

                    // 通知选中项变化
                    if (listener != null) {
                        // Called even when the check was refused, with the unchanged list.
                        listener.onImageItemClick(mSelectedItems);
                    }
                }
            });

            // 显示checkbox
            cbCheck.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(cbCheck, View.VISIBLE);

            // State is restored from the item rather than the recycled views, since a holder may
            // last have shown another item.
            if (data.itemCheck) {
                mask.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mask, View.VISIBLE);
                cbCheck.setChecked(true);
            } else {
                mask.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mask, View.GONE);
                cbCheck.setChecked(false);
            }

            // With an empty path no load starts, and the thumbnail keeps whatever the recycled
            // view last showed.
            if (!TextUtils.isEmpty(data.filePath)) {
                ImageFetcher.loadLocalImageWithResize(data.filePath, ivThumb, R.drawable.default_image, mImageSize, mImageSize, ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, 0);
            }
        }
    }

    /**
     * Same cell logic as ImageHolder plus a duration label; check handling and the selectLimit
     * rule match, but the limit toast uses the video message.
     */
    private class VideoHolder extends RecyclerView.ViewHolder {
        private ImageView ivThumb;
        private TextView tvDuration;
        private CheckBox cbCheck;
        private View mask;
        private View checkView;

        public VideoHolder(View itemView) {
            super(itemView);
            ivThumb = itemView.findViewById(R.id.iv_thumb);
            mask = itemView.findViewById(R.id.mask);
            checkView = itemView.findViewById(R.id.checkView);
            cbCheck = itemView.findViewById(R.id.cb_check);
            tvDuration = itemView.findViewById(R.id.tv_duration);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(mImageSize, mImageSize);
            itemView.setLayoutParams(lp);
        }

        public void bindVideo(int position, UploadPhotoInfo data) {
            if (data == null) {
                return;
            }
            ivThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mListener != null) {
                        mListener.onItemClick(position, data);
                    }
                }
            });

            checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    cbCheck.setChecked(!cbCheck.isChecked());
                    data.itemCheck = cbCheck.isChecked();
                    if (cbCheck.isChecked() && mSelectedItems.size() >= selectLimit) {
                        // 超出最大选中数
                        ToastUtils.show(String.format(StringUtils.getString(R.string.ip_select_limit_video), selectLimit));
                        cbCheck.setChecked(false);
                        data.itemCheck = false;
                        mask.setVisibility(View.GONE);
                        VdsAgent.onSetViewVisibility(mask, View.GONE);
                    } else {
                        addSelect(cbCheck.isChecked(), data);
                        mask.setVisibility(data.itemCheck ? View.VISIBLE : View.GONE);
                        VdsAgent.onSetViewVisibility(mask, data.itemCheck ? View.VISIBLE : View.GONE);
                    }

                    // 通知选中项变化
                    if (listener != null) {
                        listener.onImageItemClick(mSelectedItems);
                    }
                }
            });

            // Set on every bind, so a recycled cell never keeps another video's duration.
            tvDuration.setText(StringUtils.formatSeconds(data.duration));
            // 显示checkbox
            cbCheck.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(cbCheck, View.VISIBLE);

            if (data.itemCheck) {
                mask.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(mask, View.VISIBLE);
                cbCheck.setChecked(true);
            } else {
                mask.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(mask, View.GONE);
                cbCheck.setChecked(false);
            }


            if (!TextUtils.isEmpty(data.filePath)) {
                ImageFetcher.loadLocalImageWithResize(data.filePath, ivThumb, R.drawable.default_image, mImageSize, mImageSize, ImageFetcher.ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, 0);
            }
        }
    }

    /**
     * Row for a document, showing its name, creation time and an icon chosen by the item; it has
     * no checkbox.
     */
    private class DocHolder extends RecyclerView.ViewHolder {
        private TextView createTime;
        private EllipsizingTextView name;
        private ImageView icon;
        private View rootView;

        public DocHolder(View itemView) {
            super(itemView);
            createTime = itemView.findViewById(R.id.create_time);
            name = itemView.findViewById(R.id.name);
            icon = itemView.findViewById(R.id.icon);
            rootView = itemView.findViewById(R.id.rootView);
        }

        /**
         * Unlike the other bind methods, this one does not return early on a null item, so data
         * must be non-null.
         */
        public void bindDoc(final int realPosition, final UploadPhotoInfo data) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (mListener != null) {
                        // Single selection: each tap clears the list and leaves only this item,
                        // which is then reported. Nothing changes when no mListener is set,
                        // because the whole block sits inside that check.
                        if (!mSelectedItems.isEmpty()) {
                            mSelectedItems.clear();
                        }
                        mSelectedItems.add(data);
                        mListener.onItemClick(realPosition, data);
                    }
                }
            });
            name.setText(data.name);
            // timeMills is shown as month-day and 24-hour time, with no year.
            createTime.setText(TimeUtils.getStringByFormat(data.timeMills, "MM-dd HH:mm"));

            icon.setImageResource(data.getIconId());
        }
    }

    /**
     * Shared by image and video check taps; adding does not check for duplicates.
     */
    private void addSelect(boolean isAdd, UploadPhotoInfo item) {
        if (isAdd) {
            mSelectedItems.add(item);
        } else {
            // List.remove(Object) drops the first element equal to item, matched by
            // UploadPhotoInfo's equals.
            mSelectedItems.remove(item);
        }
    }

    /**
     * Replaces the selection with the entries of mDatas found in selectItems, so items not in the
     * current data are dropped and the result follows mDatas order.
     */
    public void setmSelectedImages(List<UploadPhotoInfo> selectItems) {
        // Null is treated as an empty list, which clears every check.
        if (selectItems == null) {
            selectItems = new ArrayList<>();
        }

        mSelectedItems.clear();

        // Every item's flag is cleared first so that only matches end up checked. Example: mDatas
        // A, B, C with B checked and selectItems [C, D] leaves only C checked and mSelectedItems
        // as [C].
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).itemCheck) {
                mDatas.get(i).itemCheck = false;
            }
            // contains uses equals, so matching depends on how UploadPhotoInfo defines it.
            if (selectItems.contains(mDatas.get(i))) {
                mDatas.get(i).itemCheck = true;
                mSelectedItems.add(mDatas.get(i));
            }
        }
        // Full redraw so every row's checkbox and mask read itemCheck again.
        notifyDataSetChanged();
    }

    /**
     * Receives the live mSelectedItems list after each check tap on an image or video row.
     */
    public interface OnCheckChangeListener {
        void onImageItemClick(List<UploadPhotoInfo> selectList);
    }
}
