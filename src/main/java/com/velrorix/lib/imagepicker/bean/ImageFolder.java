/*
 * Plain holder with public fields whose identity depends only on path; name, cover and images do
 * not affect equality.
 */
package com.velrorix.lib.imagepicker.bean;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 一个存放图片或视频的文件夹。两个文件夹路径相同即视为同一个，搜索时据此把文件归到已有的文件夹。
 */
public class ImageFolder {
    public String name;
    public String path;
    public ImageItem cover;
    public ArrayList<ImageItem> images;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof ImageFolder) {
            return TextUtils.equals(path, ((ImageFolder) o).path);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, so folders work as HashMap or HashSet keys;
        // folders with a null path all match each other.
        return path == null ? 0 : path.hashCode();
    }
}
