/*
 * Wraps xUtils POST requests so callers get results through the smaller ResultCallback interface
 * instead of xUtils' CommonCallback. Success, error and finish events are forwarded, and the
 * returned Cancelable lets a caller abort the request. The singleton also provides one shared Gson
 * instance for building request bodies.
 */
package com.zenreren.wukong.utils;

import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NetworkHelper {

    /**
     * volatile together with the double-checked lock in getInstance gives one fully constructed
     * instance across threads.
     */
    private static volatile NetworkHelper instance;

    public static NetworkHelper getInstance() {
        if (instance == null) {
            synchronized (NetworkHelper.class) {
                if (instance == null) {
                    instance = new NetworkHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Shared by every user of the singleton.
     */
    public final Gson gson = new Gson();

    public Callback.Cancelable sendRequest(RequestParams httpRequest, final ResultCallback callback) {
        return x.http().post(httpRequest, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                onResult(result);
            }

            public void onResult(String result) {
                callback.onResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            // Nothing is forwarded here, so ResultCallback has no dedicated cancellation event.
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
    }

    public interface ResultCallback {
        void onResult(String result);

        void onError(Throwable ex, boolean isOnCallback);

        void onFinished();
    }
}
