/*
 * Tags an upload as one of three kinds: FILE, ALBUM or NOTICE.
 */
package com.velrorix.lib.filemanager;

/**
 * Desc : 上传文件的类型标识
 */
public enum FileUploadType {
    FILE, ALBUM, NOTICE
}
