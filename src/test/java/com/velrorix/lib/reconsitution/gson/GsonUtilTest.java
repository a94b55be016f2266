/*
 * Checks how the Gson from GsonUtil reads the data field of BaseBeanInterface. An object or array
 * comes back as its compact JSON text, and a number comes back as its digits.
 */
package com.velrorix.lib.reconsitution.gson;

import static org.junit.Assert.assertEquals;

import com.velrorix.lib.reconsitution.entity.BaseBeanInterface;

import org.junit.Test;

public class GsonUtilTest {

    private static BaseBeanInterface parse(String json) {
        return GsonUtil.getGson().fromJson(json, BaseBeanInterface.class);
    }

    @Test
    public void objectOrArrayDataIsKeptAsRawJsonText() {
        BaseBeanInterface bean = parse("{\"success\":true,\"code\":0,\"data\":{\"user_id\":\"7\",\"n\":[1,2]}}");
        // The nested array stays inside the text, and no spaces are added.
        assertEquals("{\"user_id\":\"7\",\"n\":[1,2]}", bean.data);
        assertEquals(true, bean.success);
    }

    @Test
    public void scalarDataIsItsText() {
        assertEquals("12", parse("{\"data\":12}").data);
    }
}
