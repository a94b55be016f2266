/*
 * Wraps Glide to load remote URLs, local file paths and drawable resources into ImageViews, and
 * writes bitmaps as PNG files under the external DCIM folder. Each loader builds a fresh
 * RequestOptions and resolves its default image, where 0 picks the library placeholder and, in
 * most loaders that take one, -1 means none. It adds optional rounded corners, then asks
 * isActivityDestroy before calling Glide.with so loads into a destroyed activity are skipped.
 * String sources pass through getRealPath, which keeps http addresses and turns other strings into
 * file paths. saveBitmapFile gets its target from getDCIMFile and then passes the path to
 * TakePhotoUtils.scanPhoto.
 */
package com.velrorix.lib.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Static helpers that load images into views with Glide and save bitmaps to the DCIM folder.
 */
public class ImageFetcher {

    private static final String TAG = "ImageFetcher";
    /**
     * Folder name created under DCIM by saveBitmapFile.
     */
    public static final String PATH_PHOTOGRAPH = "SuperTeahcer";
    /**
     * Picks the scaling in loadImageWithResize: centerCrop fills the requested box and trims the
     * overflow, while centerInside fits the whole image inside it.
     */
    public enum ImageScaleType {
        IMAGE_SCALE_TYPE_centerCrop,
        IMAGE_SCALE_TYPE_centerInside
    }

    /**
     * Default 0 resolves to default_image, and corner 0 means no rounding.
     */
    public static void loadImage(String uri, ImageView imageView) {
        loadImage(uri, imageView, 0, 0);
    }

    public static void loadImgWithNoCorner(String uri, ImageView imageView, int defaultResourceId) {
        loadImage(uri, imageView, defaultResourceId, 0);
    }

