/*
 * Checks that IxSortUtil.sort and sortOther order a string after its own prefix, the empty string
 * included.
 */
package com.velrorix.lib.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IxSortUtilTest {

    @Test
    public void aNameOrdersAfterItsPrefix() {
        assertTrue(IxSortUtil.sort("", "李芳") < 0);
        // The arguments are swapped here, so a positive result is expected.
        assertTrue(IxSortUtil.sort("王刚", "") > 0);
        assertTrue(IxSortUtil.sort("Amy.", "Amy.Li") < 0);
        assertTrue(IxSortUtil.sortOther("Amy.Li", "Amy.") > 0);
    }
}
