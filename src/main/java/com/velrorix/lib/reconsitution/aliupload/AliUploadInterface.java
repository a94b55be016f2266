/*
 * Callbacks for batch uploads; the onProgress flag selects file counts (false) or byte totals
 * (true).
 */
package com.velrorix.lib.reconsitution.aliupload;

public interface AliUploadInterface {
    void onSuccess();
    void onFailed(String fileName, String reason, String errCode);
    void onProgress(boolean percenage, long currentSize, long totalSize);
}
