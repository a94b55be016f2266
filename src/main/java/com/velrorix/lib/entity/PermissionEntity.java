/*
 * Plain holder whose three public fields are set together by the constructor and can be reassigned
 * freely afterwards.
 */
package com.velrorix.lib.entity;

/**
 * 权限说明页的一行：名称、说明、图标。
 */
public class PermissionEntity {
    public String name;
    public String desc;
    public int logo;

    public PermissionEntity(String name, String desc, int logo) {
        this.name = name;
        this.desc = desc;
        this.logo = logo;
    }
}
