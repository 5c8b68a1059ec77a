/*
 * Tests the fifth (Mine) tab of MainActivity for signed-in users. Each test signs a user in,
 * starts MainActivity, waits for the guide flag that the init response stores, and then clicks the
 * tab. Assertions read results back through Robolectric shadows: started intents, the clipboard,
 * toasts and dialogs. INF_ME requests recorded by the shared server are counted to see when the
 * tab reloads user data. The three users give three outcomes: a full menu for 10001, the new-user
 * guide for 10002, and the server's error for 99999.
 */
package com.zenreren.wukong.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.R;
import com.zenreren.wukong.activity.collect.CollectActivity;
import com.zenreren.wukong.activity.main.MainActivity;
import com.zenreren.wukong.utils.Prefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MineFragmentTest extends AppTestBase {

    /**
     * Assigned only by openMine, and tearDown dereferences it without a null check, so every test
     * must call openMine before it can fail.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        main.pause().stop().destroy();
    }

    /** MainActivity's fifth tab, opened once APP_INIT has stored the guide flags. */
    private MainActivity openMine(String user) {
        signIn(user);
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("stUrl", "")).setup();
        // Waiting until the stored guide flag differs from the -1 default passed here means the
        // init response has been applied before the tab is opened.
        waitUntil(() -> Prefs.getInt(app(), "sp_guide_money_fxst", -1) != -1);
        main.get().findViewById(R.id.ll_tab5_layout).performClick();
        return main.get();
    }

    private static String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the row at this position is bound, because the list fills after data loads. It
     * then clicks the row and returns the next started activity intent, or null when the click
     * started none, as center position 1 does.
     */
    private static Intent click(MainActivity a, int listId, int position) {
        RecyclerView list = a.findViewById(listId);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(app()).getNextStartedActivity();
    }

    private static long infMe() {
        // Counts every INF_ME request the server has received so far. Comparing a count taken
        // before an action with one taken after shows whether that action caused another user-data
        // load.
        return server.requests().stream().filter(r -> "INF_ME".equals(r.get("opttype").getAsString())).count();
    }

    @Test
    public void showsUserAndMenusAndActsOnEachMenu() {
        MainActivity a = openMine("10001");
        waitUntil(() -> "10001".equals(text(a, R.id.mine_user_code)));
        assertEquals("128.50 32.10 1.20", text(a, R.id.mine_user_income) + " " + text(a, R.id.mine_user_money)
                + " " + text(a, R.id.mine_user_today_income));
        int center = R.id.mine_center_menu_listview;
        int bottom = R.id.mine_bottom_menu_listview;
        assertEquals("https://taobao.example/item/1", click(a, center, 0).getDataString());
        // Center row 1 starts no activity. Instead it puts a code on the clipboard and shows a
        // toast because the payment app is absent, which the next two assertions check.
        assertNull(click(a, center, 1));
        ClipboardManager clip = a.getSystemService(ClipboardManager.class);
        assertEquals("ALIPAY-CODE-8888", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("没有找到支付宝", lastToast());
        click(a, center, 2);
        AlertDialog qq = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否打开QQ?", shadowOf(qq).getMessage().toString());
        // The positive button is pressed, and idle(0) then runs the posted work so the toast is
        // recorded before lastToast reads it.
        qq.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals("找不到QQ，请先下载", lastToast());
        assertEquals(CollectActivity.class.getName(), startedClass(click(a, center, 3)));
        // No storage permission here: the download goes to the browser.
        assertEquals("http://download.example/tg.apk", click(a, bottom, 0).getDataString());
        assertEquals("http://h5.example/shoutu/guide.html", click(a, bottom, 2).getStringExtra("loadUrl"));
        a.findViewById(R.id.mine_user_info_layout).performClick();
        assertEquals("http://h5.example/user/10001.html", nextStarted().getStringExtra("loadUrl"));

        // Leaving for tab 1 and coming back to tab 5 must send exactly one more INF_ME request, so
        // re-showing the tab reloads user data once.
        long loads = infMe();
        a.findViewById(R.id.ll_tab1_layout).performClick();
        a.findViewById(R.id.ll_tab5_layout).performClick();
        waitUntil(() -> infMe() == loads + 1);
    }

    @Test
    public void removingTheMoneyGuideOpensTheShareRecruitReward() {
        MainActivity a = openMine("10002");
        // For user 10002 the guide path starts a reward screen of type xrhb right away; its
        // presence is the precondition for the touch below.
        assertEquals("xrhb", nextStarted().getStringExtra("type"));
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        // The last child of the decor view is treated as the guide overlay. An ACTION_UP at (1,1)
        // removes it, and that removal must start the next reward screen, of type fxst.
        decor.getChildAt(decor.getChildCount() - 1)
                .onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("fxst", nextStarted().getStringExtra("type"));
    }

    @Test
    public void unknownUserShowsTheServerMessage() {
        openMine("99999");
        // The toast joins a fixed prefix with the server's message for the unknown user, so the
        // exact text proves the server error reached the UI.
        waitUntil(() -> "获取用户数据失败: 用户不存在: 99999".equals(lastToast()));
    }
}
