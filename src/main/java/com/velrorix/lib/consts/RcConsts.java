/*
 * Holds the key string under which the IM token is kept.
 */
package com.velrorix.lib.consts;

public class RcConsts {

    /**
     * 融云TOKEN
     */
    public static final String TOKEN = "im_token";
}
