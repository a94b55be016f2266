/*
 * Face-photo state whose status is text, so it is compared as a string such as "1" rather than as
 * a number. status and errorMsg have setters, while feature_img can only be read.
 */
package com.velrorix.lib.reconsitution.entity;

/**
 * 人脸照片状态：status "0" 审核中、"1" 通过、"2" 未通过、"3" 未录入，负数为上传错误码；feature_img 为照片地址。
 */
public class UserHeadEntity {
    private String status;
    private String feature_img;
    private String errorMsg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFeature_img() {
        return feature_img;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
