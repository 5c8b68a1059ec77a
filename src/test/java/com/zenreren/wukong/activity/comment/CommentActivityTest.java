/*
 * Drives the comment screen end to end under Robolectric against the AppTestBase backend. Eleven
 * comments are first posted as user 10003, then user 10001 opens the screen. The test pages
 * through the list, sends a comment, likes a row, is refused a blank comment and opens a row's
 * replies. post writes straight to the backend the way another user's app would, and returns the
 * answer's "datas" object. post, rowText and send are shared with the replies test in this
 * package, and every row lookup scrolls first so that the row's holder exists.
 */
package com.zenreren.wukong.activity.comment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.R;
import com.zenreren.wukong.net.response.ArticalCommentOneResponse;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CommentActivityTest extends AppTestBase {

    /** Sends one request to the backend as another user's app would; answers its datas. */
    public static JsonObject post(String opttype, String pars) throws Exception {
        // The path is appended directly to baseUrl, so the base is expected to end with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "api/app").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The body is form-encoded: opttype goes in raw and jdata is the URL-encoded JSON
            // {"pars": pars}. pars is inserted as it is, so callers must pass a complete JSON
            // object.
            out.write(("opttype=" + opttype + "&jdata=" + URLEncoder.encode("{\"pars\":" + pars + "}", "UTF-8"))
                    .getBytes(StandardCharsets.UTF_8));
        }
        // Reading the input stream is what sends the request, and HttpURLConnection throws here on
        // an error status, so a refused post fails the test.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("datas");
    }

    /**
     * RecyclerView only holds view holders for laid-out positions, so the method scrolls to the
     * position and waits for layout before it reads the child view by id.
     */
    static View row(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position, id)).getText().toString();
    }

    /** Types into the CommentDialog the screen opened and sends it. */
    public static void send(FragmentActivity a, String text) {
        // The dialog fragment is added through the fragment manager and does not appear at once,
        // so the method waits for the "commentDialog" tag before taking its view.
        waitUntil(() -> a.getSupportFragmentManager().findFragmentByTag("commentDialog") != null);
        View box = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("commentDialog")).getView();
        ((EditText) box.findViewById(R.id.comment_dialog_edit)).setText(text);
        box.findViewById(R.id.comment_dialog_send).performClick();
    }

    @Test
    public void listsPageByPageAddsLikesAndOpensReplies() throws Exception {
        // Eleven comments fill the first page of ten and leave one for page two, which is what the
        // two count waits below check.
        for (int i = 1; i <= 11; i++) {
            post("addZqCommentOne", "{\"openid\":\"10003\",\"articleid\":\"9101\",\"content\":\"评论" + i + "\"}");
        }
        signIn("10001");
        ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("articalId", "9101")).setup();
        CommentActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.comment_listview);
        // Ten rows mean only page 1 came, and load more then adds the single eleventh comment.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        a.onLoadmore();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);

        a.findViewById(R.id.web_art_detail_write).performClick();
        send(a, "沙发");
        // The new comment is shown at row 0, ahead of the eleven, and the backend also stores it,
        // giving twelve on both sides.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("沙发", rowText(list, 0, R.id.item_comment_user_content));
        assertEquals(12, server.comments("9101").size());

        // Both the like image and the like count act as the like button. The first tap raises the
        // count to 1, and the second only shows the "already liked" toast and leaves the count at
        // 1.
        row(list, 1, R.id.item_comment_user_zan_img).performClick();
        waitUntil(() -> "1".equals(rowText(list, 1, R.id.item_comment_user_zan_num)));
        row(list, 1, R.id.item_comment_user_zan_num).performClick();
        waitUntil(() -> "已经点过赞了".equals(lastToast()));
        assertEquals("1", rowText(list, 1, R.id.item_comment_user_zan_num));

        // The request count is taken before the blank send. After idling, the unchanged count
        // shows that whitespace-only text is rejected on the device and never reaches the backend.
        int requests = server.requests().size();
        a.findViewById(R.id.web_art_detail_write).performClick();
        send(a, "  ");
        assertEquals("评论内容不能为空", lastToast());
        idle(100);
        assertEquals(requests, server.requests().size());

        // Tapping row 1 (the newest posted comment, "评论11") starts CommentTwoActivity. The intent
        // carries the article id and the row's bean as the serializable "mBean" extra.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent replies = nextStarted();
        assertEquals(CommentTwoActivity.class.getName(), startedClass(replies));
        assertEquals("9101", replies.getStringExtra("articleId"));
        assertEquals("评论11", ((ArticalCommentOneResponse.DatasBean.CommentOnesArrBean)
                replies.getSerializableExtra("mBean")).getContent());

        c.pause().resume(); // back on the screen: while page 1 comes again, the rows follow the emptied list
        list.scrollBy(0, 300);
        // The count drops from twelve back to ten because the reload replaces the list with page 1
        // instead of appending to it.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // The activity is destroyed at the end so that answers still arriving cannot reach it
        // after the test.
        c.pause().stop().destroy();
    }
}