    /**
     * Decodes at exactly width by height pixels and hands the drawable to a SimpleTarget instead
     * of binding the view, so the view changes only when onResourceReady fires. The destroyed
     * check uses the passed context, not the view's.
     */
    public static void showBigImageResize(final String uri, final int defaultResourceId, int width, int height, final ImageView imageView, final Context context) {
        if (imageView != null) {
            int defaultImage = defaultResourceId;
            if (defaultImage == 0) {
                defaultImage = R.drawable.default_image;
            }
            RequestOptions options = new RequestOptions();
            if (defaultImage != -1) {
                options.placeholder(defaultImage);
                options.error(defaultImage);
            }
            options.override(width, height);
            if (isActivityDestroy(context)) {
                return;
            }
            Glide.with(context).load(getRealPath(uri)).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (imageView != null)
                        imageView.setImageDrawable(resource);
                }
            });
        }
    }

    /**
     * Uses no placeholder, error drawable or size override; a no-argument SimpleTarget requests
     * SIZE_ORIGINAL, so the image decodes at its own size.
     */
    public static void showBigImage(final String uri, final ImageView imageView, final Context context) {
        if (imageView != null) {
            if (isActivityDestroy(context)) {
                return;
            }
            Glide.with(context).load(getRealPath(uri)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    if (imageView != null)
                        imageView.setImageDrawable(resource);
                }
            });

        }
    }

    /**
     * Loads an image with center crop and optional rounded corners into an ImageView.
     *
     * @param uri       The URL or local path of the image.
     * @param imageView The ImageView to bind the image to.
     */
    public static void loadImage(String uri, ImageView imageView, int defaultResourceId, int corner) {
        // The view's context is needed both for the destroyed check and for Glide.with below.
        if (imageView == null||imageView.getContext() == null) {
            return;
        }
        int defaultImage = defaultResourceId;
        // 0 means use default_image, -1 means set no placeholder or error drawable, and any other
        // value is used as the resource id.
        if (defaultImage == 0) {
            defaultImage = R.drawable.default_image;
        }
        RequestOptions options = new RequestOptions();
        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, halving bitmap memory at the
        // cost of alpha and some colour depth.
        options.format(DecodeFormat.PREFER_RGB_565);
        if (defaultImage != -1) {
            options.placeholder(defaultImage);
            options.error(defaultImage);
        }
        options.centerCrop();
        // corner is a radius in pixels; 0 skips rounding, while 8 rounds every corner with an
        // 8-pixel radius.
        if (corner != 0) {
            options.transform(new RoundedCorners(corner));
        }
        // Returns without loading when the context is null or resolves to a destroyed activity,
        // which Glide.with would reject.
        if (isActivityDestroy(imageView.getContext())) {
            return;
        }
        try {
            Glide.with(imageView.getContext()).load(getRealPath(uri)).apply(options).into(imageView);
        } catch (IllegalArgumentException e) {
            CrashReport.postCatchedException(new Throwable("图片加载问题：url = " + getRealPath(uri)));
        }
    }

    /**
     * 加载IM头像的图片
     */
    public static void loadIMImage(String uri, ImageView imageView, int defaultResourceId, int corner) {
        // Unlike loadImage, this applies no centerCrop, falls back to the launcher icon, and does
        // not catch a Glide.with failure.
        if (imageView == null) {
            return;
        }
        int defaultImage = defaultResourceId;
        if (defaultImage == 0) {
            defaultImage = R.mipmap.ic_launcher;
        }
        RequestOptions options = new RequestOptions();
        // Keeps the bitmap out of the hardware config, whose pixels cannot be read or drawn on a
        // software canvas.
        options.disallowHardwareConfig();
        options.format(DecodeFormat.PREFER_RGB_565);
        if (defaultImage != -1) {
            options.placeholder(defaultImage);
            options.error(defaultImage);
        }
        if (corner != 0) {
            options.transform(new RoundedCorners(corner));
        }
        if (isActivityDestroy(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext()).load(getRealPath(uri)).apply(options).into(imageView);
    }

    /**
     * 使用指定的transformation加载图片
     */
    public static void loadImage(String uri, ImageView imageView, Transformation transformation) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.format(DecodeFormat.PREFER_RGB_565);
        // Placeholder and error image are always default_image here; there is no 0 or -1
        // convention.
        options.placeholder(R.drawable.default_image);
        options.error(R.drawable.default_image);
        // A null transformation leaves the request without any transform.
        if (transformation != null) {
            options.transform(transformation);
        }
        if (isActivityDestroy(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext()).load(getRealPath(uri)).apply(options).into(imageView);
    }


    /**
     * 使用指定的transformation加载本地资源
     *
     * @param resourceId     资源id
     * @param imageView      显示控件
     * @param transformation 圆角
     */
    public static void loadImage(@DrawableRes int resourceId, ImageView imageView, Transformation transformation) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.format(DecodeFormat.PREFER_RGB_565);
        options.placeholder(R.drawable.default_image);
        options.error(R.drawable.default_image);
        if (transformation != null) {
            options.transform(transformation);
        }
        if (isActivityDestroy(imageView.getContext())) {
            return;
        }
        try {
            // Loads by resource id, so getRealPath is not involved.
            Glide.with(imageView.getContext()).load(resourceId).apply(options).into(imageView);
        } catch (IllegalArgumentException e) {
            // The report carries the app's version string rather than the resource id.
            CrashReport.postCatchedException(new Throwable("图片加载失败：" + "   version: " + AppUtil.getVersionNameEnv(BaseApplication.getInstance())));
        }

    }

    /**
     * 加载本地资源
     */
    public static void loadReouce(int resourceId, ImageView imageView, int corner) {
        if (imageView == null) {
            return;
        }
        // No placeholder or error image is set, so nothing is shown while the resource decodes or
        // if it fails.
        RequestOptions options = new RequestOptions();
        options.format(DecodeFormat.PREFER_RGB_565);
        if (corner != 0) {
            options.transform(new RoundedCorners(corner));
        }
        if (isActivityDestroy(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext()).load(resourceId).apply(options).into(imageView);
    }


    public static void loadChatReouce(int resourceId, ImageView imageView, int corner) {
        if (imageView == null) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // Same as loadReouce except that the bitmap is kept in a software config.
        options.disallowHardwareConfig();
        options.format(DecodeFormat.PREFER_RGB_565);
        if (corner != 0) {
            options.transform(new RoundedCorners(corner));
        }

        if (isActivityDestroy(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext()).load(resourceId).apply(options).into(imageView);
    }

    /**
     * Loads a banner image into an ImageView.
     *
     * @param uri               The URL or local path of the image.
     * @param imageView         The ImageView to bind the image to.
     * @param defaultResourceId The resource shown while loading and on error.
     */
    public static void loadBannerImage(String uri, ImageView imageView, int defaultResourceId) {
        loadImage(uri, imageView, defaultResourceId, 0);
    }

    /**
     * Loads a banner image with rounded corners into an ImageView.
     *
     * @param uri               The URL or local path of the image.
     * @param imageView         The ImageView to bind the image to.
     * @param defaultResourceId The resource shown while loading and on error.
     * @param corner            圆角大小
     */
    public static void loadBannerImage(String uri, ImageView imageView, int defaultResourceId, int corner) {
        loadImage(uri, imageView, defaultResourceId, corner);
    }

    public static void loadMarketImage(String uri, ImageView imageView, int defaultResourceId, int corner) {
        if (imageView == null) {
            return;
        }
        int defaultImage = defaultResourceId;
        if (defaultImage == 0) {
            defaultImage = R.drawable.default_image;
        }
        RequestOptions options = new RequestOptions();
        // ARGB_8888 keeps alpha and full colour at 4 bytes per pixel, unlike the RGB_565 loaders.
        options.format(DecodeFormat.PREFER_ARGB_8888);
        // Only 0 is replaced here; -1 is passed on like any other resource id.
        options.placeholder(defaultImage);
        options.error(defaultImage);
        options.centerCrop();

        if (corner != 0) {
            options.transform(new RoundedCorners(corner));
        }
        if (isActivityDestroy(imageView.getContext())) {
            return;
        }
        Glide.with(imageView.getContext()).load(getRealPath(uri)).apply(options).into(imageView);
    }

    /**
     * 真实的图片地址。本地路径经过Uri.fromFile转换
     */
    private static String getRealPath(String uri) {
        String realPath = "";
        // null becomes an empty string, so Glide receives a non-null model.
        if (uri == null) {
            realPath = "";
        } else if (uri.startsWith("http")) {
            realPath = uri;
        } else {
            // Other strings are treated as file paths and converted to the path form of a file
            // Uri, so "/sdcard/a.jpg" stays "/sdcard/a.jpg".
            File file = new File(uri);
            realPath = Uri.fromFile(file).getPath();
        }
        return realPath;
    }

    /**
     * Loads a big image with rounded corners into an ImageView.
     *
     * @param uri               The URL or local path of the image.
     * @param imageView         The ImageView to bind the image to.
     * @param defaultResourceId The resource shown while loading and on error.
     * @param corner            圆角大小
     */
    public static void loadBigImage(String uri, ImageView imageView, int defaultResourceId, int corner) {
        loadImage(uri, imageView, defaultResourceId, corner);
    }

    /**
     * 加载网络图片获取指定大小的图图片，异步加载
     *
     * @param uri               The URL of the image to download.srcUrl or smallUrl or middleUrl or largeUrl
     * @param imageView         The ImageView to bind the downloaded image to.
     * @param resizeW           resize image ------------------  Width
     * @param resizeH           resize image ------------------ height
     * @param corner            圆角大小
     */
    public static void loadImageWithResize(String uri, ImageView imageView, int resizeW, int resizeH, int corner) {
        // Uses default 0, which resolves to default_image, and centerCrop.
        loadImageWithResize(uri, imageView, 0, resizeW, resizeH, ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, corner);
    }

    public static void loadImageWithResize(String uri, ImageView imageView, int defaultResourceId, int resizeW, int resizeH, int corner) {
        loadImageWithResize(uri, imageView, defaultResourceId, resizeW, resizeH, ImageScaleType.IMAGE_SCALE_TYPE_centerCrop, corner);
    }

    /**
     * Receives the outcome of loadImageWithResizeWithListener: onFailed or onSuccess is called
     * from Glide's RequestListener when the request ends.
     */
    public interface LoadListener {
        void onFailed();

        void onSuccess();
    }

    public static void loadImageWithResizeWithListener(String uri,
                                                       ImageView imageView,
                                                       int defaultResourceId,
                                                       int resizeW,
                                                       int resizeH,
                                                       int corner,
                                                       final LoadListener loadListener
    ) {
        if (imageView != null) {
            int defaultImage = defaultResourceId;
            if (defaultImage == 0) {
                defaultImage = R.drawable.default_image;
            }
            RequestOptions options = new RequestOptions();
            if (defaultImage != -1) {
                options.placeholder(defaultImage);
                options.error(defaultImage);
            }
            // ALL keeps both the source data and the transformed result in the disk cache.
            options.diskCacheStrategy(DiskCacheStrategy.ALL);//缓存原图
            // SIZE_ORIGINAL decodes at the image's own pixel dimensions rather than the view's
            // size.
            options.override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            if (corner != 0) {
                options.transform(new RoundedCorners(corner));
            }
            if (isActivityDestroy(imageView.getContext())) {
                return;
            }
            Glide.with(imageView.getContext())
                    .load(getRealPath(uri))
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            if (loadListener != null) {
                                loadListener.onFailed();
                            }
                            // Returning false lets Glide go on to apply the error drawable to the
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (loadListener != null) {
                                loadListener.onSuccess();
                            }
                            // Returning false lets Glide set the drawable into the view as usual.
                            return false;
                        }
                    })
                    .apply(options).into(imageView);
        }
    }

    /**
     * 加载网络图片获取指定大小的图图片，异步加载
     *
     * @param uri               The URL of the image to download.srcUrl or smallUrl or middleUrl or largeUrl
     * @param imageView         The ImageView to bind the downloaded image to.
     * @param defaultResourceId The resource id of a bitmap to display when it is being
     * @param resizeW           resize image ------------------  Width
     * @param resizeH           resize image ------------------ height
     * @param corner            圆角大小
     */
    public static void loadImageWithResize(String uri, ImageView imageView, int defaultResourceId, int resizeW, int resizeH, ImageScaleType scaleType, int corner) {
        if (imageView != null) {
            int defaultImage = defaultResourceId;
            if (defaultImage == 0) {
                defaultImage = R.drawable.default_image;
            }
            RequestOptions options = new RequestOptions();
            options.format(DecodeFormat.PREFER_RGB_565);
            if (defaultImage != -1) {
                options.placeholder(defaultImage);
                options.error(defaultImage);
            }
            // Decodes to exactly resizeW by resizeH pixels, so 200 and 200 give a 200x200 result
            // whatever the view's size.
            options.override(resizeW, resizeH);
            // A null scaleType matches neither branch, so no crop or fit is applied.
            if (scaleType == ImageScaleType.IMAGE_SCALE_TYPE_centerCrop) {
                options.centerCrop();
            } else if (scaleType == ImageScaleType.IMAGE_SCALE_TYPE_centerInside) {
                options.centerInside();
            }
            if (corner != 0) {
                options.transform(new RoundedCorners(corner));
            }
            if (isActivityDestroy(imageView.getContext())) {
                return;
            }
            Glide.with(imageView.getContext()).load(getRealPath(uri)).apply(options).into(imageView);
        }
    }

    /**
     * 加载本地图片获取指定大小的图图片，异步加载
     *
     * @param uri               The URL of the image to download.srcUrl or smallUrl or middleUrl or largeUrl
     * @param imageView         The ImageView to bind the downloaded image to.
     * @param defaultResourceId The resource id of a bitmap to display when it is being
     * @param resizeW           resize image ------------------  Width
     * @param resizeH           resize image ------------------ height
     * @param corner            圆角大小
     */
    public static void loadLocalImageWithResize(String uri, ImageView imageView, int defaultResourceId, int resizeW, int resizeH, ImageFetcher.ImageScaleType scaleType, int corner) {
        // URLs and file paths share one path through getRealPath, so this only delegates.
        loadImageWithResize(uri, imageView, defaultResourceId, resizeW, resizeH, scaleType, corner);
    }


    public static File getDCIMFile(String name, String fileName) {
        // Works only when external storage is mounted; otherwise a toast is shown and null is
        // returned.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Builds <external storage>/DCIM/<name> and creates the folder chain if it is missing.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM, name);
            if (!file.exists()) {
                file.mkdirs();
            }
            File targetFile = new File(file, fileName);
            // An existing file with this name is returned as it is, so a later FileOutputStream
            // write replaces its contents.
            if (!targetFile.exists()) {
                try {
                    targetFile.createNewFile();
                } catch (Exception e) {
                    ToastUtils.show("保存文件路径失败");
                    CrashReport.postCatchedException(new Throwable("保存文件路径失败!-> sd卡是否存在：" + SDCardUtils.isSDCardEnable() + " : file: "+targetFile.getAbsolutePath()));
                    // The fallback is a file of the same name in the app's cache dir, returned
                    // without being created.
                    File cacheDir = BaseApplication.getInstance().getCacheDir();
                    targetFile = new File(cacheDir, fileName);
                }
            }
            return targetFile;
        } else {
            ToastUtils.show("SD卡不可用");
        }
        return null;
    }

    public static String saveBitmapFile(Bitmap bitmap) {
        // Stays empty when getDCIMFile returns null, for example when storage is not mounted.
        String targetPath = "";
        // A millisecond timestamp name keeps successive saves apart unless two land in the same
        // millisecond.
        String name = System.currentTimeMillis() + ".png";
        File file = getDCIMFile(PATH_PHOTOGRAPH, name);
        if (file != null) {
            try {
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so compress ignores the quality value 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed write is only printed; the path is still scanned and returned.
            TakePhotoUtils.scanPhoto(BaseApplication.getInstance(), file.getAbsolutePath());
            targetPath = file.getAbsolutePath();
        }
        return targetPath;
    }

    /**
     * True means skip the load. That happens for a null context, or on the main thread for a
     * non-Application context that is, or wraps, a destroyed activity; every other case returns
     * false.
     */
    private static boolean isActivityDestroy(final Context context) {
        if (context == null) {
            return true;
        }
        // Off the main thread and for Application contexts, Glide.with does not bind to an
        // activity lifecycle, so no check is made.
        if (Util.isOnMainThread() && !(context instanceof Application)) {
            if (context instanceof FragmentActivity) {
                return !Util.isOnBackgroundThread() && assertNotDestroyed((FragmentActivity) context);
            } else if (context instanceof Activity) {
                return !Util.isOnBackgroundThread() && assertNotDestroyed((Activity) context);
            } else if (context instanceof ContextWrapper) {
                // Unwraps through getBaseContext until an Activity or a non-wrapper context is
                // reached; an Activity matches the earlier branches because it is itself a
                // ContextWrapper.
                return isActivityDestroy(((ContextWrapper) context).getBaseContext());
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean assertNotDestroyed(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return false;
        }
        return activity.isDestroyed();
    }
}
