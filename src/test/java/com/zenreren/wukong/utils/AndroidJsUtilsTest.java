/*
 * Reaches AndroidJsUtils the way a page does, as the JavaScript interface named mobile on
 * WebDetailActivity's WebView, and passes shareToPlatform the JSON a page would send. The
 * sharewechat field picks the target app, and the intent that starts shows which fields were used.
 */
package com.zenreren.wukong.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.R;
import com.zenreren.wukong.activity.web.WebDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AndroidJsUtilsTest extends AppTestBase {

    @Test
    public void thePagesShareJsonReachesTheChosenPlatform() {
        ActivityController<WebDetailActivity> c = Robolectric.buildActivity(WebDetailActivity.class,
                new Intent().putExtra("loadUrl", "http://h5.example/share.html")).setup();
        AndroidJsUtils mobile = (AndroidJsUtils) shadowOf(c.get().<android.webkit.WebView>findViewById(R.id.web_detail_layout))
                .getJavascriptInterface("mobile");

        // wxcircle goes to the timeline screen, whose description joins title, text and wxurl with
        // newlines and leaves url out; image becomes the stream.
        mobile.shareToPlatform("{\"sharewechat\":\"wxcircle\",\"title\":\"标题\",\"text\":\"正文\",\"url\":\"http://s.example/a\","
                + "\"wxurl\":\"http://s.example/wx\",\"image\":\"http://img.example/s.png\",\"articlevideo\":\"0\"}");
        Intent circle = nextStarted();
        assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", startedClass(circle));
        assertEquals("标题\n正文\nhttp://s.example/wx", circle.getStringExtra("Kdescription"));
        assertEquals(Uri.parse("http://img.example/s.png"), circle.getParcelableExtra(Intent.EXTRA_STREAM));

        // qq sends only url, as plain text, to the com.tencent.mobileqq package.
        mobile.shareToPlatform("{\"sharewechat\":\"qq\",\"title\":\"标题\",\"url\":\"http://s.example/a\"}");
        Intent qq = nextStarted();
        assertEquals("com.tencent.mobileqq", qq.getPackage());
        assertEquals("http://s.example/a", qq.getStringExtra(Intent.EXTRA_TEXT));
        // Runs the rest of the lifecycle so the WebView is torn down.
        c.pause().stop().destroy();
    }
}
