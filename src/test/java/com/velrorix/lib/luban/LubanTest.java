/*
 * Tests the Luban builder end to end on real JPEG files. photo writes a repeatable noisy JPEG into
 * a temporary folder. compress runs one Luban job on it, with ignoreBy(100) and an out folder as
 * the target, and waits on the main looper until the listener reports. size reads the result's
 * pixel dimensions from its header. The tests then check the scaled size for each CompressQuality
 * and the cases where the input file itself comes back.
 */
package com.velrorix.lib.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LubanTest {
    /**
     * The rule makes a fresh folder before each test and deletes it afterwards, so generated
     * photos and the out folder never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A JPEG of random pixels, which compresses badly, so the file is big. */
    private File photo(int width, int height, int quality) throws Exception {
        // Seeding from the size means the same dimensions always give the same pixels, so file
        // sizes and results repeat from run to run.
        Random random = new Random(width * 31 + height);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is forced to 0xFF so every pixel is opaque; nextInt gives RGB values from 0 up
            // to 0xFFFFFE.
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File file = tmp.newFile(width + "x" + height + "q" + quality + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        out.close();
        return file;
    }

    private File compress(File source, CompressQuality quality, CompressionPredicate filter) throws Exception {
        // One-element arrays let the anonymous listener store its results, because a captured
        // local must be effectively final.
        final File[] result = new File[1];
        final Throwable[] error = new Throwable[1];
        LuBanBean bean = new LuBanBean();
        bean.file = source;
        bean.id = "photo-1";
        Luban.with(RuntimeEnvironment.getApplication())
                .load(Collections.singletonList(bean))
                .setCompressQuality(quality)
                .ignoreBy(100)
                .setTargetDir(tmp.getRoot().getAbsolutePath() + "/out")
                .setFocusAlpha(true)
                .filter(filter)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file, String id) {
                        // Checks that the id set on the bean is handed back with the result.
                        assertEquals("photo-1", id);
                        result[0] = file;
                    }

                    @Override
                    public void onError(Throwable e) {
                        error[0] = e;
                    }
                })
                .launch();
        long end = System.currentTimeMillis() + 60000;
        // Polls for up to 60 seconds. Each pass sleeps, then idles the main looper so that
        // callbacks posted to it actually run under Robolectric.
        while (result[0] == null && error[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (error[0] != null) {
            // Wrapping the listener's error fails the test with the original cause attached.
            throw new AssertionError(error[0]);
        }
        assertNotNull(result[0]);
        return result[0];
    }

    private static int[] size(File file) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is decoded, which fills outWidth and outHeight without allocating
        // pixels.
        options.inJustDecodeBounds = true;
        FileInputStream in = new FileInputStream(file);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        return new int[]{options.outWidth, options.outHeight};
    }

    @Test
    public void bigPhotoShrinksToTheLongSideOfTheQuality() throws Exception {
        File source = photo(2000, 1500, 95);
        File out = compress(source, CompressQuality.POOR, null);
        // The result must land in the out folder given to setTargetDir.
        assertEquals(new File(tmp.getRoot(), "out"), out.getParentFile());
        // POOR is expected to cap the long side at 1280: 2000 / 1280 = 1.5625, and 1500 / 1.5625 =
        // 960 for the short side.
        assertEquals(1280, size(out)[0]);
        assertEquals(960, size(out)[1]);
        assertTrue(out.length() < source.length());
    }

    @Test
    public void middleQualityNeverScalesUp() throws Exception {
        File source = photo(2000, 1500, 95);
        File out = compress(source, CompressQuality.MIDDLE, null);
        // MIDDLE is expected to keep all 2000x1500 pixels and still produce a smaller file.
        assertEquals(2000, size(out)[0]);
        assertEquals(1500, size(out)[1]);
        assertTrue(out.length() < source.length());
    }

    @Test
    public void longPictureKeepsItsShortSideReadable() throws Exception {
        File source = photo(1080, 4000, 95);
        File out = compress(source, CompressQuality.POOR, null);
        // For this tall image the short side, not the long one, is expected to drop to 720. The
        // scale is 1080 / 720 = 1.5, and 4000 / 1.5 = 2666.67, which gives 2667.
        assertEquals(720, size(out)[0]);
        assertEquals(2667, size(out)[1]);
    }

    @Test
    public void fileOfAtMostIgnoreByKbComesBackAsItIs() throws Exception {
        File small = photo(100, 100, 90);
        // Guards the premise: the file must be at most 100 KB, the ignoreBy limit, for the test to
        // mean anything.
        assertTrue(small.length() <= 100 * 1024);
        assertEquals(small, compress(small, CompressQuality.POOR, null));
    }

    @Test
    public void inputRefusedByTheFilterComesBackAsItIs() throws Exception {
        File big = photo(2000, 1500, 95);
        assertEquals(big, compress(big, CompressQuality.POOR, new CompressionPredicate() {
            @Override
            public boolean apply(String path) {
                // Refusing every path should make the job hand back the input file unchanged.
                return false;
            }
        }));
    }

    @Test
    public void inputComesBackWhenCompressingDoesNotMakeItSmaller() throws Exception {
        // Quality 20 already compresses hard, yet the noise keeps the file above 100 KB, so
        // ignoreBy does not skip it.
        File alreadyLow = photo(1600, 1200, 20);
        assertTrue(alreadyLow.length() > 100 * 1024);
        assertEquals(alreadyLow, compress(alreadyLow, CompressQuality.POOR, null));
        // The out folder must exist and be empty, so the unused compressed file must not be left
        // there. File.list gives null for a folder that was never made, and the test would then
        // fail with an exception.
        assertEquals(0, new File(tmp.getRoot(), "out").list().length);
    }
}
