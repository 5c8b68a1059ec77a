/*
 * Exercises MainActivity across several paths: tab switching and retap refresh, targetTab intents,
 * the close event, the double-back exit, init-driven dialogs and saved links, the new-user reward
 * and the update prompt, share config chosen from installed packages, and pending push handling on
 * resume. Every started controller goes into controllers and is destroyed after the test. The test
 * registers itself on EventBus only where it counts ArticleRefreshEvents. Requests are read back
 * from the shared server by opttype to see what was sent.
 */
package com.zenreren.wukong.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.umeng.socialize.PlatformConfig;
import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.R;
import com.zenreren.wukong.activity.dialog.NewUserRewardDialog;
import com.zenreren.wukong.activity.fragment.ArticleFragment;
import com.zenreren.wukong.activity.fragment.GaoJiaFragment;
import com.zenreren.wukong.activity.fragment.MineFragment;
import com.zenreren.wukong.activity.web.NewWebDetailActivity;
import com.zenreren.wukong.activity.web.WebDetailActivity;
import com.zenreren.wukong.ad.ArticleRefreshEvent;
import com.zenreren.wukong.ad.ReservedInfo;
import com.zenreren.wukong.base.MyApplication;
import com.zenreren.wukong.db.ContentProviderShare;
import com.zenreren.wukong.utils.Prefs;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTestBase {

    /**
     * Two share package names. install adds them to the shadow package manager, and b64 gives the
     * Base64 form in which they are stored and sent.
     */
    private static final String ALPHA = "com.wukong.share.alpha";
    private static final String BETA = "com.wukong.share.beta";

    /**
     * Holds every controller a test starts, including several per test, so tearDown destroys each
     * one.
     */
    private final List<ActivityController<MainActivity>> controllers = new ArrayList<>();
    /**
     * Grows only while this test object is registered on EventBus.
     */
    private final List<ArticleRefreshEvent> refreshes = new ArrayList<>();

    @After
    public void tearDown() {
        for (ActivityController<MainActivity> controller : controllers) {
            controller.pause().stop().destroy();
        }
        // Only one test registers, so the others skip the unregister call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void onRefresh(ArticleRefreshEvent event) {
        refreshes.add(event);
    }

    /** MainActivity as IntentNavigator.openMainActivity starts it; destroyed after the test. */
    private ActivityController<MainActivity> start() {
        Intent intent = new Intent(app(), MainActivity.class).putExtra("stUrl", "").putExtra("isToSt", false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        controllers.add(controller);
        return controller;
    }

    @Test
    public void tabsSwitchRefreshOnReTapFollowTargetTabAndCloseOnReservedInfo() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Index 2 is the third tab, and the earlier tab must stay added but hidden rather than
        // removed.
        activity.findViewById(R.id.ll_tab3_layout).performClick();
        idle(0);
        assertTab(activity, 2, "文章", ArticleFragment.class);
        assertTrue(fm.findFragmentByTag(GaoJiaFragment.class.getName()).isHidden());

        // Registering after the first tap keeps the tab switch itself out of refreshes, so only
        // the retap is counted.
        EventBus.getDefault().register(this);
        activity.findViewById(R.id.ll_tab3_layout).performClick();
        assertEquals(1, refreshes.size());
        assertEquals("article", refreshes.get(0).getTag());

        // targetTab is passed as a string; "4" selects the fifth tab, index 4.
        controller.newIntent(new Intent().putExtra("targetTab", "4"));
        idle(0);
        assertTab(activity, 4, "我的", MineFragment.class);

        EventBus.getDefault().post(new ReservedInfo());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinOneSecondExitsAndLaterPressOnlyWarnsAgain() throws Exception {
        MainActivity activity = start().get();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Only the key code matters to onKeyDown here, so a null event is passed.
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
            assertEquals("在按一次退出", lastToast());
            // Waiting more than 1000 ms makes the next press a new first press, which warns again
            // instead of exiting.
            Thread.sleep(1100);
            // Clears recorded toasts so lastToast below can only see a toast from the next press.
            ShadowToast.reset();
            assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, null));
            assertEquals("在按一次退出", lastToast());
            // The third press comes within 1000 ms of the second, so it calls System.exit(0). The
            // manager turns that call into this exception, which carries the status.
            try {
                activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
                fail("a second press within 1000 ms exits");
            } catch (SecurityException e) {
                assertEquals("exit 0", e.getMessage());
            }
        } finally {
            // Removing the manager succeeds because checkPermission above allows every permission.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void bottomMenuSavesLinksShowsFloatAndPopup() {
        signIn("10001");
        MainActivity activity = start().get();
        FragmentManager fm = activity.getSupportFragmentManager();
        // The task dialog appears once the init response arrives, and no update dialog appears
        // because the server version is not newer.
        waitUntil(() -> fm.findFragmentByTag("userTaskDialog") != null);
        assertNull(fm.findFragmentByTag("updateAppDialog"));
        assertEquals("http://h5.example/activity/spring.html", fm.findFragmentByTag("userTaskDialog").getArguments().getString("linkUrl"));
        // Three links from the init response are saved to preferences; the string joins them with
        // spaces for one comparison.
        assertEquals("http://h5.example/shoutu/index.html http://h5.example/shoutu/more.html http://h5.example/sign.html",
                Prefs.get(app(), "sp_fragment_tx_url", "") + " " + Prefs.get(app(), "sp_shoutu_url", "") + " " + Prefs.get(app(), "sp_sign_url", ""));

        View task = activity.findViewById(R.id.img_user_task);
        assertEquals(View.VISIBLE, task.getVisibility());
        task.performClick();
        Intent next = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), startedClass(next));
        assertEquals("http://h5.example/task.html", next.getStringExtra("loadUrl"));
    }

    @Test
    public void newUserGuideOpensRewardAndNewerServerVersionAsksToUpdate() {
        signIn("10002");
        FragmentManager guided = start().get().getSupportFragmentManager();
        Intent reward = nextStarted();
        assertEquals(NewUserRewardDialog.class.getName(), startedClass(reward));
        assertEquals("xrhb", reward.getStringExtra("type"));
        // With the new-user guide showing, the task dialog must still be absent after 1600 ms of
        // queued work.
        idle(1600);
        assertNull(guided.findFragmentByTag("userTaskDialog"));

        // Raises the server version to 105, above the vc=104 the app reports in the push test
        // below, so a fresh start sees a newer version.
        JsonObject version = server.data().getAsJsonObject("app_init").getAsJsonObject("version");
        String old = version.get("version").getAsString();
        version.addProperty("version", "105");
        try {
            signIn("10001");
            FragmentManager fm = start().get().getSupportFragmentManager();
            waitUntil(() -> fm.findFragmentByTag("updateAppDialog") != null);
            assertEquals("修复已知问题", fm.findFragmentByTag("updateAppDialog").getArguments().getString("updateMsg"));
            // When the update dialog shows, the task dialog is not shown as well.
            assertNull(fm.findFragmentByTag("userTaskDialog"));
        } finally {
            // Puts the shared server data back even if an assertion failed.
            version.addProperty("version", old);
        }
    }

    /** As the launcher or a notification starts it, with no extras. */
    @Test
    public void startsWithoutExtras() {
        // Only checks that setup without any extras does not throw; the controller is added so it
        // is destroyed.
        controllers.add(Robolectric.buildActivity(MainActivity.class).setup());
    }

    @Test
    public void withoutUsernameNoMenuRequestIsSent() {
        // No user is signed in, and the counts taken before start let the test look only at
        // requests that start sends.
        int menus = sent("APP_INIT").size();
        int shares = sent("SHARE_PACKAGE_TWO").size();
        start();
        waitUntil(() -> sent("SHARE_PACKAGE_TWO").size() > shares);
        // The share request still goes out without a user, but user data fails with a toast and no
        // further APP_INIT is sent.
        assertTrue(ShadowToast.showedToast("获取用户数据失败...请重试"));
        assertEquals(menus, sent("APP_INIT").size());
    }

    @Test
    public void shareConfigSendsTheFirstInstalledPackageAndAppliesItsKeysOrTheDefaults() {
        int shares = sent("SHARE_PACKAGE_TWO").size();
        // PlatformConfig fields are static and outlive a single activity, so clearing weixinId
        // lets the wait notice when a start applies new config.
        PlatformConfig.weixinId = null;
        start();
        waitUntil(() -> sent("SHARE_PACKAGE_TWO").size() > shares && PlatformConfig.weixinId != null);
        // The stored id list is the Base64 of both candidates joined by a comma, ALPHA first.
        assertEquals(b64(ALPHA) + "," + b64(BETA), Prefs.get(app(), "umeng_share_id", ""));
        // With neither candidate installed, the request sends an empty package and the config
        // keeps its placeholder defaults.
        assertEquals("", lastSharePackage());
        assertEquals("YOUR_WX_APP_ID", PlatformConfig.weixinId);
        assertEquals("", Prefs.get(app(), "sp_insert_share_app_id", ""));

        // With only BETA installed, BETA is sent, BETA's WeChat keys are applied and saved, and
        // the QQ id keeps its default.
        install(BETA);
        start();
        waitUntil(() -> "wx5a1f00000000b002".equals(PlatformConfig.weixinId));
        assertEquals(b64(BETA), lastSharePackage());
        assertEquals("beta00secret0002 YOUR_QQ_APP_ID", PlatformConfig.weixinSecret + " " + PlatformConfig.qqZoneId);
        assertEquals("wx5a1f00000000b002", Prefs.get(app(), "sp_insert_share_app_id", ""));
        // Exactly one row with that share app id must exist in the share provider.
        try (Cursor cursor = app().getContentResolver().query(Uri.parse(ContentProviderShare.shareUri), null,
                "shareappid = ?", new String[]{"wx5a1f00000000b002"}, null)) {
            assertEquals(1, cursor.getCount());
        }

        // With both installed, ALPHA wins because it is first in the stored list.
        install(ALPHA);
        start();
        waitUntil(() -> "wx5a1f00000000a001".equals(PlatformConfig.weixinId));
        assertEquals(b64(ALPHA), lastSharePackage());
    }

    @Test
    public void pendingPushOpensWebPageOrArticleOnResumeOnce() {
        // Pending push state is set before start; after it is handled it must read 0, null, null,
        // so it opens only once.
        MyApplication.setIsNeedEnterPushWeb(1);
        MyApplication.setJgPushType("other");
        MyApplication.setJgPushUrl("http://h5.example/push.html");
        ActivityController<MainActivity> controller = start();
        idle(1500);
        Intent web = nextStarted();
        assertEquals(WebDetailActivity.class.getName(), startedClass(web));
        assertEquals("http://h5.example/push.html", web.getStringExtra("loadUrl"));
        assertEquals("0 null null", MyApplication.getIsNeedEnterPushWeb() + " " + MyApplication.getJgPushType() + " " + MyApplication.getJgPushUrl());

        MyApplication.setIsNeedEnterPushWeb(1);
        MyApplication.setJgPushType("article");
        MyApplication.setJgPushUrl("http://h5.example/a?articleID=7&typeID=2&requestID=9&arttypeID=3");
        // Pausing and resuming runs the pending-push check again, this time for an article push.
        controller.pause().resume();
        idle(1500);
        Intent article = nextStarted();
        assertEquals(NewWebDetailActivity.class.getName(), startedClass(article));
        // The article URL gets os and vc appended. Its articleID, typeID, requestID and arttypeID
        // values (7, 2, 9, 3) become the four extras asserted next.
        assertEquals("http://h5.example/a?articleID=7&typeID=2&requestID=9&arttypeID=3&os=android&vc=104",
                article.getStringExtra("loadUrl"));
        assertEquals("7 2 9 3", article.getStringExtra("loadArticleId") + " " + article.getStringExtra("loadType") + " "
                + article.getStringExtra("requestId") + " " + article.getStringExtra("artTypeId"));
    }

    /**
     * Checks that the tab fragment is visible and walks all five tabs. Each tab needs main_color
     * text and a _p icon when it is the selected index, and main_tab_color text and an _n icon
     * otherwise. For example, selected 2 expects tv_tab3 in main_color with ico_tab_article_p.
     */
    private static void assertTab(MainActivity activity, int selected, String label, Class<?> fragment) {
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(fragment.getName()).isVisible());
        String[] icons = {"gj", "video", "article", "st", "mine"};
        Resources res = activity.getResources();
        for (int i = 0; i < 5; i++) {
            // The view ids are resolved by name because they follow the pattern tv_tabN and
            // image_tabN, with N equal to index plus 1.
            TextView text = activity.findViewById(res.getIdentifier("tv_tab" + (i + 1), "id", activity.getPackageName()));
            ImageView image = activity.findViewById(res.getIdentifier("image_tab" + (i + 1), "id", activity.getPackageName()));
            assertEquals(res.getColor(i == selected ? R.color.main_color : R.color.main_tab_color), text.getCurrentTextColor());
            assertEquals("ico_tab_" + icons[i] + (i == selected ? "_p" : "_n"),
                    res.getResourceEntryName(shadowOf(image.getDrawable()).getCreatedFromResId()));
            // The label is compared only for the selected tab; the other tabs pass this check
            // trivially.
            assertTrue(i != selected || label.equals(text.getText().toString()));
        }
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes());
    }

    private static List<JsonObject> sent(String opttype) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject request : server.requests()) {
            // Skips requests whose opttype is JSON null and returns the parsed jdata of the rest
            // in the order they were sent.
            if (!request.get("opttype").isJsonNull() && opttype.equals(request.get("opttype").getAsString())) {
                found.add(JsonParser.parseString(request.get("jdata").getAsString()).getAsJsonObject());
            }
        }
        return found;
    }

    private static String lastSharePackage() {
        List<JsonObject> sent = sent("SHARE_PACKAGE_TWO");
        // Requires at least one SHARE_PACKAGE_TWO request; callers wait for one before calling
        // this.
        return sent.get(sent.size() - 1).get("sharepackage").getAsString();
    }
}
