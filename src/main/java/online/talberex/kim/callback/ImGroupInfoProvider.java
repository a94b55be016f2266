/*
 * Base provider for requesting group info, for one group or for all groups; the defaults only log
 * and return nothing.
 */
package online.talberex.kim.callback;

import online.talberex.kim.util.KimLog;

public abstract class ImGroupInfoProvider {
    private static final String TAG = ImGroupInfoProvider.class.getSimpleName();

    /**
     * 获取群信息
     */
    public void fetchGroupInfo(String imGroupId) {
        KimLog.e(TAG, "请求服务器获取群信息:" + imGroupId);
    }

    /**
     * 获取全部群信息
     */
    public void fetchAllGroupInfo(String imGroupIds) {
        // All group ids arrive in one String parameter, and the default log line does not include
        // them.
        KimLog.e(TAG, "请求服务器获取所有群信息");
    }
}
