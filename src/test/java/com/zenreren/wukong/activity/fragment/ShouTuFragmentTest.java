/*
 * Checks that the fourth tab's WebView loads the recruit page URL that the init response saves in
 * preferences. The test waits for that saved value to be non-empty before tapping the tab, so the
 * tab has a URL to load.
 */
package com.zenreren.wukong.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zenreren.wukong.R;
import com.zenreren.wukong.utils.Prefs;

import org.junit.Test;

public class ShouTuFragmentTest extends TabTestBase {

    @Test
    public void recruitTabShowsTheSavedRecruitPage() {
        openMain();
        waitUntil(() -> !Prefs.getString(app(), "sp_fragment_tx_url", "").isEmpty());
        tapTab(R.id.ll_tab4_layout);
        WebView page = main.get().findViewById(R.id.shoutu_web_view);
        assertEquals("http://h5.example/shoutu/index.html", shadowOf(page).getLastLoadedUrl());
    }
}
