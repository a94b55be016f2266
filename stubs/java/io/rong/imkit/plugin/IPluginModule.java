/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: a plugin of the input bar's "+" panel (album, camera...).
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {
    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);

    /**
     * The result of an activity the plugin started through RongExtension.startActivityForPluginResult,
     * with the plugin's own request code.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
