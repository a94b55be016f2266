/*
 * Turns notification quiet hours on, off, or reads them through the RongIMClient singleton, then
 * copies the result into MessageNotificationManagerEx so local notifications follow the server
 * setting. Every method reports asynchronously through the caller's IOperateCallback. The local
 * copy is updated only in a success callback, and every error forwards the ErrorCode value and
 * message to onFail.
 */
package online.talberex.kim.serviceimpl.rc;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.rong.imlib.RongIMClient;

import online.talberex.kim.service.INotificationService;
import online.talberex.kim.service.IOperateCallback;
import online.talberex.kim.serviceimpl.rc.notification.MessageNotificationManagerEx;
import online.talberex.kim.util.KimLog;

/**
 * description:融云消息通知服务接口实现类
 */
public class RcNotificationServiceImpl implements INotificationService{
    /**
     * Built from getClass() per instance, so a subclass would log under its own name.
     */
    private final String TAG = getClass().getSimpleName();

    @Override
    public void setNoDisturbing(@NonNull final IOperateCallback<String> operateCallback) {
        operateCallback.onStart();
        // The quiet period starts at midnight and spans 1439 minutes, one short of a full
        // 1440-minute day, so it covers almost all of it.
        RongIMClient.getInstance().setNotificationQuietHours("00:00:00", 1439, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The local manager is set only after the server confirms, with the same start and
                // span, so both agree; on error the local setting is left as it was.
                MessageNotificationManagerEx.getInstance().setNotificationQuietHours("00:00:00", 1439);
                KimLog.e(TAG, "设置免打扰成功");
                operateCallback.onSuccess("设置免打扰成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                KimLog.e(TAG, "errorCode: " + errorCode.getValue() + "errMsg: " + errorCode.getMessage());
                operateCallback.onFail(errorCode.getValue(), errorCode.getMessage());
            }
        });
    }

    @Override
    public void removeNoDisturbing(@NonNull final IOperateCallback<String> operateCallback) {
        operateCallback.onStart();
        RongIMClient.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // A null start with a 0 span clears the local quiet hours, and isInNotDisturbMode
                // treats an empty start as off.
                MessageNotificationManagerEx.getInstance().setNotificationQuietHours(null, 0);
                KimLog.e(TAG, "关闭免打扰成功");
                operateCallback.onSuccess("关闭免打扰成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                KimLog.e(TAG, "errorCode: " + errorCode.getValue() + "errMsg: " + errorCode.getMessage());
                operateCallback.onFail(errorCode.getValue(), errorCode.getMessage());
            }
        });
    }

    @Override
    public void isInNotDisturbMode(@NonNull final IOperateCallback<Boolean> callback) {
        // Unlike the two setters, this query does not call onStart before the request.
        RongIMClient.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String startTime, int spansMin) {
                // Whatever the server returns is cached locally, so a query also resyncs the local
                // manager with the server.
                MessageNotificationManagerEx.getInstance().setNotificationQuietHours(startTime, spansMin);
                KimLog.e(TAG, "当前免打扰开始时间：" + startTime + ", 持续时间：" + spansMin +"，免打扰：" + !TextUtils.isEmpty(startTime));
                // The mode counts as on whenever the start time is non-empty, whatever spansMin
                // is; "00:00:00" with 1439 gives true, null or "" gives false.
                callback.onSuccess(!TextUtils.isEmpty(startTime));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                KimLog.e(TAG, "获取免打扰时间失败");
                callback.onFail(errorCode.getValue(), errorCode.getMessage());
            }
        });
    }
}
