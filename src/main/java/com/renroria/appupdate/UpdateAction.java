/*
 * Event sent over the default EventBus, whose type field holds one of the codes below; post builds
 * and sends one in a single call.
 */
package com.renroria.appupdate;

import android.util.Log;

import org.greenrobot.eventbus.EventBus;

public class UpdateAction {
    public int type;
    public static final int HAS_UPDATE = 1;
    public static final int NET_ERROR = 2;
    public static final int NONE = 3;
    public static final int Exit_APP = 4;
    public static final int REQUEST_PERMISSION_WRITE = 5;
    public static final int GET_PERMISSION_WRITE = 6;
    public static final int REQUEST_PERMISSION_INSTALL = 7;
    public static final int GET_PERMISSION_INSTALL = 8;
    public static final int OPEN_UPDATE_DIALOG = 9;
    public static final int NET_ERROR_SHOW = 10;
    /**
     * Subscribers tell the codes apart by plain int value, so each must stay distinct.
     */
    public static final int FORCE_UPDATE_NOW = 11;

    public UpdateAction(int type) {
        this.type = type;
    }

    public static void post(int type){
        Log.i("RequestService", "UpdateAction post: ");
        EventBus.getDefault().post(new UpdateAction(type));
    }
}
