// Stand-in for the Sophix hot-patch service, written for this app: there is no patch server.
package com.taobao.sophix;

import android.util.Log;

public class SophixManager {

    private static final SophixManager INSTANCE = new SophixManager();

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    /** No patch can be had, so nothing is loaded. */
    public void queryAndLoadNewPatch() {
        Log.i("Sophix", "no patch server: no patch loaded");
    }
}
