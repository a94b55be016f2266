/*
 * Reads SmartRefreshLayout's private mFooterNoMoreData flag by reflection to tell whether the
 * footer is in its no-more-data state.
 */
package com.velrorix.lib.utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.reflect.Field;

public class RefreshLayoutUtil {
    public static boolean isNoMoreData(SmartRefreshLayout refreshLayout){
        // Starts as true, so a missing or unreadable field reports the layout as having no more
        // data.
        boolean isNoMoreData = true;
        try {
            // 通过反射获取 RefreshLayout中的mFooterNoMoreData字段值。
            Field mFooterNoMoreData = SmartRefreshLayout.class.getDeclaredField("mFooterNoMoreData");
            mFooterNoMoreData.setAccessible(true);  // 避免 private抛出异常
            isNoMoreData = mFooterNoMoreData.getBoolean(refreshLayout);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return isNoMoreData;
    }

}
