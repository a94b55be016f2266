/*
 * Converts between JSON text and objects with the shared Gson from the library class of the same
 * name, logging and absorbing parse failures on the way in.
 */
package online.talberex.kim.util;

import android.text.TextUtils;

import com.google.gson.JsonParseException;

/**
 * JSON to beans and back for the IM layer and the app, on the project's one shared Gson
 * (com.velrorix.lib.reconsitution.gson.GsonUtil).
 */
public class GsonUtil {

    /**
     * Null for empty or malformed JSON, so callers can test the result for null.
     */
    public static <T> T json2Bean(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return com.velrorix.lib.reconsitution.gson.GsonUtil.getGson().fromJson(json, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            KimLog.e("GsonUtil", "not a " + clazz.getSimpleName() + ": " + json);
            return null;
        }
    }

    public static String bean2Json(Object bean) {
        return com.velrorix.lib.reconsitution.gson.GsonUtil.getGson().toJson(bean);
    }
}
