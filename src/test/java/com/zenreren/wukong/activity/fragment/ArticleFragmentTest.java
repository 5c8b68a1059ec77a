/*
 * Tests the channel pager in ArticleFragment, which is built from the backend's art_channels data.
 * displayindex chooses the page selected at start, and that page's title is drawn in SELECTED. A
 * popup grid switches channels, and an empty channel list makes the popup toast a failure. A
 * displayindex of 2 in both the article and video channel data selects and loads the third channel
 * in both tabs. Each test changes the backend's live data and restores it in finally.
 */
package com.zenreren.wukong.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zenreren.wukong.R;

import java.util.ArrayList;

import org.junit.Test;

public class ArticleFragmentTest extends TabTestBase {

    /**
     * The selected channel title is drawn in this red, and other titles use #575757.
     */
    private static final int SELECTED = Color.parseColor("#ef0000");
    /**
     * This is the live object inside server.data(), so changes to it alter what the backend
     * answers.
     */
    private final JsonObject channels = server.data().getAsJsonObject("art_channels");

    @Test
    public void channelsBecomePagesWithTheGivenOneSelectedAndThePopupSwitches() {
        channels.addProperty("displayindex", 1);
        try {
            View tab = openArticleTab();
            ViewPager pager = tab.findViewById(R.id.article_view_pager);
            waitUntil(() -> pager.getAdapter() != null);
            assertEquals("美文", ((TextView) tab.findViewById(R.id.tv_tool_bar_title)).getText().toString());
            assertEquals(3, pager.getAdapter().getCount());
            // displayindex 1 makes page 1, "高价", current and red when the tab opens.
            assertEquals(1, pager.getCurrentItem());
            assertEquals(SELECTED, title(tab, "高价").getCurrentTextColor());
            assertEquals(Color.parseColor("#575757"), title(tab, "热点").getCurrentTextColor());

            tab.findViewById(R.id.image_pop_select_art_channel).performClick();
            PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
            RecyclerView grid = popup.getContentView().findViewById(R.id.rv_pop_listview);
            // Tapping grid row 2 closes the popup, moves the pager to page 2 and makes "热点" the
            // red title.
            row(grid, 2).itemView.performClick();
            assertFalse(popup.isShowing());
            assertEquals(2, pager.getCurrentItem());
            assertEquals(SELECTED, title(tab, "热点").getCurrentTextColor());

            Fragment f = tab(ArticleFragment.class); // its view built again asks again: still one tab a channel
            main.get().getSupportFragmentManager().beginTransaction().detach(f).commitNow();
            main.get().getSupportFragmentManager().beginTransaction().attach(f).commitNow();
            ViewPager again = f.getView().findViewById(R.id.article_view_pager);
            waitUntil(() -> again.getAdapter() != null);
            ArrayList<View> found = new ArrayList<>();
            f.getView().findViewById(R.id.article_magic_indicator).findViewsWithText(found, "高价", View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, found.size());
        } finally {
            channels.addProperty("displayindex", 0);
        }
    }

    @Test
    public void withoutChannelsThePopupSaysTheyFailed() {
        JsonArray list = channels.getAsJsonArray("list");
        // The channel list is emptied for this test, and the original array goes back in finally.
        channels.add("list", new JsonArray());
        try {
            View tab = openArticleTab();
            ViewPager pager = tab.findViewById(R.id.article_view_pager);
            waitUntil(() -> pager.getAdapter() != null);
            tab.findViewById(R.id.image_pop_select_art_channel).performClick();
            assertEquals("获取文章分类失败", lastToast());
        } finally {
            channels.add("list", list);
        }
    }

    @Test
    public void aChannelTwoPagesAwayIsSelectedAndLoadsItsListInBothTabs() {
        JsonObject video = server.data().getAsJsonObject("video_channels");
        JsonObject third = new JsonObject();
        third.addProperty("art_typeid", "13");
        third.addProperty("art_typename", "音乐");
        video.getAsJsonArray("list").add(third);
        channels.addProperty("displayindex", 2);
        video.addProperty("displayindex", 2);
        try {
            openArticleTab();
            waitUntil(() -> lastPars("ART_LIST", "art_type", "3") != null);
            tapTab(R.id.ll_tab2_layout);
            waitUntil(() -> lastPars("VIDEO_LIST", "video_type", "13") != null);
        } finally {
            channels.addProperty("displayindex", 0);
            video.addProperty("displayindex", 0);
            // JsonArray.remove removes the element equal to third, which puts the video list back
            // to its seeded entries.
            video.getAsJsonArray("list").remove(third);
        }
    }

    private View openArticleTab() {
        openMain();
        tapTab(R.id.ll_tab3_layout);
        return tab(ArticleFragment.class).getView();
    }

    /**
     * The method returns the first indicator view whose text contains the given text, and fails
     * with an index error when none matches.
     */
    private static TextView title(View tab, String text) {
        ArrayList<View> found = new ArrayList<>();
        tab.findViewById(R.id.article_magic_indicator).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (TextView) found.get(0);
    }
}
