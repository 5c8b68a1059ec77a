// Stand-in for the Baidu feed ad service (BaiduNative), written for this app: no ad server is called.
package com.baidu.mobad.feeds;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/** A request answers, on the main looper, one test ad built from the ad place id. */
public class BaiduNative {

    private final String adPlaceId;
    private final BaiduNativeNetworkListener listener;

    public BaiduNative(Activity activity, String adPlaceId, BaiduNativeNetworkListener listener) {
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void makeRequest(RequestParameters parameters) {
        final NativeResponse ad = new NativeResponse(adPlaceId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onNativeLoad(Collections.singletonList(ad)));
    }

    public interface BaiduNativeNetworkListener {
        void onNativeLoad(List<NativeResponse> list);

        void onNativeFail(NativeErrorCode code);
    }
}
