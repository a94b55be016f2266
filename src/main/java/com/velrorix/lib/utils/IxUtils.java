/*
 * Tells whether an IM id marks a teacher: the text after its last underscore must be exactly "1".
 */
package com.velrorix.lib.utils;

public class IxUtils {
    public static boolean isTeacherByImId(String data) {
        //imID_isTeacher	教师：true
        boolean isTeacher = false;
        if (data == null) return isTeacher;
        // With no underscore, -1 + 1 = 0 takes the whole id, so "1" alone counts, while "x_10"
        // does not.
        String openflag_s = data.substring(data.lastIndexOf("_") + 1);
        if ("1".equals(openflag_s)) {
            isTeacher = true;
        }
        return isTeacher;
    }
}
