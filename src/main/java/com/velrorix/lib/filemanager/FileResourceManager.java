/*
 * Gathers files on the device for an upload picker and tracks how much external storage is used.
 * Four media methods each build an SQL selection that matches the lowercase tail of a row's _data
 * path against one FileSupportUploadType extension array. Each then queries MediaStore newest
 * first, re-checks every path on disk and turns the rows that pass into UploadPhotoInfo items
 * tagged with a FileType. Folder browsing uses getChildFile (a direct directory listing) or
 * getChildFileByContentResolver (MediaStore rows directly under a folder), with getPrePath and
 * generatePathStack giving the parent path and the breadcrumb trail. The two storage calculators
 * write shared static byte totals that callers read afterwards.
 */
package com.velrorix.lib.filemanager;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.entity.UploadPhotoInfo;
import com.velrorix.lib.utils.HhixLog;
import com.velrorix.lib.utils.SDCardUtils;
import com.velrorix.lib.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every member is static, so the resolver and the storage figures below are shared by all callers
 * in the process.
 */
public class FileResourceManager {

    /**
     * Set during class initialization from whatever BaseApplication.getInstance() returns, and the
     * next field immediately calls getContentResolver on it, so the application instance must
     * exist before any member of this class is first touched.
     */
    private static Context mContext = BaseApplication.getInstance();
    /**
     * The one resolver that every MediaStore query in this class goes through.
     */
    public static ContentResolver mContentResolver = mContext.getContentResolver();

    /**
     * Byte totals for external storage: zero until calcStorageSize or calcStorageSizeByRootFile
     * runs, overwritten by each call, and left as they were when storage is not mounted.
     */
    public static long mTotalBytes;
    public static long mFreeBytes;
    public static long mUsedBytes;
    /**
     * Raw StatFs figures, written only by calcStorageSize and multiplied there to get the byte
     * totals.
     */
    public static long blockSize;
    public static long availableBlocks;
    public static long totalBlocks;

    /**
     * Returns document files from the whole MediaStore files table, newest added first; rows are
     * kept only if the file still exists on disk, is a regular non-hidden file and has a length
     * above zero.
     */
    public static List<UploadPhotoInfo> getDocsFromMedia() {
        List<UploadPhotoInfo> docs = new ArrayList<>();
        String selection = "";

        Cursor cursor = null;
        try {
            HhixLog.e("time  start "+System.currentTimeMillis());
            // Joins one clause per entry with OR; a 4-character entry such as ".pdf" gives
            // lower(substr(_data,-4,4)) = '.pdf', which compares the last four characters of the
            // path, lowercased, against the entry.
            for (int i = 0; i < FileSupportUploadType.file.length; i++) {
                if (i != 0) {
                    selection += " OR ";
                }
                selection += "lower(substr(_data,-" + FileSupportUploadType.file[i].length() + "," +
                        FileSupportUploadType.file[i].length() +
                        ")) = '" + FileSupportUploadType.file[i] + "'";
            }
            HhixLog.e("time  selection "+selection);

            // Requests only the five named columns, so later reads by getColumnIndexOrThrow must
            // stay within this projection or they throw.
            cursor = mContentResolver.query(
                    MediaStore.Files.getContentUri("external"),
                    new String[]{
                            MediaStore.Files.FileColumns.DATA,
                            MediaStore.Files.FileColumns._ID,
                            MediaStore.Files.FileColumns.SIZE,
                            MediaStore.Files.FileColumns.DATE_MODIFIED,
                            MediaStore.MediaColumns.MIME_TYPE
                    },
                    selection, null,
                    MediaStore.Files.FileColumns.DATE_ADDED + " desc"
            );
            HhixLog.e("time  query "+System.currentTimeMillis());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // MediaStore can list paths that were deleted or hidden after indexing, so
                    // each row is checked against the real file before it is used.
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                    File file = new File(data);
                    if (file == null || !file.exists() || !file.isFile() || file.isHidden()) {
                        continue;
                    }
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                    // Size comes from File.length() on disk rather than the provider's SIZE
                    // column, so it reflects the file as it is now.
                    long fileSize = file.length();
                    // MediaStore keeps DATE_MODIFIED in seconds since the epoch, so timeMills from
                    // the media methods is in seconds, while getChildFile and generatePathStack
                    // store lastModified() in milliseconds.
                    long dateMills = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));

