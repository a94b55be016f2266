/*
 * Event that closes a loading dialog. loadingType names which one: 1 for upload, 2 for
 * compression, 0 when not given.
 */
package com.velrorix.lib.event;

//加载框消失
public class DialogDissmissEvent extends BaseEvent {

    public static final int LOADING_TYPE_UPLOAD = 1;//文件上传
    public static final int LOADING_TYPE_COMPRESS = 2;//文件压缩

    public int loadingType = 0;


    public DialogDissmissEvent() {

    }

    /**
     * @param loadingType 标记是哪个弹框
     * */
    public DialogDissmissEvent( int loadingType) {

        this.loadingType = loadingType;
    }
}
