/*
 * Builds and parses download paths. Static helpers cut a URL at its first '?' and then take its
 * last segment, its directory or its extension. Instance methods map a URL, a file name and two
 * ids to a folder under external storage. A download is first written to the name plus a temp
 * suffix from getTempFile, and reNameFile(File) drops that suffix when it is done. getFile returns
 * the final name directly. Both lookups create the folder when it is missing and return null if
 * that fails.
 */
package com.velrorix.lib.download.packdownload;

import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.File;

public class FileManager {
    /**
     * Folder name under the external storage root; getRootDir puts every download folder inside
     * it.
     */
    public static final String filePath = "hhtdownload";

    /**
     * volatile, so the double-checked creation in getManager hands other threads a fully built
     * instance.
     */
    private static volatile FileManager manager;

    private FileManager() {
    }

    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static synchronized FileManager getManager() {
        if (manager == null) {
            synchronized (FileManager.class) {
                if (manager == null) {
                    manager = new FileManager();
                }
            }
        }
        return manager;
    }

    /**
     * Suffix for an unfinished download; getTempFile appends it and reNameFile(File) strips it
     * again.
     */
    private static final String TEMP = ".temp";

    private static final String CONNECTOR = "_";

    // 获取链接最后一个点，拓展名
    public static String getExtensionName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            filename = dealExpire(filename);

