/*
 * Declares one-time SDK initialisation from the Application, an app key and a debug flag.
 */
package online.talberex.kim.service;

import android.app.Application;
import android.support.annotation.NonNull;

/**
 * IM 初始化服务
 *
 */

public interface IInitService {

    void initSdk(@NonNull Application app, String appKey, boolean isDebug);

}
