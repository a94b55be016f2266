/*
 * Event carrying one group id, set in the constructor and never changed afterwards.
 */
package online.talberex.kim.serviceimpl.rc.event;

public class GroupStateEvent {
    private String groupId;

    public GroupStateEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
