/*
 * Checks behaviour event ids before logging them, and collects user attributes in memory. track
 * tests an id against a set built once, by reflection, from the static final String fields of
 * ParentEvents and TeacherEvents, and logs accepted ids at debug level. setPeopleVariable merges a
 * JSON object into one shared object while holding that object's lock, so calls from different
 * threads are serialized.
 */
package com.velrorix.lib.utils.behaviour;

import android.text.TextUtils;

import com.velrorix.lib.utils.HhixLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 行为统计：上报事件与用户属性。
 * <p>
 * An event id is reported only when ParentEvents or TeacherEvents lists it; an unknown id is
 * logged as an error and dropped, so a typo never becomes an event of its own. User attributes
 * are merged into one set, a later value replacing an earlier one of the same name.
 */
public class BehaviourUtils {
    private static final String TAG = "BehaviourUtils";

    /**
     * Built on the first track call and null until then; after that it is never rebuilt.
     */
    private static Set<String> sEventIds;
    private static final JSONObject sPeopleVariables = new JSONObject();

    public static void track(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        if (!eventIds().contains(eventId)) {
            HhixLog.e(TAG, "unknown event id, not reported: " + eventId);
            return;
        }
        HhixLog.d(TAG, "track " + eventId);
    }

    public static void setPeopleVariable(JSONObject variables) {
        if (variables == null) {
            return;
        }
        synchronized (sPeopleVariables) {
            Iterator<String> keys = variables.keys();
            try {
                while (keys.hasNext()) {
                    String key = keys.next();
                    // put overwrites a key that already exists. For example, merging {"grade":3}
                    // into {"grade":2,"a":1} gives grade 3 and keeps a.
                    sPeopleVariables.put(key, variables.get(key));
                }
            } catch (JSONException e) {
                // A JSONException ends the merge at that key, and keys copied before it stay in
                // the shared object.
                HhixLog.e(TAG, "people variables: " + e.getMessage());
            }
            HhixLog.d(TAG, "people " + sPeopleVariables);
        }
    }

    /**
     * Synchronized so that two first calls on different threads can't both build the set; every
     * later call just returns the cached set.
     */
    private static synchronized Set<String> eventIds() {
        if (sEventIds == null) {
            Set<String> ids = new HashSet<>();
            addConstants(ids, ParentEvents.class);
            addConstants(ids, TeacherEvents.class);
            sEventIds = ids;
        }
        return sEventIds;
    }

    private static void addConstants(Set<String> ids, Class<?> table) {
        for (Field field : table.getDeclaredFields()) {
            int mod = field.getModifiers();
            // Only static final String fields count as event ids, and every other field in the
            // tables is ignored.
            if (Modifier.isStatic(mod) && Modifier.isFinal(mod) && field.getType() == String.class) {
                try {
                    // get(null) reads a static field. A field that can't be accessed is logged and
                    // skipped, and the remaining fields still load.
                    ids.add((String) field.get(null));
                } catch (IllegalAccessException e) {
                    HhixLog.e(TAG, "event table " + table.getSimpleName() + ": " + e.getMessage());
                }
            }
        }
    }
}
