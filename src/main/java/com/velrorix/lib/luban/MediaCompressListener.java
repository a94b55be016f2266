/*
 * Callbacks for a combined image and video run; LuBanUtils posts the ones it sends to the UI
 * thread.
 */
package com.velrorix.lib.luban;

public interface MediaCompressListener {

     void onStart();

     void onProgress(int percent);

     void onSuccess();

     void onError();

}
