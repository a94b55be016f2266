/*
 * Bare holder of public fields with no constructor or logic, so unset numbers read 0 and unset
 * strings read null.
 */
package com.velrorix.lib.entity;

/**
 * 推送与外链携带的跳转信息（skip_info）。
 */
public class PushModel {
    public int gocode; // 目标页面
    public String goid; // 目标 id
    public String child; // 孩子 id
    public String cid; // 班级 id
    public String h5url; // 网页地址
    public int m_web_module; // 网页 token 类型
}
