/*
 * Keeps remark names by IM user id in one process-wide map behind a single, eagerly built
 * instance. put writes or clears an entry and get reads it; nothing is saved, so the map starts
 * empty in every process.
 */
package online.talberex.kim.store;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The remark names the user gave friends, by IM user id; used when no ImFriendInfoProvider is set.
 */
public class FriendMarkNameHolder {
    private static final FriendMarkNameHolder mInstance = new FriendMarkNameHolder();

    /**
     * ConcurrentHashMap lets threads read and write without locking. It rejects null keys, which
     * is why get checks the id first.
     */
    private final Map<String, String> mMarkNames = new ConcurrentHashMap<>();

    public static FriendMarkNameHolder getInstance() {
        return mInstance;
    }

    private FriendMarkNameHolder() {
    }

    /**
     * Null when the user has no remark name.
     */
    public String get(String imUserId) {
        return imUserId == null ? null : mMarkNames.get(imUserId);
    }

    /**
     * An empty name removes the remark.
     */
    public void put(String imUserId, String markName) {
        if (TextUtils.isEmpty(markName)) {
            mMarkNames.remove(imUserId);
        } else {
            mMarkNames.put(imUserId, markName);
        }
    }
}
