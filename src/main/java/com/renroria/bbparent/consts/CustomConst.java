/*
 * Collects app-wide string constants: the package id, the auto-update key, download file names, a
 * voice cache directory under external storage and a help page address for the class message box.
 */
package com.renroria.bbparent.consts;

import android.os.Environment;

public interface CustomConst {

    String APPID = "com.renroria.bbparent";
    //应用自动更新的key
    String APP_UPDATE_KEY = "BanbanParent";
    String DOWNLOAD_FILENAME = "parent";
    String DOWNLOAD_APK_NAME = "banban-parent.apk";
    //语音缓存目录
    String VOICE_CACHE_DIR = Environment.getExternalStorageDirectory().getPath() + "/SuperParent/cache/voice/";

    String CLASS_MSG_BOX_HELP_URL = "http://mp.weixin.qq.com/s?__biz=MzU0NTc5OTQ3MQ==&mid=100000588&idx=1&sn=d47a26135972b73802914e8a63873e8d&chksm=7b662f0c4c11a61a9611eddf1b0da47623150b6375d7a675a4980ab79ab2c4ae6b4d3b001a64#rd";

}
