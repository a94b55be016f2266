/*
 * Handles the OkHttp result of a resumable download and routes every outcome to a DownLoadHandler.
 * A 200 or 206 response with a body is streamed into the FileManager temp file at the resume
 * offset. The temp file is then renamed to the final file. Errors are sorted by their source: a
 * transport failure gives onFail(-1, msg), a bad HTTP status or a write error gives onLoadFail,
 * and two exact exception messages count as cancellation. startPoint must equal the number of
 * bytes already in the temp file, because the request's RANGE header was built from that length.
 */
package com.velrorix.lib.download.packdownload;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 文件下载回调
 */
public class DownLoadFileCallBack implements Callback {
	private String url;
	private String name;
	private String fUid;
	private String fId;
	private DownLoadHandler downLoadHandler;
	/**
	 * Bytes already in the temp file when the request was built. It is 0 for a fresh download.
	 */
	private long startPoint = 0;

	/**
	 * Compared exactly in saveToFile. A read on a stream that is already closed counts as a
	 * cancel, not a failure.
	 */
	private static final String badFileNum = "recvfrom failed: EBADF (Bad file number)";
	/**
	 * Compared exactly in onFailure to report onCancel instead of onFail.
	 */
	public static final String socketClosed = "Socket closed";

	public DownLoadFileCallBack(DownLoadHandler downLoadHandler, String url, String name, String fUid, String fId, long startPoint) {
		this.url = url;
		this.name = name;
		this.fUid = fUid;
		this.fId = fId;
		this.downLoadHandler = downLoadHandler;
		this.startPoint = startPoint;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// A null message skips the comparison and reports onFail with a fixed text.
		if (e.getMessage() != null) {
			if (TextUtils.equals(socketClosed, e.getMessage())) {
				if (downLoadHandler != null) downLoadHandler.onCancel();
			} else {
				if (downLoadHandler != null) downLoadHandler.onFail(-1, e.getMessage());
			}
		} else {
			if (downLoadHandler != null) downLoadHandler.onFail(-1, "未知错误");
		}
	}

	@Override
	public void onResponse(Call call, Response response) {
		// A missing body or a 403 reports the status code as text, for example "403", through
		// onLoadFail.
		if (response.body() == null || response.code() == 403) {
			if (downLoadHandler != null) downLoadHandler.onLoadFail(response.code() + "");
			return;
		}
		// 200 means the full body and 206 means a partial range. Any other code, for example 404
		// or 416, goes to onLoadFail.
		if (response.code() == 200 || response.code() == 206) {
			long fileLength;
			try {
				fileLength = response.body().contentLength();
			} catch (NullPointerException e) {
				e.printStackTrace();
				if (downLoadHandler != null) downLoadHandler.onLoadFail(e.getMessage());
				return;
			}
			// A zero-length body adds no bytes. It reuses an existing final file, or renames a
			// temp file, and writes only when neither exists. None of this runs if the handler is
			// null.
			if (fileLength == 0) {
				if (downLoadHandler != null) {
					//已有完整文件时直接返回
					if (FileManager.getManager().getFile(url, name, fUid, fId) != null &&
							FileManager.getManager().getFile(url, name, fUid, fId).exists()) {
						downLoadHandler.onComplete(FileManager.getManager().getFile(url, name, fUid, fId).getAbsolutePath());
					} else {
						File fileTemp = FileManager.getManager().getTempFile(url, name, fUid, fId);
						if (fileTemp != null && fileTemp.exists()) {
							//重命名文件
							reNameCompleteFile(fileTemp);
						} else {
							saveToFile(response);
						}
					}
				}
			} else {
				// The reported total counts the resumed bytes, for example startPoint 1500 +
				// contentLength 3500 = 5000.
				if (downLoadHandler != null) downLoadHandler.onStart(startPoint + fileLength);
				saveToFile(response);
			}
		} else {
			if (downLoadHandler != null) downLoadHandler.onLoadFail(response.code() + "");
		}
	}

	/**
	 * 文件保存
	 */
	private void saveToFile(Response response) {
		InputStream is = null;
		BufferedInputStream in = null;
		RandomAccessFile raf = null;
		byte[] buffer = new byte[2048];//缓冲数组2kB
		try {
			is = response.body().byteStream();
			in = new BufferedInputStream(is);
			File fileTemp = FileManager.getManager().getTempFile(url, name, fUid, fId);
			if (fileTemp == null) {
				if (downLoadHandler != null) downLoadHandler.onLoadFail("文件不存在");
				return;
			}
			// "rwd" writes each update to the device synchronously, so an interrupted download
			// leaves a temp file whose length is a correct resume offset.
			raf = new RandomAccessFile(fileTemp, "rwd");
			// Writing starts at startPoint; if the server ignored RANGE and sent 200 with the full
			// body, the temp file is emptied and writing starts at 0.
			if (response.code() == 200) {
				raf.setLength(0);
				raf.seek(0);
			} else {
				// For 206 the body begins at byte startPoint, for example 1500, so the new bytes
				// follow the existing ones.
				raf.seek(startPoint);
			}
			//将文件写入本地磁盘
			int len;
			while ((len = in.read(buffer)) != -1) {
				raf.write(buffer, 0, len);
			}
			// Renaming happens only after the whole stream was read without an exception.
			reNameCompleteFile(fileTemp);
		} catch (Exception e) {
			e.printStackTrace();
			//读取时流已被关闭，视为取消下载
			if (e.getMessage() != null) {
				if (badFileNum.equals(e.getMessage())) {
					if (downLoadHandler != null) downLoadHandler.onCancel();
				} else {
					if (downLoadHandler != null) downLoadHandler.onLoadFail(e.getMessage());
				}
			} else {
				if (downLoadHandler != null) downLoadHandler.onLoadFail("未知错误");
			}
		} finally {
			// The finally block runs on success and on failure, so the streams and the file handle
			// are released either way. Close errors are only logged.
			try {
				if (is != null) {
					is.close();
				}
				if (in != null) {
					in.close();
				}
				if (raf != null) {
					raf.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 文件下载完成，重命名临时文件
	 */
	private void reNameCompleteFile(File fileTemp) {
		//重命名文件
		File newFile = FileManager.getManager().reNameFile(fileTemp);
		// A null from reNameFile is reported as a failure, not a completion.
		if (newFile != null) {
			if (downLoadHandler != null) downLoadHandler.onComplete(String.valueOf(newFile.getAbsoluteFile()));
		} else {
			if (downLoadHandler != null) downLoadHandler.onFail(-1, "文件命名失败");
		}
	}
}
