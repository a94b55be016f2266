/*
 * Event that carries one integer code for download or install.
 */
package com.velrorix.lib.event;

/**
 * 下载/安装
 */

public class DownloadApkEvent extends BaseEvent {
    public int code;

    public DownloadApkEvent(int code){
        this.code=code;
    }
}