            // Returns the text from the last dot of the query-free name, dot included, so
            // "a/b.mp4?t=1" gives ".mp4". With no dot, or a dot as the last character, the
            // query-free name comes back whole. Null or empty input is returned unchanged.
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot);
            }
        }
        return filename;
    }

    /**
     * 即时通讯 获取图片扩展名
     *
     * @param path 路径
     */
    public static String getImPicExtendName(String path) {
        // Unlike getExtensionName, this needs the '?' to pick the extension. The dot is searched
        // in the part before the first '?', and the '?' in the full path.
        if (!TextUtils.isEmpty(path)) {
            String noQuery = dealExpire(path);
            // For "x/p.png?w=1" the dot is at 3 and the '?' at 7, giving ".png". A path with no
            // query fails the questionIndex > dotIndex test and gets ".jpg".
            int dotIndex = noQuery.lastIndexOf('.');
            int questionIndex = path.indexOf('?');
            if ((dotIndex > -1) && (dotIndex < (path.length() - 1))
                    && (questionIndex > dotIndex) && (questionIndex < path.length())) {
                return path.substring(dotIndex, questionIndex);
            }
        }
        return ".jpg";
    }

    // 联接最后一个 / 结束，获取当前路径
    public static String getPathNoName(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            filename = FileManager.dealExpire(filename);

            // For example, "a/b/c.txt?x" becomes "a/b". With a trailing slash, as in "a/b/", the
            // query-free string is returned as is.
            int dot = filename.lastIndexOf('/');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * 截取出返回的path 兼容http
     */
    public static String getPathNoNameNew(String url, String defaultHost) {
        String result;
        // Only URLs that start with the host plus the platform separator take this branch. The
        // host prefix is removed once and then the last segment is cut, so host "h" with
        // "h/d/f.png" gives "d". Any other URL, null included, goes through getPathNoName.
        if (url != null && url.startsWith(defaultHost + File.separator)) {
            url = dealExpire(url);
            url = url.replaceFirst(defaultHost + File.separator, "");
            int dot = url.lastIndexOf('/');
            if ((dot > -1) && (dot < (url.length() - 1))) {
                url = url.substring(0, dot);
            }
            result = url;
        } else {
            result = FileManager.getPathNoName(url);
        }
        return result;
    }

    @NonNull
    private static String dealExpire(String filename) {
        if (filename.contains("?")) {
            int index = filename.indexOf("?");
            filename = filename.substring(0, index);
        }
        return filename;
    }


    /**
     * 获取视频文件 MimeType
     */
    public static String getMimeType(String filePath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        String mime = "file/*";
        if (filePath != null) {
            try {
                mmr.setDataSource(filePath);
                mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
            } catch (IllegalStateException e) {
            } catch (IllegalArgumentException e) {
            } catch (RuntimeException e) {

            }
        }
        return mime;
    }

    // 获取链接最后一个 / 的后面内容
    public static String getName(String url) {
        // Returns the text after the last '/' of the query-free URL, so "h/d/f.png?t" gives
        // "f.png". The result is empty when there is no slash or the slash comes last.
        String appendName = "";
        url = dealExpire(url);
        int index = url.lastIndexOf("/");
        if (index == -1) {
            // nothing to do
        } else if (index == url.length() - 1) {
            // nothing to do
        } else {
            appendName = url.substring(index + 1);
        }
        return appendName;
    }

    /**
     * Renames oldName to newName inside the folder that getRootDir derives from the URL and ids.
     * It returns false when that folder or the old file is missing, or when File.renameTo fails.
     */
    public boolean reNameFile(String newName, String oldName, String url, String fUid, String fId) {
        boolean result = false;
        String rootDir = getRootDir(url, oldName, fUid, fId);
        if (!TextUtils.isEmpty(rootDir)) {
            File fileDir = new File(rootDir);
            if (fileDir.exists()) {
                File oldFile = new File(fileDir, oldName);
                if (oldFile.exists()) {
                    result = oldFile.renameTo(new File(rootDir, newName));
                }
            }
        }
        return result;
    }

    @Nullable
    private String getRootDir(String url, String name, String fUid, String fId) {
        String rootDirectory = null;
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            String rootTemp = FileManager.getName(url);
            // The folder is external storage, then filePath, then fUid_fId_<last URL segment>. Ids
            // "7" and "9" with "h/d/f.png" give ".../7_9_f.png". The file name is checked but not
            // used in the path, and the result is null when the URL or name is empty.
            rootTemp = fUid + CONNECTOR + fId + CONNECTOR + rootTemp;

            if (!TextUtils.isEmpty(rootTemp)) {
                rootDirectory = Environment.getExternalStorageDirectory() + java.io.File.separator + filePath
                        + java.io.File.separator + rootTemp;
            }
        }
        return rootDirectory;
    }

    /**
     * 获取下载是的文件
     * 文件名 等于 文件名 + .temp
     */

    public File getTempFile(String url, String name, String fUid, String fId) {
        File file = null;
        String root = getRootDir(url, name, fUid, fId);
        if (root != null) {
            File fileDir = new File(root);
            // 没文件夹创建文件夹
            if (!fileDir.exists()) {
                // If mkdirs fails, file stays null, so callers must handle a null result as well
                // as a null root.
                boolean mkdirSuccess = fileDir.mkdirs();
                if (mkdirSuccess) {
                    // 创建文件
                    file = new File(root, name + TEMP);
                }
            }
            // 有文件夹，直接创建文件
            else {
                file = new File(root, name + TEMP);
            }
        }
        return file;
    }

    /**
     * 下载完成，将temp 文件取消 .temp
     */
    public File reNameFile(File destination) {
        if (destination != null && destination.exists()) {
            String oldName = destination.getAbsolutePath();
            if (oldName.endsWith(TEMP)) {
                // Strips the trailing suffix from the absolute path, so ".../f.png.temp" becomes
                // ".../f.png". It returns null when the file is missing, lacks the suffix or
                // cannot be renamed, and the temp file is then left in place.
                int index = oldName.lastIndexOf(TEMP);
                if (index != -1) {
                    String newName = oldName.substring(0, index);
                    File newFile = new File(newName);
                    boolean reNameResult = destination.renameTo(newFile);
                    if (reNameResult) {
                        return newFile;
                    }
                }
            }
        }
        return null;
    }


    /**
     * Uses the same folder logic as getTempFile but without the suffix, giving the path that
     * reNameFile(File) produces for a finished download.
     */
    public File getFile(String url, String name, String fUid, String fId) {
        File file = null;
        String root = getRootDir(url, name, fUid, fId);
        if (root != null) {
            File fileDir = new File(root);
            // 没文件夹创建文件夹
            if (!fileDir.exists()) {
                boolean mkdirSuccess = fileDir.mkdirs();
                if (mkdirSuccess) {
                    // 创建文件
                    file = new File(root, name);
                }
            }
            // 有文件夹，直接创建文件
            else {
                file = new File(root, name);
            }
        }
        return file;
    }

}
