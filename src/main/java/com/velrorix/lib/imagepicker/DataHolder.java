/*
 * Process-wide single map behind synchronized save and retrieve, so screens on different threads
 * see a consistent view.
 */
package com.velrorix.lib.imagepicker;

import java.util.HashMap;
import java.util.Map;

/**
 * 在界面之间传递大列表（如当前文件夹的全部图片），避免放进 Intent 超出 Binder 的大小限制。
 * 同一个 id 再次保存时覆盖旧值。
 */
public class DataHolder {
    private static final DataHolder mInstance = new DataHolder();
    private final Map<String, Object> data = new HashMap<>();

    public static DataHolder getInstance() {
        return mInstance;
    }

    public synchronized void save(String id, Object object) {
        data.put(id, object);
    }

    /**
     * Returns null for an id never saved; entries stay until overwritten, since nothing in this
     * class removes them.
     */
    public synchronized Object retrieve(String id) {
        return data.get(id);
    }
}
