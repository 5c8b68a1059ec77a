/*
 * Tests the newer article list inside ArticleFragment on the main screen set up by TabTestBase.
 * Page 1 holds ten articles, with one ad from each of three SDKs at rows 2, 5 and 8. Ad clicks add
 * backend totals and mark the SDK objects. Article rows open either the web page or the native
 * detail screen. Retapping the tab reloads page 1, and pulling up loads the next page. The ad_row
 * values count rows of the page an ad comes with, and ads past a short page go to its end. A page
 * that failed is asked for again, and without a network no list is requested. items reads the
 * adapter's private list through reflection, and adRows and pullUp build on it.
 */
package com.zenreren.wukong.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mobad.feeds.NativeResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.liaoinstan.springview.widget.SpringView;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.sogou.feedads.api.AdData;
import com.zenreren.wukong.R;
import com.zenreren.wukong.activity.web.NewWebDetailActivity;
import com.zenreren.wukong.activity.web.WebDetailActivity;
import com.zenreren.wukong.ad.NativeAdInfo;
import com.zenreren.wukong.adapter.ArticleAdapter;
import com.zenreren.wukong.net.response.ArtListResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class ArticleFragmentContentTest extends TabTestBase {

    @Test
    public void channelListShowsAndReportsAdsOpensArticlesAndRefreshesOnRetap() throws Exception {
        RecyclerView list = openArticleList();
        // Thirteen items are ten articles and three ads. The wait also needs the Sogou ad at row 8
        // before the test reads the ads.
        waitUntil(() -> items(list).size() == 13 && items(list).get(8) instanceof AdData);
        // Only the shown channel loads: the list of the page that page(..., false) returns stays
        // empty.
        RecyclerView offscreen = page(ArticleFragment.class, false).getView().findViewById(R.id.rv_article_list_view);
        assertEquals(0, offscreen.getAdapter().getItemCount());

        NativeADDataRef gdt = (NativeADDataRef) items(list).get(2);
        NativeResponse baidu = ((NativeAdInfo) items(list).get(5)).getmNativeResponse();
        AdData sogou = (AdData) items(list).get(8);
        // Each ad click must add exactly one backend total. expected is a fresh local so the
        // lambda can capture it.
        int reports = server.adTotals().size();
        for (int position : new int[] {2, 5, 8}) {
            row(list, position).itemView.performClick();
            int expected = ++reports;
            waitUntil(() -> server.adTotals().size() == expected);
        }
        // Clicks must have reached each SDK object exactly once, and each must have recorded an
        // exposure or impression.
        assertTrue(gdt.exposures > 0 && baidu.impressions > 0 && sogou.impressions > 0);
        assertEquals(Arrays.asList(1, 1, 1), Arrays.asList(gdt.clicks, baidu.clicks, sogou.clicks));

        // Article 1012 opens WebDetailActivity by URL, while article 1011 opens
        // NewWebDetailActivity by id.
        row(list, 0).itemView.performClick();
        Intent page = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), startedClass(page));
        assertEquals("http://articles.example/art/1012.html", page.getStringExtra("loadUrl"));
        row(list, 1).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(NewWebDetailActivity.class.getName(), startedClass(detail));
        assertEquals("1011", detail.getStringExtra("loadArticleId"));

        // A copy with the new id 1021 is appended to the live data and removed again in finally,
        // so later tests see the seeded articles.
        JsonArray articles = server.data().getAsJsonArray("articles");
        JsonObject newest = articles.get(0).getAsJsonObject().deepCopy();
        newest.addProperty("art_id", "1021");
        articles.add(newest);
        try {
            tapTab(R.id.ll_tab3_layout); // a refresh: page 1 again, now from the newest, replaces the list
            waitUntil(() -> "1021".equals(((ArtListResponse.DatasBean) items(list).get(0)).getArt_id()));
            assertEquals(13, items(list).size());
            assertEquals("1", lastPage());
            // With 13 articles, page 2 starts at index 13 and holds 3 articles and 3 ads in
            // indices 13 to 18. The ad with ad_row 2 lands at 15, and the two ads whose ad_row is
            // past three rows fill 17 and 18.
            pullUp(list); // page 2 has 3 rows: the ads whose ad_row lies past them go to its end
            waitUntil(() -> items(list).size() == 19);
            assertEquals(Arrays.asList(2, 5, 8, 15, 17, 18), adRows(list));
        } finally {
            articles.remove(articles.size() - 1);
        }
    }

    /** ad_row counts the rows of the page the ad comes with; a page that failed is asked for again. */
    @Test
    public void adRowsPlaceAdsInTheirPageAndAFailedPageIsAskedAgain() throws Exception {
        // The seed holds twelve articles, and eight copies (1013 to 1020) make twenty, enough for
        // two full pages of ten.
        JsonArray articles = server.data().getAsJsonArray("articles");
        int size = articles.size();
        JsonObject saved = articles.get(0).getAsJsonObject().deepCopy();
        for (int id = 1013; id <= 1020; id++) {
            JsonObject copy = saved.deepCopy();
            copy.addProperty("art_id", String.valueOf(id));
            articles.add(copy);
        }
        try {
            RecyclerView list = openArticleList();
            waitUntil(() -> items(list).size() == 13);
            assertEquals(Arrays.asList(2, 5, 8), adRows(list));

            // An art_pic that is not a list makes the page-2 answer fail to parse. The list keeps
            // its 13 items, and the footer hides again once the failure is handled.
            articles.get(0).getAsJsonObject().addProperty("art_pic", "not a list");
            pullUp(list);
            View footer = ((SpringView) list.getParent()).getFooter();
            waitUntil(() -> "2".equals(lastPage()) && footer.getVisibility() != View.VISIBLE);
            assertEquals(13, items(list).size());

            // With the data restored, the next pull asks for page 2 again rather than page 3. Page
            // 2 adds 13 items, and its ads at ad_rows 2, 5 and 8 land at 13+2, 13+5 and 13+8.
            articles.set(0, saved);
            pullUp(list);
            waitUntil(() -> items(list).size() == 26);
            assertEquals("2", lastPage());
            assertEquals(Arrays.asList(2, 5, 8, 15, 18, 21), adRows(list));
        } finally {
            articles.set(0, saved);
            while (articles.size() > size) {
                articles.remove(size);
            }
        }
    }

    @Test
    public void withoutNetworkTheListsAskNothingAndSaySo() {
        // A disconnected Wi-Fi network is made active. The screen should only toast, and no
        // ART_LIST request may appear after the count taken next.
        shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        int requests = server.requests().size();
        openArticleList();
        idle(1000);
        assertEquals("请检查网络链接...", lastToast());
        for (JsonObject request : server.requests().subList(requests, server.requests().size())) {
            assertTrue(!"ART_LIST".equals(request.get("opttype").getAsString()));
        }
    }

    private RecyclerView openArticleList() {
        openMain();
        tapTab(R.id.ll_tab3_layout);
        waitUntil(() -> page(ArticleFragment.class, true) != null);
        return page(ArticleFragment.class, true).getView().findViewById(R.id.rv_article_list_view);
    }

    /**
     * This returns the adapter's own backing list, not a copy, so the waits see items as they are
     * added.
     */
    private static List<?> items(RecyclerView list) throws Exception {
        Field field = ArticleAdapter.class.getDeclaredField("list");
        field.setAccessible(true);
        return (List<?>) field.get(list.getAdapter());
    }

    /**
     * Any item that is not an ArtListResponse.DatasBean is counted as an ad row.
     */
    private static List<Integer> adRows(RecyclerView list) throws Exception {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < items(list).size(); i++) {
            if (!(items(list).get(i) instanceof ArtListResponse.DatasBean)) {
                rows.add(i);
            }
        }
        return rows;
    }

    /** Scrolls to the end and pulls the list up past its footer. */
    private static void pullUp(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            ((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], 100, i < 2 ? 400 - 20 * i : 0, 0));
        }
    }

    /**
     * Returns the page parameter of the latest ART_LIST request for art_type 1.
     */
    private static String lastPage() {
        return lastPars("ART_LIST", "art_type", "1").get("page").getAsString();
    }
}
