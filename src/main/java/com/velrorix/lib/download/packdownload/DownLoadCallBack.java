/*
 * Caller-side events of a resumable download: total length at start, progress in KB, saved path,
 * coded failures and cancellation.
 */
package com.velrorix.lib.download.packdownload;

public interface DownLoadCallBack {
	
	/**
	 * 下载开始
	 */
	void onStart(long fileLength);
	
	/**
	 * 下载中
	 */
	void onLoading(long kbSize);
	
	/**
	 * 下载完成,返回文件保存的路径地址
	 */
	void onComplete(String path);

	/**
	 * 文件下载，保存异常
	 */
	void onFail(int code, String msg);
	/**
	 *连接服务器异常(服务器异常)
	 */
	void onLoadFail(String errorCode);

	/**
	 * 取消下载
	 */
	void onCancel();
}
