/*
 * Encodes a list of upload records into one Base64 string for request parameters. Each non-null
 * item becomes five colon-separated fields: file name, size, extension, storage path and a
 * duration value. Items are joined with "||", and the text is Base64-encoded without padding. The
 * two methods differ only in where the size comes from: the first reads the file on disk, the
 * second uses recorded lengths. A null or empty list, or an empty encoding, returns null.
 */
package com.pt.common.util;

import android.text.TextUtils;
import android.util.Base64;

import com.velrorix.lib.entity.UploadPhotoInfo;

import java.io.File;
import java.util.List;

public class FilesParamsBuildUtils {

    public static String buildFilesParams(List<UploadPhotoInfo> selectedImagePath) {
        if (selectedImagePath != null && !selectedImagePath.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            int size = selectedImagePath.size();
            for (int i = 0; i < size; i++) {
                UploadPhotoInfo item = selectedImagePath.get(i);
                // Null items are skipped, but the separator test uses the index, so a null last
                // item leaves "||" after the previous entry.
                if (item == null) {
                    continue;
                }
                // lastIndexOf gives -1 when there is no slash, so substring(0) keeps the whole
                // path; "/a/b/pic.jpg" gives "pic.jpg".
                int lastIndex = item.filePath.lastIndexOf("/");
                stringBuilder.append(item.filePath.substring(lastIndex + 1));
                File file = new File(item.filePath);
                stringBuilder.append(":");
                // File.length() returns 0 for a file that does not exist, so a missing file is
                // sent with size 0.
                stringBuilder.append(file.length());
                stringBuilder.append(":");
                // With no dot the whole path becomes the extension, for example "/a/b/file".
                lastIndex = item.filePath.lastIndexOf(".");
                stringBuilder.append(item.filePath.substring(lastIndex + 1));
                stringBuilder.append(":");
                stringBuilder.append(item.cosPath);
                stringBuilder.append(":");
                // Audio and video send duration divided by 1000, and every other type sends "0".
                if(item.isAudio()||item.isVideo()) {
                    stringBuilder.append(item.duration/1000 + "");
                }else {
                    stringBuilder.append("0");
                }

                // The separator goes between entries only, never after the last index.
                if (i != size - 1) {
                    stringBuilder.append("||");
                }
            }
            // getBytes uses the platform default charset. Without NO_WRAP, Android's encoder
            // breaks long output into lines and appends a newline; trim removes only the outer
            // whitespace. Example: "pic.jpg:2048:jpg:x:0" for one 2048-byte image with cosPath
            // "x".
            String fileParams = new String(Base64.encode(stringBuilder.toString().getBytes(),
                    Base64.NO_PADDING)).trim();
            if (!TextUtils.isEmpty(fileParams)) {
                return fileParams;
            }
        }
        return null;
    }

    public static String buildFilesParamsNew(List<UploadPhotoInfo> selectedImagePath) {
        if (selectedImagePath != null && !selectedImagePath.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
            int size = selectedImagePath.size();
            for (int i = 0; i < size; i++) {
                UploadPhotoInfo item = selectedImagePath.get(i);
                if (item == null) {
                    continue;
                }

                // 文件名称
                int lastIndex = item.filePath.lastIndexOf("/");
                stringBuilder.append(item.filePath.substring(lastIndex + 1));
                stringBuilder.append(":");

                // 文件大小
                if (TextUtils.isEmpty(item.fileLength) || TextUtils.equals("0", item.fileLength)) {
                    // Falls back to item.size when fileLength is empty or "0"; fileLength "0" with
                    // size 5120 writes "5120".
                    stringBuilder.append(item.size + "");
                } else {
                    stringBuilder.append(item.fileLength);
                }
                stringBuilder.append(":");

                // 文件扩展名
                lastIndex = item.filePath.lastIndexOf(".");
                stringBuilder.append(item.filePath.substring(lastIndex + 1));
                stringBuilder.append(":");

                // 文件存储路径
                stringBuilder.append(item.cosPath);
                stringBuilder.append(":");
                // 音视频时长（秒），其他文件为 0
                if(item.isAudio()||item.isVideo()) {
                    stringBuilder.append(item.duration/1000 + "");
                }else {
                    stringBuilder.append("0");
                }

                if (i != size - 1) {
                    stringBuilder.append("||");
                }
            }
            String fileParams = new String(Base64.encode(stringBuilder.toString().getBytes(),
                    Base64.NO_PADDING)).trim();
            if (!TextUtils.isEmpty(fileParams)) {
                return fileParams;
            }
        }
        return null;
    }


}
