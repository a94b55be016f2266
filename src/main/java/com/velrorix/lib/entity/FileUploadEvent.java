/*
 * Event that reports an upload success or a folder creation, optionally with a folder id.
 */
package com.velrorix.lib.entity;

public class FileUploadEvent {

    // 事件类型
    public enum FileUploadType {
        Success, // 上传成功
        CreateFolder; // 文件夹创建成功
    }

    public FileUploadType fileUploadType;
    /**
     * Stays an empty string, not null, when the one-argument constructor is used.
     */
    public String folderId="";

    public FileUploadEvent(FileUploadType type) {
        fileUploadType = type;
    }

    public FileUploadEvent(FileUploadType type, String folderId) {
        this.fileUploadType = type;
        this.folderId = folderId;
    }

}
