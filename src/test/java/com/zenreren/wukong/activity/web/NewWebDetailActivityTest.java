/*
 * Tests the article detail page. It covers the loaded URL and appkey cookie, the collect state,
 * writing and replying to comments through the CommentActivityTest helpers and the page's
 * JavaScript bridge, and the scroll and share bottom actions with their analytics events. It also
 * covers link routing, closing on an empty URL, and the new-user share guide with its reward
 * screens. open starts the page for article 1002, and tearDown destroys every controller it
 * records. state reduces the comment count and collect icon to one string that waits can compare.
 */
package com.zenreren.wukong.activity.web;

import static com.zenreren.wukong.activity.comment.CommentActivityTest.post;
import static com.zenreren.wukong.activity.comment.CommentActivityTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.R;
import com.zenreren.wukong.activity.dialog.NewUserRewardDialog;
import com.zenreren.wukong.utils.AndroidJsUtils;
import com.zenreren.wukong.utils.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

public class NewWebDetailActivityTest extends AppTestBase {

    private static final String URL = "http://articles.example/art/1002.html?bfzyap=1&sqq=1";
    /**
     * Order matters: the first open is index 0, and the third test adds the reward screen as index
     * 1 and addresses both by index.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        controllers.forEach(c -> c.pause().stop().destroy());
    }

    /** The page as IntentNavigator.openNewWebDetail starts it. */
    private NewWebDetailActivity open(String url) {
        controllers.add(Robolectric.buildActivity(NewWebDetailActivity.class, new Intent().putExtra("loadUrl", url)
                .putExtra("loadArticleId", "1002").putExtra("loadType", "0")).setup());
        return (NewWebDetailActivity) controllers.get(controllers.size() - 1).get();
    }

    private static ShadowWebView web(NewWebDetailActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.web_detail_layout));
    }

    private static String state(NewWebDetailActivity a) {
        TextView num = a.findViewById(R.id.web_art_detail_comment_num);
        int icon = shadowOf(((ImageView) a.findViewById(R.id.web_art_detail_img)).getDrawable()).getCreatedFromResId();
        // Yields, for example, "1 collected" when the count shows 1 and the icon is
        // ico_shoucang_o, "1" after uncollecting, and "-" when the count is hidden.
        return (num.getVisibility() == View.VISIBLE ? num.getText() : "-") + (icon == R.drawable.ico_shoucang_o ? " collected" : "");
    }

    private static View share(NewWebDetailActivity a) {
        // The share dialog is added after the click, so this waits for its tag before returning
        // its view.
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("shareBottomDialog") != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("shareBottomDialog")).getView();
    }

    @Test
    public void pageCommentsCollectsRepliesAndShares() throws Exception {
        // Seeds the server before the page opens with one comment by user 10003 and a collect by
        // 10001, so the page starts as "1 collected".
        String cid = post("addZqCommentOne", "{\"openid\":\"10003\",\"articleid\":\"1002\",\"content\":\"沙发\"}")
                .getAsJsonObject("commentOne").get("cid").getAsString();
        post("zqArticleStore", "{\"openid\":\"10001\",\"articleid\":\"1002\"}");
        signIn("10001");
        // Clears recorded analytics events so the final list holds only this test's clicks.
        MobclickAgent.events.clear();
        NewWebDetailActivity a = open(URL);
        assertEquals(URL, web(a).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(URL).contains("xz_wk_appkey=10001!android!104"));
        waitUntil(() -> "1 collected".equals(state(a)));
        a.findViewById(R.id.web_art_detail_collect).performClick();
        // Clicking while collected uncollects; the count stays 1 and the filled icon goes away.
        waitUntil(() -> "取消收藏成功".equals(lastToast()) && "1".equals(state(a)));

        a.findViewById(R.id.web_art_detail_write).performClick();
        send(a, "好文章");
        // After the comment is sent, the page calls refreshCommentList with the new comment,
        // including its content.
        waitUntil(() -> web(a).getLastLoadedUrl().startsWith("javascript:refreshCommentList("));
        assertTrue(web(a).getLastLoadedUrl().contains("\"content\":\"好文章\""));
        ((AndroidJsUtils) web(a).getJavascriptInterface("mobile")).replyComment(cid, "沙僧");
        send(a, "同感");
        waitUntil(() -> web(a).getLastLoadedUrl().startsWith("javascript:replyBack("));
        assertTrue(web(a).getLastLoadedUrl().contains("\"commentid\":\"" + cid + "\""));
        // Three comments now: the seeded one, the new comment and the reply.
        assertEquals("3", state(a));

        a.findViewById(R.id.web_art_detail_comment).performClick();
        assertEquals("javascript:srcollTocom()", web(a).getLastLoadedUrl());
        a.findViewById(R.id.web_art_detail_share_image).performClick();
        share(a).findViewById(R.id.share_dialog_qq).performClick();
        assertEquals("javascript:initAndroidShareParmFunc('qq','0')", web(a).getLastLoadedUrl());
        // The events must match exactly and in this order.
        assertEquals(Arrays.asList("detail_open_comment", "detail_bottom_see_comment", "detail_bottom_share"),
                MobclickAgent.events);
    }

    @Test
    public void linksOpenPagesAndAnEmptyUrlCloses() {
        NewWebDetailActivity a = open(URL);
        WebView view = a.findViewById(R.id.web_detail_layout);
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode());
        // A link on the article host opens WebDetailActivity, a link on another host opens an
        // ACTION_VIEW intent, and a link with an articleID opens a new detail page for 1004 and
        // finishes this one.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(view, "http://articles.example/about.html"));
        assertEquals(WebDetailActivity.class.getName(), startedClass(nextStarted()));
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/x.html"));
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        String own = "http://articles.example/art/1004.html?bfzyap=1&articleID=1004";
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(view, own));
        assertEquals("1004", nextStarted().getStringExtra("loadArticleId"));
        assertTrue(finished(a));

        // An empty URL makes the page finish at once with a deleted-article toast.
        assertTrue(finished(open("")));
        assertEquals("文章已被删除", lastToast());
    }

    @Test
    public void newUserSharesTheArticleAndGetsTheReward() {
        signIn("10002");
        // Storing 0 for the fxwz guide flag makes the share guide run on this page.
        Prefs.put(app(), "sp_guide_money_fxwz", 0);
        NewWebDetailActivity a = open(URL);
        // Calling onPageFinished directly triggers the guide, which starts a reward screen of type
        // fxwz.
        web(a).getWebViewClient().onPageFinished(a.findViewById(R.id.web_detail_layout), URL);
        Intent fxwz = nextStarted();
        assertEquals("fxwz", fxwz.getStringExtra("type"));
        controllers.add(Robolectric.buildActivity(NewUserRewardDialog.class, fxwz).setup());
        // Pressing the reward screen's button comes before the guide touch below.
        controllers.get(1).get().findViewById(R.id.reward_button).performClick();

        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP on the last decor child dismisses the guide overlay and opens the share
        // dialog.
        decor.getChildAt(decor.getChildCount() - 1)
                .onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        share(a).findViewById(R.id.share_dialog_wechat).performClick();
        assertEquals("javascript:initAndroidShareParmFunc('wechat','0')", web(a).getLastLoadedUrl());
        // Resuming the detail page, index 0, after the share starts the success reward screen
        // fxwz_suc.
        controllers.get(0).pause().resume();
        assertEquals("fxwz_suc", nextStarted().getStringExtra("type"));
    }
}
