/*
 * Event carrying the path of a file to install.
 */
package com.velrorix.lib.event;

/**
 * 下载/安装
 */
public class InstallEvent extends BaseEvent {
    public String filePath;

    public InstallEvent(String filePath) {
        this.filePath = filePath;
    }
}
