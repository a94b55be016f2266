/*
 * Asks the update server whether a newer version exists and reports the answer as UpdateAction
 * events. The request starts in onCreate, so it runs once per service instance; onStartCommand
 * only records whether an update dialog should open. getByOkGo signs the query with an md5 over
 * the sorted parameters. The callback compares the server's version with the installed one, saves
 * the body when they differ, and then stops the service.
 */
package com.renroria.appupdate;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class RequestService extends Service {
    public static final String JUMP = "jump";
    private boolean isJump;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VdsAgent.onServiceStartCommand(this, intent, flags, startId);
        // A null intent or a missing extra both mean true, so the dialog opens by default; the
        // flag is read only when the response arrives.
        isJump = intent == null || intent.getBooleanExtra(JUMP,true);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        boolean networkOnline = Utils.isNetworkOnline(this);
        Log.i("Appupdate", "doInBackground:networkOnline = " + networkOnline);
        // When offline, NET_ERROR is posted and the service stops without sending anything.
        if (networkOnline) {
            getByOkGo();
        } else {
            EventBus.getDefault().post(new UpdateAction(UpdateAction.NET_ERROR));
            stopSelf();
        }
    }

    @SuppressLint("MissingPermission")
    private void getByOkGo() {
        String appKey = Utils.getPackageName(this);
        String productmodel = Utils.getProductModel(this);
        String buildversion = Utils.getVersionName(this);

        // A TreeMap keeps the keys sorted (appKey, buildversion, productmodel, resttime,
        // sessionkey), so the signed string always has the same order.
        Map<String, String> params = new TreeMap<>();

        // Seconds since the epoch, used both in the signature and in the url as resttime.
        long timestamp = System.currentTimeMillis() / 1000;
        // Values are URL-encoded before they are signed, so the signature covers the encoded form
        // that goes into the url.
        try {
            appKey = URLEncoder.encode(appKey, "UTF-8");
            productmodel = URLEncoder.encode(productmodel, "UTF-8");
            buildversion = URLEncoder.encode(buildversion, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("Appupdate", "getByOkGo: " + appKey + productmodel + buildversion);
        params.put("appKey", appKey);
        params.put("productmodel", productmodel);
        params.put("buildversion", buildversion);
        params.put("resttime", timestamp + "");
        params.put("sessionkey", "phpclient");

        // request signature: md5 of the sorted parameters followed by the shared key
        String urlParam = Utils.buildParams(params);
        String path = urlParam + "&" + "YOUR_SERVER_SIGN_KEY";
        String restauth = Utils.md5(path);

        // The url lists the same values in its own order plus restauth; only the signature depends
        // on the sorted order.
        String url = getString(R.string.update_check_url) + "?" + "appKey=" + appKey + "&";
        url += "productmodel=" + productmodel + "&";
        url += "buildversion=" + buildversion + "&";
        url += "restauth=" + restauth + "&";
        url += "resttime=" + timestamp + "&";
        url += "sessionkey=" + "phpclient";

        OkGo.<String>post(url)
                .tag(this)
                .cacheKey("cacheKey")
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        Log.e("Appupdate", "onSuccess: ===" + body);
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            String success = jsonObject.optString("success");
                            // success is compared as text, so a missing field reads as empty and
                            // counts as no update.
                            if ("true".equals(success)) {
                                JSONObject data = jsonObject.getJSONObject("data");
                                String url = data.optString("firewareurl");
                                String newVersion = data.optString("version");
                                boolean forceUpdate = data.optBoolean("forceupdate");
                                String currentVersion = Utils.getVersionName(RequestService.this);


                                // Versions are compared only for string equality. An empty
                                // version, a "0" version, or one equal to the installed name means
                                // no update; any other value, older or newer, counts as an update.
                                if (TextUtils.isEmpty(newVersion) || newVersion.equals("0") || currentVersion.equals(newVersion)) {
                                    EventBus.getDefault().post(new UpdateAction(UpdateAction.NONE));
                                } else {
                                    // The body is stored through Utils.saveJsonObject before the
                                    // update events are posted.
                                    Utils.saveJsonObject(RequestService.this, body);
                                    EventBus.getDefault().post(new UpdateAction(UpdateAction.HAS_UPDATE));
                                    if (isJump){
                                        UpdateAction.post(UpdateAction.OPEN_UPDATE_DIALOG);
                                    }
                                }
                                stopSelf();
                            } else {
                                Log.i("Appupdate", "onSuccess: 服务器不更新");
                                EventBus.getDefault().post(new UpdateAction(UpdateAction.NONE));
                                stopSelf();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.e("Appupdate", "=====" + response.getException().toString() + response.message());
                        // A failed request posts NET_ERROR and stops the service, the same as
                        // being offline.
                        EventBus.getDefault().post(new UpdateAction(UpdateAction.NET_ERROR));
                        stopSelf();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
