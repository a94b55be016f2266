/*
 * Tests that ImagePicker limits the selection and matches items by path. ImagePicker comes from
 * getInstance, so setUp clears the selection and sets a limit of 2 before each test. Without that
 * reset, selections from an earlier test would fill the slots.
 */
package com.velrorix.lib.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrorix.lib.imagepicker.bean.ImageItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    private ImagePicker picker;

    /**
     * Items built here differ only in path, which is the field the selection compares.
     */
    private static ImageItem item(String path) {
        ImageItem item = new ImageItem();
        item.path = path;
        return item;
    }

    @Before
    public void setUp() {
        picker = ImagePicker.getInstance();
        picker.clear();
        picker.setSelectLimit(2);
    }

    @Test
    public void selectionStopsAtTheLimitUntilOneIsRemoved() {
        ImageItem a = item("/sdcard/DCIM/a.jpg");
        ImageItem b = item("/sdcard/DCIM/b.jpg");
        ImageItem c = item("/sdcard/DCIM/c.mp4");
        assertTrue(picker.addSelectedImageItem(a, true));
        assertTrue(picker.addSelectedImageItem(b, true));

        // A third item over the limit is refused and left unchecked, so the count stays at 2.
        assertFalse(picker.addSelectedImageItem(c, true));
        assertFalse(c.checked);
        assertEquals(2, picker.getSelectImageCount());

        // Deselecting returns true and frees a slot for c.
        assertTrue(picker.addSelectedImageItem(a, false));
        assertFalse(a.checked);
        assertTrue(picker.addSelectedImageItem(c, true));
        assertTrue(c.checked);
        assertEquals(2, picker.getSelectImageCount());
    }

    @Test
    public void theSameFileCountsOnceWhateverObjectCarriesIt() {
        assertTrue(picker.addSelectedImageItem(item("/sdcard/DCIM/a.jpg"), true));
        // A copy that came back through an Intent is the same file, so it takes no second slot.
        assertTrue(picker.addSelectedImageItem(item("/sdcard/DCIM/a.jpg"), true));
        // Two objects with the same path take a single slot, and a third object with that path is
        // reported as selected.
        assertEquals(1, picker.getSelectImageCount());
        assertTrue(picker.isSelect(item("/sdcard/DCIM/a.jpg")));
    }
}
