package com.velrorix.lib.utils;

/**
 * errorcode values of the server that the screens treat on their own (HttpApiUtils hands a failed
 * reply's errorcode to onFailure as statusCode).
 */
public enum NetErrorCode {
    /**
     * The user's cloud file space is full: the file screens show "文件储存空间不足".
     */
    OUT_STORE_SPACE(10020);

    private final int value;

    NetErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
