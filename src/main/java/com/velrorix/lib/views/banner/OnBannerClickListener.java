/*
 * Deprecated callback that receives the position of a clicked banner item.
 */
package com.velrorix.lib.views.banner;

/**
 * 外部点击事件,已经被声明为过时
 */

@Deprecated
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
