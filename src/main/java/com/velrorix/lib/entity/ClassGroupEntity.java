package com.velrorix.lib.entity;

/**
 * 班级分组列表的一项（ClassGroupsPresenter 解析；界面尚未读取其字段）。
 */
public class ClassGroupEntity {
}
