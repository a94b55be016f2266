/*
 * Pins the text helpers of StringUtils: what counts as empty, lenient number parsing, phone
 * masking, and display texts for read counts, byte sizes and durations.
 */
package com.velrorix.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void emptyMeansNullBlankOrNullText() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty("  "));
        // The literal text "null" counts as empty, but "[]" does not.
        assertTrue(StringUtils.isEmpty("null"));
        assertFalse(StringUtils.isEmpty("[]"));
    }

    @Test
    public void numbersAreReadLeniently() {
        // Surrounding spaces are ignored and a fraction is dropped, not rounded. Text that is not
        // a number gives 0, and so does null.
        assertEquals(1700000000L, StringUtils.fromStringToLong(" 1700000000 "));
        assertEquals(1700000000L, StringUtils.fromStringToLong("1700000000.5"));
        assertEquals(0L, StringUtils.fromStringToLong("abc"));
        assertEquals(0L, StringUtils.fromStringToLong(null));
    }

    @Test
    public void phoneMiddleIsMasked() {
        // Digits four to seven become stars, while a seven-digit number is left as it is.
        assertEquals("138****5678", StringUtils.encodePhone("13812345678"));
        assertEquals("1234567", StringUtils.encodePhone("1234567"));
        assertEquals("", StringUtils.encodePhone(null));
    }

    @Test
    public void readCountsFromTenThousandAreInWan() {
        assertEquals("9999阅读", StringUtils.getReadCount(9999));
        // 12000 / 10000 = 1.2, and at 30000 the text is "3万阅读" with no ".0".
        assertEquals("1.2万阅读", StringUtils.getReadCount(12000));
        assertEquals("3万阅读", StringUtils.getReadCount(30000));
    }

    @Test
    public void sizesAndVideoLengths() {
        assertEquals("512B", StringUtils.getSizeSting(512));
        assertEquals("1.5KB", StringUtils.getSizeSting(1536));
        // 1536 / 1024 = 1.5 KB and 1258291 / 1048576 ≈ 1.2 MB. formatSeconds is given
        // milliseconds: 61500 ms is 61.5 s, which the expected text shows as one minute two
        // seconds.
        assertEquals("1.2MB", StringUtils.getSizeDesc(1258291));
        assertEquals("01:02", StringUtils.formatSeconds(61500));
    }
}
