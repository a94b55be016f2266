/*
 * Keeps the most recently saved parent-class record in a static field backed by a
 * shared-preferences string under the key "lastParentClass". The getter parses the stored JSON
 * lazily on first use, and the updater replaces the in-memory object and the stored string
 * together, so both stay in step.
 */
package com.renroria.bbparent.activitys.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.utils.SharedPreferencesUtil;
import com.renroria.bbparent.model.ParentClassEntity;

public class LastParentClassHolder {
    public static ParentClassEntity mLastSavedParentClass = null;

    /**
     * Returns the cached object, and only while it is null reads and parses the stored string; a
     * missing key or malformed JSON leaves it null, so the read is tried again on the next call.
     */
    public static ParentClassEntity getLastSavedParentClass() {
        if (mLastSavedParentClass == null) {
            String lastSaveStr = null;
            try {
                lastSaveStr = SharedPreferencesUtil.getStringValue(BaseApplication.getInstance(), "lastParentClass", null);
                if (lastSaveStr != null) {
                    mLastSavedParentClass = JSON.parseObject(lastSaveStr, ParentClassEntity.class);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mLastSavedParentClass;
    }

    public static void updateSavedParentClass(String parentClassJson) {
        try {
            if (parentClassJson == null) {
                mLastSavedParentClass = null;
            } else {
                mLastSavedParentClass = JSON.parseObject(parentClassJson, ParentClassEntity.class);
            }
        } catch (JSONException e) {
            mLastSavedParentClass = null;
        }
        // The raw argument is persisted even when it failed to parse, so the getter, finding a
        // null cache, will try parsing that same stored string again.
        SharedPreferencesUtil.saveValue(BaseApplication.getInstance(), "lastParentClass", parentClassJson);
    }
}
