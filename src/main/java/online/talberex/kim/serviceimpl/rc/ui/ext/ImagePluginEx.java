/*
 * An album entry for the chat extension panel that checks the external storage read and write
 * permissions and then hands the tap to an app-wide callback. The plugin picks nothing itself. The
 * callback comes from ImConfigHolder, and picking or sending images happens there. When
 * permissions are missing, the request goes through the extension, and onRequestPermissionResult
 * replays the same hand-off once they are granted.
 */
package online.talberex.kim.serviceimpl.rc.ui.ext;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;

import online.talberex.kim.R;
import online.talberex.kim.callback.ImExtensionClickCallback;
import online.talberex.kim.config.ImConfigHolder;

public class ImagePluginEx implements IPluginModule, IPluginRequestPermissionResultCallback {

    /**
     * Captured from the extension on every click.
     */
    private Conversation.ConversationType conversationType;
    private String targetId;

    /**
     * Request code sent along with the storage permission request.
     */
    private static final int PERMISSION_CAMERA = 202;

    public ImagePluginEx() {

    }

    @Override
    public Drawable obtainDrawable(Context context) {//显示在panel中的标题和图片
        return ActivityCompat.getDrawable(context, R.drawable.icon_chat_ext_photo);
    }

    @Override
    public String obtainTitle(Context context) {
        return "相册";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        String[] permissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        if (PermissionCheckUtil.checkPermissions(currentFragment.requireActivity(), permissions)) {
            // The callback is looked up on each tap, so whatever is registered at that moment
            // receives it.
            ImExtensionClickCallback imExtensionClickCallback = ImConfigHolder.getInstance().getImExtensionClickCallback();
            // With no callback registered, the tap has no effect.
            if (imExtensionClickCallback != null) {
                imExtensionClickCallback.onImagePluginClick();
            }
        } else {
            extension.requestPermissionForPluginResult(permissions, PERMISSION_CAMERA, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Once the permissions are granted, the same callback runs as in onClick, so the user does
        // not have to tap again.
        if (PermissionCheckUtil.checkPermissions(fragment.requireActivity(), permissions)) {
            ImExtensionClickCallback imExtensionClickCallback = ImConfigHolder.getInstance().getImExtensionClickCallback();
            if (imExtensionClickCallback != null) {
                imExtensionClickCallback.onImagePluginClick();
            }
        } else {
            // Shows the extension's alert built from the permissions whose grant result was
            // denied.
            extension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.requireActivity(), permissions, grantResults));
        }
        // Always claims the permission result, for any request code.
        return true;
    }
}
