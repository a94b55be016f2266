/*
 * Builds unique OSS object keys of the form <upload_prefix>/m/<yyyy-MM-dd>/<SHA-1 of a random
 * UUID>, with the prefix taken from the current user and the date from the device clock.
 */
package com.velrorix.lib.reconsitution.aliupload;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.utils.TimeUtils;

import java.util.UUID;

public class AliObjectKey {
    private static String getUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    private static String getSha1Uuid() {
        return SHA1Util.getSHA(getUuid());
    }

    /**
     * getUser_2() must return a user, since the prefix is read from it; callers append the file
     * extension themselves.
     */
    public static String getObjectkey() {
        return String.format("%s/m/%s/%s", BaseApplication.getInstance().getUser_2().upload_prefix, TimeUtils.formDate(System.currentTimeMillis(), "yyyy-MM-dd"), getSha1Uuid());
    }
}
