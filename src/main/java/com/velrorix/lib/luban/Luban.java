/*
 * Compresses a list of photos off the main thread. The Builder collects the inputs as
 * InputStreamProviders, along with the options, and launch hands that builder to a new Luban that
 * starts one worker thread. The thread runs compress on each provider in load order, and
 * targetSize and sampleSize decide the decode and the scaling. Every callback is posted through a
 * main-looper Handler, so onStart, then each input's onSuccess or onError, arrive on the UI thread
 * in that order. The builder is shared with the worker and is read while it runs.
 */
package com.velrorix.lib.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo compressor. For each input, on a worker thread, in order:
 * <ul>
 * <li>an input that the filter refuses, a file of at most ignoreBy KB, or a GIF is handed back as
 * it is;</li>
 * <li>otherwise the photo is scaled down to the bounds of the CompressQuality (the longer side to
 * maxSide, or for long pictures the shorter side to maxShortSide; never scaled up), turned upright
 * by its EXIF orientation, and written as JPEG at the quality's level (PNG when focusAlpha is on and
 * the photo has transparency) into the target folder under the rename listener's name;</li>
 * <li>when that file is not smaller than the input, the input is handed back instead.</li>
 * </ul>
 * Each result comes to the listener on the main thread: onSuccess(file, id of the input) or
 * onError.
 */
public class Luban {
    /** Inputs whose longer side is at least this many times the shorter are long pictures. */
    static final int LONG_RATIO = 3;

