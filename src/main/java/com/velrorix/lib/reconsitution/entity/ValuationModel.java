/*
 * Holds one comment text in con, read-only.
 */
package com.velrorix.lib.reconsitution.entity;

/**
 * 常用评语。
 */
public class ValuationModel {
    private String con;

    public String getCon() {
        return con;
    }
}
