// Stand-in for the Sogou feed ad service's ad (AdData), written for this app.
package com.sogou.feedads.api;

import android.content.Context;

import java.util.Collections;
import java.util.List;

/** A test ad named after its slot; it counts its impressions and clicks. */
public class AdData {

    private final String pid;
    private final String mid;
    private final int templateid;
    public int impressions;
    public int clicks;

    public AdData(String pid, String mid, int templateid) {
        this.pid = pid;
        this.mid = mid;
        this.templateid = templateid;
    }

    public String getTitle() {
        return "Sogou test ad " + mid;
    }

    /** The advertiser's name. */
    public String getClient() {
        return "Stand-in advertiser " + pid;
    }

    /** No pictures: the stand-in has none to show. */
    public List<String> getImglist() {
        return Collections.emptyList();
    }

    public int getTemplateid() {
        return templateid;
    }

    public void onAdImpression(Context context) {
        impressions++;
    }

    public void onAdClick(Context context) {
        clicks++;
    }
}
