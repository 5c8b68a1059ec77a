/*
 * Checks the WelcomeActivity of the view package. On start it stores the version name, passes a
 * signed-in user's openId on to SplashADActivity, and queries patches only after a permission
 * result grants access. The user_unlike_ad preference ends in a yyyyMMdd date: when that date is
 * today no splash-ad request is made, and when it is another day the entry is cleared and the ad
 * is requested. screenAdRequests counts those requests on the server.
 */
package com.zenreren.wukong.activity.welcome.view;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.activity.login.LoginActivity;
import com.zenreren.wukong.activity.main.MainActivity;
import com.zenreren.wukong.activity.welcome.SplashADActivity;
import com.zenreren.wukong.utils.Prefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class WelcomeActivityTest extends AppTestBase {

    @Test
    public void storesTheVersionOpensTheSplashAdAndQueriesPatchesWhenGranted() {
        signIn("10001");
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The version name is written to app_version_name during setup.
        assertEquals("1.0.4", Prefs.getString(app(), "app_version_name", ""));
        Intent next = nextStarted();
        assertEquals(SplashADActivity.class.getName(), startedClass(next));
        assertEquals("10001", next.getStringExtra("openId"));

        String[] asked = {Manifest.permission.READ_PHONE_STATE};
        // A denied result logs nothing under the Sophix tag; only the granted one that follows
        // produces exactly one entry.
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(0, ShadowLog.getLogsForTag("Sophix").size());
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(1, ShadowLog.getLogsForTag("Sophix").size());
    }

    /** Today's unlike-ad count skips the ad request; another day's entry is cleared; the version is stored once. */
    @Test
    public void unlikeAdCountCountsTodayOnly() {
        // Today's date in the same yyyyMMdd form the preference uses.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
        Prefs.put(app(), "app_version_name", "0.9");
        Prefs.put(app(), "user_unlike_ad", "a^2^" + today);
        // Counted before start-up, so only the requests from this start are compared.
        int asked = screenAdRequests();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted()));
        assertEquals(asked, screenAdRequests());
        assertEquals("a^2^" + today, Prefs.getString(app(), "user_unlike_ad", ""));
        // An existing app_version_name is left as it was.
        assertEquals("0.9", Prefs.getString(app(), "app_version_name", ""));

        // A date long past makes the entry stale.
        Prefs.put(app(), "user_unlike_ad", "a^2^20000101");
        signIn("10005");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted()));
        assertEquals(asked + 1, screenAdRequests());
        // The stale entry is reset to an empty string; the default "x" would come back if the key
        // had been removed instead.
        assertEquals("", Prefs.getString(app(), "user_unlike_ad", "x"));
    }

    private static int screenAdRequests() {
        // opttype is compared through toString, which keeps the JSON quotes, hence the quoted
        // literal.
        return (int) server.requests().stream().filter(r -> "\"SCREEN_AD\"".equals(r.get("opttype").toString())).count();
    }
}
