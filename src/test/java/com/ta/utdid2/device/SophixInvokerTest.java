/*
 * Runs SophixInvoker's report against the test application and checks the exact text
 * AMSDevReporter recorded last, including the version entry.
 */
package com.ta.utdid2.device;

import static org.junit.Assert.assertEquals;

import com.alibaba.sdk.android.utils.AMSDevReporter;
import com.zenreren.wukong.AppTestBase;

import org.junit.Test;

public class SophixInvokerTest extends AppTestBase {

    @Test
    public void reportsTheHotfixProductWithItsVersion() {
        SophixInvoker.invokeAlicloudReport(app());
        assertEquals("AMS_HOTFIX {AMS_EXTINFO_KEY_VERSION=3.1.6}", AMSDevReporter.lastReport);
    }
}
