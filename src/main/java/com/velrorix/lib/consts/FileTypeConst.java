/*
 * Table of file extensions paired with the MIME type each one maps to, held in one fixed array of
 * two-element rows; the class itself cannot be instantiated.
 */
package com.velrorix.lib.consts;

/**
 * 文件扩展名与 MIME 类型对照：[i][0] 扩展名，[i][1] MIME 类型。
 * FileOpenActivity takes the first entry whose extension appears in the path, so an extension
 * that another one starts with (".doc" of ".docx") comes after it.
 */
public final class FileTypeConst {

    /**
     * The prefix rule holds across the table: .xlsx comes before .xls, .pptx before .ppt and .pps,
     * and .html before .htm. Several extensions share one MIME type, such as .pps and .ppt, or
     * .jpeg and .jpg.
     */
    public static final String[][] MATCH_ARRAY = {
            {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
            {".doc", "application/msword"},
            {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
            {".xls", "application/vnd.ms-excel"},
            {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
            {".pps", "application/vnd.ms-powerpoint"},
            {".ppt", "application/vnd.ms-powerpoint"},
            {".pdf", "application/pdf"},
            {".txt", "text/plain"},
            {".html", "text/html"},
            {".htm", "text/html"},
            {".xml", "text/xml"},
            {".jpeg", "image/jpeg"},
            {".jpg", "image/jpeg"},
            {".png", "image/png"},
            {".gif", "image/gif"},
            {".bmp", "image/bmp"},
            {".webp", "image/webp"},
            {".mp4", "video/mp4"},
            {".3gp", "video/3gpp"},
            {".mov", "video/quicktime"},
            {".avi", "video/x-msvideo"},
            {".mkv", "video/x-matroska"},
            {".flv", "video/x-flv"},
            {".mp3", "audio/mpeg"},
            {".wav", "audio/x-wav"},
            {".amr", "audio/amr"},
            {".aac", "audio/aac"},
            {".m4a", "audio/mp4"},
            {".ogg", "audio/ogg"},
            {".zip", "application/zip"},
            {".rar", "application/x-rar-compressed"},
            {".apk", "application/vnd.android.package-archive"},
    };

    /**
     * Private, so no instance can be made from outside.
     */
    private FileTypeConst() {
    }
}
