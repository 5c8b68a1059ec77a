package com.ta.utdid2.device;

import static org.junit.Assert.assertEquals;

import com.a.a.a.a.a_2;
import com.zenreren.wukong.AppTestBase;

import org.junit.Test;

public class SophixInvokerTest extends AppTestBase {

    @Test
    public void reportsTheHotfixProductWithItsVersion() {
        SophixInvoker.invokeAlicloudReport(app());
        assertEquals("AMS_HOTFIX {AMS_EXTINFO_KEY_VERSION=3.1.6}", a_2.lastReport);
    }
}
