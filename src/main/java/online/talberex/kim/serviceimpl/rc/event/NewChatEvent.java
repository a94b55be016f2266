/*
 * Event with no fields; its type alone is the signal.
 */
package online.talberex.kim.serviceimpl.rc.event;

public class NewChatEvent {
    public NewChatEvent() {
    }
}
