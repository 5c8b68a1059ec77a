// Stand-in for the Sophix hot-patch service's log call (named as SophixInvoker calls it), written for this app.
package com.taobao.sophix.d;

import android.util.Log;

public class b {

    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }
}
