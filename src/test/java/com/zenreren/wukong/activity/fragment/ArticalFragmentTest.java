/*
 * Exercises the older ArticalFragment tab, hosted in MainActivity's content frame. It loads three
 * channels and shows channel 1's articles, with the ad article 1012 first. Clicking the ad reports
 * it to the backend and opens its landing page. Stopping a scroll near the end asks once for page
 * 2. Interaction type 4 downloads and installs an APK, and type 2 opens the link. The tests change
 * fields of the ad article inside the backend's live data, and restoreAd puts them back after each
 * test so that later tests see the seeded ad. openTab sets the tab and page fields that the tests
 * then read.
 */
package com.zenreren.wukong.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.liaoinstan.springview.widget.SpringView;
import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.R;
import com.zenreren.wukong.activity.main.MainActivity;
import com.zenreren.wukong.activity.web.WebDetailActivity;
import com.zenreren.wukong.utils.ApkDownloaderTest;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ArticalFragmentTest extends AppTestBase {

    /**
     * This matches the seeded title of article 1012, which restoreAd writes back.
     */
    private static final String AD_TITLE = "推广：新手专享福利";

    private ArticalFragment tab;
    private ArticalFragmentContent page;

    /**
     * adArticle returns the live object held in server.data(), so setting its properties here
     * changes what the backend serves next.
     */
    @After
    public void restoreAd() {
        JsonObject ad = adArticle();
        ad.addProperty("interaction_type", "3");
        ad.addProperty("art_title", AD_TITLE);
        ad.addProperty("download_url", "");
    }

    @Test
    public void channelsLoadAndTheAdItemIsReportedAndOpensItsPage() throws Exception {
        RecyclerView list = openTab();
        assertEquals("美文", ((TextView) tab.getView().findViewById(R.id.tv_tool_bar_title)).getText().toString());
        assertEquals(AD_TITLE, titleAt(list, 0));

        // The report count is taken before the click, so the new report is the one at that index
        // once the count grows.
        int reports = server.adReports().size();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        waitUntil(() -> server.adReports().size() > reports);
        JsonObject report = server.adReports().get(reports);
        assertEquals("http://ads.example/click/1012", report.get("click_url").getAsString());
        assertEquals("3", report.get("interaction_type").getAsString());
        Intent web = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), startedClass(web));
        assertEquals("http://ads.example/landing/1012.html", web.getStringExtra("loadUrl"));

        long lists = artLists();
        // The list is moved near the end of the ten loaded rows, and idle(0) runs the layout
        // before the scroll state is delivered.
        list.scrollToPosition(9);
        idle(0);
        // dispatchOnScrollStateChanged is not public, so reflection is used to deliver the
        // scroll-stopped state that the list's load-more listener reacts to.
        Method stopped = RecyclerView.class.getDeclaredMethod("dispatchOnScrollStateChanged", int.class);
        stopped.setAccessible(true);
        stopped.invoke(list, RecyclerView.SCROLL_STATE_IDLE);
        stopped.invoke(list, RecyclerView.SCROLL_STATE_IDLE); // near the end again before page 2 came: no second ask
        // Page 2 adds two rows to the first ten. The ART_LIST count then shows exactly one more
        // request despite the second idle event.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        letAnswersArrive(300);
        assertEquals(lists + 1, artLists());

        tab.getFragmentManager().beginTransaction().detach(tab).commitNow(); // the view built again loads the
        tab.getFragmentManager().beginTransaction().attach(tab).commitNow(); // channels again: one tab each still
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText appends to found, and the wait stops at the first call that finds
        // anything. A duplicated channel tab would therefore show up in that same call as a size
        // above one.
        waitUntil(() -> {
            tab.getView().findViewById(R.id.magic_indicator).findViewsWithText(found, "高价", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        assertEquals(1, found.size());
    }

    /**
     * Counts every request the backend recorded whose opttype is ART_LIST, across the whole run so
     * far.
     */
    private static long artLists() {
        return server.requests().stream().filter(r -> "ART_LIST".equals(r.get("opttype").getAsString())).count();
    }

    @Test
    public void interactionTypesDownloadOrOpenTheLinkAndArticlesOpenTheirPage() {
        JsonObject ad = adArticle();
        ad.addProperty("interaction_type", "4");
        // ApkDownloaderTest.deviceStorage prepares the storage the download needs. The click
        // should then download the file, post notification 1, toast and start an ACTION_VIEW
        // intent with the APK MIME type.
        ad.addProperty("download_url", server.baseUrl() + "api/app?opttype=ART_TYPE"); // any bytes the server serves
        ApkDownloaderTest.deviceStorage();
        RecyclerView list = openTab();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("开始安装apk...请稍等", lastToast());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("下载成功!", shadowOf(shadowOf(notifications).getNotification(1)).getContentText());

        // After switching the ad to type 2, callFresh makes the list fetch the changed article.
        // The wait for the new title confirms that the refresh came through before the click.
        ad.addProperty("interaction_type", "2");
        ad.addProperty("art_title", "推广：链接");
        ((SpringView) page.getView().findViewById(R.id.sv_artical_list_refreash_layout)).callFresh();
        waitUntil(() -> "推广：链接".equals(titleAt(list, 0)));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("http://ads.example/landing/1012.html", nextStarted().getStringExtra("loadUrl"));

        // Row 1 is an ordinary article and opens WebDetailActivity with its own page URL.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("http://articles.example/art/1011.html", nextStarted().getStringExtra("loadUrl"));
    }

    /** Hosts the older tab in MainActivity's content frame, as its casts expect; waits for channel 1's list. */
    private RecyclerView openTab() {
        signIn("10005");
        Intent start = new Intent(app(), MainActivity.class).putExtra("stUrl", "").putExtra("isToSt", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();
        tab = new ArticalFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, tab).commitNow();
        ViewPager pager = tab.getView().findViewById(R.id.view_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        page = (ArticalFragmentContent) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        waitUntil(() -> page.getView() != null);
        RecyclerView list = page.getView().findViewById(R.id.rv_artical_list_view);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // what MainActivity itself started
        }
        return list;
    }

    /**
     * This returns null while the position has no holder, so waitUntil can keep polling it until
     * the row is laid out.
     */
    private static String titleAt(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.article_title)).getText().toString();
    }

    /**
     * The method returns the live seeded object for article 1012 and throws AssertionError if the
     * seed data lacks it.
     */
    private static JsonObject adArticle() {
        for (JsonElement article : server.data().getAsJsonArray("articles")) {
            if ("1012".equals(article.getAsJsonObject().get("art_id").getAsString())) {
                return article.getAsJsonObject();
            }
        }
        throw new AssertionError("no article 1012");
    }
}
