/*
 * Holds lowercase file-name extensions, each with a leading dot, grouped by kind into public
 * static arrays. picandvideo repeats the video list followed by the picture list. all repeats the
 * file, video, audio and picture lists in that order, so changing one group means editing each
 * copy by hand.
 */
package com.velrorix.lib.filemanager;

/**
 * 类描述：所有文件的格式
 */
public class FileSupportUploadType {
    /**
     * Eight document, presentation, text and spreadsheet extensions, also the first group in all.
     */
    public static String[] file = new String[]{
            ".doc",
            ".docx",
            ".ppt",
            ".pptx",
            ".txt",
            ".pdf",
            ".xlsx",
            ".xls"
    };
    /**
     * Fifteen video extensions; the same fifteen open picandvideo and follow the file group in
     * all.
     */
    public static String[] video = new String[]{".mp4",
            ".wmv",
            ".mkv",
            ".avi",
            ".flv",
            ".dat",
            ".asf",
            ".m4v",
            ".mpg",
            ".mpeg",
            ".mov",
            ".vob",
            ".f4v",
            ".rmvb",
            ".3gp"};
    /**
     * Three audio extensions; they appear only here and in all, not in picandvideo.
     */
    public static String[] audio = new String[]{//audio
            ".mp3",
            ".wma",
            ".wav"};

    /**
     * Eleven picture extensions, also copied after the video group in picandvideo and at the end
     * of all.
     */
    public static String[] picture = new String[]{//pic
            ".jpg",
            ".png",
            ".jpeg",
            ".gif",
            ".jpe",
            ".bmp",
            ".tif",
            ".raw",
            ".image",
            ".cur",
            ".ico"};


    //几种格式不同组合
    public static String[] picandvideo = new String[]{
            ".mp4",
            ".wmv",
            ".mkv",
            ".avi",
            ".flv",
            ".dat",
            ".asf",
            ".m4v",
            ".mpg",
            ".mpeg",
            ".mov",
            ".vob",
            ".f4v",
            ".rmvb",
            ".3gp",//video
            ".jpg",
            ".png",
            ".jpeg",
            ".gif",
            ".jpe",
            ".bmp",
            ".tif",
            ".raw",
            ".image",
            ".cur",
            ".ico"//pic
    };


    /**
     * Thirty-seven entries: 8 file, 15 video, 3 audio and 11 picture extensions.
     */
    public static String[] all = new String[]{//file
            ".doc",
            ".docx",
            ".ppt",
            ".pptx",
            ".txt",
            ".pdf",
            ".xlsx",
            ".xls",
            //video
            ".mp4",
            ".wmv",
            ".mkv",
            ".avi",
            ".flv",
            ".dat",
            ".asf",
            ".m4v",
            ".mpg",
            ".mpeg",
            ".mov",
            ".vob",
            ".f4v",
            ".rmvb",
            ".3gp",
            //audio
            ".mp3",
            ".wma",
            ".wav",
            //pic
            ".jpg",
            ".png",
            ".jpeg",
            ".gif",
            ".jpe",
            ".bmp",
            ".tif",
            ".raw",
            ".image",
            ".cur",
            ".ico"
    };
}
