// Stand-in for the Baidu feed ad service's ad (NativeResponse), written for this app.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.Collections;
import java.util.List;

/** A test ad named after its ad place id; it counts its impressions and clicks. */
public class NativeResponse {

    private final String adPlaceId;
    public int impressions;
    public int clicks;

    public NativeResponse(String adPlaceId) {
        this.adPlaceId = adPlaceId;
    }

    public String getTitle() {
        return "Baidu test ad " + adPlaceId;
    }

    public String getDesc() {
        return "Stand-in ad for place " + adPlaceId;
    }

    /** No picture: the stand-in has none to show. */
    public String getImageUrl() {
        return "";
    }

    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    /**
     * Only counters here; the Baidu SDK reports impressions and opens the clicked ad.
     */
    public void recordImpression(View view) {
        impressions++;
    }

    public void handleClick(View view) {
        clicks++;
    }
}
