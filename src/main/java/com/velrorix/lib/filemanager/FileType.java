package com.velrorix.lib.filemanager;

/**
 * IMG and VIDEO are added to TYPE_BEGIN to form view types, so the values must stay distinct.
 */
public class FileType {

    public static int IMG = 0;
    public static int AUDIO = 1;
    public static int VIDEO = 2;
    public static int DOC = 3;
}
