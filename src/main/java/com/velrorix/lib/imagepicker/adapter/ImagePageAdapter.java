/*
 * Maps each position in the given list to a new page fragment, choosing the fragment type by
 * ImageItem.isImage. As a state pager adapter, it destroys pages far from the current one and
 * rebuilds them from their saved state.
 */
package com.velrorix.lib.imagepicker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.velrorix.lib.entity.CloudFileEntity;
import com.velrorix.lib.imagepicker.bean.ImageItem;
import com.velrorix.lib.ui.fragment.ImageFragment;
import com.velrorix.lib.video.FileVideoPlayerFragment;

import java.util.ArrayList;

/**
 * 预览页的翻页适配器：图片一页一个 ImageFragment，视频一页一个 FileVideoPlayerFragment，都读本地文件。
 */
public class ImagePageAdapter extends FragmentStatePagerAdapter {
    private ArrayList<ImageItem> images;

    public ImagePageAdapter(FragmentManager fm, ArrayList<ImageItem> images) {
        super(fm);
        // Keeps the caller's list itself, so changes to it show only after notifyDataSetChanged;
        // null becomes an empty list.
        this.images = images != null ? images : new ArrayList<ImageItem>();
    }

    @Override
    public Fragment getItem(int position) {
        ImageItem item = images.get(position);
        if (item.isImage()) {
            return ImageFragment.newInstance(item.path, 0);
        }
        // Anything isImage rejects, including items with no recognised extension or image mime
        // type, opens as a video.
        return FileVideoPlayerFragment.newInstance(new CloudFileEntity(item.name, item.path, false));
    }

    @Override
    public int getCount() {
        return images.size();
    }
}
