/*
 * Stateless helper that hashes raw bytes through okio's ByteString in one call.
 */
package com.velrorix.lib.httpapi.encrypt;

import okio.ByteString;

/**
 * MD5 摘要，用于请求签名。
 */
public class MD5Util {

    /**
     * The MD5 of the bytes as 32 lower-case hex digits.
     */
    public static String getMD5(byte[] source) {
        return ByteString.of(source).md5().hex();
    }
}
