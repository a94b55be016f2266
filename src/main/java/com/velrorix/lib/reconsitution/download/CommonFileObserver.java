/*
 * Receives a streamed Retrofit response and appends its body to a file at a fixed path.
 * onSubscribe keeps the Disposable so that cancelObserve can stop the stream later. onNext writes
 * only when the response is non-null, successful and has a body. Errors and completion trigger no
 * action here.
 */
package com.velrorix.lib.reconsitution.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Response;

public class CommonFileObserver implements Observer<Response<ResponseBody>> {

    private String path;
    private Disposable disposable;

    public CommonFileObserver(String path) {
        this.path = path;
    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onNext(Response<ResponseBody> response) {
        if (response != null && response.body() != null && response.isSuccessful()) {
            writeToFile(response.body(), path);
        }
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * Does nothing if onSubscribe has not run yet, because disposable is still null then.
     */
    public void cancelObserve() {
        if (disposable != null) {
            disposable.dispose();
        }

    }

    /**
     * Creates the file if it is absent, then opens an appending sink, so new bytes go after any
     * already in the file rather than replacing them. Returns false and prints the stack trace on
     * any exception; onNext ignores the returned value.
     */
    private Boolean writeToFile(ResponseBody body, String path) {
        try {
            File outFile = new File(path);
            if (!outFile.exists()) {
                outFile.createNewFile();
            }
            BufferedSink bufferedSink = Okio.buffer(Okio.appendingSink(outFile));
            bufferedSink.writeAll(body.source());
            bufferedSink.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
