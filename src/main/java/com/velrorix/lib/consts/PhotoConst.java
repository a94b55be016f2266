package com.velrorix.lib.consts;

/**
 * Fields in an interface are implicitly public static final, so every value here is a compile-time
 * constant inlined into callers; changing one needs callers recompiled.
 */
public interface PhotoConst {


    //图片类型
    int CLOUD_WPAN = 1; //网盘 默认不裁剪

    /**
     * 以下为上传参数
     */
   //图片压缩工具选择 ，true luban工具,false 压缩工具
    boolean COMPRESS_TOOLS=true;

    //图片上传真实路径或oss返回的路径
    boolean ASPECT_OR_OUTPUT=true;
    //是否需要压缩图片的限制 和大小
    int MAX_SIZE=200*1024;
    //压缩 长宽
    int COMPRESS_WITH=800;
    /**
     * Compression target is 800x800, the same as the crop size below.
     */
    int COMPRESS_HEIGHT=800;
    //是否裁剪
    boolean IS_CROP=false;
    // 裁剪长宽
    int CROP_WITH = 800;
    /**
     * Cropping is off by default (IS_CROP is false), so these dimensions only apply when a caller
     * enables it.
     */
    int CROP_HEIGHT = 800;
    //是否采用正方形剪切
     boolean WITH_WONCROP=false;
    //是否兼容安卓7.0
     boolean WITH_WONGALLERY=false;
    //是否允许旋转修复
     boolean IS_CORRECT_DEGREE=true;
    //用户来源 0为默认，1为网盘本地文件（过滤掉不必要的步骤）
     boolean FILE_FROM_TYPE=false;
    //是否显示进度
     boolean SHOW_PROGRESSBAR=false;
    //是否允许存储
     boolean IS_SAVEFILE=true;

    String PIC_CURRENT_INDEX = "pic_current_index"; // 当前显示的图片索引
    String PIC_PATH_LIST = "pic_path_list"; // 图片路径列表
    String PIC_SHOW_FROM = "pic_show_from"; // 请求页面标示

    String PIC_NEED_SAVE_IMAGE = "pic_need_save_image";// 是否需要保存图片
    String PIC_DELETE_TIP = "pic_delete_tip";// 删除图片时，提示内容
    String PIC_NEED_DELETE = "pic_need_delete";// 是否需要删除图片
    String PIC_NEED_SET_COVER = "pic_need_set_cover";// 是否需要设置封面
    String PIC_NEED_EDIT = "pic_need_edit";// 是否需要编辑图片
    String PIC_SELECT_NUM = "pic_select_num";// 最大选择数量

    /**
     * 图片返回处理界面
     */
    String[] PROCESSFLAG= {"PTNoticeDetailActivity","PTTaskDetailActivity","PTSurveyDetailActivity","PTClockInDetailActivity",
            "AlbumDetailNewActivity","AlbumPreUploadActivity","StudentAnswerDetailActivity","NoticeCreateActivity","TaskCreateActivity",
            "FileListActivity","CloudFileActivity"};

}
