// Stand-in for the Sogou feed ad service's empty listener, written for this app.
package com.sogou.feedads.api;

import java.util.List;

public class SimpleAdMutiRequestListener implements AdMutiRequestListener {
    @Override
    public void onFail(Exception error) {
    }

    @Override
    public void onComplete(List<AdData> list) {
    }

    @Override
    public void onAllSuccess(List<AdData> list) {
    }

    @Override
    public void onPartSuccess(List<AdData> list) {
    }
}
