/*
 * Callback that receives the position of a clicked banner item.
 */
package com.velrorix.lib.views.banner;

/*
 *描述：外部点击事件
 */
public interface OnBannerListener {

    void OnBannerClick(int position);
}
