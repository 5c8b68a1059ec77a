// Stand-in for the Baidu hybrid ad service's listener, written for this app.
package com.baidu.mobads;

public interface BaiduHybridAdViewListener {
    void onAdFailed(int code, String message, String url);

    void onAdShow(int code, String message);

    void onAdClick(int code, String message);
}
