/*
 * Declares the Retrofit endpoints for the HTTP helpers. Every method takes its path through @Url,
 * full or relative to the client's base URL, and returns the body as Call<String>, which needs a
 * String converter such as StringConverterFactory. There are GET variants, POST variants for
 * plain, query, form, JSON-body and header-map requests, a JSON PUT, and multipart uploads. The
 * header-map POST always adds Connection: close, and the single-file upload's part name embeds a
 * fixed file name in its Content-Disposition.
 */
package com.velrorix.lib.httpapi;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * 网络请求接口
 */
public interface HttpApi {
    /**
     * Sends only what the URL itself contains.
     */
    @GET
    Call<String> get(@Url String url);

    /**
     * Each map entry becomes a query parameter; HttpUpdateApiUtils replaces null values with empty
     * strings before it calls this.
     */
    @GET
    Call<String> get(@Url String url, @QueryMap Map<String, String> options);

    /**
     * Attaches a caller-built RequestBody, whose content type comes from that body.
     */
    @GET
    Call<String> get(@Url String url, @Body RequestBody requestBody);

    /**
     * 其他方法，如 url = "107.php", url = "something/107.php"
     *
     * @param url
     * @return
     */
    @POST
    Call<String> post(@Url String url);

    /**
     * 查询参数提交，如url=201.php,参数为phone_number=123456789&type=1
     *
     * @param url
     * @return
     */
    @POST
    Call<String> post(@Url String url, @Query("phone_number") String number, @Query("type") String type);

    /**
     * form表单字段提交，如url=201.php,参数为mobi=123456789&type=1
     *
     * @param url
     * @param options
     * @return
     */
    @FormUrlEncoded
    @POST
    Call<String> post(@Url String url, @FieldMap Map<String, String> options);

    /**
     * json格式
     *
     * @param url
     * @param jsonData
     * @return
     */
    @POST
    Call<String> post(@Url String url, @Body RequestBody jsonData);

    /**
     * 单个图片文件上传
     *
     * @param fileBody
     * @return
     */
    @Multipart
    @POST
    Call<String> upload(@Url String url, @Part("image\"; filename=\"文件名.jpg") RequestBody fileBody);

    /**
     * json格式
     *
     * @param jsonData
     * @return
     */
    @Headers("Connection: close")
    @POST
    Call<String> post(@Url String url, @Body RequestBody jsonData, @HeaderMap Map<String, String> HeaderMap);

    /**
     * json格式
     *
     * @param jsonData
     * @return
     */
    @PUT
    Call<String> put(@Url String url, @Body RequestBody jsonData);


    /**
     * 多部分表单上传
     *
     * @return
     */
    @Multipart
    @POST
    Call<String> upload(@Url String url, @PartMap Map<String, RequestBody> params);
}
