/*
 * Base provider for requesting group member data: either one member of a group, or every member of
 * that group. The defaults only log the request and return nothing, so results must be delivered
 * some other way.
 */
package online.talberex.kim.callback;

import online.talberex.kim.util.KimLog;

public abstract class ImGroupMemberInfoProvider {
    private static final String TAG = ImGroupMemberInfoProvider.class.getSimpleName();

    /**
     * 获取所在群的成员信息
     */
    public void fetchGroupMemberInfo(String imGroupId, String imUserId) {
        KimLog.e(TAG, "请求服务器获取群" + imGroupId + "成员" + imUserId + "信息");
    }

    /**
     * 获取群所有成员
     */
    public void fetchAllGroupMemberInfo(String imGroupId) {
        KimLog.e(TAG, "请求服务器获取群" + imGroupId + "所有群成员");
    }
}
