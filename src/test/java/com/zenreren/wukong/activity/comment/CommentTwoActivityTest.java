/*
 * Tests the replies screen for one top-level comment, started with that comment's bean just as
 * CommentActivity hands it on. The first test posts eleven replies, pages through them, sends a
 * reply, likes the top comment twice and likes one reply. The second test makes page 1 fail by
 * pointing the screen at a comment id that does not exist yet. It then creates that comment with
 * one reply and checks that load more asks for page 1 again rather than page 2. Backend writes go
 * through CommentActivityTest.post, and row reads and dialog sends use its helpers.
 */
package com.zenreren.wukong.activity.comment;

import static com.zenreren.wukong.activity.comment.CommentActivityTest.post;
import static com.zenreren.wukong.activity.comment.CommentActivityTest.rowText;
import static com.zenreren.wukong.activity.comment.CommentActivityTest.send;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenreren.wukong.AppTestBase;
import com.zenreren.wukong.R;
import com.zenreren.wukong.net.response.ArticalCommentOneResponse;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CommentTwoActivityTest extends AppTestBase {

    private static String text(CommentTwoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheCommentRepliesPageByPageRepliesAndLikes() throws Exception {
        // The cid comes from the "commentOne" object inside the answer's datas, and every reply
        // below is posted under it.
        String cid = post("addZqCommentOne", "{\"openid\":\"10003\",\"articleid\":\"9102\",\"content\":\"楼主\"}")
                .getAsJsonObject("commentOne").get("cid").getAsString();
        for (int i = 1; i <= 11; i++) {
            post("addZqCommentTwo", "{\"openid\":\"10002\",\"topid\":\"" + cid + "\",\"content\":\"回复" + i + "\"}");
        }
        signIn("10001");
        // The comment as CommentActivity hands it on.
        ArticalCommentOneResponse.DatasBean.CommentOnesArrBean bean = new Gson().fromJson(server.comments("9102").get(0),
                ArticalCommentOneResponse.DatasBean.CommentOnesArrBean.class);
        ActivityController<CommentTwoActivity> c = Robolectric.buildActivity(CommentTwoActivity.class,
                new Intent().putExtra("mBean", bean).putExtra("articleId", "9102")).setup();
        CommentTwoActivity a = c.get();
        // The header shows the top comment's author, who was posted as user 10003, not the
        // signed-in user.
        assertEquals("沙僧", text(a, R.id.reply_comment_one_user_nick));
        RecyclerView list = a.findViewById(R.id.comment_two_listview);
        // Eleven replies give a first page of ten, and load more adds the eleventh.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        a.onLoadmore();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);

        a.findViewById(R.id.web_art_detail_write).performClick();
        send(a, "同意");
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("同意", rowText(list, 0, R.id.item_comment_user_content));

        // The header's like layout likes the top comment. A second tap leaves the count at 1 and
        // only toasts that it was already liked.
        a.findViewById(R.id.reply_comment_one_user_zan_layout).performClick();
        waitUntil(() -> "1".equals(text(a, R.id.reply_comment_one_user_zan_num)));
        a.findViewById(R.id.reply_comment_one_user_zan_layout).performClick();
        waitUntil(() -> "已经点过赞了".equals(lastToast()));
        assertEquals("1", text(a, R.id.reply_comment_one_user_zan_num));

        // The sent reply took row 0, so row 1 is a posted reply. Tapping the whole row likes that
        // reply, and its count becomes 1.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> "1".equals(rowText(list, 1, R.id.item_comment_user_zan_num)));
        c.pause().stop().destroy();
    }

    @Test
    public void aFailedFirstPageIsTheOneTheNextLoadMoreAsksFor() throws Exception {
        JsonObject top = post("addZqCommentOne", "{\"openid\":\"10003\",\"articleid\":\"9104\",\"content\":\"楼主\"}")
                .getAsJsonObject("commentOne");
        ArticalCommentOneResponse.DatasBean.CommentOnesArrBean bean = new Gson().fromJson(top,
                ArticalCommentOneResponse.DatasBean.CommentOnesArrBean.class);
        // The test relies on the backend giving the next new comment exactly this cid. For now no
        // comment has it, so the replies request for page 1 fails or comes back empty.
        bean.setCid(top.get("cid").getAsInt() + 1); // the next comment, not written yet: its page 1 fails
        ActivityController<CommentTwoActivity> c = Robolectric.buildActivity(CommentTwoActivity.class,
                new Intent().putExtra("mBean", bean).putExtra("articleId", "9104")).setup();
        // The wait passes once the latest request names this topid, which shows page 1 was asked
        // for. The expected text has no quotes, so the topid is expected to be sent as a number.
        waitUntil(() -> server.requests().get(server.requests().size() - 1).get("jdata").getAsString()
                .contains("\"topid\":" + bean.getCid()));
        // The failed answer is handled before the comment exists, so it cannot return the reply by
        // accident.
        letAnswersArrive(300);
        // This comment is expected to receive the cid the screen already asked about, and its
        // single reply is what a correct retry of page 1 returns.
        String cid = post("addZqCommentOne", "{\"openid\":\"10003\",\"articleid\":\"9104\",\"content\":\"二楼\"}")
                .getAsJsonObject("commentOne").get("cid").getAsString();
        post("addZqCommentTwo", "{\"openid\":\"10002\",\"topid\":\"" + cid + "\",\"content\":\"回复\"}");
        c.get().onLoadmore();
        RecyclerView list = c.get().findViewById(R.id.comment_two_listview);
        // One row shows that load more asked for page 1 again. Had the page counter moved past the
        // failed page, page 2 would bring nothing.
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        c.pause().stop().destroy();
    }
}
