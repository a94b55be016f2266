package com.velrorix.lib.entity;

import java.io.Serializable;

/**
 * 课件页（H5 的 CtaskColaData）选中的课件，随结果 Intent 的 "courseWare" 返回；界面尚未读取其字段。
 */
public class CourseWareEntity implements Serializable {
}
