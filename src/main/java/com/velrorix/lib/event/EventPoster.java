/*
 * Posts events to the default EventBus, first tagging each with its caller's class and method.
 */
package com.velrorix.lib.event;

import org.greenrobot.eventbus.EventBus;

/**
 * 封装的EventBus
 */
public class EventPoster {
    private EventPoster() {
    }

    public static void post(BaseEvent baseEvent) {
        try {
            StackTraceElement[] stes = new Exception().getStackTrace();
            // Frame 0 is post itself, so frame 1 is the caller.
            String cn = stes[1].getClassName();
            String mn = stes[1].getMethodName();
            baseEvent.setFromStr(String.format("from:%s-%s", cn, mn));
        }catch (Exception e){

        }

        EventBus.getDefault().post(baseEvent);
    }
}
