/*
 * Drives the video tab end to end. It opens the tab and checks that the shown channel page lists
 * five rows mixing videos and ads, then opens a video. Next it grows the server's video data in
 * place and checks that a retap reloads page 1 and that load-more appends page 2, with an ad
 * placed by ad_row. The finally block restores the shared server data so later tests see the five
 * videos and ad_row 3 again.
 */
package com.zenreren.wukong.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenreren.wukong.R;
import com.zenreren.wukong.activity.web.NewWebDetailActivity;
import com.zenreren.wukong.adapter.holder.GdtAdHolder;
import com.zenreren.wukong.adapter.holder.TtBigAdHolder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

public class VideoFragmentTest extends TabTestBase {

    @Test
    public void videoChannelListsVideosWithAdsOpensThemAndRefreshesOnRetap() {
        openMain();
        tapTab(R.id.ll_tab2_layout);
        waitUntil(() -> page(VideoFragment.class, true) != null);
        assertEquals("视频", ((TextView) tab(VideoFragment.class).getView().findViewById(R.id.tv_tool_bar_title)).getText().toString());
        assertTrue(page(VideoFragment.class, true) instanceof VideoFragmentContent);
        RecyclerView list = page(VideoFragment.class, true).getView().findViewById(R.id.rv_video_list_view);
        // Five rows in all, with ads at rows 1 and 2, as the holder types checked next confirm.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(row(list, 1) instanceof GdtAdHolder && row(list, 2) instanceof TtBigAdHolder);

        // Row 0 is the first video, and its click must open the new detail page for article 5003.
        row(list, 0).itemView.performClick();
        Intent detail = nextStarted();
        assertEquals(NewWebDetailActivity.class.getName(), startedClass(detail));
        assertEquals("5003", detail.getStringExtra("loadArticleId"));

        JsonArray videos = server.data().getAsJsonArray("videos");
        JsonObject ad = server.data().getAsJsonArray("ads").get(4).getAsJsonObject();
        // Appends eight deep copies of the first video with ids 5004 to 5011, taking the data from
        // five videos to thirteen.
        for (int id = 5004; id <= 5011; id++) {
            JsonObject copy = videos.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("art_id", String.valueOf(id));
            videos.add(copy);
        }
        ad.addProperty("ad_row", "5");
        try {
            tapTab(R.id.ll_tab2_layout); // a refresh: page 1 again replaces the list
            // With thirteen videos, page 1 is expected to fill twelve rows, and the request must
            // ask for page 1 again rather than the next page.
            waitUntil(() -> list.getAdapter().getItemCount() == 12);
            assertEquals("1", lastPars("VIDEO_LIST", "video_type", "11").get("page").getAsString());
            ((VideoFragmentContent) page(VideoFragment.class, true)).onLoadmore(); // page 2: one row, ad_row 5 goes to its end
            // Page 2 adds three rows, reaching fifteen.
            waitUntil(() -> list.getAdapter().getItemCount() == 15);
        } finally {
            // Restores ad_row 3 and trims the list back to its first five videos, undoing both
            // changes even if an assertion above failed.
            ad.addProperty("ad_row", "3");
            while (videos.size() > 5) {
                videos.remove(5);
            }
        }
    }
}
