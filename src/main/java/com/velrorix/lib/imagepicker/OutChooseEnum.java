/*
 * Final int constants 1, 2 and 3 for images, videos or both, the same numbers SearchTypeEnum uses.
 */
package com.velrorix.lib.imagepicker;

/**
 * Description : 图片 视频
 */
public class OutChooseEnum {
    public static final int IMG = 1;            //搜索上传类型为IMG
    public static final int VIDEO = 2;          //搜索上传类型为视频
    public static final int IMG_VIDEO = 3;      //搜索上传类型为所有
}
