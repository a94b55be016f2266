/*
 * Holds a listing as folder and file lists, both null until filled, plus a size.
 */
package com.velrorix.lib.entity;

import java.util.ArrayList;

public class CloudServerEntity {
    public ArrayList<CloudFileEntity> directory = null;
    public ArrayList<CloudFileEntity> file = null;
    public long size = 0;
}
