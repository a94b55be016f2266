/*
 * Turns IApi calls into static helpers that send a request and hand its mapped result to an
 * ApiObserver. Each full overload runs the same chain: BizExt.checkGetParams, header building from
 * params and needToken, then param completion for v1 paths. It then makes the IApi call, maps the
 * reply to BaseBean of R with an RMapFunc built from a Class or a Type, and subscribes through
 * getSubscribe. Shorter overloads supply an empty HashMap for params and true for needToken. get
 * and delete pass params as the query string, while post and put send them as a JSON body.
 */
package com.velrorix.lib.reconsitution.biz;

import com.alibaba.fastjson.JSON;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velrorix.lib.reconsitution.entity.BaseBean;
import com.velrorix.lib.reconsitution.http.BizExt;
import com.velrorix.lib.reconsitution.mapfun.RMapFunc;
import com.velrorix.lib.reconsitution.observer.ApiObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class Biz {


    /**
     * Subscribing is what starts the Retrofit request. So when either argument is null or the
     * observer's destroy flag is set, nothing is sent and the observer gets no callback.
     */
    private static <R, D> void getSubscribe(Observable<BaseBean<D>> observable, final ApiObserver<R> subscriber) {
        if (observable != null && subscriber != null && !subscriber.destroy) {
            // Network work runs on the io scheduler, and the observer's callbacks arrive on the
            // Android main thread, so they may touch views.
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    public static <R> void get(String url, ApiObserver<R> observer, Class clz) {
        // Uses a new empty HashMap rather than null, because the full overload hands params to
        // checkGetParams, setHeaders and possibly reqParamAutoComplete.
        Map<String, String> params = new HashMap<>();
        get(url, params, observer, clz);
    }

    public static <R> void get(String url, Map<String, String> params, ApiObserver<R> observer, Class clz) {
        get(url, params, observer, clz, true);
    }

    /**
     * 封装调用
     *
     * @param url
     * @param params
     * @param observer
     * @param <R>
     */
    public static <R> void get(String url, Map<String, String> params, ApiObserver<R> observer, Class clz, boolean needToken) {
        // Headers are built before encryptionMode runs, so setHeaders sees params as the caller
        // passed them, before any v1 completion.
        BizExt.checkGetParams(params);
        Map<String, String> headers = BizExt.setHeaders(params, needToken);
        encryptionMode(url, params, needToken);

        // RMapFunc gets the raw Class here. The Type overloads below pass a Type instead, which
        // can carry generic arguments, such as a list's element type, that a Class cannot.
        Observable<BaseBean<R>> observable = BizExt.getApi().get(url, params, headers).map(new RMapFunc<R>(clz));
        getSubscribe(observable, observer);

    }

    public static <R> void get(String url, ApiObserver<R> observer, Type typeToken) {
        Map<String, String> params = new HashMap<>();
        get(url, params, observer, typeToken);
    }

    public static <R> void get(String url, Map<String, String> params, ApiObserver<R> observer, Type typeToken) {
        get(url, params, observer, typeToken, true);
    }

    /**
     * 封装调用
     *
     * @param url
     * @param params
     * @param observer
     * @param <R>
     */
    public static <R> void get(String url, Map<String, String> params, ApiObserver<R> observer, Type typeToken, boolean needToken) {
        BizExt.checkGetParams(params);
        Map<String, String> headers = BizExt.setHeaders(params, needToken);
        encryptionMode(url, params, needToken);

        Observable<BaseBean<R>> observable = BizExt.getApi().get(url, params, headers).map(new RMapFunc<R>(typeToken));
        getSubscribe(observable, observer);
    }

    /**
     * 封装调用
     *
     * @param url
     * @param observer
     * @param <R>
     */
    public static <R> void post(String url, ApiObserver<R> observer, Class clz) {
        Map<String, String> params = new HashMap<>();
        post(url, params, observer, clz);
    }

    public static <R> void post(String url, Map<String, String> params, ApiObserver<R> observer, Class clz) {
        post(url, params, observer, clz, true);
    }

    /**
     * post to
     *
     * @param url      地址
     * @param params   参数
     * @param observer 观察者
     * @param needToken 是否加token
     * @param <R>      返回实体类
     */
    public static <R> void post(String url, Map<String, String> params, ApiObserver<R> observer, Class clz, boolean needToken) {
        BizExt.checkGetParams(params);
        Map<String, String> headers = BizExt.setHeaders(params, needToken);
        encryptionMode(url, params, needToken);

        // createRequestBody turns params into a JSON body, so the form-encoded IApi.post is not
        // the overload used here. checkGetParams still runs on the map first.
        Observable<BaseBean<R>> observable = BizExt.getApi().post(url, createRequestBody(params), headers).map(new RMapFunc<R>(clz));
        getSubscribe(observable, observer);
    }

    /**
     * 封装调用
     *
     * @param url
     * @param observer
     * @param <R>
     */
    public static <R> void post(String url, ApiObserver<R> observer, Type typeToken) {
        Map<String, String> params = new HashMap<>();
        post(url, params, observer, typeToken);
    }

    /**
     * 封装调用
     *
     * @param url
     * @param observer
     * @param <R>
     */
    public static <R> void post(String url, Map<String, String> params, ApiObserver<R> observer, Type typeToken) {
        post(url, params, observer, typeToken, true);
    }

    /**
     * 封装调用
     *
     * @param url
     * @param observer
     * @param <R>
     */
    public static <R> void post(String url, Map<String, String> params, ApiObserver<R> observer, Type typeToken, boolean needToken) {
        BizExt.checkGetParams(params);
        Map<String, String> headers = BizExt.setHeaders(params, needToken);
        encryptionMode(url, params, needToken);

        Observable<BaseBean<R>> observable = BizExt.getApi().post(url, createRequestBody(params), headers).map(new RMapFunc<R>(typeToken));
        getSubscribe(observable, observer);
    }

    /**
     * Accepts any object and serializes it with fastjson. For params {"a":"1"} the body text is
     * {"a":"1"} with media type application/json; charset=utf-8. If serialization or body creation
     * throws, it prints the stack trace and returns null.
     */
    public static RequestBody createRequestBody(Object params) {
        RequestBody requestBody = null;
        try {
            String text = JSON.toJSONString(params);
            // Encodes with the platform default charset and decodes as UTF-8, so the text is
            // unchanged when the default is UTF-8, as on Android. This constructor's checked
            // encoding exception is also covered by the catch.
            String input = new String(text.getBytes(), "utf-8");
            requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), input);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return requestBody;
    }

    public static <R> void delete(String url, ApiObserver<R> observer, Class clz) {
        Map<String, String> params = new HashMap<>();
        delete(url, params, observer, clz);
    }

    public static <R> void delete(String url, Map<String, String> params, ApiObserver<R> observer, Class clz) {
        delete(url, params, observer, clz, true);
    }

    /**
     * delete
     *
     * @param url      地址
     * @param params   参数
     * @param observer 观察者
     * @param <R>      返回实体类
     */
    public static <R> void delete(String url, Map<String, String> params, ApiObserver<R> observer, Class clz, boolean needToken) {
        BizExt.checkGetParams(params);
        Map<String, String> headers = BizExt.setHeaders(params, needToken);
        encryptionMode(url, params, needToken);

        // Like get, delete sends params as the query string rather than as a body.
        Observable<BaseBean<R>> observable = BizExt.getApi().delete(url, params, headers).map(new RMapFunc<R>(clz));
        getSubscribe(observable, observer);
    }

    /**
     * delete
     *
     * @param url      地址
     * @param observer 观察者
     * @param <R>      返回实体类
     */
    public static <R> void delete(String url, ApiObserver<R> observer, Type typeToken) {
        Map<String, String> params = new HashMap<>();
        delete(url, params, observer, typeToken);
    }

    public static <R> void delete(String url, Map<String, String> params, ApiObserver<R> observer, Type typeToken) {
        delete(url, params, observer, typeToken, true);
    }

    /**
     * delete
     *
     * @param url      地址
     * @param params   参数
     * @param observer 观察者
     * @param <R>      返回实体类
     */
    public static <R> void delete(String url, Map<String, String> params, ApiObserver<R> observer, Type typeToken, boolean needToken) {
        BizExt.checkGetParams(params);
        Map<String, String> headers = BizExt.setHeaders(params, needToken);
        encryptionMode(url, params, needToken);

        Observable<BaseBean<R>> observable = BizExt.getApi().delete(url, params, headers).map(new RMapFunc<R>(typeToken));
        getSubscribe(observable, observer);
    }

    /**
     * put
     *
     * @param url      地址
     * @param params   参数
     * @param observer 观察者
     * @param <R>      返回实体类
     */
    public static <R> void put(String url, Map<String, String> params, ApiObserver<R> observer, Class clz) {
        // put has only this Class form, and needToken is fixed to true for both header building
        // and v1 completion.
        BizExt.checkGetParams(params);
        Map<String, String> headers = BizExt.setHeaders(params, true);
        encryptionMode(url, params, true);

        Observable<BaseBean<R>> observable = BizExt.getApi().put(url, createRequestBody(params), headers).map(new RMapFunc<R>(clz));
        getSubscribe(observable, observer);
    }

    // v1 endpoints get their request parameters completed before sending
    public static void encryptionMode(String url, Map<String, String> params, boolean needToken) {
        // The match is on the literal prefix "v1", and a null url is skipped. So
        // "v1/api/notify/new" has its params completed, while "v2/feeds" or a slash-led "/v1/..."
        // is sent as given. Completion happens after the headers were already built from params.
        if (url != null && url.startsWith("v1")) {
            BizExt.reqParamAutoComplete(params, needToken);
        }
    }
}
