package com.velrorix.lib.views.banner;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

/*
 *描述：图片加载类接口
 */
public interface ImageLoaderInterface<T extends View> extends Serializable{

    /**
     * 创建ImageView
     */
    T createImageView(Context context);


    /**
     * 加载图片
     */
    void displayImage(Context context, Object path, T imageView);
}
