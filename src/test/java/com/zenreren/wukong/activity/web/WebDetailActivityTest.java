/*
 * Drives WebDetailActivity through a signed-in user's session. IntentNavigator opens the page from
 * a throwaway Activity, and the intent it starts is replayed into a real WebDetailActivity. The
 * test then calls that activity's WebView clients and the Baidu ad listener by hand, as the page
 * and the ad code would. tap reads only the newest JS dialog, so each dialog is checked right
 * after its onJs call. Ad reports are read from the shared server and counted from a baseline,
 * because earlier calls may already have added rows.
 */
package com.zenreren.wukong.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.mobads.BaiduHybridAdManager;
import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.R;
import com.zenreren.wukong.utils.IntentNavigator;

import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class WebDetailActivityTest extends AppTestBase {

    private static final String PAGE = "http://h5.example/help.html";

    /** Taps a button of the page's JS dialog; tells its message and how the JsResult ended. */
    private static String tap(int button, JsResult result) {
        // getLatestDialog sees only the most recently shown dialog, so tap must run before any
        // other dialog opens.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // The JsResult is read only after idle(0), once the work queued by the click has run.
        idle(0);
        // Appends " cancel" when the result was cancelled, " ok" when it was confirmed, and
        // nothing otherwise; a confirm tapped on its positive button gives "确定删除? ok".
        return shadowOf(dialog).getMessage() + (shadowOf(result).wasCancelled() ? " cancel" : result.getResult() ? " ok" : "");
    }

    @Test
    public void pageWithCookieTitleDialogsLinksAdReportsAndClose() {
        signIn("10001");
        // nextStarted() below hands back the intent the navigator started, so the URL reaches the
        // screen exactly as the app sends it.
        IntentNavigator.getInstance().openWebViewKeepOpen(Robolectric.buildActivity(Activity.class).setup().get(), PAGE);
        ActivityController<WebDetailActivity> c = Robolectric.buildActivity(WebDetailActivity.class, nextStarted()).setup();
        WebDetailActivity a = c.get();
        WebView view = a.findViewById(R.id.web_detail_layout);
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());
        // The page's cookie must already hold the signed-in id 10001 by the time the page loads.
        assertTrue(CookieManager.getInstance().getCookie(PAGE).contains("xz_wk_appkey=10001!android!104"));
        // The settings must forbid file-URL access from file pages and use the compatibility mixed
        // content mode.
        assertFalse(view.getSettings().getAllowFileAccessFromFileURLs());
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, view.getSettings().getMixedContentMode());

        // The chrome client is called directly with a title and JS dialogs, as the page's script
        // would trigger them.
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        chrome.onReceivedTitle(view, "常见问题");
        assertEquals("常见问题", ((TextView) a.findViewById(R.id.tv_tool_bar_title)).getText().toString());
        // The receiver does nothing; the outcome is read through the shadow and getResult inside
        // tap.
        JsResult confirm = new JsResult(r -> { });
        chrome.onJsConfirm(view, PAGE, "确定删除?", confirm);
        assertEquals("确定删除? ok", tap(AlertDialog.BUTTON_POSITIVE, confirm));
        JsResult alert = new JsResult(r -> { });
        chrome.onJsAlert(view, PAGE, "已保存", alert);
        // An alert closed with its negative button ends cancelled, unlike the confirm above.
        assertEquals("已保存 cancel", tap(AlertDialog.BUTTON_NEGATIVE, alert));

        // A link on the same host is taken over and opened as a new WebDetailActivity, with the
        // URL in loadUrl.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://h5.example/faq.html"));
        Intent next = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), startedClass(next));
        assertEquals("http://h5.example/faq.html", next.getStringExtra("loadUrl"));
        // another site opens in the browser, without the page's "mobile" interface
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/x.html"));
        Intent browser = nextStarted();
        assertEquals(Intent.ACTION_VIEW + " http://other.example/x.html", browser.getAction() + " " + browser.getData());

        // Counting from the current size keeps the check valid when earlier code already reported
        // ads.
        int before = server.adTotals().size();
        BaiduHybridAdManager.lastListener.onAdShow(0, "");
        BaiduHybridAdManager.lastListener.onAdClick(0, "");
        // Reports are sent asynchronously, so the check waits for both rows, then sorts them
        // because the order they arrive in is not fixed.
        waitUntil(() -> server.adTotals().size() == before + 2);
        // ad_action 0 = shown, 1 = clicked; sdk_type 2 = Baidu
        assertEquals("[0/2, 1/2]", server.adTotals().subList(before, before + 2).stream()
                .map(r -> r.get("ad_action").getAsString() + "/" + r.get("sdk_type").getAsString())
                .sorted().collect(Collectors.toList()).toString());

        // The toolbar's first menu image closes the page.
        a.findViewById(R.id.image_tool_bar_menu1).performClick();
        assertTrue(finished(a));
        // Runs the rest of the lifecycle so that teardown code also executes.
        c.pause().stop().destroy();
    }
}
