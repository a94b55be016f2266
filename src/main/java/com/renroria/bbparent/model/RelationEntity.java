/*
 * Pairs a name with a checked flag; both fields are public and mutable.
 */
package com.renroria.bbparent.model;

/**
 * 关系数据实体
 */
public class RelationEntity {
    public String name;
    public boolean checked;

    public RelationEntity(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }
}
