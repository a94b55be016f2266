/*
 * Search type codes 1, 2 and 3; unlike OutChooseEnum, these fields are not final.
 */
package com.velrorix.lib.imagepicker;

/**
 * Description : 搜索的类型
 */

public class SearchTypeEnum {

    public static int IMAGE = 1;            //搜索上传类型为IMG
    public static int VIDEO = 2;          //搜索上传类型为视频
    public static int IMAGE_VIDEO = 3;      //搜索上传类型为所有

}
