/*
 * Replacement for TakePhoto (not served by any registry here): the TakePhoto of a
 * TakePhotoFragment. Capture uses MediaStore.ACTION_IMAGE_CAPTURE (on Android 7+ the output file
 * is shared through the app's "<package>.fileprovider" FileProvider; without one the camera's
 * small result picture is saved to the file), picking uses ACTION_GET_CONTENT for images; the chosen pictures are copied to files, turned upright,
 * cropped to the asked ratio and compressed on a background thread, then reported on the main
 * thread.
 */
package org.devio.takephoto.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {

    private static final int REQUEST_CAPTURE = 1001;
    private static final int REQUEST_PICK = 1002;
    private static final String KEY_CAPTURE_PATH = "takephoto_capture_path";
    private static final String KEY_CROP = "takephoto_crop";
    private static final String KEY_LIMIT = "takephoto_limit";

    private final Fragment mFragment;
    private final TakeResultListener mListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private CompressConfig mCompressConfig;
    private boolean mShowCompressDialog;
    private String mCapturePath;
    private CropOptions mCropOptions;
    private int mLimit = 1;

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        mFragment = fragment;
        mListener = listener;
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompressConfig = config;
        mShowCompressDialog = showCompressDialog;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        capture(outPutUri, null);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        capture(outPutUri, options);
    }

    @Override
    public void onPickMultiple(int limit) {
        pick(limit, null);
    }

    @Override
    public void onPickMultipleWithCrop(int limit, CropOptions options) {
        pick(limit, options);
    }

    private void capture(Uri outPutUri, CropOptions options) {
        Context context = mFragment.getContext();
        if (context == null || outPutUri == null || outPutUri.getPath() == null) {
            mListener.takeFail(new TResult(null), "无法拍照");
            return;
        }
        mCropOptions = options;
        File file = new File(outPutUri.getPath());
        mCapturePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri target = Build.VERSION.SDK_INT < 24 ? outPutUri : shareable(context, file);
        if (target != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, target);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        start(intent, REQUEST_CAPTURE, "没有可用的相机");
    }

    /**
     * The file as a content Uri of the app's FileProvider, or null without one (the camera then
     * returns only a small picture in the result, which is saved to the file).
     */
    private static Uri shareable(Context context, File file) {
        String authority = context.getPackageName() + ".fileprovider";
        if (context.getPackageManager().resolveContentProvider(authority, 0) == null) {
            return null;
        }
        try {
            return FileProvider.getUriForFile(context, authority, file);
        } catch (IllegalArgumentException e) {
            // the provider does not share this folder
            return null;
        }
    }

    /**
     * The system ACTION_GET_CONTENT picker is used here instead of TakePhoto's album screen; it
     * can return more than limit pictures, and onActivityResult keeps only the first mLimit.
     */
    private void pick(int limit, CropOptions options) {
        mCropOptions = options;
        mLimit = Math.max(limit, 1);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mLimit > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        start(intent, REQUEST_PICK, "没有可用的相册");
    }

    private void start(Intent intent, int requestCode, String failMessage) {
        try {
            mFragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mListener.takeFail(new TResult(null), failMessage);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mCapturePath = savedInstanceState.getString(KEY_CAPTURE_PATH);
            mCropOptions = (CropOptions) savedInstanceState.getSerializable(KEY_CROP);
            mLimit = savedInstanceState.getInt(KEY_LIMIT, 1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CAPTURE_PATH, mCapturePath);
        outState.putSerializable(KEY_CROP, mCropOptions);
        outState.putInt(KEY_LIMIT, mLimit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            mListener.takeCancel();
            return;
        }
        final Context context = mFragment.getContext();
        if (context == null) {
            return;
        }
        final List<Uri> sources = new ArrayList<>();
        Bitmap thumbnail = null;
        if (requestCode == REQUEST_CAPTURE) {
            if (mCapturePath != null) {
                sources.add(Uri.fromFile(new File(mCapturePath)));
            }
            if (data != null && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                thumbnail = (Bitmap) data.getExtras().get("data");
            }
        } else if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount() && sources.size() < mLimit; i++) {
                    sources.add(clip.getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                sources.add(data.getData());
            }
        }
        if (sources.isEmpty()) {
            mListener.takeFail(new TResult(null), "没有选择图片");
            return;
        }
        final ProgressDialog dialog = mShowCompressDialog && mCompressConfig != null && mFragment.getActivity() != null
                ? ProgressDialog.show(mFragment.getActivity(), null, "正在压缩照片...") : null;
        final CropOptions crop = mCropOptions;
        final CompressConfig compress = mCompressConfig;
        final Bitmap captured = thumbnail;
        final String capturePath = mCapturePath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<TImage> images = new ArrayList<>();
                String error = null;
                try {
                    if (captured != null && (!new File(capturePath).isFile() || new File(capturePath).length() == 0)) {
                        writeJpeg(captured, 95, new File(capturePath));
                    }
                    for (Uri source : sources) {
                        images.add(process(context, source, crop, compress));
                    }
                } catch (IOException e) {
                    error = e.getMessage() != null ? e.getMessage() : "图片处理失败";
                }
                final String failMessage = error;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (failMessage == null) {
                            mListener.takeSuccess(new TResult(images));
                        } else {
                            mListener.takeFail(new TResult(images), failMessage);
                        }
                    }
                });
            }
        }, "TakePhoto").start();
    }

    // ---- picture work (background thread) ----

    private static TImage process(Context context, Uri source, CropOptions crop, CompressConfig compress)
            throws IOException {
        File original = toFile(context, source);
        String base = original.getAbsolutePath().replaceAll("\\.[^./]*$", "");
        File picture = original;
        // Cropping here is automatic: the largest centred area of the asked ratio is kept, with no
        // screen for the user to move or resize it as TakePhoto's crop offers.
        if (crop != null && crop.getAspectX() > 0 && crop.getAspectY() > 0) {
            Bitmap bitmap = cropCenter(loadUpright(original, 0), crop.getAspectX(), crop.getAspectY());
            picture = new File(base + "_crop.jpg");
            writeJpeg(bitmap, 95, picture);
            bitmap.recycle();
        }
        String compressPath = null;
        if (compress != null) {
            File compressed = new File(base + "_compress.jpg");
            compress(picture, compress, compressed);
            compressPath = compressed.getAbsolutePath();
        }
        // Only the compressed path goes to TImage; the original or cropped file, which TakePhoto's
        // TImage reports as its original path, is not passed, so with no CompressConfig the only
        // path given is null.
        return new TImage(compressPath);
    }

    /** A file: Uri as its file; any other Uri copied into the app's cache. */
    private static File toFile(Context context, Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            File file = new File(uri.getPath());
            if (!file.isFile() || file.length() == 0) {
                throw new IOException("照片未保存");
            }
            return file;
        }
        File dir = new File(context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir(),
                "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建 " + dir);
        }
        File file = new File(dir, "pick_" + System.currentTimeMillis() + "_" + Math.abs(uri.hashCode()) + ".jpg");
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("无法读取图片");
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /** Decodes the picture (at most about maxPixel on its longer side, if given) turned upright. */
    private static Bitmap loadUpright(File file, int maxPixel) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("不是图片");
        }
        int limit = maxPixel > 0 ? maxPixel : 2048;
        int sample = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= limit) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("不是图片");
        }
        Matrix matrix = new Matrix();
        int degrees = rotation(file);
        if (degrees != 0) {
            matrix.postRotate(degrees);
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxPixel > 0 && longer > maxPixel) {
            float scale = maxPixel / (float) longer;
            matrix.postScale(scale, scale);
        }
        if (matrix.isIdentity()) {
            return bitmap;
        }
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (turned != bitmap) {
            bitmap.recycle();
        }
        return turned;
    }

    private static int rotation(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap cropCenter(Bitmap bitmap, int aspectX, int aspectY) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropWidth = width;
        int cropHeight = (int) ((long) width * aspectY / aspectX);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * aspectX / aspectY);
        }
        if (cropWidth == width && cropHeight == height) {
            return bitmap;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(cropWidth, 1), Math.max(cropHeight, 1));
        bitmap.recycle();
        return cropped;
    }

    /** Scales to maxPixel and lowers the JPEG quality until the file fits maxSize. */
    private static void compress(File source, CompressConfig config, File target) throws IOException {
        Bitmap bitmap = loadUpright(source, config.getMaxPixel());
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (config.getMaxSize() > 0 && bytes.size() > config.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        bitmap.recycle();
        OutputStream out = new FileOutputStream(target);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
    }

    private static void writeJpeg(Bitmap bitmap, int quality, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("无法保存图片");
            }
        } finally {
            out.close();
        }
    }
}
