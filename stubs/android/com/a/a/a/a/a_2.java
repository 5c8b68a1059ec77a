// Stand-in for the Alibaba cloud device report that SophixInvoker calls (named as it calls it), written for this app: nothing is sent.
package com.a.a.a.a;

import android.app.Application;
import android.util.Log;

import java.util.Map;

public class a_2 {

    public static String lastReport;

    /** Logs the report that a real SDK would send for the given product. */
    public static void a(Application application, c product, Map<String, Object> extInfo) {
        lastReport = product + " " + extInfo;
        Log.i("AlicloudReport", lastReport);
    }

    public enum b {
        AMS_EXTINFO_KEY_VERSION
    }

    public enum c {
        AMS_HOTFIX
    }
}
