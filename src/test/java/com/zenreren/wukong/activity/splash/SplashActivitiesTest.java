/*
 * Checks that both splash screens move on when no ad is shown: to LoginActivity while no user is
 * signed in, and to MainActivity once user 10003 is signed in.
 */
package com.zenreren.wukong.activity.splash;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.activity.login.LoginActivity;
import com.zenreren.wukong.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivitiesTest extends AppTestBase {

    @Test
    public void thirdPartySplashWithoutAnAdGoesOnToLoginOrMain() {
        Intent gdt = new Intent(app(), GDTSplashActivity.class).putExtra("ad_appId", "1101000001").putExtra("ad_posId", "8801000001");
        Robolectric.buildActivity(GDTSplashActivity.class, gdt).setup();
        assertEquals(LoginActivity.class.getName(), startedClass(nextStarted()));

        // Signing in between the two starts is what changes the next screen from login to main.
        signIn("10003");
        Robolectric.buildActivity(BDSplashActivity.class, new Intent(app(), BDSplashActivity.class).putExtra("posId", "5801000009")).setup();
        assertEquals(MainActivity.class.getName(), startedClass(nextStarted()));
    }
}
