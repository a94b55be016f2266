/*
 * Maps a source path to an output name; LuBanUtils returns an MD5-based name plus the extension.
 */
package com.velrorix.lib.luban;

public interface OnRenameListener {
    String rename(String filePath);
}
