/*
 * Runs the whole app from its launcher for user 10001 through AppHost.follow, which returns the
 * class names of the screens shown in order. The path must start at WelcomeActivity and end at
 * MainActivity.
 */
package com.zenreren.wukong.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.activity.main.MainActivity;
import com.zenreren.wukong.activity.welcome.WelcomeActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode renders the screens to real pixels, so the screenshot file is not empty.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHostTest extends AppTestBase {

    @Test
    public void startFollowsTheAppFromItsLauncherToMainForAUser() throws Exception {
        List<String> screens = AppHost.follow("10001", 3000);
        assertEquals(WelcomeActivity.class.getName(), screens.get(0));
        assertEquals(MainActivity.class.getName(), screens.get(screens.size() - 1));
        // The last screenshot's name starts with the screen count as two digits; five screens give
        // 05-MainActivity-last.png.
        assertTrue(new File("target/screens/" + String.format("%02d-MainActivity-last.png", screens.size())).length() > 0);
    }
}
