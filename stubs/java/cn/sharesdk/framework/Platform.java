/*
 * Stand-in for ShareSDK (not served by any registry here): a platform (Wechat, WechatMoments, QQ,
 * QZone). No platform's app is installed here:
 * - share(...) reports to the listener's onError that the client is not installed, so the
 *   caller's own failure path runs;
 * - sign-in (showUser) authorizes as the local identity given in the stand-in's settings file,
 *   res/raw/sharesdk_standin.properties (stubs/res): java Properties in UTF-8, keys
 *   "<platform name in lower case>.<field>" with the fields openid, unionid, token, nickname,
 *   avatar (e.g. wechat.openid=...). A platform without an openid there cannot sign in
 *   (onError), and isClientValid() tells which platforms can.
 * Listeners are called on a background thread, like the real SDK's.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;

    private static final String SETTINGS = "sharesdk_standin";

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private volatile PlatformActionListener mListener;
    private volatile boolean mAuthValid;

    protected Platform(String name) {
        mName = name;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    /** Whether an account is signed in. */
    public boolean isAuthValid() {
        return mAuthValid;
    }

    /** Signs the account out and forgets it (the boolean, removing cookies too, changes nothing here). */
    public void removeAccount(boolean removeCookie) {
        mAuthValid = false;
        mDb.clear();
    }

    /** Whether this platform can sign in here (its identity is in the settings). */
    public boolean isClientValid() {
        return !TextUtils.isEmpty(setting("openid"));
    }

    /** Signs in (as the settings' identity) and reports the user's info. account is not used. */
    public void showUser(String account) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener listener = mListener;
                String openId = setting("openid");
                if (TextUtils.isEmpty(openId)) {
                    if (listener != null) {
                        listener.onError(Platform.this, ACTION_USER_INFOR,
                                new IllegalStateException(mName + " client is not installed"));
                    }
                    return;
                }
                HashMap<String, Object> user = new HashMap<>();
                user.put("openid", openId);
                user.put("unionid", setting("unionid"));
                user.put("nickname", setting("nickname"));
                user.put("headimgurl", setting("avatar"));
                mDb.clear();
                mDb.put("openid", openId);
                mDb.put("userID", openId);
                mDb.put("unionid", setting("unionid"));
                mDb.put("token", setting("token"));
                mDb.put("nickname", setting("nickname"));
                mDb.put("icon", setting("avatar"));
                mAuthValid = true;
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, user);
                }
            }
        }, "ShareSDK-" + mName).start();
    }

    /** Reports that the platform's client is not installed. */
    public void share(ShareParams params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener listener = mListener;
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_SHARE,
                            new IllegalStateException(mName + " client is not installed"));
                }
            }
        }, "ShareSDK-" + mName).start();
    }

    /** A field of this platform's identity in the settings ("" if absent). */
    private String setting(String field) {
        Context context = MobSDK.getContext();
        if (context == null) {
            return "";
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(SETTINGS, "raw", context.getPackageName());
        if (id == 0) {
            return "";
        }
        Properties properties = new Properties();
        try {
            InputStream in = res.openRawResource(id);
            try {
                properties.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return "";
        }
        return properties.getProperty(mName.toLowerCase() + "." + field, "").trim();
    }

    /** What to share. */
    public static class ShareParams {

        private final HashMap<String, Object> mParams = new HashMap<>();

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            mParams.put("shareType", shareType);
        }
    }
}
