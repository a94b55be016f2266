/*
 * Entry point for resumable downloads identified by url, name, fUid and fId. It wraps the caller's
 * callback in a DownLoadHandler, checks the arguments, and stops early if the final file already
 * exists. It then takes the temp file's length as the resume offset. It builds a request with an
 * optional sign query parameter and a RANGE header, and queues it on a new client carrying a
 * ResponseInterceptor. Writing and renaming happen in DownLoadFileCallBack, which receives the
 * same offset.
 */
package com.velrorix.lib.download.packdownload;

import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 文件下载类
 */

public class DownLoadFileUtils {

	/**
	 * The class keeps no other state, so one instance serves every download.
	 */
	private static DownLoadFileUtils downLoadFileUtils;

	private DownLoadFileUtils() {
	}

	/**
	 * The method-level lock already serializes callers, and the inner block repeats the null check
	 * under the class lock.
	 */
	public static synchronized DownLoadFileUtils getInstance() {
		if (null == downLoadFileUtils) {
			synchronized (DownLoadFileUtils.class) {
				if (null == downLoadFileUtils) {
					downLoadFileUtils = new DownLoadFileUtils();
				}
			}
		}
		return downLoadFileUtils;
	}

	/**
	 * Returns null after a check has already reported onFail, or after onComplete for an existing
	 * file. Otherwise it returns the queued Call so the caller can cancel it.
	 */
	public Call downLoadFile(final String url, final String name, final String fUid, final String fId, final String sign, final DownLoadCallBack downLoadCallBack) {
		// The argument checks below report to downLoadCallBack directly. The handler is used only
		// once the request is queued.
		final DownLoadHandler downLoadHandler = getDownLoadHandler(downLoadCallBack);

		//校验参数,如果不正确,直接返回
		if (checkState(url, name, fUid, fId, downLoadCallBack)) {
			return null;
		}
		// 检查文件是否已下载
		if (checkFileDownLoadState(url, name, fUid, fId, downLoadCallBack)) {
			return null;
		}
		// 检查是否有临时文件
		// 断点续传
		Call call = null;
		long startPoint = 0;
		File fileTemp = FileManager.getManager().getTempFile(url, name, fUid, fId);
		if (fileTemp != null && fileTemp.exists()) {
			// The resume offset is the temp file's byte length. A 1500-byte temp file gives
			// "bytes=1500-" below.
			startPoint = fileTemp.length();
		}

		// Uri.encode percent-escapes the sign value so it cannot break the query string.
		String encodeSign = Uri.encode(sign);
		Request request = null;
		String timeStr = "";
		String str = "?";
		if (url.contains("?")) {
			str = "&";
		}
		// URLs that contain either of these host substrings are requested unchanged, with no sign
		// parameter.
		if (!url.contains(".learning.example") && !url.contains("staging-m.build.learning.example")) {
			timeStr = str + "sign=" + encodeSign;
		}

		// A RANGE header is sent only when resuming. A fresh download asks for the whole body.
		if (startPoint == 0) {
			request = new Request.Builder()
					.url(url + timeStr)
					.build();
		} else {
			request = new Request.Builder()
					.url(url + timeStr)//定义服务的地址
					.header("RANGE", "bytes=" + startPoint + "-")// RANGE  下载范围
					.build();
		}

		// A new client is built per download so that its interceptor carries this download's
		// startPoint and handler. It has no cache.
		OkHttpClient client = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(10, TimeUnit.SECONDS)
				.readTimeout(10, TimeUnit.SECONDS)
				.addNetworkInterceptor(new ResponseInterceptor(startPoint, downLoadHandler))
				.build();
		call = client.newCall(request);

		// Passing the same startPoint keeps the write position in line with the requested range.
		call.enqueue(new DownLoadFileCallBack(downLoadHandler, url, name, fUid, fId, startPoint));
		return call;
	}

	@NonNull
	private DownLoadHandler getDownLoadHandler(final DownLoadCallBack downLoadCallBack) {
		// Forwards each event to the caller and drops it when the callback is null.
		return new DownLoadHandler() {

			@Override
			void onStart(long length) {
				if (downLoadCallBack != null) downLoadCallBack.onStart(length);
			}

			@Override
			void onLoading(long total) {
				if (downLoadCallBack != null) downLoadCallBack.onLoading(total);
			}

			@Override
			void onComplete(String path) {
				if (downLoadCallBack != null) downLoadCallBack.onComplete(path);
			}

			@Override
			void onFail(int code, String msg) {
				if (downLoadCallBack != null) downLoadCallBack.onFail(code, msg);
			}

			@Override
			void onLoadFail(String errorCode) {
				if (downLoadCallBack != null) downLoadCallBack.onLoadFail(errorCode);
			}

			@Override
			void onCancel() {
				if (downLoadCallBack != null) downLoadCallBack.onCancel();
			}
		};
	}

	//检查文件是否存在
	private boolean checkFileDownLoadState(String url, String name, String fUid, String fId, DownLoadCallBack downLoadCallBack) {
		// An existing final file ends the download at once, with onComplete on the caller's
		// thread.
		File file = FileManager.getManager().getFile(url, name, fUid, fId);
		if (file != null && file.exists()) {
			if (downLoadCallBack != null) downLoadCallBack.onComplete(file.getAbsolutePath());
			return true;
		}
		return false;
	}

	//进行一些简单参数校验工作
	private boolean checkState(String url, String name, String fUid, String fId, DownLoadCallBack downLoadCallBack) {
		// Checks run in order, and the first one that fails sends a single onFail(-1, msg). A
		// return of true tells downLoadFile to stop.
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			if (downLoadCallBack != null) downLoadCallBack.onFail(-1, "sd卡不可用");
		} else if (TextUtils.isEmpty(fUid)) {
			if (downLoadCallBack != null) downLoadCallBack.onFail(-1, "文件上传者id错误");
		} else if (TextUtils.isEmpty(fId)) {
			if (downLoadCallBack != null) downLoadCallBack.onFail(-1, "文件id错误");
		} else if (TextUtils.isEmpty(name)) {
			if (downLoadCallBack != null) downLoadCallBack.onFail(-1, "文件名不能为空");
		} else if (TextUtils.isEmpty(url)) {
			if (downLoadCallBack != null) downLoadCallBack.onFail(-1, "下载路径不能为空");
		} else if (TextUtils.isEmpty(url)) {
			if (downLoadCallBack != null) downLoadCallBack.onFail(-1, "下载路径格式错误");
		} else {
			try {
				// Reached only when every argument is non-empty. A parseable URL returns false and
				// lets the download go on.
				new URL(url);
				return false;
			} catch (MalformedURLException e) {
				if (downLoadCallBack != null) downLoadCallBack.onFail(-1, "下载路径格式错误");
			}
		}

		return true;
	}

}