    private final Builder mBuilder;
    /**
     * Bound to the main looper, so that every listener call runs on the UI thread whichever thread
     * posts it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private Luban(Builder builder) {
        mBuilder = builder;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * Width and height that a width x height photo is scaled to.
     */
    static int[] targetSize(int width, int height, CompressQuality quality) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        double scale;
        // For example, 4000x3000 with POOR is not long (4000 < 9000), so the scale is 1280/4000 =
        // 0.32, giving 1280x960. 1080x5000 is long (5000 ≥ 3240), so the scale is 720/1080, giving
        // 720x3333. For 800x600 the scale is capped at 1.0, so the size is kept.
        if (longSide >= shortSide * LONG_RATIO) {
            scale = Math.min(1.0, quality.maxShortSide / (double) shortSide);
        } else {
            scale = Math.min(1.0, quality.maxSide / (double) longSide);
        }
        // Rounding is clamped to at least 1 pixel so that a thin strip never gets a zero
        // dimension.
        return new int[]{Math.max(1, (int) Math.round(width * scale)), Math.max(1, (int) Math.round(height * scale))};
    }

    /**
     * The largest power of 2 by which the photo can be halved on decoding and still be at least the
     * target width.
     */
    static int sampleSize(int width, int targetWidth) {
        int sample = 1;
        // For example, width 4000 and target 1280: 2000 ≥ 1280 doubles the sample to 2, then 1000
        // < 1280 stops, so the decode is 2000 wide and is then scaled down exactly. Only the width
        // is checked; the target keeps the aspect ratio, so the height shrinks by the same amount.
        while (width / (sample * 2) >= targetWidth) {
            sample *= 2;
        }
        return sample;
    }

    private void launch() {
        // The listener is read once, when the thread is set up; changing it on the builder later
        // does not affect this run.
        final OnCompressListener listener = mBuilder.mListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                });
                // Inputs are handled one by one on this single thread. A failure is reported for
                // that input alone, and the loop goes on with the next.
                for (final InputStreamProvider provider : mBuilder.mProviders) {
                    try {
                        final File result = compress(provider);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(result, provider.getId());
                                }
                            }
                        });
                    } catch (final IOException | RuntimeException | OutOfMemoryError e) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            }
        }, "luban").start();
    }

    private void post(Runnable r) {
        mMainHandler.post(r);
    }

    private File compress(InputStreamProvider provider) throws IOException {
        String path = provider.getPath();
        // A provider without a path, such as a null File, fails here and is reported through
        // onError.
        if (TextUtils.isEmpty(path)) {
            throw new FileNotFoundException("no file for " + provider.getId());
        }
        File source = new File(path);
        // The filter is checked before the file is, so a path it refuses comes back as it is, even
        // if the file does not exist.
        if (mBuilder.mPredicate != null && !mBuilder.mPredicate.apply(path)) {
            return source;
        }
        if (!source.isFile()) {
            throw new FileNotFoundException(path);
        }
        long sourceLength = source.length();
        // With the default of 100 KB, a file of up to 102400 bytes is returned untouched. With 0,
        // only empty files are returned untouched.
        if (sourceLength <= mBuilder.mIgnoreByKb * 1024L) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and MIME type; with inJustDecodeBounds set, no pixels
        // are decoded.
        options.inJustDecodeBounds = true;
        decode(provider, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not an image: " + path);
        }
        if ("image/gif".equals(options.outMimeType)) {
            return source;
        }
        CompressQuality quality = mBuilder.mQuality != null ? mBuilder.mQuality : CompressQuality.POOR;
        int[] target = targetSize(options.outWidth, options.outHeight, quality);
        options.inJustDecodeBounds = false;
        // The sampled decode gets close to the target cheaply, and the exact size is then reached
        // by createScaledBitmap.
        options.inSampleSize = sampleSize(options.outWidth, target[0]);
        Bitmap bitmap = decode(provider, options);
        if (bitmap == null) {
            throw new IOException("can't decode " + path);
        }
        if (bitmap.getWidth() != target[0] || bitmap.getHeight() != target[1]) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, target[0], target[1], true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        // Rotation comes after scaling, so the target size refers to the stored orientation. For
        // 90 or 270 degrees, the output's width and height are swapped.
        bitmap = upright(bitmap, path);
        boolean png = mBuilder.mFocusAlpha && bitmap.hasAlpha();
        File out = outputFile(path, png ? ".png" : ".jpg");
        OutputStream os = new FileOutputStream(out);
        // The finally block closes the stream and recycles the bitmap even when compress throws.
        try {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, quality.jpegQuality, os);
        } finally {
            os.close();
            bitmap.recycle();
        }
        // An empty or not-smaller output is deleted, unless its path is the source itself, and the
        // input is returned instead. If deletion fails, the file is removed on exit.
        if (out.length() == 0 || out.length() >= sourceLength) {
            if (!out.equals(source) && !out.delete()) {
                out.deleteOnExit();
            }
            return source;
        }
        return out;
    }

    /**
     * A new stream is opened on each call, because the bounds pass uses up the first one.
     */
    private static Bitmap decode(InputStreamProvider provider, BitmapFactory.Options options) throws IOException {
        InputStream in = provider.open();
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    /**
     * Turns the bitmap by the photo's EXIF orientation, since decoding ignores it.
     */
    private static Bitmap upright(Bitmap bitmap, String path) {
        int degrees;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations are applied. Any other value, including mirrored
            // ones, leaves the bitmap unchanged, and so does an EXIF read error.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can return the same object; the source is recycled only when a new bitmap
        // was made.
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * The output file in the target folder: the rename listener's name (or a time-based one) with
     * the extension of the written format.
     */
    private File outputFile(String path, String extension) throws IOException {
        // Without a target folder, output goes to a luban folder inside the app cache, which is
        // created when needed.
        File dir = !TextUtils.isEmpty(mBuilder.mTargetDir) ? new File(mBuilder.mTargetDir)
                : new File(mBuilder.mContext.getCacheDir(), "luban");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("can't make " + dir);
        }
        String name = mBuilder.mRenameListener != null ? mBuilder.mRenameListener.rename(path) : null;
        if (TextUtils.isEmpty(name)) {
            // The fallback name is the current milliseconds plus a random number from 0 to 999.
            name = System.currentTimeMillis() + "_" + (int) (Math.random() * 1000);
        }
        int dot = name.lastIndexOf('.');
        // The rename listener's extension is stripped and replaced with the one for the written
        // format; for example, "a.b.jpeg" becomes "a.b.jpg". A name that starts with its only dot
        // is kept whole.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        return new File(dir, name + extension);
    }

    /**
     * Each open call returns a new stream from the file. The id is returned unchanged in
     * onSuccess.
     */
    private static InputStreamProvider fileProvider(final File file, final String id) {
        return new InputStreamProvider() {
            @Override
            InputStream open() throws IOException {
                return new FileInputStream(file);
            }

            @Override
            String getId() {
                return id;
            }

            @Override
            String getPath() {
                return file == null ? null : file.getAbsolutePath();
            }
        };
    }

    public static class Builder {
        private final Context mContext;
        private final List<InputStreamProvider> mProviders = new ArrayList<>();
        private CompressQuality mQuality = CompressQuality.POOR;
        /**
         * The defaults are POOR quality, a 100 KB skip size, the cache folder, and no alpha,
         * filter, rename or listener.
         */
        private int mIgnoreByKb = 100;
        private String mTargetDir;
        private boolean mFocusAlpha;
        private CompressionPredicate mPredicate;
        private OnRenameListener mRenameListener;
        private OnCompressListener mListener;

        Builder(Context context) {
            mContext = context;
        }

        /**
         * Photos as LuBanBean (its id comes back with the result), File or path; a file's id is its
         * path.
         */
        public <T> Builder load(List<T> list) {
            // A null list adds nothing. An element of an unsupported type throws at once, and the
            // elements before it stay loaded.
            if (list != null) {
                for (T item : list) {
                    if (item instanceof LuBanBean) {
                        mProviders.add(fileProvider(((LuBanBean) item).file, ((LuBanBean) item).id));
                    } else if (item instanceof File) {
                        load((File) item);
                    } else if (item instanceof String) {
                        mProviders.add(fileProvider(new File((String) item), (String) item));
                    } else {
                        throw new IllegalArgumentException("Luban can't load " + item);
                    }
                }
            }
            return this;
        }

        public Builder load(File file) {
            // A null file is accepted here with a null id. It fails later in compress, and that
            // failure is reported through onError.
            mProviders.add(fileProvider(file, file == null ? null : file.getAbsolutePath()));
            return this;
        }

        public Builder setCompressQuality(CompressQuality quality) {
            mQuality = quality;
            return this;
        }

        /**
         * Files of at most this many KB are handed back uncompressed.
         */
        public Builder ignoreBy(int kb) {
            mIgnoreByKb = kb;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            mTargetDir = targetDir;
            return this;
        }

        /**
         * Keep transparency: photos with an alpha channel are written as PNG.
         */
        public Builder setFocusAlpha(boolean focusAlpha) {
            mFocusAlpha = focusAlpha;
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            mPredicate = predicate;
            return this;
        }

        public Builder setRenameListener(OnRenameListener listener) {
            mRenameListener = listener;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Starts compressing on a worker thread; results come to the compress listener.
         */
        public void launch() {
            // Each call starts a separate run with its own thread over everything loaded so far,
            // so calling it again compresses the same inputs again.
            new Luban(this).launch();
        }
    }
}
