/*
 * A WebView subclass adding no behaviour, exposing the code constructor and the one layout
 * inflation uses with an AttributeSet.
 */
package com.zenreren.wukong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The app's WebView, used by the detail and recruit pages.
 */
public class AppWebView extends WebView {

    public AppWebView(Context context) {
        super(context);
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
