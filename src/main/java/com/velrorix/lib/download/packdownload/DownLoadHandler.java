package com.velrorix.lib.download.packdownload;

/**
 *  下载handler
 */

public abstract class DownLoadHandler{

    //下载开始
    abstract void onStart(long l);

    //下载中
    abstract void onLoading(long total);

    //下载完成
    abstract void onComplete(String filePath);

    //下载失败
    abstract void onFail(int code, String msg);

    //请求或保存失败
    abstract void onLoadFail(String errorCode);
    //取消下载
    abstract void onCancel();

}
