// Stand-in for the Baidu feed ad service's error codes, written for this app.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED
}
