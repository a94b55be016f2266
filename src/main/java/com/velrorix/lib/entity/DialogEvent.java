/*
 * Event that names which dialog action happened, chosen from DialogType.
 */
package com.velrorix.lib.entity;

public class DialogEvent {

    public enum DialogType {
        DialogSwitchChild, // 切换学生
        CancelUploadFile,// 取消文件传输
        DialogDismiss;
    }

    public DialogType dialogType;

    public DialogEvent(DialogType type) {
        dialogType = type;
    }
}
