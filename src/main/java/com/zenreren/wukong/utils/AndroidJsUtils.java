/*
 * Bridges page JavaScript to native sharing and comment replies. Each bridge method checks its
 * input, then moves to the activity's UI thread with runOnUiThread, because the WebView calls them
 * on its own background thread; share then picks a target through IntentNavigator, and
 * replyComment reaches the detail page.
 */
package com.zenreren.wukong.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenreren.wukong.activity.web.NewWebDetailActivity;
import com.zenreren.wukong.ad.ShareInfo;

/**
 * The "mobile" object that the web pages call.
 * <p>
 * mobile.shareToPlatform(json): json is a ShareInfo: "sharewechat" = the target that the page got
 * from initAndroidShareParmFunc (ShareBottomDialog's "wechat", "wxcircle" or "qq"), then "title",
 * "text", "url", "wxurl", "image", "articlevideo". QQ gets url; the WeChat timeline gets the text
 * and the image; WeChat gets the text with wxurl (else url), or the image alone without a link.
 * <p>
 * mobile.replyComment(commentOneId, replyName): opens the reply box of the article page.
 */
public class AndroidJsUtils {

    /**
     * Used both to run work on the UI thread and as the activity passed to every IntentNavigator
     * call.
     */
    private final Activity activity;

    /**
     * @param flag the callers' third argument (always false); nothing here depends on it
     */
    public AndroidJsUtils(Context context, Activity activity, boolean flag) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void shareToPlatform(String json) {
        final ShareInfo info;
        try {
            // A new Gson per call; malformed JSON is logged and dropped, so a bad page call never
            // reaches share.
            info = new Gson().fromJson(json, ShareInfo.class);
        } catch (JsonSyntaxException e) {
            Logger.error("AndroidJsUtils", "share json: " + e.getMessage());
            return;
        }
        // fromJson yields null for a null or empty string, so nothing is shared then.
        if (info == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                share(info);
            }
        });
    }

    @JavascriptInterface
    public void replyComment(final String commentOneId, final String replyName) {
        // On any other activity the call does nothing; nulls from the page become empty strings
        // before reaching replyToComment.
        if (activity instanceof NewWebDetailActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((NewWebDetailActivity) activity).replyToComment(orEmpty(commentOneId), orEmpty(replyName));
                }
            });
        }
    }

    private void share(ShareInfo info) {
        IntentNavigator navigator = IntentNavigator.getInstance();
        String target = orEmpty(info.getShareTarget());
        // wxurl wins over url for the WeChat link; with both empty the link is empty, which steers
        // the image-only case below.
        String link = UserUtils.isEmpty(info.getWxurl()) ? orEmpty(info.getUrl()) : info.getWxurl();
        Uri image = UserUtils.isEmpty(info.getImage()) ? null : Uri.parse(info.getImage());
        if ("qq".equals(target)) {
            navigator.shareToQQ(activity, orEmpty(info.getUrl()));
        } else if ("wxcircle".equals(target)) {
            navigator.shareToWeChatTimeline(activity, join(info.getTitle(), info.getText(), link), image);
        } else if (link.length() == 0 && image != null) {
            navigator.shareImageToWeChat(activity, image);
        } else {
            navigator.shareToWeChat(activity, join(info.getTitle(), info.getText(), link));
        }
    }

    private static String join(String... parts) {
        // Keeps only non-empty parts, newline-separated: join(null, "t", "u") is "t\nu", and
        // all-empty input gives an empty result.
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (UserUtils.isNotEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
