/*
 * Extends the library's group notification payload with one extra field: the user ids exempted
 * from a group-wide mute.
 */
package online.talberex.kim.bean;

import io.rong.imkit.model.GroupNotificationMessageData;

import java.util.List;

public class GroupNotificationMessageDataEx extends GroupNotificationMessageData {

    /**
     * Null until set; the list reference is stored and returned as given, with no copy made.
     */
    private List<String> groupForbiddenExceptUserIds;

    public List<String> getGroupForbiddenExceptUserIds() {
        return groupForbiddenExceptUserIds;
    }

    public void setGroupForbiddenExceptUserIds(List<String> groupForbiddenExceptUserIds) {
        this.groupForbiddenExceptUserIds = groupForbiddenExceptUserIds;
    }
}
