/*
 * Builds an extra-info map holding a fixed version string, passes it with the application to
 * AMSDevReporter.asyncReport as a hotfix report, then passes TAG and a fixed message to
 * com.taobao.sophix.d.b.a.
 */
package com.ta.utdid2.device;

import android.app.Application;

import com.alibaba.sdk.android.utils.AMSDevReporter;

import java.util.HashMap;
import java.util.Map;

public class SophixInvoker {
    private static final String TAG = "SophixInvoker";

    public static void invokeAlicloudReport(Application application) {
        Map<String, Object> extMap = new HashMap<>();
        extMap.put(AMSDevReporter.AMSSdkExtInfoKeyEnum.AMS_EXTINFO_KEY_VERSION.toString(), "3.1.6");
        AMSDevReporter.asyncReport(application, AMSDevReporter.AMSSdkTypeEnum.AMS_HOTFIX, extMap);
        com.taobao.sophix.d.b.a(TAG, "device is active.");
    }
}
