package com.zenreren.wukong.activity.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zenreren.wukong.R;
import com.zenreren.wukong.activity.main.MainActivity;
import com.zenreren.wukong.activity.web.NewWebDetailActivity;
import com.zenreren.wukong.activity.web.WebDetailActivity;
import com.zenreren.wukong.utils.Prefs;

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

        waitUntil(() -> !Prefs.getString(app(), "sp_sign_url", "").isEmpty());
        activity.findViewById(R.id.image_main_tool_bar_menu2).performClick();
        Intent sign = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), startedClass(sign));
        assertEquals("http://h5.example/sign.html", sign.getStringExtra("loadUrl"));

        tapTab(R.id.ll_tab1_layout);
        waitUntil(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("1", lastPars("ART_LIST", "art_type", "2").get("page").getAsString());
    }
}
