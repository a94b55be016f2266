/*
 * Each public call builds a fastjson object with its fields, picks a base address and hands off to
 * post, which does all the network work. post wraps one blocking OkHttp call in an RxJava
 * Observable and subscribes it at once. So every call sends exactly one request and delivers
 * either the whole response text or a single error.
 */
package com.velrorix.lib.face;

import com.alibaba.fastjson.JSONObject;
import com.velrorix.lib.R;
import com.velrorix.lib.base.BaseApplication;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 人脸照片与考勤服务器之间的上传与查询。
 * <p>
 * The server address is the {@code attendance_url} setting (uploadFace: the address it is given,
 * which its caller reads from that setting). Each call posts a JSON body, runs on an io thread
 * and gives the response text to the subscriber on the main thread; the server answers
 * {"code": 0 on success, "message": ..., "result": ...}.
 * <ul>
 * <li>uploadTeaPic: /integrate/business/uploadUserFeatureImg {uid, img}</li>
 * <li>fetchHeadState: /integrate/business/getUserFeatureImg {uid}; result is the UserHeadEntity</li>
 * <li>uploadFace: /integrate/business/uploadStudentFeatureImg {school_id, student_uid, user_id,
 * img}; result is the stored image's address</li>
 * </ul>
 * img is the photo as Base64 text.
 */
public class UploadFaceUtil {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client shared by every call, so all calls share its connection pool and the same limits:
     * 30 s to connect, 60 s to read or write.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * 上传老师本人的照片。
     */
    public static void uploadTeaPic(String uid, String base64Img, Subscriber<String> subscriber) {
        JSONObject body = new JSONObject();
        body.put("uid", uid);
        body.put("img", base64Img);
        post(serverUrl(), "/integrate/business/uploadUserFeatureImg", body, subscriber);
    }

    /**
     * 上传学生照片到 ip 所指的考勤服务器（调用方传 attendance_url 设置）。
     */
    public static void uploadFace(String ip, String schoolId, String studentUid, String userId, String base64Img,
                                  Subscriber<String> subscriber) {
        JSONObject body = new JSONObject();
        body.put("school_id", schoolId);
        body.put("student_uid", studentUid);
        body.put("user_id", userId);
        body.put("img", base64Img);
        post(base(ip), "/integrate/business/uploadStudentFeatureImg", body, subscriber);
    }

    /**
     * 查询老师照片的审核状态。
     */
    public static void fetchHeadState(String userId, Subscriber<String> subscriber) {
        JSONObject body = new JSONObject();
        body.put("uid", userId);
        post(serverUrl(), "/integrate/business/getUserFeatureImg", body, subscriber);
    }

    /**
     * Reads the setting through the application instance on every call, so BaseApplication must
     * already be set up; the result then goes through base like a caller-given address.
     */
    private static String serverUrl() {
        return base(BaseApplication.getInstance().getString(R.string.attendance_url));
    }

    /**
     * Strips one trailing slash because every path starts with "/": a base ending in "/" loses it,
     * so base plus path has a single slash between them, while a base ending in "//" still keeps
     * one extra. url must not be null, since endsWith is called on it.
     */
    private static String base(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    private static void post(final String baseUrl, final String path, final JSONObject body,
                             Subscriber<String> subscriber) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> sub) {
                // Built inside call, so both building and the blocking execute run on the io
                // thread chosen by subscribeOn.
                Request request = new Request.Builder()
                        .url(baseUrl + path)
                        .post(RequestBody.create(JSON_TYPE, body.toJSONString()))
                        .build();
                // try-with-resources closes the response on every path, including the thrown
                // non-2xx case, so its connection returns to the pool.
                try (Response response = CLIENT.newCall(request).execute()) {
                    // A non-2xx status becomes an IOException carrying the code and path, so the
                    // subscriber sees it through onError like a network failure rather than as
                    // response text.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + path);
                    }
                    // A missing body yields an empty string, so onNext always gets a non-null
                    // value.
                    sub.onNext(response.body() == null ? "" : response.body().string());
                    sub.onCompleted();
                } catch (IOException e) {
                    sub.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
