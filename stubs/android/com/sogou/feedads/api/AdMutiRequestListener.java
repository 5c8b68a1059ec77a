// Stand-in for the Sogou feed ad service's request listener, written for this app.
package com.sogou.feedads.api;

import java.util.List;

public interface AdMutiRequestListener {
    void onFail(Exception error);

    void onComplete(List<AdData> list);

    void onAllSuccess(List<AdData> list);

    void onPartSuccess(List<AdData> list);
}
