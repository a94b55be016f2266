/*
 * Covers attachments of a notice and media picking for a clock-in, end to end. Each test opens the
 * item from the home feed, acts on the screen, then compares what the app saved, opened or
 * uploaded against bytes fetched from the same server or held in backend.state(). openNoticeMedia
 * and openClockIn log in and open the item. The picking tests go pickFromAlbum, then the grid,
 * then returnPicks, then the clock-in screen, with each activity result delivered by hand through
 * receiveResult. Helpers such as player and mediaCells walk view trees to reach the inner views
 * the assertions need.
 */
package com.renroria.bbparent.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrorix.lib.entity.CustomUrlSpan;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.fileopen.FileOpenActivity;
import com.velrorix.lib.imagepicker.ui.ImagePreviewActivity;
import com.velrorix.lib.ui.activitys.CourseWareActivity;
import com.velrorix.lib.ui.activitys.HyperWebViewActivity;
import com.velrorix.lib.ui.activitys.PictureShowActivity;
import com.velrorix.lib.ui.adapter.CreatePhotoAdapter;
import com.velrorix.lib.views.HhGSYVideoPlayer;
import com.velrorix.lib.views.audioplayer.AudioPlayerUtils;
import com.pt.common.ClockInActivity;
import com.renroria.bbparent.AppTestCase;
import com.renroria.bbparent.R;
import com.renroria.bbparent.activitys.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Random;

import backend.State;

/** Jobs L1-L8: pictures, files, video, voice, links and courseware in an item; picking and uploading media. */
public class MediaJobsTest extends AppTestCase {

    /** L1: a picture of a notice full screen, saved to the album. */
    @Test
    public void l1SavePictureToAlbum() throws Exception {
        // The picture is saved to external storage, so storage must be reported as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity detail = openNoticeMedia();
        ((RecyclerView) detail.findViewById(R.id.media_list)).getChildAt(0).performClick();
        Activity pictures = next(detail);
        assertEquals(PictureShowActivity.class, pictures.getClass());
        assertEquals("1/2", text(pictures, R.id.page_title_content_txt));

        click(pictures, "保存到相册");
        String saved = app.getString(R.string.save_img_success);
        // The toast starts with the success string and ends with the saved path; passing time
        // inside the wait lets the save keep running.
        waitUntil("saved", () -> {
            pass(Duration.ofMillis(100));
            return toastText().startsWith(saved);
        });
        // The saved path is whatever follows the success prefix.
        File file = new File(toastText().substring(saved.length()));
        assertTrue(file.getPath(), file.getPath().contains("/DCIM/"));
        // The saved bytes must equal the served file byte for byte, so the picture was not
        // re-encoded.
        assertArrayEquals(fetch(base() + "/files/notice/spring.jpg"), Files.readAllBytes(file.toPath()));
    }

    /** L2: a document is downloaded with a signature; the served reader can't show it, so it opens in another app. */
    @Test
    public void l2OpenFileWithAnotherApp() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity detail = openNoticeMedia();
        click(detail, "春游安排.pdf");
        Activity file = next(detail);
        assertEquals(FileOpenActivity.class, file.getClass());
        assertTrue(screenText(file), screenText(file).contains("准备下载"));

