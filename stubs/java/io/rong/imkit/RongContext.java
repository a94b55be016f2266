/*
 * Part of the in-process replacement of the RongCloud IM SDK (io.rong), written from the project's
 * callers: the kit's context (the application's), holding the current user's info, the event bus and
 * whether the app is in the foreground.
 */
package io.rong.imkit;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

import io.rong.eventbus.EventBus;
import io.rong.imlib.model.UserInfo;

public class RongContext extends ContextWrapper {
    private static RongContext sInstance;

    private UserInfo mCurrentUserInfo;
    private boolean mShowNewMessageIcon;
    private int mStartedActivities;

    private RongContext(Context base) {
        super(base);
    }

    /**
     * Returns whether the context is new (a new application, as each test under Robolectric has).
     */
    static boolean init(Context context) {
        if (sInstance != null && sInstance.getBaseContext() == context.getApplicationContext()) {
            return false;
        }
        sInstance = new RongContext(context.getApplicationContext());
        if (context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    sInstance.mStartedActivities++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    sInstance.mStartedActivities--;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
        return true;
    }

    /**
     * Null until RongIM.init has run.
     */
    public static RongContext getInstance() {
        return sInstance;
    }

    public UserInfo getCurrentUserInfo() {
        return mCurrentUserInfo;
    }

    void setCurrentUserInfo(UserInfo userInfo) {
        mCurrentUserInfo = userInfo;
    }

    /**
     * Whether the conversation screen shows a "new messages" tip when messages arrive while the list
     * is scrolled up.
     */
    public void showNewMessageIcon(boolean show) {
        mShowNewMessageIcon = show;
    }

    public boolean isShowNewMessageIcon() {
        return mShowNewMessageIcon;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public boolean isAppInForeground() {
        return mStartedActivities > 0;
    }
}
