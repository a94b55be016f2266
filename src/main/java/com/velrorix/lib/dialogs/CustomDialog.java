/*
 * A plain Dialog that only takes a theme resource; content and window position are left to the
 * creator.
 */
package com.velrorix.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StyleRes;

/**
 * 自定义内容的对话框：DialogUtils 以指定主题创建，再设置内容与窗口位置。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }
}
