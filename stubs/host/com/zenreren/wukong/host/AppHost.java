/*
 * Stand-in for the Android device that hosts the app (README "Start"): not a test. It starts the
 * backend replacement, then, under Robolectric, creates MyApplication and the launcher activity
 * from the manifest and, doing the host's part and no more (granting asked permissions, starting
 * each activity the app asks for, letting time pass), follows the app from screen to screen. Each
 * screen's name is printed and a PNG of it is written to target/screens/.
 * Run by: mvn -B test -Pstart [-Dwukong.user=<user code>]
 */
package com.zenreren.wukong.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zenreren.wukong.backend.BackendServer;
import com.zenreren.wukong.utils.Prefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    private static BackendServer server;
    private static ShadowActivity.PermissionsRequest answered;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("wukong.base.url", server.baseUrl());
        System.out.println("backend replacement: " + server.baseUrl());
    }

    @AfterClass
    public static void stopBackend() {
        server.stop();
    }

    @Test
    public void run() throws Exception {
        follow(System.getProperty("wukong.user", ""), 15000);
    }

    /**
     * Follows the app from its launcher until it starts no screen for quietMillis; returns the
     * names of the screens in the order they were shown.
     */
    public static List<String> follow(String user, long quietMillis) throws Exception {
        List<String> screens = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        if (!user.isEmpty()) {
            Prefs.put(app, "username", user);
        }
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        int screen = 0;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < quietMillis) {
            // An intent with no component is never resolved here and is only printed and dropped,
            // unlike Android, which resolves an implicit intent to a matching activity, possibly
            // in another app.
            if (next != null && next.getComponent() == null) {
                System.out.println("asks for another app (not on this host): " + next);
                next = null;
            }
            if (next != null) {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                // The previous activity is left as it is when the next one is built and set up,
                // unlike Android, which pauses and stops the activity being left.
                current = Robolectric.buildActivity(cls, next).setup().get();
                screen++;
                screens.add(cls.getName());
                System.out.println("screen " + screen + ": " + cls.getName());
                next = null;
                settle(current);
                save(current, String.format("%02d-%s.png", screen, cls.getSimpleName()));
                quietSince = System.currentTimeMillis();
            }
            grantAskedPermissions(current);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            next = shadowOf(app).getNextStartedActivity();
        }
        if (current != null) {
            settle(current);
            save(current, String.format("%02d-%s-last.png", screen, current.getClass().getSimpleName()));
            System.out.println("ends on: " + current.getClass().getName());
        }
        return screens;
    }

    /** Lets network answers arrive and delayed work run for about two seconds of app time. */
    private static void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            grantAskedPermissions(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void grantAskedPermissions(Activity activity) {
        if (activity == null) {
            return;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Every requested permission is granted, with no prompt, and each request object is
        // answered once, unlike Android, which asks the user, who may deny.
        if (request != null && request != answered) {
            answered = request;
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        int w = decor.getWidth() > 0 ? decor.getWidth() : 480;
        int h = decor.getHeight() > 0 ? decor.getHeight() : 800;
        if (decor.getWidth() == 0) {
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name))) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
