/*
 * Shared setup for tab tests. It opens MainActivity for user 10001 with the same extras the
 * navigator passes, and offers helpers to tap a tab, find a tab fragment by its class-name tag,
 * pick a channel page inside it, bring a list row into view, and read back request parameters the
 * shared server recorded. Tests call openMain first, and closeMain destroys the activity after
 * each test.
 */
package com.zenreren.wukong.activity.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.activity.main.MainActivity;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** MainActivity of user 10001, started as IntentNavigator starts it, hosting the tabs under test. */
abstract class TabTestBase extends AppTestBase {

    protected ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        // A test that fails before openMain assigns the controller leaves it null, and teardown
        // must not throw over it.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    protected MainActivity openMain() {
        signIn("10001");
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("stUrl", "").putExtra("isToSt", false)).setup();
        return main.get();
    }

    protected void tapTab(int tabId) {
        main.get().findViewById(tabId).performClick();
        // Running queued work for 100 ms after the click lets the tab switch and its posted work
        // finish before the test inspects the tab.
        idle(100);
    }

    protected Fragment tab(Class<?> tabClass) {
        // Tab fragments are tagged with their class name, so this returns null for any class the
        // activity never added.
        return main.get().getSupportFragmentManager().findFragmentByTag(tabClass.getName());
    }

    /** The channel page of a tab that is shown (true) or kept beside it by the pager (false). */
    protected Fragment page(Class<?> tabClass, boolean shown) {
        for (Fragment page : tab(tabClass).getChildFragmentManager().getFragments()) {
            // A page without a view is skipped, so a page the pager keeps but has not built is
            // never returned; null means no page matched.
            if (page.getUserVisibleHint() == shown && page.getView() != null) {
                return page;
            }
        }
        return null;
    }

    /** The row at position, scrolled into view. */
    protected static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The pars of the last request of this opttype whose key had this value. */
    protected static JsonObject lastPars(String opttype, String key, String value) {
        // Walks every recorded request in order and overwrites found on each match, so the latest
        // match wins. jdata holds a JSON string that must be parsed again to reach pars. Every
        // request of this opttype must carry key in pars, otherwise get returns null and the call
        // throws.
        JsonObject found = null;
        for (JsonObject request : server.requests()) {
            if (opttype.equals(request.get("opttype").getAsString())) {
                JsonObject pars = JsonParser.parseString(request.get("jdata").getAsString())
                        .getAsJsonObject().getAsJsonObject("pars");
                if (value.equals(pars.get(key).getAsString())) {
                    found = pars;
                }
            }
        }
        return found;
    }
}
