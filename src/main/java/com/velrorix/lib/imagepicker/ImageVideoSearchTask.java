/*
 * Loads images, videos or both from the device's media store on a background thread and groups
 * them into folders by parent directory. The constructor builds SQL selections from the allowed
 * extensions, and doInBackground queries one or both media tables. cursorToList turns rows into
 * ImageItems filed under ImageFolders, and getAllResource sorts everything newest first and puts
 * an "all" folder at index 0. onPostExecute hands the result to the ImagePicker singleton and then
 * to the listener. The folder list and allImages stay in fields, so addImage can later prepend one
 * file to the same lists and notify the listener again.
 */
package com.velrorix.lib.imagepicker;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.download.packdownload.FileManager;
import com.velrorix.lib.filemanager.FileSupportUploadType;
import com.velrorix.lib.imagepicker.bean.ImageFolder;
import com.velrorix.lib.imagepicker.bean.ImageItem;
import com.velrorix.lib.permissions.PermissionUtils;
import com.velrorix.lib.utils.StringUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageVideoSearchTask extends AsyncTask<String, Void, List<ImageFolder>> {
    private static final String IMAGEID = MediaStore.Images.ImageColumns._ID;
    private static final String IMAGEPATH = MediaStore.Images.ImageColumns.DATA;
    private static final String IMAGEMIME = MediaStore.Images.Media.MIME_TYPE;
    private static final String IMAGEADDTIME = MediaStore.Images.Media.DATE_ADDED;

    private static final String VIDEOID = MediaStore.Video.VideoColumns._ID;
    private static final String VIDEOPATH = MediaStore.Video.VideoColumns.DATA;
    private static final String VIDEOMIME = MediaStore.Video.Media.MIME_TYPE;
    private static final String VIDEOADDTIME = MediaStore.Video.Media.DATE_ADDED;
    private static final String VIDEODURATION = MediaStore.Video.Media.DURATION;

    private static final Uri VIDEOURI = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    private static final Uri IMAGEURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    private ArrayList<ImageFolder> imageFolders = new ArrayList<>();        //所有的图片文件夹
    /**
     * After getAllResource this same list object becomes the images of the "all" folder, so
     * inserting into it also updates that folder.
     */
    private ArrayList<ImageItem> allImages = new ArrayList<>();        //所有的图片

    private OnImagesLoadedListener loadedListener;
    private ContentResolver resolver;
    private String selectionImage;
    private String selectionVideo;
    /**
     * Compared against SearchTypeEnum values; any value other than IMAGE or VIDEO queries both
     * tables.
     */
    private int searchTypeEnum;

    public ImageVideoSearchTask(Context context, int searchType, OnImagesLoadedListener loadListener) {
        loadedListener = loadListener;
        searchTypeEnum = searchType;
        resolver = context.getContentResolver();

        selectionImage = "";
        selectionVideo = "";

        for (int i = 0; i < FileSupportUploadType.picture.length; i++) {
            if (i != 0) {
                selectionImage = selectionImage + " OR ";
            }

            // Each allowed extension becomes a suffix test on the path, joined with OR; for an
            // entry of length 4 this reads lower(substr(_data,-4,4)) = 'entry'. Only the path is
            // lowercased, not the entry, so only lower-case entries can match.
            selectionImage = selectionImage + "lower(substr(" + IMAGEPATH + ",-" + FileSupportUploadType.picture[i].length() + "," + FileSupportUploadType.picture[i].length() + ")) = '" + FileSupportUploadType.picture[i] + "'";
        }
        for (int i = 0; i < FileSupportUploadType.video.length; i++) {
            if (i != 0) {
                selectionVideo = selectionVideo + " OR ";
            }

            selectionVideo = selectionVideo + "lower(substr(" + VIDEOPATH + ",-" + FileSupportUploadType.video[i].length() + "," + FileSupportUploadType.video[i].length() + ")) = '" + FileSupportUploadType.video[i] + "'";
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected List<ImageFolder> doInBackground(String... voids) {

        // Both lists are cleared first, so running the task again rebuilds the result instead of
        // appending to it.
        imageFolders.clear();

        Cursor mCursor = null;
        Cursor mCursorVideo = null;
        try {
            allImages.clear();
            if (searchTypeEnum == SearchTypeEnum.IMAGE) {
                // No sort direction is given, so rows come back oldest first by date added;
                // getAllResource reverses this later.
                mCursor = resolver.query(IMAGEURI, null,
                        selectionImage, null, IMAGEADDTIME);
            } else if (searchTypeEnum == SearchTypeEnum.VIDEO) {
                mCursorVideo = resolver.query(VIDEOURI, null,
                        selectionVideo, null, VIDEOADDTIME);
            } else { //IMAGE_VIDEO
                mCursor = resolver.query(IMAGEURI, null,
                        selectionImage, null, IMAGEADDTIME);
                mCursorVideo = resolver.query(VIDEOURI, null,
                        selectionVideo, null, VIDEOADDTIME);
            }

            // A cursor left null by the chosen search type is skipped inside cursorToList.
            cursorToList(mCursor, SearchTypeEnum.IMAGE);
            cursorToList(mCursorVideo, SearchTypeEnum.VIDEO);

            getAllResource();
        } catch (SecurityException e) {
            boolean hasPermission = PermissionUtils.hasPermissions(BaseApplication.getInstance()
                    , Manifest.permission.WRITE_EXTERNAL_STORAGE);
            CrashReport.postCatchedException(new Throwable("图片视频搜索失败：SecurityException = "
                    + (e != null ? e.toString() : "") + " hasPermission = " + hasPermission));
        } finally {
            // Cursors are closed whether or not the query failed.
            if (mCursor != null) {
                mCursor.close();
            }
            if (mCursorVideo != null) {
                mCursorVideo.close();
            }
        }
        return imageFolders;
    }

    @Override
    protected void onPostExecute(List<ImageFolder> imageFolders) {
        super.onPostExecute(imageFolders);
        // Runs on the main thread, and the singleton already holds the list when the listener is
        // called.
        ImagePicker.getInstance().setImageFolders(imageFolders);
        if (loadedListener != null) {
            loadedListener.onImagesLoaded(imageFolders);
        }
    }

    private void cursorToList(Cursor mCursor, int type) {
        if (mCursor != null) {

            while (mCursor.moveToNext()) {
                String path = "";
                String mimeType = "";
                String id = "";
                long addTime = 0;
                long duration = 0;
                // Only the video branch reads a duration; images keep 0.
                if (type == SearchTypeEnum.IMAGE) {
                    //查询数据
                    path = mCursor.getString(mCursor.getColumnIndexOrThrow(IMAGEPATH));

                    mimeType = mCursor.getString(mCursor.getColumnIndexOrThrow(IMAGEMIME));
                    id = mCursor.getString(mCursor.getColumnIndexOrThrow(IMAGEID));
                    addTime = mCursor.getLong(mCursor.getColumnIndexOrThrow(IMAGEADDTIME));

                } else {
                    path = mCursor.getString(mCursor.getColumnIndexOrThrow(VIDEOPATH));

                    mimeType = mCursor.getString(mCursor.getColumnIndexOrThrow(VIDEOMIME));
                    id = mCursor.getString(mCursor.getColumnIndexOrThrow(VIDEOID));
                    duration = mCursor.getLong(mCursor.getColumnIndexOrThrow(VIDEODURATION));
                    addTime = mCursor.getLong(mCursor.getColumnIndexOrThrow(VIDEOADDTIME));
                }

                File file = new File(path);
                // Rows whose file is missing, is a directory, is empty or is hidden are dropped,
                // so the media store can list more entries than are shown.
                if (file.exists() && !file.isDirectory() && file.length() > 0 && !file.isHidden()) {
                    String name = file.getName();
                    long size = file.length();
                    //封装实体
                    ImageItem imageItem = new ImageItem();
                    imageItem.id = id;
                    imageItem.name = name;
                    imageItem.path = path;
                    imageItem.size = size;

                    imageItem.extendName = FileManager.getExtensionName(path);
                    // Falls back to the file extension when the store gives no MIME type.
                    imageItem.mimeType = TextUtils.isEmpty(mimeType) ? FileManager.getExtensionName(file.getName()) : mimeType;
                    imageItem.addTime = addTime;
                    imageItem.searchTypeEnum = type;
                    imageItem.duration = duration;
                    allImages.add(imageItem);
                    //根据父路径分类存放图片
                    File imageFile = new File(path);
                    File imageParentFile = imageFile.getParentFile();
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.name = imageParentFile.getName();
                    imageFolder.path = imageParentFile.getAbsolutePath();

                    // Folder matching goes through ImageFolder.equals. The first item seen for a
                    // new folder becomes its cover, and later sorting does not change it.
                    if (!imageFolders.contains(imageFolder)) {
                        ArrayList<ImageItem> images = new ArrayList<>();
                        images.add(imageItem);
                        imageFolder.cover = imageItem;
                        imageFolder.images = images;
                        imageFolders.add(imageFolder);
                    } else {
                        imageFolders.get(imageFolders.indexOf(imageFolder)).images.add(imageItem);
                    }
                }
            }
        }
    }

    /**
     * Adds a single file without a new query. The file must exist on disk; its id becomes its path
     * and its addTime the current clock, and it is placed at the front of allImages and of its
     * folder.
     */
    public void addImage(ImageItem imageItem) {

        if (!TextUtils.isEmpty(imageItem.path)) {
            File file = new File(imageItem.path);
            if (file.exists()) {

                imageItem.id = imageItem.path;
                imageItem.name = file.getName();
                imageItem.addTime = System.currentTimeMillis();
                // Both branches put the item first; add(0, item) on an empty list would give the
                // same result.
                if (allImages.isEmpty()) {
                    allImages.add(imageItem);
                } else {
                    allImages.add(0, imageItem);
                }
                //根据父路径添加图片

                File imageParentFile = file.getParentFile();

                if (imageParentFile != null) {
                    ImageFolder imageFolder = new ImageFolder();
                    imageFolder.name = imageParentFile.getName();
                    imageFolder.path = imageParentFile.getAbsolutePath();

                    // A folder not seen before is appended at the end of the list, not in sorted
                    // position.
                    if (!imageFolders.contains(imageFolder)) {
                        ArrayList<ImageItem> images = new ArrayList<>();
                        images.add(imageItem);
                        imageFolder.cover = imageItem;
                        imageFolder.images = images;
                        imageFolders.add(imageFolder);
                    } else {
                        if (imageFolders.get(imageFolders.indexOf(imageFolder)).images.isEmpty()) {
                            imageFolders.get(imageFolders.indexOf(imageFolder)).images.add(imageItem);
                        } else {
                            imageFolders.get(imageFolders.indexOf(imageFolder)).images.add(0, imageItem);
                        }
                    }
                }

                // The listener is called on the caller's thread with the same folder list, not
                // through onPostExecute.
                if (loadedListener != null) {
                    loadedListener.onImagesLoaded(imageFolders);
                }
            }

        }
    }

    /**
     * Sorts every folder and allImages by addTime, newest first, then inserts a synthetic folder
     * named by ip_all_images, with path "/", at index 0 holding allImages. When there are no items
     * at all, no such folder is added.
     */
    private void getAllResource() {

        if (imageFolders != null && !imageFolders.isEmpty()) {

            for (int i = 0; i < imageFolders.size(); i++) {
                if (imageFolders.get(i).images != null && !imageFolders.get(i).images.isEmpty()) {
                    Collections.sort(imageFolders.get(i).images, new Comparator<ImageItem>() {
                        @Override
                        public int compare(ImageItem o1, ImageItem o2) {
                            // Returns 1 when o2 is newer, so newer items sort earlier. With
                            // o1.addTime 5 and o2.addTime 9 the result is 1, which places o2
                            // before o1.
                            return ((o2.addTime - o1.addTime) > 0) ? 1
                                    : (((o2.addTime - o1.addTime) == 0) ? 0 : -1);
                        }
                    });
                }
            }


        }


        if (allImages != null && !allImages.isEmpty()) {

            Collections.sort(allImages, new Comparator<ImageItem>() {
                @Override
                public int compare(ImageItem o1, ImageItem o2) {
                    return ((o2.addTime - o1.addTime) > 0) ? 1
                            : (((o2.addTime - o1.addTime) == 0) ? 0 : -1);
                }
            });

            ImageFolder imageFolder = new ImageFolder();
            imageFolder.name = StringUtils.getString(R.string.ip_all_images);
            imageFolder.path = "/";
            // allImages is already sorted, so the cover is the newest item across both images and
            // videos.
            imageFolder.cover = allImages.get(0);
            imageFolder.images = allImages;
            imageFolders.add(0, imageFolder);
        }
    }

    /**
     * Receives the folder list, with the "all" folder first whenever any items were found.
     */
    public interface OnImagesLoadedListener {
        void onImagesLoaded(List<ImageFolder> imageFolders);
    }

}
