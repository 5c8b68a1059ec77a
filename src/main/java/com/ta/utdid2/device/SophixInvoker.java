package com.ta.utdid2.device;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

public class SophixInvoker {
    private static final String TAG = "SophixInvoker";

    public static void invokeAlicloudReport(Application application) {
        Map<String, Object> extMap = new HashMap<>();
        extMap.put(com.a.a.a.a.a_2.b.AMS_EXTINFO_KEY_VERSION.toString(), "3.1.6");
        com.a.a.a.a.a_2.a(application, com.a.a.a.a.a_2.c.AMS_HOTFIX, extMap);
        com.taobao.sophix.d.b.a(TAG, "device is active.");
    }
}
