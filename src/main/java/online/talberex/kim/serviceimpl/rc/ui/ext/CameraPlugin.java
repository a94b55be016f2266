/*
 * A camera entry for the chat extension panel that photographs straight into one fixed file on
 * external storage and sends that file as an image message. onClick records the conversation and,
 * depending on the CAMERA permission, either starts the capture intent or asks for the permission.
 * onRequestPermissionResult resumes the same capture once the permission is granted.
 * onActivityResult then sends the file to the conversation recorded by the last click, so the
 * click must come before the result.
 */
package online.talberex.kim.serviceimpl.rc.ui.ext;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IPluginRequestPermissionResultCallback;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import online.talberex.kim.R;
import online.talberex.kim.service.ServiceManager;
import online.talberex.kim.util.CommonUtil;

public class CameraPlugin implements IPluginModule, IPluginRequestPermissionResultCallback {
    /**
     * Every capture writes to this single path, so each new photo overwrites the previous one
     * before it is sent.
     */
    private File mImageFile;
    private Conversation.ConversationType conversationType;
    private String targetId;

    /**
     * Request code that onActivityResult compares against to recognise the camera's result.
     */
    public static final int REQ_CAMERA = 101;

    /**
     * Request code passed along with the camera permission request.
     */
    private static final int PERMISSION_CAMERA = 201;

    public CameraPlugin() {
        // Built once per plugin instance from the external storage root plus a fixed file name,
        // and reused by every click.
        mImageFile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "kimChat.jpg");
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return ActivityCompat.getDrawable(context, R.drawable.icon_chat_ext_camera);
    }

    @Override
    public String obtainTitle(Context context) {
        return "相机";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        // Stored before the permission check so the values are still there when onActivityResult
        // runs after the camera or permission round trip.
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        String[] permissions = new String[]{Manifest.permission.CAMERA};
        if (PermissionCheckUtil.checkPermissions(currentFragment.requireContext(), permissions)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no activity can handle the capture intent, the click silently does nothing.
            if (CommonUtil.isIntentAvailable(currentFragment.requireActivity(), intent)) {
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera is told to write into mImageFile, which is why onActivityResult can
                // read the photo from that file instead of from the returned Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtil.buildUri(mImageFile));
                extension.startActivityForPluginResult(intent, REQ_CAMERA, this);
            }
        } else {
            extension.requestPermissionForPluginResult(permissions, PERMISSION_CAMERA, this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled captures and other request codes are ignored, so no message is sent.
        if (resultCode == Activity.RESULT_OK && requestCode == REQ_CAMERA) {
            List<Uri> uris = new ArrayList<>();
            uris.add(Uri.fromFile(mImageFile));
            // The group flag is true only for GROUP conversations; every other conversation type
            // is sent as non-group.
            ServiceManager.getInstance().messageService.sendImage(targetId, uris, true, conversationType == Conversation.ConversationType.GROUP);
        }
    }

    @Override
    public boolean onRequestPermissionResult(Fragment fragment, RongExtension extension, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission state is read again through checkPermissions; grantResults is used only to
        // build the denial message.
        if (PermissionCheckUtil.checkPermissions(fragment.requireActivity(), permissions)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (CommonUtil.isIntentAvailable(fragment.requireActivity(), intent)) {
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, CommonUtil.buildUri(mImageFile));
                try {
                    // A SecurityException from starting the camera is only printed, and the tap
                    // then produces nothing.
                    extension.startActivityForPluginResult(intent, REQ_CAMERA, this);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } else {
            extension.showRequestPermissionFailedAlter(PermissionCheckUtil.getNotGrantedPermissionMsg(fragment.requireActivity(), permissions, grantResults));
        }

        // Always reports the permission result as handled, whatever requestCode it carries.
        return true;
    }
}
