/*
 * Filter test on a source path; LuBanUtils supplies one that accepts every non-empty path.
 */
package com.velrorix.lib.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
