/*
 * Integer codes for file kinds; FileSearchListAdapter adds them to 1000 to form view types.
 */
package com.velrorix.lib.filemanager;

public class FileType {

    public static final int IMG = 0;
    public static final int AUDIO = 1;
    public static final int VIDEO = 2;
    public static final int DOC = 3;
}