                    UploadPhotoInfo uploadFileInfo = new UploadPhotoInfo();
                    uploadFileInfo.id = id + "";
                    uploadFileInfo.filePath = data;
                    uploadFileInfo.size = fileSize;
                    uploadFileInfo.fileLength = fileSize + "";
                    uploadFileInfo.name = file.getName();
                    uploadFileInfo.fileType = FileType.DOC;
                    uploadFileInfo.timeMills = dateMills;
                    uploadFileInfo.extendName = FileManager.getExtensionName(file.getName());
                    uploadFileInfo.mimeType = mimeType;
                    // Zero-length files are left out of the result, although the line below still
                    // logs them.
                    if (fileSize > 0) {
                        docs.add(uploadFileInfo);
                    }
                    HhixLog.d(uploadFileInfo.toString());
                }
            }
            HhixLog.e("Select", "Select: " + selection + "\n + size: " + docs.size());
            HhixLog.e("time  end "+System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on both the normal path and the
            // exception path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return docs;
    }

    /**
     * Same flow as getDocsFromMedia, but it queries the audio table with the audio extension
     * array, reads DURATION and tags each item as FileType.AUDIO.
     */
    public static List<UploadPhotoInfo> getAudiosFromMedia() {
        List<UploadPhotoInfo> audios = new ArrayList<>();
        String selection = "";

        Cursor cursor = null;
        try {
            for (int i = 0; i < FileSupportUploadType.audio.length; i++) {
                if (i != 0) {
                    selection += " OR ";
                }
                selection += "lower(substr(_data,-" + FileSupportUploadType.audio[i].length() + "," +
                        FileSupportUploadType.audio[i].length() +
                        ")) = '" + FileSupportUploadType.audio[i] + "'";
            }

            // A null projection returns every column of the audio table, which is why DURATION and
            // MIME_TYPE can be read below without listing them.
            cursor = mContentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null,
                    selection, null,
                    MediaStore.MediaColumns.DATE_ADDED + " desc"
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));//文件路径
                    File file = new File(data);
                    if (file == null || !file.exists() || !file.isFile() || file.isHidden()) {
                        continue;
                    }
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));;
                    // Duration is read as an int here and as a long for videos; both go into the
                    // same duration field.
                    int duration = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));//时长
                    long audioSize = file.length();
                    long dateMills = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));
                    UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                    uploadPhotoInfo.id = id+"";
                    uploadPhotoInfo.filePath = data;
                    uploadPhotoInfo.size = audioSize;
                    uploadPhotoInfo.fileLength = audioSize+"" ;
                    uploadPhotoInfo.name = file.getName();
                    uploadPhotoInfo.fileType = FileType.AUDIO;
                    uploadPhotoInfo.timeMills = dateMills;
                    uploadPhotoInfo.duration = duration;
                    uploadPhotoInfo.extendName = FileManager.getExtensionName(file.getName());
                    uploadPhotoInfo.mimeType = mimeType;
                    HhixLog.e("FileResourceManager MIME_TYPE", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE)));
                    HhixLog.e("FileResourceManager", uploadPhotoInfo.toString());
                    // As with documents, items whose on-disk length is zero are dropped after
                    // being built and logged.
                    if (audioSize > 0) {
                        audios.add(uploadPhotoInfo);
                    }

                }
            }
        } catch (Exception e) {
            // A failure partway through returns the audios gathered so far; the cursor is still
            // closed below.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return audios;
    }

    /**
     * Same flow as the audio method, but on the video table with the video extension array,
     * tagging items as FileType.VIDEO.
     */
    public static List<UploadPhotoInfo> getVideosFromMedia() {
        List<UploadPhotoInfo> videos = new ArrayList<>();
        String selection = "";

        Cursor cursor = null;
        try {
            for (int i = 0; i < FileSupportUploadType.video.length; i++) {
                if (i != 0) {
                    selection += " OR ";
                }
                selection += "lower(substr(_data,-" + FileSupportUploadType.video[i].length() + "," +
                        FileSupportUploadType.video[i].length() +
                        ")) = '" + FileSupportUploadType.video[i] + "'";
            }

            // Null projection, so ALBUM and MINI_THUMB_MAGIC are available for the log line below.
            cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    null,
                    selection, null,
                    MediaStore.MediaColumns.DATE_ADDED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));//文件路径
                    File file = new File(data);
                    if (file == null || !file.exists() || !file.isFile() || file.isHidden()) {
                        continue;
                    }
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));;
                    long videoSize = file.length();
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));//时长
                    long dateMills = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));//mimeType
                    UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                    uploadPhotoInfo.id = id+"";
                    uploadPhotoInfo.filePath = data;
                    uploadPhotoInfo.size = videoSize;
                    uploadPhotoInfo.fileLength = videoSize+"";
                    uploadPhotoInfo.name = file.getName();
                    uploadPhotoInfo.fileType = FileType.VIDEO;
                    uploadPhotoInfo.timeMills = dateMills;
                    uploadPhotoInfo.duration = duration;
                    uploadPhotoInfo.extendName = FileManager.getExtensionName(file.getName());
                    uploadPhotoInfo.mimeType = mimeType;
                    // getColumnIndexOrThrow here throws if either column is absent from the row
                    // set, and the catch below then ends the scan with the videos gathered so far.
                    HhixLog.e("FileResourceManager", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM)) + "\n" +
                                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MINI_THUMB_MAGIC))
                    );
                    // Videos with zero length on disk are skipped.
                    if (videoSize > 0) {
                        videos.add(uploadPhotoInfo);
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return videos;
    }

    /**
     * Same flow as the other media methods on the images table with the picture extension array,
     * tagging items as FileType.IMG; it has no duration field.
     */
    public static List<UploadPhotoInfo> getImagesFromMedia() {
        ArrayList<UploadPhotoInfo> pics = new ArrayList<>();
        String selection = "";

        Cursor cursor = null;
        try {
            for (int i = 0; i < FileSupportUploadType.picture.length; i++) {
                if (i != 0) {
                    selection += " OR ";
                }
                selection += "lower(substr(_data,-" + FileSupportUploadType.picture[i].length() + "," +
                        FileSupportUploadType.picture[i].length() +
                        ")) = '" + FileSupportUploadType.picture[i] + "'";
            }
            HhixLog.e("Select", "Select: " + selection);
            // Newest added first, so the first list element is the most recently added image.
            cursor = mContentResolver.query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null,
                    selection, null,
                    MediaStore.MediaColumns.DATE_ADDED + " desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));//文件路径
                    File file = new File(data);
                    if (file == null || !file.exists() || !file.isFile() || file.isHidden()) {
                        continue;
                    }
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));;
                    long picSize = file.length();
                    long dateMills = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATE_MODIFIED));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.MIME_TYPE));//mimeType


                    UploadPhotoInfo uploadPhotoInfo = new UploadPhotoInfo();
                    uploadPhotoInfo.id = id+"";
                    uploadPhotoInfo.filePath = data;
                    uploadPhotoInfo.size = picSize;
                    uploadPhotoInfo.fileLength = picSize+"";
                    uploadPhotoInfo.name = file.getName();
                    uploadPhotoInfo.fileType = FileType.IMG;
                    uploadPhotoInfo.timeMills = dateMills;
                    uploadPhotoInfo.extendName = FileManager.getExtensionName(file.getName());
                    uploadPhotoInfo.mimeType = mimeType;
                    HhixLog.e("FileResourceManager", uploadPhotoInfo.toString());
                    // Only images with a length above zero on disk are returned.
                    if (picSize > 0) {
                        pics.add(uploadPhotoInfo);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return pics;
    }

    /**
     * Returns the absolute path of Environment.getDownloadCacheDirectory() when SDCardUtils
     * reports the card as enabled, and null otherwise, so callers must handle null.
     */
    public static String getDownLoadPath() {
        if (SDCardUtils.isSDCardEnable()) {
            File downloadFile = Environment.getDownloadCacheDirectory();
            return downloadFile.getAbsolutePath();
        }

        return null;
    }


    /**
     * Fills the static byte totals from StatFs block counts on the external storage directory; if
     * storage is not mounted, nothing is written. For example, with a block size of 4096, 1000
     * total blocks and 250 available blocks, total is 4,096,000, used is 750 × 4096 = 3,072,000
     * and free is 1,024,000.
     */
    public static void calcStorageSize() {
        long start = System.currentTimeMillis();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(externalStorageDirectory.getPath());
            // The long-returning StatFs getters exist from API 18; older releases only have the
            // int getters, whose results widen to long here.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = statFs.getBlockSizeLong();
                totalBlocks = statFs.getBlockCountLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                totalBlocks = statFs.getBlockCount();
                availableBlocks = statFs.getAvailableBlocks();
            }
            //计算存储空间
            mTotalBytes = blockSize * totalBlocks;
            // Used space counts every block that is not available, so it includes blocks reserved
            // from ordinary apps.
            mUsedBytes = (totalBlocks - availableBlocks) * blockSize;
            // Derived from the other two totals, so free always equals availableBlocks ×
            // blockSize.
            mFreeBytes = mTotalBytes - mUsedBytes;
            HhixLog.e("用时: " + (System.currentTimeMillis() - start));
            HhixLog.e("存储空间" + StringUtils.getSizeSting(mTotalBytes) + ",已用" + StringUtils.getSizeSting(mUsedBytes) + "剩余：" + StringUtils.getSizeSting(mFreeBytes));
        }
    }

    /**
     * Fills the same static totals as calcStorageSize, but asks the File API for the space
     * figures, without StatFs, and leaves the block fields untouched.
     */
    public static void calcStorageSizeByRootFile() {
        long start = System.currentTimeMillis();
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();

            // getUsableSpace is the space this app can write to; used is then whatever remains of
            // the total, so it absorbs any reserved space.
            mFreeBytes = externalStorageDirectory.getUsableSpace();
            mTotalBytes = externalStorageDirectory.getTotalSpace();
            mUsedBytes = mTotalBytes - mFreeBytes;

            HhixLog.e("用时: " + (System.currentTimeMillis() - start));
            HhixLog.e("存储空间" + StringUtils.getSizeSting(mTotalBytes) + ",已用" + StringUtils.getSizeSting(mUsedBytes) + "剩余：" + StringUtils.getSizeSting(mFreeBytes));

        }
    }

    /**
     * Lists the direct, non-hidden children of a folder path, files and directories alike, in the
     * order listFiles gives. It returns null when the card is not enabled or the path is not an
     * existing directory, and an empty list when the folder is empty or cannot be read.
     */
    public static List<UploadPhotoInfo> getChildFile(String files) {
        if (SDCardUtils.isSDCardEnable()) {
            File parent = new File(files);
            if (!parent.exists() || !parent.isDirectory()) {
                return null;
            }
            File[] currentFiles = parent.listFiles();
            int fileCount = 0;
            // listFiles returns null for an unreadable folder; that case and a truly empty folder
            // both produce an empty list.
            if (currentFiles != null && currentFiles.length > 0) {
                fileCount = currentFiles.length;
            } else {
                return new ArrayList<>();
            }
            List<UploadPhotoInfo> fileInfoList = new ArrayList<>();
            for (int i = 0; i < fileCount; i++) {
                File file = currentFiles[i];
                if (file == null) {
                    continue;
                }
                // Hidden entries, such as names starting with a dot on Unix-like storage, are
                // skipped.
                if (file.isHidden()) {
                    continue;
                }
                UploadPhotoInfo fileInfo = new UploadPhotoInfo();
                // The absolute path serves as the id here, unlike the media methods, which use the
                // provider's numeric row id.
                fileInfo.id = file.getAbsolutePath();
                fileInfo.filePath = file.getAbsolutePath();
                fileInfo.name = file.getName();
                fileInfo.isDir = file.isDirectory();
                // Directories report size 0; for files there is no extension filter and no
                // zero-size filter, unlike the media methods.
                fileInfo.size = file.isDirectory() ? 0 : file.length();
                fileInfo.extendName = FileManager.getExtensionName(file.getName());
                fileInfo.mimeType = FileManager.getMimeType(file.getAbsolutePath());
                if (file.isDirectory()) {
                    // childCount counts every entry in the subfolder, hidden ones included, and
                    // falls back to 0 when the subfolder cannot be read.
                    File[] files1 = file.listFiles();
                    if (files1 != null) {
                        fileInfo.childCount = files1.length;
                    } else {
                        fileInfo.childCount = 0;
                    }

                }
                fileInfo.timeMills = file.lastModified();
                HhixLog.e(fileInfo.toString());
                fileInfoList.add(fileInfo);
            }
            return fileInfoList;

        }
        return null;
    }

    /**
     * Lists the items MediaStore has indexed directly inside a folder. Directories are always
     * kept; files are kept only when their extension matches an entry of FileSupportUploadType.all
     * and they are not empty. For the folder /sdcard/Docs, /sdcard/Docs/a.pdf passes both
     * patterns, while /sdcard/Docs/sub/b.pdf also matches the second one and is excluded. No sort
     * order is given, so items come in the provider's order.
     */
    public static List<UploadPhotoInfo> getChildFileByContentResolver(File file) {
        List<UploadPhotoInfo> uploadPhotoInfoList = new ArrayList<>();
        Cursor cursor = null;
        try {
            HhixLog.e("time  start "+System.currentTimeMillis());
            // direct children only: match "<dir>/%" but not deeper paths "<dir>/%/%"
            cursor = mContentResolver.query(
                    MediaStore.Files.getContentUri("external"),
                    null,
                    MediaStore.Files.FileColumns.DATA + " like ?" + " and " +
                            MediaStore.Files.FileColumns.DATA + " not like ?",
                    new String[]{file.getAbsolutePath() + File.separator + "%",
                            file.getAbsolutePath() + File.separator + "%" + "/%"},
                    null);
            HhixLog.e("time  query "+System.currentTimeMillis());
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA));
                    File fileItem = new File(data);
                    // Unlike the media methods, there is no isFile check here, so directory rows
                    // that MediaStore holds pass through.
                    if (fileItem == null || !fileItem.exists() || fileItem.isHidden()) {
                        continue;
                    }
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns._ID));
                    long fileSize = fileItem.length();
                    long dateMills = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED));
                    String mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE));

                    UploadPhotoInfo uploadFileInfo = new UploadPhotoInfo();
                    uploadFileInfo.id = id + "";
                    uploadFileInfo.filePath = data;
                    uploadFileInfo.size = fileSize;
                    uploadFileInfo.fileLength = fileSize + "";
                    uploadFileInfo.name = fileItem.getName();
                    uploadFileInfo.timeMills = dateMills;
                    uploadFileInfo.extendName = FileManager.getExtensionName(fileItem.getName());
                    uploadFileInfo.mimeType = mimeType;
                    uploadFileInfo.isDir = fileItem.isDirectory();
                    // Directory child counts come from the real file system, so they include
                    // entries MediaStore has not indexed.
                    if (fileItem.isDirectory()) {
                        if (fileItem.listFiles() != null) {
                            uploadFileInfo.childCount = fileItem.listFiles().length;
                        } else {
                            uploadFileInfo.childCount = 0;
                        }
                    }
                    if (fileItem.isFile()) {
                        // Stops at the first matching extension, so an extension listed twice in
                        // the array still adds the item only once.
                        for (int i = 0; i < FileSupportUploadType.all.length; i++) {
                            if (uploadFileInfo.extendName.equalsIgnoreCase(FileSupportUploadType.all[i])) {
                                if (fileSize > 0) {
                                    uploadPhotoInfoList.add(uploadFileInfo);
                                }
                                break;
                            }
                        }
                    } else {
                        // Folders skip the extension and size filters so the user can keep
                        // navigating into them.
                        uploadPhotoInfoList.add(uploadFileInfo);
                    }


                    HhixLog.d(uploadFileInfo.toString());
                }
            }
            HhixLog.e("time  end "+System.currentTimeMillis());
        }
        catch (Exception e) {
            // A failure returns the items gathered so far; the cursor is closed below.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uploadPhotoInfoList;
    }

    /**
     * Returns the parent folder of curPath, or null when either path is empty, curPath equals
     * rootPath, curPath is shorter than rootPath, curPath does not exist, or the parent cannot be
     * found. For example, "/storage/emulated/0/Docs/" with root "/storage/emulated/0" is trimmed
     * to ".../Docs" and yields "/storage/emulated/0".
     */
    public static String getPrePath(String curPath, String rootPath) {
        if (TextUtils.isEmpty(curPath) || TextUtils.isEmpty(rootPath)) {
            return null;
        }
        if (TextUtils.equals(curPath, rootPath)) {
            return null;
        }
        // The check is on length alone, so it does not test that curPath begins with rootPath.
        if (curPath.length() < rootPath.length()) {
            return null;
        }
        // A trailing separator is dropped first so that lastIndexOf finds the separator before the
        // last name instead of the final character.
        if (curPath.endsWith(File.separator)) {
            curPath = curPath.substring(0, curPath.length() - 1);
        }
        File curFile = new File(curPath);
        if (!curFile.exists()) {
            return null;
        }
        // mark must be above 0, so a top-level path such as "/Docs" returns null rather than "" or
        // the file-system root.
        int mark = curPath.lastIndexOf(File.separator);
        if (mark > 0) {
            curPath = curPath.substring(0, mark);
            File parentFile = new File(curPath);
            if (parentFile.exists()) {
                return curPath;
            }
        }

        return null;
    }

    /**
     * Builds the breadcrumb list of existing directories from the external storage root down to
     * currentPath's folder, root first. It returns null when the card is not enabled, the path is
     * empty or the path does not exist, and an empty list when walking upward never reaches the
     * external storage directory.
     */
    public static List<UploadPhotoInfo> generatePathStack(String currentPath) {
        if (!SDCardUtils.isSDCardEnable()) {
            return null;
        }
        if (TextUtils.isEmpty(currentPath)) {
            return null;
        }
        if (currentPath.endsWith(File.separator)) {
            currentPath = currentPath.substring(0, currentPath.length() - 1);
        }
        // On a Unix-style path the leading separator gives an empty first element:
        // "/storage/emulated/0/Docs/a.pdf" splits into "", "storage", "emulated", "0", "Docs",
        // "a.pdf", so nameLength is 6.
        String[] names = currentPath.split(File.separator);

        int nameLength = names.length;
        File file = new File(currentPath);
        List<UploadPhotoInfo> navigatePathList ;
        if (file.exists()) {
            navigatePathList = new ArrayList<>();
            // For a file, its name and the separator before it are cut off so the trail ends at
            // the containing folder; in the example currentPath becomes "/storage/emulated/0/Docs"
            // and nameLength 5.
            if (file.isFile()) {
                // 如果是文件
                if (nameLength > 0) {
                    currentPath = currentPath.substring(0, Math.max(0, currentPath.length() - names[nameLength - 1].length() - 1));
                    nameLength -= 1;
                } else {
                    nameLength = 0;
                }
            }


            boolean shouldBreak = false;
            // Walks from the deepest name upward, adding the current folder and then trimming one
            // name off the end each pass. With the example and external storage at
            // "/storage/emulated/0", pass 4 adds Docs and trims to the root, then pass 3 adds "0"
            // and stops.
            for (int i = nameLength - 1; i >= 0; i--) {
                int endLength = currentPath.length() - names[i].length() - 1;
                // Guards against trimming past the start of the string: once the path has shrunk
                // to "", the empty first name gives endLength -1 and the loop ends.
                if (endLength < 0) {
                    break;
                }
                File current = new File(currentPath);
                if (current.exists() && current.isDirectory()) {
                    UploadPhotoInfo fileInfo = new UploadPhotoInfo();
                    fileInfo.id = current.getAbsolutePath();
                    fileInfo.filePath = current.getAbsolutePath();
                    fileInfo.name = current.getName();
                    fileInfo.isDir = current.isDirectory();
                    fileInfo.childCount = current.listFiles() != null? current.listFiles().length : 0;
                    fileInfo.timeMills = current.lastModified();
                    fileInfo.size = current.isDirectory() ? 0 : current.length();
                    fileInfo.extendName = FileManager.getExtensionName(current.getName());
                    fileInfo.mimeType = FileManager.getMimeType(current.getAbsolutePath());
                    navigatePathList.add(fileInfo);
                }

                // Reaching the external storage directory, compared as an exact string, is the
                // only exit that keeps the collected list.
                if (TextUtils.equals(currentPath, Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    shouldBreak = true;
                    break;
                }
                currentPath = currentPath.substring(0, endLength);
            }

            // A path outside external storage never hits that exit, so whatever was collected is
            // discarded and an empty list is returned.
            if (!shouldBreak) {
                navigatePathList.clear();
            }

            // Items were added deepest first, so reversing puts the storage root first, giving [0,
            // Docs] in the example.
            Collections.reverse(navigatePathList);

        } else {
            navigatePathList = null;
        }

        return navigatePathList;
    }


}
