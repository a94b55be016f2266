package online.talberex.kim.service;

import android.support.annotation.NonNull;

/**
 * 通知相关
 *
 */

public interface INotificationService {


    /**
     * 设置免打扰
     */
    void setNoDisturbing(@NonNull IOperateCallback<String> callback);

    /**
     * 取消免打扰
     */
    void removeNoDisturbing(@NonNull IOperateCallback<String> callback);

    /**
     * 是否是免打扰状态
     */
    void isInNotDisturbMode(@NonNull IOperateCallback<Boolean> callback);


}
