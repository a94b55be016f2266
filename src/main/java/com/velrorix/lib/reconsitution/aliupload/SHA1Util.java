/*
 * Hashes text with okio's ByteString in one chain: UTF-8 encode, SHA-1 digest, then hex rendering.
 */
package com.velrorix.lib.reconsitution.aliupload;

import okio.ByteString;

/**
 * SHA-1 摘要，用于生成上传对象名。
 */
public class SHA1Util {

    /**
     * The SHA-1 of the UTF-8 text as 40 lower-case hex digits.
     */
    public static String getSHA(String text) {
        return ByteString.encodeUtf8(text).sha1().hex();
    }
}
