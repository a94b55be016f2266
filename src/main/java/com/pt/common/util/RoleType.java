/*
 * Maps the current user to the creator, receiver or browser role for a notice.
 */
package com.pt.common.util;

import android.text.TextUtils;

public class RoleType {
    /**
     * Non-teachers are always RECEIVER. A teacher becomes CREATOR when putUid matches selfUid,
     * otherwise RECEIVER if isReceive, else BROWSER. TextUtils.equals treats two nulls as equal,
     * so a teacher with both uids null becomes CREATOR.
     */
    public static RoleEnum getRoleType(boolean isTeacher, String putUid, String selfUid, boolean isReceive) {

        if (!isTeacher) {
            return RoleEnum.RECEIVER;
        } else {
            if (TextUtils.equals(putUid, selfUid)) {
                return RoleEnum.CREATOR;
            } else {
                if (isReceive) {
                    return RoleEnum.RECEIVER;
                } else {
                    return RoleEnum.BROWSER;
                }
            }
        }

    }

    public enum RoleEnum {
        CREATOR,
        RECEIVER,
        BROWSER
    }
}
