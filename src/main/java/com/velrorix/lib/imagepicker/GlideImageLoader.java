/*
 * Stateless wrapper that turns a local file path into a Glide request tied to the given activity.
 */
package com.velrorix.lib.imagepicker;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.velrorix.lib.R;

import java.io.File;

/**
 * 用 Glide 加载选择器里的本地图片和视频首帧。
 */
public class GlideImageLoader {

    /**
     * 按给定的宽高居中裁剪显示本地文件，宽或高不大于 0 时按 ImageView 的大小加载。
     */
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // Skips a finishing activity, since Glide ties the load to that activity's lifecycle, and
        // skips a null path, which new File would reject.
        if (activity == null || activity.isFinishing() || path == null) {
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.default_image)
                .error(R.drawable.default_image)
                .centerCrop();
        // Both sizes must be positive; example: 200 by 0 skips override, so Glide sizes the image
        // to the ImageView.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        Glide.with(activity).load(Uri.fromFile(new File(path))).apply(options).into(imageView);
    }
}
