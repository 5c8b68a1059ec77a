// Stand-in for the Alibaba cloud device report that SophixInvoker calls (named as it calls it), written for this app: nothing is sent.
package com.a.a.a.a;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class a_2 {

    /** Logs the report that a real SDK would send for the given product. */
    public static void a(Application application, c product, Map<String, Object> extInfo) {
        Log.i("AlicloudReport", product + " " + extInfo);
    }

    public enum b {
        AMS_EXTINFO_KEY_VERSION
    }

    public enum c {
        AMS_HOTFIX
    }
}
