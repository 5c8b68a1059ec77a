// Stand-in for the Alibaba cloud device report that SophixInvoker calls, written for this app: nothing is sent.
package com.alibaba.sdk.android.utils;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AMSDevReporter {

    public static String lastReport;

    /** Logs the report that a real SDK would send for the given product. */
    public static void asyncReport(Context context, AMSSdkTypeEnum product, Map<String, Object> extInfo) {
        lastReport = product + " " + extInfo;
        Log.i("AlicloudReport", lastReport);
    }

    public enum AMSSdkExtInfoKeyEnum {
        AMS_EXTINFO_KEY_VERSION
    }

    public enum AMSSdkTypeEnum {
        AMS_HOTFIX
    }
}
