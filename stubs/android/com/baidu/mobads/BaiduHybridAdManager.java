// Stand-in for the Baidu hybrid (web page) ad service, written for this app: pages get no ads.
package com.baidu.mobads;

import android.graphics.Bitmap;
import android.webkit.WebView;

public class BaiduHybridAdManager {

    /** The listener set last: the stand-in shows no ad itself, a test may act as the ad service. */
    public static BaiduHybridAdViewListener lastListener;

    public void setBaiduHybridAdViewListener(BaiduHybridAdViewListener listener) {
        lastListener = listener;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void injectJavaScriptBridge(WebView view) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    /** No link is an ad link here. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
