/*
 * Prepares images on the calling thread, then sends them one at a time through the IM client.
 * sendImages copies, scales and thumbnails each Uri, queues one message per image, and then calls
 * sendNext. sendNext sends the head of the queue only when no send is in flight; the callback's
 * done clears the flag and calls sendNext again, so the queue drains in order. mQueue's lock
 * guards both the queue and mSending, which sendImages and the send callbacks both touch.
 */
package online.talberex.kim.serviceimpl.rc.ui.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.Queue;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import online.talberex.kim.R;
import online.talberex.kim.config.ImConfigHolder;
import online.talberex.kim.util.KimLog;

/**
 * Sends picked or captured images one after another. Each is copied into the app's cache (a picked
 * content Uri is not a file), scaled down to at most 1280 px unless the original is asked for, and
 * given a 240 px thumbnail; then it goes as an image message (uploaded to the IM server).
 */
public class SendImageManagerEx {
    private static final String TAG = SendImageManagerEx.class.getSimpleName();
    /**
     * Eagerly created single instance, so all callers share one queue and one in-flight flag.
     */
    private static final SendImageManagerEx mInstance = new SendImageManagerEx();
    private static final int MAX_SIZE = 1280;
    private static final int THUMB_SIZE = 240;

    private final Queue<Message> mQueue = new ArrayDeque<>();
    /**
     * True while one send waits for its callback; only done clears it.
     */
    private boolean mSending;

    public static SendImageManagerEx getInstance() {
        return mInstance;
    }

    private SendImageManagerEx() {
    }

    public void sendImages(Conversation.ConversationType conversationType, String targetId, List<Uri> imageList, boolean isFull) {
        Context context = ImConfigHolder.getInstance().getApp();
        // The copying, decoding and JPEG writing for every image run here, on the calling thread,
        // before any send starts.
        for (Uri uri : imageList) {
            try {
                File original = copyToCache(context, uri);
                // With isFull the copy is sent unchanged; otherwise its longer side is cut to
                // 1280. The thumbnail is always made from the original.
                File image = isFull ? original : scaled(context, original, MAX_SIZE, "img_");
                File thumb = scaled(context, original, THUMB_SIZE, "thumb_");
                ImageMessage content = ImageMessage.obtain(Uri.fromFile(thumb), Uri.fromFile(image), isFull);
                synchronized (mQueue) {
                    mQueue.add(Message.obtain(targetId, conversationType, content));
                }
            } catch (IOException e) {
                KimLog.e(TAG, "图片无法读取: " + uri + " " + e);
            }
        }
        // Called once after the whole batch is queued; if a send is already running, the new
        // messages wait for its done.
        sendNext();
    }

    private void sendNext() {
        Message next;
        synchronized (mQueue) {
            // The flag check and the poll happen under one lock, so two callers cannot both start
            // a send.
            if (mSending || mQueue.isEmpty()) {
                return;
            }
            mSending = true;
            next = mQueue.poll();
        }
        Context context = ImConfigHolder.getInstance().getApp();
        RongIM.getInstance().sendImageMessage(next, context.getString(R.string.rc_message_content_image), null,
                new RongIMClient.SendImageMessageCallback() {
                    @Override
                    public void onAttached(Message message) {
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode code) {
                        KimLog.e(TAG, "图片发送失败: " + code.getMessage());
                        // An error clears the flag too, so one failure does not stall the queue;
                        // the failed message is not queued again.
                        done();
                    }

                    @Override
                    public void onSuccess(Message message) {
                        done();
                    }

                    @Override
                    public void onProgress(Message message, int progress) {
                    }
                });
    }

    private void done() {
        synchronized (mQueue) {
            mSending = false;
        }
        sendNext();
    }

    private static File copyToCache(Context context, Uri uri) throws IOException {
        // A file Uri is used in place without a copy.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no stream");
        }
        // A nanoTime name keeps copies apart; the file gets a .jpg name whatever the content is.
        File file = new File(context.getCacheDir(), "kim_pick_" + System.nanoTime() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; the loop also stops on a read of 0.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * A JPEG copy whose longer side is at most maxSize; the file itself when it is small enough or
     * cannot be decoded.
     */
    private static File scaled(Context context, File source, int maxSize, String prefix) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // Reads only the size, not the pixels; for a file that cannot be decoded both sizes are
        // -1, so longer is at most maxSize and the source comes back.
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        if (longer <= maxSize) {
            return source;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Sampling by the floor of longer/maxSize keeps the decoded longer side at or above
        // maxSize; for example 4000/1280 gives 3 and a side of about 1333, and createScaledBitmap
        // then sets the exact size.
        options.inSampleSize = Math.max(1, longer / maxSize);
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return source;
        }
        // A decoded 1333x1000 image gives a ratio of about 0.96 and a 1280x960 result; min keeps
        // the ratio at most 1, and max keeps each side at least 1 px for very thin images.
        float ratio = Math.min(1f, maxSize / (float) Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Bitmap target = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * ratio)),
                Math.max(1, Math.round(bitmap.getHeight() * ratio)), true);
        File file = new File(context.getCacheDir(), prefix + System.nanoTime() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            // The output is always JPEG at quality 85, even when the source was PNG or another
            // format.
            target.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            out.close();
        }
        return file;
    }
}
