/*
 * Builds IM user ids of the form bb_user_<id>_<role>. It reads pieces back out of
 * underscore-separated ids by counting positions from the end, and it can wrap text in
 * parentheses.
 */
package com.velrorix.lib.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public class ImUtil {
    /**
     * 拼接用户Id
     */
    public static String buildImUserId(@NonNull String id, int role) {
        // build type and environment are fixed at compile time
        if ("debug".equals("release")) {
            return "bb_user_build_" + id + "_" + role;
        } else if ("itest".equals("release")) {
            return "bb_user_stage_" + id + "_" + role;
        }
        // Both literal comparisons above compare different constants and never match, so every
        // call returns this form; id "42" with role 3 gives "bb_user_42_3".
        return "bb_user_" + id + "_" + role;
    }

    /**
     * 从论证用户id提取用户id
     */
    public static String cutOutUid(@NonNull String id) {
        String[] data = id.split("_");
        int len = data.length;
        // Takes the second-to-last segment: "bb_user_42_3" splits into four parts and yields "42";
        // an id with no underscore returns an empty string.
        return len > 1 ? data[len - 2] : "";
    }

    /**
     * 从groupId提取Uid
     */
    public static String cutGroupUid(@NonNull String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            String[] data = groupId.split("_");
            int len = data.length;
            // Keeps the last segment, so "g_7" becomes "7"; an empty or null groupId is returned
            // unchanged.
            groupId = len > 0 ? data[len - 1] : groupId;
        }
        return groupId;
    }

    /**
     * 从论证用户id提取角色
     */
    public static String cutOutRole(@NonNull String id) {
        String[] data = id.split("_");
        int len = data.length;
        return len > 0 ? data[len - 1] : "";
    }

    /**
     * 添加括号
     */
    public static String addBracket(String str) {
        return String.format("(%s)", str);
    }
}
