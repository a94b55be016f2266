/*
 * Replacement for OkGo (not served by any registry here): the cache modes a request may ask for.
 * The app asks only for NO_CACHE (always ask the server), which is the only mode offered.
 */
package com.lzy.okgo.cache;

public enum CacheMode {
    /**
     * OkGo also defines cache-reading modes.
     */
    NO_CACHE
}
