package com.zenreren.wukong.utils;

import org.b.f.f_2;

public class NetworkHelper {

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

    public final com.a.a.e gson = new com.a.a.e();

    public org.b.b.a_2.b_2 sendRequest(f_2 httpRequest, final ResultCallback callback) {
        return org.b.c_2.ol().b(httpRequest, new org.b.b.a_2.d() {
            @Override
            public void onSuccess(Object result) {
                onResult((String) result);
            }

            public void onResult(String result) {
                callback.onResult(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callback.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(org.b.b.a_2.c_2 cex) {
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