        click(file, "下载文件");
        try {
            // On timeout this rethrows with the screen and toast text, so the failure shows where
            // the download stopped.
            waitUntil("the download", () -> screenText(file).contains("文件下载完成"));
        } catch (AssertionError e) {
            throw new AssertionError(screenText(file) + " / " + toastText(), e);
        }
        // The in-app reader cannot show this file, so it offers other apps instead.
        assertTrue(screenText(file), screenText(file).contains("该文件暂不支持在线预览"));
        click(file, "用其他应用打开");
        pass(Duration.ofMillis(300));
        clickDialog("其他应用打开");
        // getNextStartedActivity also removes the intent, so it can be read only once.
        Intent open = shadowOf(file).getNextStartedActivity();
        assertNotNull(screenText(file) + " / " + toastText(), open);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // the shared address names the downloaded file under external storage (res/xml/file_paths.xml)
        Uri shared = open.getData();
        assertEquals("com.renroria.bbparent.fileprovider", shared.getAuthority());
        // Drops the /external/ root name and resolves the rest under external storage; for example
        // /external/a/b.pdf becomes a/b.pdf in that directory.
        File downloaded = new File(Environment.getExternalStorageDirectory(), shared.getPath().substring("/external/".length()));
        assertArrayEquals(fetch(base() + "/files/notice/plan.pdf"), Files.readAllBytes(downloaded.toPath()));
    }

    /** L4: the notice's video plays after the mobile-data warning is accepted. */
    @Test
    public void l4PlayVideoAttachmentOnMobileData() {
        // On mobile data the player warns before it plays.
        network(ConnectivityManager.TYPE_MOBILE);
        Activity detail = openNoticeMedia();
        ((RecyclerView) detail.findViewById(R.id.media_list)).getChildAt(1).performClick();
        Activity pictures = next(detail);
        assertEquals("2/2", text(pictures, R.id.page_title_content_txt));
        // A one-element array, so the lambda can store the player it finds.
        HhGSYVideoPlayer[] player = {null};
        // The pager may not have laid the page out yet, so this keeps searching the window until a
        // shown player exists.
        waitUntil("the player", () -> (player[0] = player(pictures.getWindow().getDecorView())) != null);

        player[0].findViewById(R.id.start).performClick();
        pass(Duration.ofMillis(300));
        assertTrue(dialogText(), dialogText().contains("当前不是WiFi网络"));
        // Nothing plays until the warning is accepted.
        assertFalse(player[0].isVideoUp());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_ok).performClick();
        // Playing, and the loading spinner is gone.
        waitUntil("playing", () -> player[0].isVideoUp() && player[0].findViewById(R.id.loading).getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, player[0].findViewById(R.id.play_error).getVisibility());
    }

    /** L5: the notice's voice plays to its end. */
    @Test
    public void l5PlayVoiceAttachment() throws Exception {
        String voice = base() + "/files/notice/voice.wav";
        // The served WAV is fetched so the fake media player gets the file's real length.
        byte[] wav = fetch(voice);
        // the device's decoder knows this file: 16-bit mono, its byte rate in the header
        int byteRate = (wav[28] & 0xff) | (wav[29] & 0xff) << 8 | (wav[30] & 0xff) << 16;
        // Duration in ms = bytes after the 44-byte header × 1000 / byte rate; for example, 32 044
        // bytes at 32 000 B/s gives 1000 ms, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo((wav.length - 44) * 1000 / byteRate, 0));
        Activity detail = openNoticeMedia();
        View player = detail.findViewById(R.id.video_player);

        player.findViewById(R.id.voice_layout).performClick();
        pass(Duration.ofMillis(100));
        assertTrue(AudioPlayerUtils.getInstance().isPlaying());
        // Two seconds run past the clip's end, so playback has stopped and the label shows the
        // length.
        pass(Duration.ofSeconds(2));
        assertFalse(AudioPlayerUtils.getInstance().isPlaying());
        assertEquals("00:01", text(detail, R.id.tv_voice_time));
    }

    /** L6: a link of a notice opens inside the app; its menu copies the address; the page closes itself. */
    @Test
    public void l6OpenLinkAndCopyIt() throws Exception {
        Activity detail = openNoticeMedia();
        click(detail, "春游路线");
        Activity page = next(detail);
        assertEquals(HyperWebViewActivity.class, page.getClass());
        String url = base() + "/pages/link/11";
        // The in-app web view loaded exactly the link's address.
        assertEquals(url, shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());

        page.findViewById(R.id.page_title_more_btn).performClick();
        pass(Duration.ofMillis(300));
        clickDialog("复制链接");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The copy is confirmed with a toast.
        assertEquals("已复制链接", ShadowToast.getTextOfLatestToast());

        // Invokes the page-facing Cfinish call, which must close the activity.
        bridge(page, "Cfinish");
        pass(Duration.ofMillis(100));
        assertTrue(page.isFinishing());
    }

    /** L6: a web address in the text of a home card is a link that opens inside the app. */
    @Test
    public void l6LinkInFeedText() {
        String url = base() + "/pages/link/11";
        // A bare address inside the text, set off by spaces so the link ends where the address
        // ends.
        String text = "春游路线见 " + url + " ，请提前查看。";
        // Feed 11's content is changed before log-in, so the home card shows the new text.
        feed(11).content = text;
        MainActivity main = loginAsParent();
        scrollTo(main, text);
        TextView content = (TextView) find(main.getWindow().getDecorView(), text);
        // Exactly one clickable span must cover the address; calling its onClick directly avoids
        // working out touch coordinates.
        CustomUrlSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), CustomUrlSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(content);
        Activity page = next(main);
        assertEquals(HyperWebViewActivity.class, page.getClass());
        assertEquals(url, shadowOf(webView(page.getWindow().getDecorView())).getLastLoadedUrl());
    }

    /** L6: courseware opens with the user's work code; its page opens another, saves a picture, goes back. */
    @Test
    public void l6CoursewareBridge() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity detail = openNoticeMedia();
        click(detail, "春游安全课件");
        Activity courseware = next(detail);
        assertEquals(CourseWareActivity.class, courseware.getClass());
        android.webkit.WebView web = webView(courseware.getWindow().getDecorView());
        waitUntil("the courseware page", () -> shadowOf(web).getLastLoadedUrl() != null);
        // what the web view fetches (it drops the line breaks of the base64 token)
        String page = new String(fetch(shadowOf(web).getLastLoadedUrl().replaceAll("\\s", "")), "UTF-8");
        assertTrue(page, page.contains("春游安全课件"));

        String next = base() + "/mobi/teacher/banban/slide/kj101";
        // direction 3 asks for a landscape page, which shows up as isHorizontal on the started
        // intent.
        bridge(courseware, "CopenNewPage", "{\"url\":\"" + next + "\",\"direction\":3}");
        Intent opened = shadowOf(courseware).getNextStartedActivity();
        assertEquals(next, opened.getStringExtra("url"));
        assertTrue(opened.getBooleanExtra("isHorizontal", false));

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20×10 PNG made on the spot; its width of 20 is checked after saving, to show the image
        // survived the trip.
        Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the data URL on one line.
        bridge(courseware, "CreturnImgbin", "data:image/png;base64," + android.util.Base64.encodeToString(png.toByteArray(), android.util.Base64.NO_WRAP));
        pass(Duration.ofMillis(100));
        assertEquals("保存成功", toastText());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "DCIM/SuperTeahcer").listFiles();
        // Exactly one file, so the folder held nothing else.
        assertEquals(1, saved.length);
        assertEquals(20, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

        bridge(courseware, "Cgoback");
        pass(Duration.ofMillis(100));
        assertTrue(courseware.isFinishing());
    }

    /** L7: photos and a video from the device's media, one chosen in the preview, go into a clock-in. */
    @Test
    public void l7PickPhotosAndVideoFromDevice() throws Exception {
        // Two photos and a 12 s video, each with its own added time.
        File older = devicePhoto("IMG_20240301_101010.jpg", 400, 300, false, 1709258000L);
        File newer = devicePhoto("IMG_20240302_090000.jpg", 300, 400, false, 1709344800L);
        File video = deviceVideo("VID_20240303_080000.mp4", 1709431200L, 12000);
        Activity detail = openClockIn();
        Activity grid = pickFromAlbum(detail);
        RecyclerView cells = grid.findViewById(R.id.rv_image_grid);
        // Three cells, because mediaCells leaves out the camera cell.
        waitUntil("the device's media", () -> mediaCells(cells).size() == 3);
        List<View> photos = new java.util.ArrayList<>();
        View videoCell = null;
        for (View cell : mediaCells(cells)) {
            // Only video cells show a duration.
            if (cell.findViewById(R.id.tv_image_grid_duration).getVisibility() == View.VISIBLE) {
                videoCell = cell;
            } else {
                photos.add(cell);
            }
        }
        // the video shows its length
        assertEquals("00:12", ((TextView) videoCell.findViewById(R.id.tv_image_grid_duration)).getText().toString());
        assertEquals(2, photos.size());

        // The video is ticked first, so it leads the picked list.
        videoCell.findViewById(R.id.fl_image_grid_check).performClick();
        assertTrue(screenText(grid), screenText(grid).contains("完成(1/9)"));
        // Tapping a photo's body rather than its check box opens the preview.
        photos.get(0).performClick();
        Activity preview = next(grid);
        assertEquals(ImagePreviewActivity.class, preview.getClass());
        // The preview pages through all three media.
        assertTrue(text(preview, R.id.tv_count), text(preview, R.id.tv_count).endsWith("/3"));
        // Ticking the photo in the preview raises the count to 2.
        preview.findViewById(R.id.tv_img_preview_checked_count).performClick();
        assertEquals("完成(2)", text(preview, R.id.tvFinish));
        preview.findViewById(R.id.tvFinish).performClick();
        // The preview's result goes back to the grid, which then finishes with the picks.
        shadowOf(grid).receiveResult(shadowOf(grid).getNextStartedActivityForResult().intent,
                shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        assertTrue(grid.isFinishing());

        Activity clock = returnPicks(detail, grid);
        assertEquals(ClockInActivity.class, clock.getClass());
        List<UploadPhotoInfo> picked = ((CreatePhotoAdapter) ((RecyclerView) clock.findViewById(R.id.recycler_photo)).getAdapter()).getDatas();
        assertEquals(2, picked.size());
        // Picks keep the order they were ticked in: the video first, then whichever photo was
        // previewed, which depends on the grid order.
        assertEquals(video.getPath(), picked.get(0).filePath);
        assertTrue(picked.get(1).filePath, picked.get(1).filePath.equals(older.getPath()) || picked.get(1).filePath.equals(newer.getPath()));
        assertTrue(screenText(clock), screenText(clock).contains("00:12"));
    }

    /** L7 mistake: no more than nine items can be picked. */
    @Test
    public void l7PickerStopsAtTheLimit() throws Exception {
        for (int i = 0; i < 10; i++) {
            // Ten photos an hour apart, one more than the limit.
            devicePhoto("IMG_2024030" + i + "_120000.jpg", 40, 30, false, 1709258000L + i * 3600);
        }
        Activity detail = openClockIn();
        Activity grid = pickFromAlbum(detail);
        RecyclerView cells = grid.findViewById(R.id.rv_image_grid);
        waitUntil("the device's media", () -> mediaCells(cells).size() == 10);
        List<View> media = mediaCells(cells);
        for (int i = 0; i < 9; i++) {
            media.get(i).findViewById(R.id.fl_image_grid_check).performClick();
        }
        assertTrue(screenText(grid), screenText(grid).contains("完成(9/9)"));

        // The tenth is refused with a toast, and the count stays at 9.
        media.get(9).findViewById(R.id.fl_image_grid_check).performClick();
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(screenText(grid), screenText(grid).contains("完成(9/9)"));
    }

    /** L8: on submitting, the photo is compressed, and photo and video are put to OSS under signatures the server gave. */
    @Test
    public void l8CompressAndUploadToOss() throws Exception {
        // A large 1200×1600 photo, so compression has room to shrink it.
        File photo = devicePhoto("IMG_20240305_183000.jpg", 1200, 1600, true, 1709631000L);
        File video = deviceVideo("VID_20240305_183500.mp4", 1709631300L, 8000);
        Activity detail = openClockIn();
        Activity grid = pickFromAlbum(detail);
        RecyclerView cells = grid.findViewById(R.id.rv_image_grid);
        waitUntil("the device's media", () -> mediaCells(cells).size() == 2);
        for (View cell : mediaCells(cells)) {
            cell.findViewById(R.id.fl_image_grid_check).performClick();
        }
        // The done button's label carries the count, here 2 of 9.
        click(grid, "完成(2/9)");
        Activity clock = returnPicks(detail, grid);
        type(clock, R.id.et_content, "读完了《小王子》第三章。");
        // The size before submitting is the index the new reply will take.
        int replies = backend.state().replies.size();

        click(clock, "提交");
        waitUntil("the clock-in", () -> clock.isFinishing());
        assertEquals(replies + 1, backend.state().replies.size());
        State.Reply reply = backend.state().replies.get(replies);
        assertEquals(2, reply.files.size());
        for (State.FileItem f : reply.files) {
            // Object keys are URL paths, and a url that starts with a slash is already one.
            String key = f.url.startsWith("/") ? f.url : new URL(f.url).getPath();
            State.Blob stored = backend.state().objects.get(key);
            assertNotNull(key, stored);
            // Some signature the server issued must be for a PUT of this very key; each signed
            // string starts with the method and ends with the object path.
            assertTrue(key, backend.state().ossSigned.values().stream().anyMatch(c -> c.startsWith("PUT\n") && c.endsWith(key)));
            if ("video".equals(f.type)) {
                // The video is uploaded unchanged.
                assertArrayEquals(Files.readAllBytes(video.toPath()), stored.bytes);
            } else {
                // The photo must come out smaller in bytes and decode to no more than the original
                // 1200×1600; inJustDecodeBounds reads only the size.
                assertTrue(stored.bytes.length + " of " + photo.length(), stored.bytes.length < photo.length());
                BitmapFactory.Options size = new BitmapFactory.Options();
                size.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(stored.bytes, 0, stored.bytes.length, size);
                assertTrue(size.outWidth > 0 && size.outWidth <= 1200 && size.outHeight <= 1600);
            }
        }
    }

    // ---- helpers

    private State.Feed feed(long id) {
        for (State.Feed f : backend.state().feeds) {
            if (f.id == id) {
                return f;
            }
        }
        // Fails the test instead of returning null when no feed has this id.
        throw new AssertionError("no feed " + id);
    }

    /** Logs in and opens the spring-outing notice with its attachments shown. */
    private Activity openNoticeMedia() {
        Activity detail = openFromFeed(loginAsParent(), "春游通知");
        // 展开全文 appears once the notice has loaded; tapping it shows the attachments.
        waitUntil("the notice", () -> screenText(detail).contains("展开全文"));
        click(detail, "展开全文");
        pass(Duration.ofMillis(300));
        return detail;
    }

    /** Logs in and opens the reading clock-in, with the device's storage there. */
    private Activity openClockIn() {
        // Picked media and the files the clock-in saves live on external storage, so it is
        // reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity detail = openFromFeed(loginAsParent(), "每日阅读打卡");
        waitUntil("the clock-in", () -> screenText(detail).contains("打卡进行至"));
        return detail;
    }

    /** 打卡 ▸ 从相册选择: the media grid. */
    private Activity pickFromAlbum(Activity detail) {
        detail.findViewById(R.id.btn_clock_card).performClick();
        // The clock-in button opens a menu dialog, which needs time to show.
        pass(Duration.ofMillis(300));
        clickDialog("从相册选择");
        return next(detail);
    }

    /**
     * Hands the grid's result back to the detail screen and returns the clock-in screen it starts. On a
     * device the started activity's extras are copied when they leave the process (the detail screen
     * clears its list right after); a monitor does that copy here.
     */
    private Activity returnPicks(Activity detail, Activity grid) {
        // Round-trips the started intent through a Parcel, so its extras become a copy; returning
        // null lets the start go on as normal.
        Instrumentation.ActivityMonitor binder = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                Parcel parcel = Parcel.obtain();
                intent.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                intent.replaceExtras(Intent.CREATOR.createFromParcel(parcel));
                parcel.recycle();
                return null;
            }
        };
        ShadowInstrumentation.getInstrumentation().addMonitor(binder);
        try {
            shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                    shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
        } finally {
            // Removed in finally, so later starts in the test are not copied.
            ShadowInstrumentation.getInstrumentation().removeMonitor(binder);
        }
        Activity clock = next(detail);
        // Gives the clock-in screen time to load the picked media.
        pass(Duration.ofMillis(500));
        return clock;
    }

    /** The grid's media cells (not the camera cell), in order. */
    private List<View> mediaCells(RecyclerView grid) {
        List<View> cells = new java.util.ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Each position is scrolled into view so its holder exists; cells with a hidden check
            // box, like the camera cell, are skipped.
            grid.scrollToPosition(i);
            pass(Duration.ofMillis(10));
            RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.fl_image_grid_check).getVisibility() == View.VISIBLE) {
                cells.add(holder.itemView);
            }
        }
        return cells;
    }

    /** A recorded video: the file under DCIM/Camera and its row (with its length) in the media store. */
    private File deviceVideo(String name, long added, long duration) throws Exception {
        File file = mediaFile(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, name, "video/mp4", added, duration);
        // Six thousand random bytes from seed 3, the same on every run; the length exists only in
        // the media-store row, so 12000 ms shows as 00:12.
        byte[] bytes = new byte[6000];
        new Random(3).nextBytes(bytes);
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    private static HhGSYVideoPlayer player(View v) {
        // Depth-first search that takes only a shown player, passing over one on a page that is
        // not visible.
        if (v instanceof HhGSYVideoPlayer && v.isShown()) {
            return (HhGSYVideoPlayer) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            HhGSYVideoPlayer found = player(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
