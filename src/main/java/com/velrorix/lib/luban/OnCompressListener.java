/*
 * Per-file image results; LuBanUtils matches id against each item's id.
 */
package com.velrorix.lib.luban;

import java.io.File;

public interface OnCompressListener {

    void onStart();

    void onSuccess(File file,String id);

    void onError(Throwable e);
}
