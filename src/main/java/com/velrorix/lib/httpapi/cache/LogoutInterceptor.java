/*
 * Decides from each request and its response whether to call the application's logout. A GET query
 * or POST form with an empty "mcode" value triggers logout before sending. Otherwise the response
 * body is parsed as JSON, and a failure with one of three error codes triggers logout afterwards.
 * Either way the request is sent and a response returned.
 */
package com.velrorix.lib.httpapi.cache;

import android.text.TextUtils;

import com.velrorix.lib.base.BaseApplication;
import com.velrorix.lib.utils.HhixLog;

import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :  httpapi输入来至网络 统一处理为用户被登出
 */
public class LogoutInterceptor implements Interceptor {

    public LogoutInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originalRequest = chain.request();
        HttpUrl requestUrl = originalRequest.url();

        HhixLog.e("LogoutInterceptor : " + requestUrl);

        Set<String> queryParameter;
        // Set by the request checks. The response check below runs only while it is still false.
        boolean needLogout = false;
        String tempValue;
        if (TextUtils.equals("GET", originalRequest.method())) {
            queryParameter = requestUrl.queryParameterNames();
            for (Iterator<String> queryParameterIterator = queryParameter.iterator();
                 queryParameterIterator.hasNext(); ) {
                String name = queryParameterIterator.next();
                // queryParameter returns null for "mcode" written with no "=", and isEmpty treats
                // null as empty, so that form also counts.
                tempValue = requestUrl.queryParameter(name);

                if (TextUtils.equals(name, "mcode") && TextUtils.isEmpty(tempValue)) {
                    needLogout = true;
                    break;
                }

                HhixLog.e("LogoutInterceptor   get   name:  " + name + " value: " + tempValue);
            }
        } else if (TextUtils.equals("POST", originalRequest.method()) && originalRequest.body() instanceof FormBody) {
            // Names and values are compared in encoded form. POST bodies that are not FormBody,
            // such as JSON, are never checked.
            FormBody oidFormBody = (FormBody) originalRequest.body();
            for (int i = 0; i < oidFormBody.size(); i++) {
                String name = oidFormBody.encodedName(i);
                tempValue = oidFormBody.encodedValue(i);

                HhixLog.e("LogoutInterceptor   post  :  " + name + "  " + tempValue);
                if (TextUtils.equals(name, "mcode") && TextUtils.isEmpty(tempValue)) {
                    needLogout = true;
                    break;
                }
            }
        }

        Response originalResponse;
        if (needLogout) {
            BaseApplication.getInstance().logout();
            // The request is still sent unchanged after logout, and its response is returned
            // without being read.
            originalResponse = chain.proceed(originalRequest);
        } else {
            originalResponse = chain.proceed(originalRequest);
            if (originalResponse.body() != null) {
                // The whole body is read into one string in memory.
                String responseValue = originalResponse.body().string();
                HhixLog.e("LogoutInterceptor  response  " + responseValue);
                try {
                    JSONObject jsonObject = new JSONObject(responseValue);
                    // Missing keys give false and 0, so {"errorcode":10002} with no "success" key
                    // still counts as a failure and triggers logout.
                    boolean isSuccess = jsonObject.optBoolean("success");
                    int errorcode = jsonObject.optInt("errorcode");

                    if (!isSuccess && (errorcode == 10001 || errorcode == 10002 || errorcode == 10003)) {
                        needLogout = true;
                    }

                } catch (JSONException e) {
                    // A body that is not a JSON object leaves needLogout false, and the response
                    // is still rebuilt and returned.
                    e.printStackTrace();
                }
                // the body above has been consumed, so the response is rebuilt around the text read
                originalResponse = originalResponse.newBuilder()
                        .body(ResponseBody.create(originalResponse.body().contentType(), responseValue)).build();
            }
            if (needLogout) {
                BaseApplication.getInstance().logout();
            }
        }
        return originalResponse;
    }

}
