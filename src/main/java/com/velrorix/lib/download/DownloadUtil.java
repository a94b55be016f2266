/*
 * Downloads a URL asynchronously into a single local file, using one OkHttp client that is built
 * on first use and caches responses in the app cache directory. downLoadFile first checks the URL,
 * then calls onStart on the caller's thread and queues the request. On OkHttp's callback thread,
 * it then either writes the body to targetDir and reports onSuccess, or reports onFail. The
 * returned Call lets the caller cancel the download.
 */
package com.velrorix.lib.download;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

public class DownloadUtil {
	/**
	 * Shared by every download. It stays null until getOkHttpClient first runs.
	 */
	private static OkHttpClient mOkHttpClient = null;
	private static OkHttpClient getOkHttpClient(){
		// The outer check skips the lock once the client exists. The inner check keeps two racing
		// threads from each building a client.
		if (mOkHttpClient == null) {
			synchronized(DownloadUtil.class){
				if (mOkHttpClient == null) {
					File sdcache = new File(BaseApplication.getInstance().getCacheDir(),"httpCache");
					// 20 * 1024 * 1024 = 20,971,520 bytes is the cap for the on-disk HTTP cache.
					long cacheSize = 20 * 1024 * 1024;//20MB
					Cache cache = new Cache(sdcache, cacheSize);
					mOkHttpClient = new OkHttpClient.Builder()
							.connectTimeout(10, TimeUnit.SECONDS)
							.writeTimeout(10, TimeUnit.SECONDS)
							.readTimeout(10, TimeUnit.SECONDS)
							.retryOnConnectionFailure(false)
							.cache(cache)
							.build();
				}
			}
		}

		return mOkHttpClient;
	}


	public static void getSigned(String url) {

	}

	public interface FileDownloadCallback {
		void onStart();

		void onSuccess(String localPath);

		void onFail();
	}

	/**
	 * Returns null, with no callback at all, when the URL is malformed. Otherwise it returns the
	 * queued Call.
	 */
	public static Call downLoadFile(String downloadUrl, final String targetDir, final FileDownloadCallback callback) {
		try {
			// The URL object is built only to check the format and is then discarded.
			new URL(downloadUrl);
		} catch (MalformedURLException e) {
			ToastUtils.show("图片下载路径格式错误");
			return null;
		}
		Request request = new Request.Builder().url(downloadUrl).build();
		Call call = getOkHttpClient().newCall(request);
		if (callback != null) {
			// Runs before enqueue, so onStart always comes before onSuccess or onFail.
			callback.onStart();
		}
		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				if (callback != null) {
					callback.onFail();
				}
			}

			@Override
			public void onResponse(Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						// The body is never read here, so closing the response releases the
						// connection.
						response.close();
						if (callback != null) {
							callback.onFail();
						}
						return;
					}
					ResponseBody body = response.body();
					// targetDir is used as the full file path, and the same string is passed to
					// onSuccess.
					File file = new File(targetDir);
					if (!file.exists()) {
						// createNewFile throws IOException if the parent directory is missing. The
						// catch below turns that into onFail.
						file.createNewFile();
					}

					// Opens in overwrite mode, so an existing file at targetDir is replaced by the
					// new bytes.
					BufferedSink sink = Okio.buffer(Okio.sink(file));
					sink.writeAll(body.source());
					sink.close();
					if (callback != null) {
						// Success is reported only for a successful HTTP status.
						callback.onSuccess(targetDir);  //回调中返回下载完毕的文件存储路径
					}
				} catch (Exception ex) {
					// Any exception while opening or writing, including a null body, ends in
					// onFail.
					if (callback != null) {
						callback.onFail();
					}
				}
			}
		});

		return call;
	}
}
