/*
 * Pairs a Baidu feed NativeResponse with an imageMode string so the two travel as one object. The
 * constructor sets both, and the setters can replace either one later.
 */
package com.zenreren.wukong.ad;

import com.baidu.mobad.feeds.NativeResponse;

import java.io.Serializable;

public class NativeAdInfo implements Serializable {

    /**
     * The class is declared Serializable, but writing an instance succeeds only if the held
     * NativeResponse object is itself serializable. Otherwise Java throws
     * NotSerializableException.
     */
    private NativeResponse mNativeResponse;
    private String imageMode;
    public NativeAdInfo(NativeResponse nativeResponse, String imageMode) {
        mNativeResponse = nativeResponse;
        this.imageMode = imageMode;
    }

    public NativeResponse getmNativeResponse() {
        return mNativeResponse;
    }

    public void setmNativeResponse(NativeResponse mNativeResponse) {
        this.mNativeResponse = mNativeResponse;
    }

    public String getImageMode() {
        return imageMode;
    }

    public void setImageMode(String imageMode) {
        this.imageMode = imageMode;
    }
}
