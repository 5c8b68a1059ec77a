/*
 * Checks each IntentNavigator method by the intent it starts: the target class, package or action,
 * and the extras it puts. Methods that keep their caller open are all called on one plain Activity
 * and read with next, which takes started intents in order. Methods that also finish the caller go
 * through leaving, which gives each call a new host and checks that it is finishing. extras joins
 * the chosen values into one string, so a missing extra reads null and an empty one leaves nothing
 * between spaces.
 */
package com.zenreren.wukong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.activity.collect.CollectActivity;
import com.zenreren.wukong.activity.comment.CommentTwoActivity;
import com.zenreren.wukong.activity.dialog.NewUserRewardDialog;
import com.zenreren.wukong.activity.login.LoginActivity;
import com.zenreren.wukong.activity.login.PhoneLoginActivity;
import com.zenreren.wukong.activity.main.MainActivity;
import com.zenreren.wukong.activity.splash.BDSplashActivity;
import com.zenreren.wukong.activity.splash.GDTSplashActivity;
import com.zenreren.wukong.activity.web.NewWebDetailActivity;
import com.zenreren.wukong.activity.web.WebDetailActivity;
import com.zenreren.wukong.activity.welcome.SplashADActivity;
import com.zenreren.wukong.net.response.ArticalCommentOneResponse;
import com.zenreren.wukong.net.response.SplashADResponse;

