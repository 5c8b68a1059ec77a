/*
 * Covers the two jobs of WelcomeActivity: asking for runtime permissions, then choosing the first
 * screen from the server's splash-ad answer. The first test takes the denied-permission path to
 * SplashADActivity. The second grants all five permissions up front and uses route to vary the
 * signed-in user and the server's default_screen_ad entry, reaching each kind of splash. route and
 * the try/finally share server.data(), so every entry added to screen_ads is removed afterwards
 * and default_screen_ad is set back to own.
 */
package com.zenreren.wukong.activity.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.activity.login.LoginActivity;
import com.zenreren.wukong.activity.main.MainActivity;
import com.zenreren.wukong.activity.splash.BDSplashActivity;
import com.zenreren.wukong.activity.splash.GDTSplashActivity;
import com.zenreren.wukong.net.response.SplashADResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void asksPermissionsThenOpensTheSplashAdTheServerGives() {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity activity = c.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // All five permissions are asked for at once under request code 1024, and that code is
        // passed back to onRequestPermissionsResult below.
        assertEquals(1024, asked.requestCode);
        assertEquals(5, asked.requestedPermissions.length);
        // The permission request shows up as a started activity, so it is taken off the queue
        // before the next screen is read.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted().getAction());

        // The denial is delivered between pause and resume, the way the activity sees the system
        // dialog appear and go away.
        c.pause();
        // One denied result is enough: the activity shows the toast and goes on without the
        // permission.
        activity.onRequestPermissionsResult(1024, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        c.resume(); // back from the permission dialog: nothing is asked again
        assertEquals("我们可能需要部分权限,请到设置中开启", lastToast());
        Intent next = nextStarted();
        assertEquals(SplashADActivity.class.getName(), startedClass(next));
        // The ad bean arrives serialized in mBean; it is the default own ad, with its picture on
        // the server and openType 0.
        SplashADResponse.DatasBean ad = (SplashADResponse.DatasBean) next.getSerializableExtra("mBean");
        assertEquals(server.baseUrl() + "img/splash/own.png", ad.getPicUrl());
        assertEquals("0", ad.getOpenType());
        assertTrue(finished(activity));
        // Even after later answers have had time to land, no other screen starts.
        letAnswersArrive(1000);
        assertNull(shadowOf(app()).getNextStartedActivity()); // the ad was asked for and shown once
    }

    /** Routing per ad_group / sdk_type, and login or main by the stored "username" when no ad shows. */
    @Test
    public void routesByAdGroupAndSdkTypeThenByUser() {
        // Granting everything first means no permission request sits ahead of the chosen screen in
        // the queue of started activities.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE);
        JsonObject ads = server.data().getAsJsonObject("screen_ads");
        // t_sdk3 has ad_group 0 with sdk_type 3, t_nosrc has ad_group 2 and open_type but no
        // source, and t_group1 has only ad_group 1; route selects one of them through
        // default_screen_ad.
        ads.add("t_sdk3", JsonParser.parseString("{\"ad_group\":\"0\",\"sdk_type\":\"3\"}"));
        ads.add("t_nosrc", JsonParser.parseString("{\"ad_group\":\"2\",\"open_type\":\"0\"}"));
        ads.add("t_group1", JsonParser.parseString("{\"ad_group\":\"1\"}"));
        try {
            // With the default own entry the result depends on the user: 10002 gets
            // GDTSplashActivity with its two ids, 10003 BDSplashActivity, 10004 a bean with
            // openType 1, and 10005 no ad, so MainActivity.
            Intent gdt = route("10002", null);
            assertEquals(GDTSplashActivity.class.getName(), startedClass(gdt));
            assertEquals("1101000001", gdt.getStringExtra("ad_appId"));
            assertEquals("8801000001", gdt.getStringExtra("ad_posId"));
            Intent baidu = route("10003", null);
            assertEquals(BDSplashActivity.class.getName(), startedClass(baidu));
            assertEquals("5801000009", baidu.getStringExtra("posId"));
            Intent web = route("10004", null);
            assertEquals("1", ((SplashADResponse.DatasBean) web.getSerializableExtra("mBean")).getOpenType());
            assertEquals(MainActivity.class.getName(), startedClass(route("10005", null)));
            // Entries that give no ad send a signed-in user to MainActivity and an empty user to
            // LoginActivity.
            assertEquals(MainActivity.class.getName(), startedClass(route("20001", "t_sdk3")));
            assertEquals(LoginActivity.class.getName(), startedClass(route("", "t_sdk3")));
            assertEquals(LoginActivity.class.getName(), startedClass(route("", "t_nosrc")));
            assertEquals(MainActivity.class.getName(), startedClass(route("20001", "t_group1")));
        } finally {
            ads.remove("t_sdk3");
            ads.remove("t_nosrc");
            ads.remove("t_group1");
            // Puts own back as the default even when an assertion above failed.
            server.data().addProperty("default_screen_ad", "own");
        }
    }

    /**
     * Builds a new WelcomeActivity and returns the first activity it starts; a null defaultAd
     * means own.
     */
    private static Intent route(String user, String defaultAd) {
        signIn(user);
        server.data().addProperty("default_screen_ad", defaultAd == null ? "own" : defaultAd);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        return nextStarted();
    }
}
