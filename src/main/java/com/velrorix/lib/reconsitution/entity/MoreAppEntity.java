package com.velrorix.lib.reconsitution.entity;

/**
 * "更多应用"列表的一项（MoreAppsPresenter 解析；界面尚未读取其字段）。
 */
public class MoreAppEntity {
}
