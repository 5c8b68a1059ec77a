/*
 * Adapts RxJava's Observer to three app callbacks, so callers implement only success, failure and
 * completion; the subscription handle is ignored.
 */
package com.zenreren.wukong.net.client;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * The observer every Retrofit call is subscribed with. A result goes to onReqSuccess; a failure
 * goes to onReqFailed and then onReqComplete; the end of the stream goes to onReqComplete.
 */
public abstract class ApiResponse implements Observer<Object> {

    public abstract void onReqSuccess(Object data);

    public abstract void onReqFailed(String errMsg);

    public abstract void onReqComplete();

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(Object o) {
        onReqSuccess(o);
    }

    @Override
    public void onError(Throwable e) {
        // Some callers take the message as a non-null String.
        onReqFailed(e.getMessage() != null ? e.getMessage() : e.toString());
        // RxJava sends onError in place of onComplete, so this call makes onReqComplete run once
        // whichever way the stream ends.
        onReqComplete();
    }

    @Override
    public void onComplete() {
        onReqComplete();
    }
}
