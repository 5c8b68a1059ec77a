// Stand-in for the GDT native ad service's ad (NativeADDataRef), written for this app.
package com.qq.e.ads.nativ;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** A single-picture test ad named after its ids; it counts its exposures and clicks. */
public class NativeADDataRef {

    private final String appId;
    private final String posId;
    public int exposures;
    public int clicks;

    public NativeADDataRef(String appId, String posId) {
        this.appId = appId;
        this.posId = posId;
    }

    public String getTitle() {
        return "GDT test ad " + posId;
    }

    public String getDesc() {
        return "Stand-in ad for app " + appId + ", position " + posId;
    }

    /** No picture: the stand-in has none to show. */
    public String getImgUrl() {
        return "";
    }

    public boolean isAPP() {
        return false;
    }

    public List<String> getImgList() {
        return Collections.emptyList();
    }

    /** 1: one picture. */
    public int getAdPatternType() {
        return 1;
    }

    public void onExposured(View view) {
        exposures++;
    }

    /**
     * Clicks are only counted here; in the GDT SDK onClicked reports the click and opens the ad's
     * landing page.
     */
    public void onClicked(View view) {
        clicks++;
    }
}