import java.util.Arrays;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class IntentNavigatorTest extends AppTestBase {

    private final IntentNavigator nav = IntentNavigator.getInstance();

    @Test
    public void eachMethodStartsItsScreenOrAppWithItsExtras() {
        // One host serves every method that keeps its caller open.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        Uri image = Uri.parse("content://x/share.png");
        nav.openWebViewKeepOpen(a, "u1");
        // openWebViewKeepOpen sets enterType 0, while openWebDetail below sets only loadUrl.
        assertEquals("u1 0", extras(next(WebDetailActivity.class), "loadUrl", "enterType"));
        nav.openWebDetail(a, "u2");
        assertEquals("u2", extras(next(WebDetailActivity.class), "loadUrl"));
        // Its five strings become, in order, loadUrl, loadArticleId, loadType, requestId and
        // artTypeId.
        nav.openNewWebDetail(a, "u3", "7", "2", "9", "3");
        assertEquals("u3 7 2 9 3", extras(next(NewWebDetailActivity.class), "loadUrl", "loadArticleId", "loadType", "requestId", "artTypeId"));
        ArticalCommentOneResponse.DatasBean.CommentOnesArrBean comment = new ArticalCommentOneResponse.DatasBean.CommentOnesArrBean();
        nav.openCommentTwo(a, "1001", comment);
        Intent i = next(CommentTwoActivity.class);
        // The very bean object that was passed in comes back from mBean.
        assertSame(comment, i.getSerializableExtra("mBean"));
        assertEquals("1001", extras(i, "articleId"));
        nav.openNewUserReward(a, "fxst");
        assertEquals("fxst", extras(next(NewUserRewardDialog.class), "type"));
        nav.openCollect(a);
        next(CollectActivity.class);

        // The share methods aim at fixed activity classes of the other apps; text goes as
        // EXTRA_TEXT, images as EXTRA_STREAM, and timeline text as Kdescription.
        nav.shareToWeChat(a, "text");
        assertEquals("text", extras(next("com.tencent.mm.ui.tools.ShareImgUI"), Intent.EXTRA_TEXT));
        nav.shareImageToWeChat(a, image);
        assertEquals(image.toString(), extras(next("com.tencent.mm.ui.tools.ShareImgUI"), Intent.EXTRA_STREAM));
        nav.shareToWeChatTimeline(a, "desc", image);
        assertEquals("desc " + image, extras(next("com.tencent.mm.ui.tools.ShareToTimeLineUI"), "Kdescription", Intent.EXTRA_STREAM));
        nav.shareToQQ(a, "u4");
        assertEquals("u4", extras(next("com.tencent.mobileqq.activity.JumpActivity"), Intent.EXTRA_TEXT));
        // Without the com.taobao.taobao package, the link opens as a plain ACTION_VIEW with no
        // component; once that package is installed, the link goes to its BrowserActivity.
        nav.openTaobao(a, "", "http://h5.example/t.html");
        i = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://h5.example/t.html null", i.getAction() + " " + i.getData() + " " + i.getComponent());
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(app().getPackageManager()).installPackage(taobao);
        nav.openTaobao(a, "", "http://h5.example/t.html");
        assertEquals("http://h5.example/t.html", next("com.taobao.browser.BrowserActivity").getDataString());
        // The code is copied to the clipboard with a toast that echoes it, and the last toast then
        // reports that the app was not found.
        nav.copyCodeAndOpenAlipay(a, "code123");
        idle(0);
        assertEquals("code123", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertTrue(ShadowToast.showedToast("复制>code123<成功!现在可以去粘贴了"));
        assertEquals("没有找到支付宝", lastToast());
        // Not finding the app does not finish the caller.
        assertFalse(a.isFinishing());

        // openMainActivity puts an empty stUrl and isToSt false, so the joined string starts with
        // a space.
        assertEquals(" false", extras(leaving(host -> nav.openMainActivity(host), MainActivity.class), "stUrl", "isToSt"));
        leaving(host -> nav.openLoginActivity(host), LoginActivity.class);
        leaving(host -> nav.openPhoneLoginActivity(host), PhoneLoginActivity.class);
        // openWebView passes its enterType argument through, here 1.
        assertEquals("u5 1", extras(leaving(host -> nav.openWebView(host, "u5", 1), WebDetailActivity.class), "loadUrl", "enterType"));
        assertEquals("u6", extras(leaving(host -> nav.openWebViewAndFinish(host, "u6"), WebDetailActivity.class), "loadUrl"));
        assertEquals("app1 pos1", extras(leaving(host -> nav.openGdtSplash(host, "app1", "pos1"), GDTSplashActivity.class), "ad_appId", "ad_posId"));
        assertEquals("pos2", extras(leaving(host -> nav.openBdSplash(host, "pos2"), BDSplashActivity.class), "posId"));
        // openSplash takes openId from the signed-in user, so a user is signed in first.
        signIn("10001");
        SplashADResponse.DatasBean.SrcBean src = new SplashADResponse.DatasBean.SrcBean();
        src.setPicLink("http://h5.example/ad.html");
        i = leaving(host -> nav.openSplash(host, "1", src), SplashADActivity.class);
        SplashADResponse.DatasBean bean = (SplashADResponse.DatasBean) i.getSerializableExtra("mBean");
        // The bean carries the given openType and the source's picture link.
        assertEquals("10001 1 http://h5.example/ad.html", extras(i, "openId") + " " + bean.getOpenType() + " " + bean.getPicLink());
    }

    /** The extras' values, joined by spaces. */
    private static String extras(Intent intent, String... keys) {
        // Each value goes through String.valueOf, so a missing key reads null; the intent must
        // carry at least one extra, since getExtras is used without a check.
        return Arrays.stream(keys).map(key -> String.valueOf(intent.getExtras().get(key))).collect(Collectors.joining(" "));
    }

    private static Intent next(Class<?> screen) {
        return next(screen.getName());
    }

    /**
     * Takes the next started intent and fails unless its class matches; each read removes the
     * intent from the queue, so started activities must be read once and in order.
     */
    private static Intent next(String className) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(className, startedClass(intent));
        return intent;
    }

    /** Calls a method that leaves the screen: it starts the target and finishes the screen. */
    private static Intent leaving(Consumer<Activity> call, Class<?> screen) {
        // A new host for each call, since the call finishes it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        call.accept(host);
        assertTrue(host.isFinishing());
        return next(screen);
    }
}
