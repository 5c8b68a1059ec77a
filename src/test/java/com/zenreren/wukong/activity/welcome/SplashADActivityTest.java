/*
 * Checks SplashADActivity, which shows one ad from a SplashADResponse.DatasBean and counts down
 * five seconds on its skip label before moving on. It goes to MainActivity when openId is set and
 * to LoginActivity when openId is empty. open builds each screen from an intent that carries
 * openId and the bean, and the bean's openType decides how a tap on the image opens LINK.
 */
package com.zenreren.wukong.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.R;
import com.zenreren.wukong.activity.login.LoginActivity;
import com.zenreren.wukong.activity.main.MainActivity;
import com.zenreren.wukong.activity.web.WebDetailActivity;
import com.zenreren.wukong.net.response.SplashADResponse;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashADActivityTest extends AppTestBase {

    private static final String LINK = "http://ads.example/landing/splash.html";

    @Test
    public void showsTheAdCountsDownAndGoesOnByTimeSkipOrTap() {
        String picture = server.baseUrl() + "img/splash/own.png";
        SplashADActivity activity = open("10001", "0", picture);
        TextView skip = activity.findViewById(R.id.tv_splash_ad_skip);
        ImageView image = activity.findViewById(R.id.image_splash_ad);
        // The label starts at 5 and drops by one each second, so after 1000 ms it reads 4.
        assertEquals("跳过 5", skip.getText().toString());
        idle(1000);
        assertEquals("跳过 4", skip.getText().toString());
        // The picture is loaded from the server, so the wait ends once the ImageView holds a
        // drawable.
        waitUntil(() -> image.getDrawable() != null);
        // Another 4000 ms completes the five-second countdown, and with openId 10001 the next
        // screen is MainActivity.
        idle(4000);
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted()));

        // Skipping with an empty openId leads to LoginActivity instead.
        open("", "0", picture).findViewById(R.id.tv_splash_ad_skip).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted()));

        activity = open("", "0", picture);
        // With openType 0, a tap opens LINK in WebDetailActivity with enterType 1 and finishes the
        // splash screen.
        activity.findViewById(R.id.image_splash_ad).performClick();
        Intent link = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), startedClass(link));
        assertEquals(LINK, link.getStringExtra("loadUrl"));
        assertEquals(1, link.getIntExtra("enterType", -1));
        assertTrue(finished(activity));

        // With openType 1 the tap still passes LINK but puts no enterType, so the default of -1
        // comes back.
        open("", "1", picture).findViewById(R.id.image_splash_ad).performClick();
        Intent page = nextStarted();
        assertEquals(LINK, page.getStringExtra("loadUrl"));
        assertEquals(-1, page.getIntExtra("enterType", -1));
    }

    /**
     * Each call builds and starts a new activity, and its SrcBean always links to LINK.
     */
    private static SplashADActivity open(String openId, String openType, String picUrl) {
        SplashADResponse.DatasBean.SrcBean src = new SplashADResponse.DatasBean.SrcBean();
        src.setPicUrl(picUrl);
        src.setPicLink(LINK);
        Intent intent = new Intent(app(), SplashADActivity.class).putExtra("openId", openId)
                .putExtra("mBean", new SplashADResponse.DatasBean(openType, src));
        return Robolectric.buildActivity(SplashADActivity.class, intent).setup().get();
    }
}
