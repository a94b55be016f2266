/*
 * Base provider the host overrides to supply a friend's mark name by IM user id; the default only
 * logs the request.
 */
package online.talberex.kim.callback;

import android.support.annotation.Nullable;

import online.talberex.kim.util.KimLog;

public abstract class ImFriendInfoProvider {
    private static final String TAG = ImFriendInfoProvider.class.getSimpleName();


    /**
     * 获取好友备注名
     */
    @Nullable
    public String fetchFriendMarkName(String imUserId) {
        KimLog.e(TAG, "请求获取好友备注名:" + imUserId);
        // Null means no mark name is known, so callers fall back to the ordinary name.
        return null;
    }

}
