/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: an image view that loads its picture from a URL (through Glide), showing a default
 * picture while loading, on failure, or without a URL.
 */
package io.rong.imkit.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String url, int defaultResId) {
        Context context = getContext();
        if (TextUtils.isEmpty(url) || (context instanceof Activity && ((Activity) context).isDestroyed())) {
            setImageResource(defaultResId);
            return;
        }
        Glide.with(this).load(url)
                .apply(new RequestOptions().placeholder(defaultResId).error(defaultResId))
                .into(this);
    }
}
