/*
 * Upload callback for progress as a percent string, success with the result list, failure with an
 * error code, or cancellation.
 */
package com.velrorix.lib.filemanager;

import com.velrorix.lib.entity.UploadPhotoInfo;

import java.util.List;

/**
 * 类描述：上传回调
 */
public interface OnTencentUploadListener {
    void onProgress(String percent);

    void onSuccess(List<UploadPhotoInfo> resultUrl);

    void onFail(String errorCode);

    void onCancel();
}
