/*
 * Declares the Retrofit endpoints that the HTTP layer calls. Each method takes its full relative
 * path through @Url, so one interface serves every endpoint. Each also takes a per-call header map
 * and emits the reply as one Observable of BaseBeanInterface. Every method here also sends
 * Connection: close.
 */
package com.velrorix.lib.reconsitution.api;

import com.velrorix.lib.reconsitution.entity.BaseBeanInterface;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface IApi {
    /**
     * getWithoutCache differs from get only in its Cache-Control header, which is no-cache instead
     * of public, max-age=0.
     */
    @GET
    @Headers({"Cache-Control:no-cache", "Connection: close"})
    Observable<BaseBeanInterface> getWithoutCache(@Url String url, @QueryMap Map<String, String> map, @HeaderMap Map<String, String> headers);

    @GET
    @Headers({"Cache-Control: public, max-age=0", "Connection: close"})
    Observable<BaseBeanInterface> get(@Url String url, @QueryMap Map<String, String> map, @HeaderMap Map<String, String> headers);

    /**
     * Sends the map as url-encoded form fields. The overload below takes a prebuilt RequestBody
     * instead, and Biz.post uses that body overload.
     */
    @FormUrlEncoded
    @POST
    @Headers("Connection: close")
    Observable<BaseBeanInterface> post(@Url String url, @FieldMap Map<String, String> map, @HeaderMap Map<String, String> headers);

    @POST
    @Headers("Connection: close")
    Observable<BaseBeanInterface> post(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);

    @DELETE
    @Headers({"Cache-Control: public, max-age=0", "Connection: close"})
    Observable<BaseBeanInterface> delete(@Url String url, @QueryMap Map<String, String> map, @HeaderMap Map<String, String> headers);


    @PUT
    @Headers("Connection: close")
    Observable<BaseBeanInterface> put(@Url String url, @Body RequestBody body, @HeaderMap Map<String, String> headers);
}
