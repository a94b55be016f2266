/*
 * Builds and caches the Retrofit and OkHttp objects behind API calls and file downloads. getApi
 * goes through getApiRetrofit and getApiClient, each of which builds its object once from the
 * first HttpConfig and returns it on every later call. download wraps the caller's listener.
 * getDownload then rebuilds the download Retrofit around a new OkHttp client whose
 * DownloadInterceptor carries that wrapper, and streams the response into a CommonFileObserver on
 * the io scheduler. All four objects live in static fields with no locking, and the download path
 * replaces downloadClient on every download.
 */
package com.velrorix.lib.reconsitution.http;

import android.text.TextUtils;

import com.velrorix.lib.reconsitution.download.CommonFileObserver;
import com.velrorix.lib.reconsitution.download.DownloadInterceptor;
import com.velrorix.lib.reconsitution.download.DownloadListener;
import com.velrorix.lib.reconsitution.download.IDownLoad;
import com.velrorix.lib.reconsitution.gson.GsonUtil;

import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 功能描述 : Retrofit封装
 */
public class NetManager {
    /**
     * The API client and Retrofit are built once and then reused.
     */
    private static OkHttpClient apiClient;
    private static Retrofit apiRetrofit;
    /**
     * Both download objects are replaced on every download call.
     */
    private static OkHttpClient downloadClient;
    private static Retrofit downloadRetrofit;

    public static <T> T getApi(HttpConfig httpConfig, Class<T> clz) {
        return getApiRetrofit(httpConfig).create(clz);
    }

