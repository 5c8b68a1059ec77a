/*
 * Stand-in for the Bugly crash-report service. The served crashreport library cannot run under
 * Robolectric: its crash handler ends the whole JVM on any uncaught exception, and it reports to
 * its own servers. This one reports nothing.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "crash reports are not sent on this host (app id " + appId + ")");
    }
}
