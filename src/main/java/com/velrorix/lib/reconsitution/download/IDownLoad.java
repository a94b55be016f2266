/*
 * Retrofit service with one streamed GET whose URL and Range header are given per call, so a
 * caller can ask for part of a file.
 */
package com.velrorix.lib.reconsitution.download;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface IDownLoad {
    /**
     * 文件下载
     */
    @Streaming
    @GET
    Observable<Response<ResponseBody>> download(@Url String url, @Header("Range") String range);
}
