/*
 * Listener interface that receives an IM event as a single string.
 */
package online.talberex.kim.callback;

public interface ImEventHandler {

    void onImEvent(String event);
}
