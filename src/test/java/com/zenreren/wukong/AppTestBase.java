/*
 * Gives Robolectric tests the app plus a backend server, and helpers that drive the main looper.
 * The server is started once and its address goes into a system property; each test then installs
 * a failing uncaught handler, and the wait helpers mix simulated looper time with real sleeps so
 * replies from network threads get handled.
 */
package com.zenreren.wukong;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zenreren.wukong.backend.BackendServer;
import com.zenreren.wukong.utils.Prefs;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the real MyApplication from the manifest, talking to the backend
 * replacement (one per sandbox, started before the app reads its base address).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Static, so every test class loaded in the same sandbox reuses one server.
     */
    protected static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("wukong.base.url", server.baseUrl());
        }
    }

    /** A callback's crash that RxJava hands to the thread's handler (on a device, the end of the app) fails the test. */
    @Before
    public void failOnUncaught() {
        // Turns any uncaught crash on this thread into an AssertionError.
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> {
            throw new AssertionError(e);
        });
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void signIn(String userCode) {
        Prefs.put(app(), "username", userCode);
    }

    /** Lets app time pass on the main looper. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper, letting network answers arrive, until the condition holds (10 s at most). */
    protected static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                // Each round advances the looper 50 ms of simulated time, then sleeps 20 ms of
                // real time so network threads can deliver; the 10 s limit is real time.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            // An exception thrown by the condition fails the test as an AssertionError.
            throw new AssertionError(e);
        }
        fail("condition not met in 10 s");
    }

    /** Runs the main looper for this much real time, so that answers on their way arrive and are handled. */
    protected static void letAnswersArrive(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The condition turns true only after millis of real time, so millis at or over 10000
        // trips waitUntil's limit and fails.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The next activity the app started, waiting for it. */
    protected static Intent nextStarted() {
        final Intent[] found = new Intent[1];
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call returns a
        // different start; the array lets the lambda hand it back.
        waitUntil(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null);
        return found[0];
    }

    protected static String startedClass(Intent intent) {
        // An implicit intent has no component, giving null.
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static boolean finished(Activity activity) {
        return activity.isFinishing();
    }
}
