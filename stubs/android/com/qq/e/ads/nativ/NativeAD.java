// Stand-in for the GDT native (feed) ad service, written for this app: no ad server is called.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

import java.util.Collections;
import java.util.List;

/** A load answers, on the main looper, one test ad built from the app id and position id. */
public class NativeAD {

    private final String appId;
    private final String posId;
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * count is ignored and one ad always comes back, never onNoAD, whereas the GDT SDK asks its
     * server for up to count ads.
     */
    public void loadAD(int count) {
        final NativeADDataRef ad = new NativeADDataRef(appId, posId);
        new Handler(Looper.getMainLooper()).post(() -> listener.onADLoaded(Collections.singletonList(ad)));
    }

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onNoAD(AdError adError);

        void onADStatusChanged(NativeADDataRef ad);

        void onADError(NativeADDataRef ad, AdError adError);
    }
}