    public static Retrofit getApiRetrofit(HttpConfig httpConfig) {
        // Only the first httpConfig is used; later calls return the cached Retrofit regardless of
        // their argument.
        if (NetManager.apiRetrofit == null) {
            NetManager.apiRetrofit = new Retrofit.Builder()
                    .baseUrl(httpConfig.mBaseUrl)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(GsonUtil.getGson()))
                    .client(
                            NetManager.getApiClient(
                                    httpConfig.cacheFile,
                                    httpConfig.cacheSize,
                                    httpConfig.connectTimeout,
                                    httpConfig.writeTimeout,
                                    httpConfig.readTimeout,
                                    httpConfig.retryOnConnectionFailure,
                                    httpConfig.appInterceptorList,
                                    httpConfig.netInterceptorList
                            )
                    )
                    .build();
        }
        return NetManager.apiRetrofit;
    }

    private static OkHttpClient getApiClient(File cacheFile,
                                             long cacheSize,
                                             long connectTimeout,
                                             long writeTimeout,
                                             long readTimeout,
                                             boolean retryOnConnectionFailure,
                                             List<Interceptor> appInterceptorList,
                                             List<Interceptor> netInterceptorList) {
        // The parameters are only read when no client exists yet.
        if (NetManager.apiClient == null) {
            // The cache limit is in bytes and the timeouts in seconds; for example, the defaults
            // give a 20 MiB cache and 30, 60 and 60 s timeouts.
            NetManager.apiClient = new OkHttpClient.Builder()
                    .cache(new Cache(cacheFile, cacheSize))
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(retryOnConnectionFailure)
                    .build();

            // Each newBuilder call copies the previous client's interceptors, so the final client
            // holds every app interceptor in list order; clients made this way share one
            // dispatcher and connection pool.
            if (appInterceptorList != null && !appInterceptorList.isEmpty()) {
                for (int i = 0; i < appInterceptorList.size(); i++) {
                    NetManager.apiClient = NetManager.apiClient
                            .newBuilder()
                            .addInterceptor(appInterceptorList.get(i))
                            .build();
                }
            }

            if (netInterceptorList != null && !netInterceptorList.isEmpty()) {
                for (int i = 0; i < netInterceptorList.size(); i++) {
                    NetManager.apiClient = NetManager.apiClient
                            .newBuilder()
                            .addNetworkInterceptor(netInterceptorList.get(i))
                            .build();
                }
            }
            // Raises OkHttp's limits on running asynchronous calls to 64 in total and 10 per host.
            NetManager.apiClient.dispatcher().setMaxRequests(64);
            NetManager.apiClient.dispatcher().setMaxRequestsPerHost(10);
        }
        return NetManager.apiClient;
    }

    private static Retrofit getDownloadRetrofit(DownloadListener downloadListener) {
        // The first call builds the Retrofit; each later call rebuilds it with a new client, so
        // the returned instance carries the listener of the current download.
        if (NetManager.downloadRetrofit == null) {
            // Unlike the API Retrofit, no converter factory is added.
            NetManager.downloadRetrofit = new Retrofit.Builder().baseUrl("http://download.example/")
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(getDownloadOkHttpClient(downloadListener))
                    .build();
        } else {
            // The rebuilt instance replaces downloadRetrofit and is returned.
            NetManager.downloadRetrofit = NetManager.downloadRetrofit.newBuilder()
                    .client(NetManager.getDownloadOkHttpClient(downloadListener))
                    .build();
        }
        return NetManager.downloadRetrofit;
    }

    private static <T> T getDownload(DownloadListener downloadListener, Class<T> clz) {
        return getDownloadRetrofit(downloadListener).create(clz);
    }

    public static CommonFileObserver download(String url, String outFilePath, Long startPosition, final DownloadListener downloadListener) {
        // Range header value asking for the rest of the file; for example, startPosition 1024
        // gives "bytes=1024-", and a null startPosition gives "bytes=null-".
        String startPositionStr = "bytes=" + startPosition + "-";
        // Returned at once while the download runs on the io scheduler.
        final CommonFileObserver commonFileObserver = new CommonFileObserver(outFilePath);
        // The wrapper forwards each event to the caller's listener when that listener is not null,
        // then detaches the listener from any DownloadInterceptor whose tag equals this url.
        getDownload(new DownloadListener() {
            @Override
            public void onProgress(Long currentReadLength, Long length, Boolean done) {
                if (downloadListener != null) {
                    downloadListener.onProgress(currentReadLength, length, done);
                }
                // Detaching happens only once done is true, so progress events keep flowing until
                // then.
                if (done) {
                    // downloadClient is read when the callback runs, so it is the client of the
                    // most recent download, which may differ from the one serving this url.
                    List<Interceptor> list = downloadClient.interceptors();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            Interceptor itor = list.get(i);
                            if (itor instanceof DownloadInterceptor && TextUtils.equals(((DownloadInterceptor) itor).tag, url)) {
                                ((DownloadInterceptor) itor).setDownloadListener(null);
                            }
                        }
                    }
                }
            }

            @Override
            public void onDownloadFail() {
                if (downloadListener != null) {
                    downloadListener.onDownloadFail();
                }

                // On failure the listener is detached without any done check.
                List<Interceptor> list = downloadClient.interceptors();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        Interceptor itor = list.get(i);
                        if (itor instanceof DownloadInterceptor && TextUtils.equals(((DownloadInterceptor) itor).tag, url)) {
                            ((DownloadInterceptor) itor).setDownloadListener(null);
                        }
                    }
                }
            }
        }, IDownLoad.class).download(url, startPositionStr).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(commonFileObserver);
        return commonFileObserver;
    }

    private static OkHttpClient getDownloadOkHttpClient(DownloadListener listener) {
        // Only the default timeouts are taken from this config; the download client gets no cache
        // and retries failed connections.
        HttpConfig defaultHttpConfig = new HttpConfig.Builder().build();
        // Both branches build the same kind of client with a fresh interceptor holding this
        // listener, so each call yields a new client with exactly one DownloadInterceptor.
        if (downloadClient == null) {
            final DownloadInterceptor interceptor = new DownloadInterceptor();
            interceptor.setDownloadListener(listener);
            downloadClient = new OkHttpClient.Builder()
                    .connectTimeout(defaultHttpConfig.connectTimeout, TimeUnit.SECONDS)
                    .writeTimeout(defaultHttpConfig.writeTimeout, TimeUnit.SECONDS)
                    .readTimeout(defaultHttpConfig.readTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(interceptor)
                    .build();
        } else {
            final DownloadInterceptor interceptor = new DownloadInterceptor();
            interceptor.setDownloadListener(listener);
            // A new client with only this call's interceptor replaces downloadClient and is
            // returned.
            downloadClient = new OkHttpClient.Builder()
                    .connectTimeout(defaultHttpConfig.connectTimeout, TimeUnit.SECONDS)
                    .writeTimeout(defaultHttpConfig.writeTimeout, TimeUnit.SECONDS)
                    .readTimeout(defaultHttpConfig.readTimeout, TimeUnit.SECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(interceptor)
                    .build();
        }
        return downloadClient;
    }
}
