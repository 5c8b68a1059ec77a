/*
 * Checks what MyApplication sets up when it starts: the app context, mWXApi and the API service.
 * It also checks the push alias and tags, which are applied only after a 200 ms delay.
 */
package com.zenreren.wukong.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.net.client.ApiHttpClient;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;
import org.junit.Test;

public class MyApplicationTest extends AppTestBase {

    @Test
    public void startInitialisesTheAppAndSetsPushAliasAndTags200msLater() {
        assertSame(app(), MyApplication.getAppContext());
        assertNotNull(MyApplication.mWXApi);
        assertNotNull(ApiHttpClient.getInstance().getApiService());

        JPushInterface.alias = null; // kept from earlier tests of this sandbox
        // Nothing is set at 199 ms; one more millisecond runs the delayed call, which sets alias
        // 0000 and tags for the channel and version name.
        idle(199);
        assertNull(JPushInterface.alias);
        idle(1);
        assertEquals("0000", JPushInterface.alias);
        assertEquals(new HashSet<>(Arrays.asList("official", "1.0.4")), JPushInterface.tags);
    }
}
