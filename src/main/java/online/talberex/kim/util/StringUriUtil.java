/*
 * Converts portrait addresses between String and Uri in both directions, mapping empty or null
 * input to null so a missing portrait stays missing either way.
 */
package online.talberex.kim.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Portrait addresses are kept as strings by the app and as Uris by the IM SDK.
 */
public class StringUriUtil {

    /**
     * Null for an empty string.
     */
    public static Uri getUriFromString(String uriString) {
        return TextUtils.isEmpty(uriString) ? null : Uri.parse(uriString);
    }

    public static String getStringFromUri(Uri uri) {
        return uri == null ? null : uri.toString();
    }
}
