/*
 * Tests the high-price list on the main screen's first tab. Three articles load, and a row opens
 * NewWebDetailActivity by article id. The sign button opens the URL saved in prefs, and retapping
 * the tab reloads page 1. The second test closes the screen while list answers are pending, so
 * those answers must arrive without changing or crashing anything.
 */
package com.zenreren.wukong.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zenreren.wukong.R;
import com.zenreren.wukong.activity.main.MainActivity;
import com.zenreren.wukong.activity.web.NewWebDetailActivity;
import com.zenreren.wukong.activity.web.WebDetailActivity;
import com.zenreren.wukong.utils.Prefs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

public class GaoJiaFragmentTest extends TabTestBase {

    @Test
    public void highPriceListOpensArticlesAndTheSignPageAndRefreshesOnRetap() {
        MainActivity activity = openMain();
        RecyclerView list = activity.findViewById(R.id.rv_article_ad_list_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);

        row(list, 0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(NewWebDetailActivity.class.getName(), startedClass(detail));
        assertEquals("2003", detail.getStringExtra("loadArticleId"));

        // The sign URL is stored in prefs only after a backend answer, so the test waits for it
        // before pressing the sign button.
        waitUntil(() -> !Prefs.getString(app(), "sp_sign_url", "").isEmpty());
        activity.findViewById(R.id.image_main_tool_bar_menu2).performClick();
        Intent sign = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), startedClass(sign));
        assertEquals("http://h5.example/sign.html", sign.getStringExtra("loadUrl"));

        JsonArray articles = server.data().getAsJsonArray("articles");
        // A copy of article 12 with the id 2004 makes the reloaded first page four rows. It is
        // removed in finally.
        JsonObject newest = articles.get(12).getAsJsonObject().deepCopy();
        newest.addProperty("art_id", "2004");
        articles.add(newest);
        try {
            tapTab(R.id.ll_tab1_layout); // a refresh: page 1 again replaces the list
            waitUntil(() -> list.getAdapter().getItemCount() == 4);
            assertEquals("1", lastPars("ART_LIST", "art_type", "2").get("page").getAsString());
        } finally {
            articles.remove(articles.size() - 1);
        }
    }

    /** The high-price list and the article channels answer after the main screen closed. */
    @Test
    public void answersAfterTheScreenClosedChangeNothing() {
        MainActivity activity = openMain();
        // Opening tab 3 starts the article-channel request, and onRefresh starts a high-price
        // request. The screen is then destroyed while both are still pending.
        activity.findViewById(R.id.ll_tab3_layout).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        ((GaoJiaFragment) tab(GaoJiaFragment.class)).onRefresh();
        main.pause().stop().destroy();
        // The reference is cleared because the activity is already destroyed.
        main = null;
        letAnswersArrive(500);
    }
}
