/*
 * Checks RoleType.getRoleType over its four arguments. A false first argument always gives
 * RECEIVER. With it true, equal ids or two null ids give CREATOR, and different ids give RECEIVER
 * or BROWSER depending on the last flag.
 */
package com.pt.common.util;

import static org.junit.Assert.assertEquals;

import com.pt.common.util.RoleType.RoleEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoleTypeTest {

    @Test
    public void parentIsAlwaysReceiverAndTeacherRoleFollowsPublisher() {
        assertEquals(RoleEnum.RECEIVER, RoleType.getRoleType(false, "7", "7", false));
        assertEquals(RoleEnum.CREATOR, RoleType.getRoleType(true, "7", "7", false));
        assertEquals(RoleEnum.CREATOR, RoleType.getRoleType(true, null, null, false));
        assertEquals(RoleEnum.RECEIVER, RoleType.getRoleType(true, "7", "8", true));
        assertEquals(RoleEnum.BROWSER, RoleType.getRoleType(true, "7", "8", false));
    }
}
