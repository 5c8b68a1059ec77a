/*
 * Central place for starting screens and external apps from the rest of the app. Each method
 * builds an Intent, attaches the extras the target screen reads by key (such as "loadUrl",
 * "loadArticleId" or "isPush"), starts it, and often finishes the calling Activity so the back
 * button skips it. Methods that take a Context instead of an Activity add FLAG_ACTIVITY_NEW_TASK,
 * because starting an activity from a non-Activity context needs a new task. Methods that hand off
 * to other installed apps catch the exception thrown when the app or component is missing and show
 * a toast instead. The extra keys must match what the receiving activities read.
 */
package com.zenreren.wukong.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zenreren.wukong.activity.collect.CollectActivity;
import com.zenreren.wukong.activity.comment.CommentActivity;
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

public class IntentNavigator {

    /**
     * Lazily created by getInstance. It holds no other state, so every method depends only on its
     * arguments.
     */
    private static IntentNavigator instance;

    public static IntentNavigator getInstance() {
        if (instance == null) {
            instance = new IntentNavigator();
        }
        return instance;
    }

    /**
     * "stUrl" is always set to an empty string and "isToSt" to false, so MainActivity receives
     * explicit defaults instead of missing extras.
     */
    public void openMainActivity(Activity activity) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("stUrl", "");
        intent.putExtra("isToSt", false);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * With keepSource true the caller stays on the back stack; with false it is finished, as in
     * openMainActivity. targetTab is passed on unchanged, null included.
     */
    public void openMainActivityWithTab(Activity activity, String targetTab, boolean keepSource) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("targetTab", targetTab);
        intent.putExtra("stUrl", "");
        intent.putExtra("isToSt", false);
        activity.startActivity(intent);
        if (!keepSource) {
            activity.finish();
        }
    }

    public void openLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finish();
    }

    /**
     * Needs no Activity, so no source screen is finished. FLAG_ACTIVITY_NEW_TASK allows the start
     * from a plain Context.
     */
    public void openLoginActivityFromContext(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void openPhoneLoginActivity(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneLoginActivity.class));
        activity.finish();
    }

    /**
     * enterType is passed through unchanged, and the caller is always finished.
     */
    public void openWebView(Activity activity, String url, int enterType) {
        Intent toOpenWebViewIntent = new Intent(activity, WebDetailActivity.class);
        toOpenWebViewIntent.putExtra("loadUrl", url);
        toOpenWebViewIntent.putExtra("enterType", enterType);
        activity.startActivity(toOpenWebViewIntent);
        activity.finish();
    }

    //  不关闭当前页面
    public void openWebViewKeepOpen(Activity activity, String url) {
        // Same intent as openWebView with enterType fixed at 0, but the caller stays open.
        Intent toOpenWebViewIntent = new Intent(activity, WebDetailActivity.class);
        toOpenWebViewIntent.putExtra("loadUrl", url);
        toOpenWebViewIntent.putExtra("enterType", 0);
        activity.startActivity(toOpenWebViewIntent);
    }

    /**
     * Unlike openWebView, no "enterType" extra is set, so the receiving screen finds it absent.
     */
    public void openWebViewAndFinish(Activity activity, String url) {
        Intent toOpenWebViewIntent = new Intent(activity, WebDetailActivity.class);
        toOpenWebViewIntent.putExtra("loadUrl", url);
        activity.startActivity(toOpenWebViewIntent);
        activity.finish();
    }

    /**
     * An implicit VIEW intent, so the system chooses the handler. Any exception, such as no
     * activity for the URI, ends in a toast rather than a crash.
     */
    public void openInBrowser(Activity activity, String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("打开浏览器异常...");
        }
    }

    /**
     * The caller stays open, and neither "enterType" nor "isPush" is set.
     */
    public void openWebDetail(Activity activity, String weburl) {
        Intent intent = new Intent(activity, WebDetailActivity.class);
        intent.putExtra("loadUrl", weburl);
        activity.startActivity(intent);
    }

    /**
     * isPush is forwarded as an int; the new-task flag lets this start from a non-Activity
     * context.
     */
    public void openWebDetailFromContext(Context context, String weburl, int isPush) {
        Intent intent = new Intent(context, WebDetailActivity.class);
        intent.putExtra("loadUrl", weburl);
        intent.putExtra("isPush", isPush);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The "" + url concatenation turns a null url into the four-character string "null" rather
     * than a null extra; for example, url = null gives loadUrl = "null".
     */
    public void openNewWebDetail(Activity activity, String url, String articleId, String loadType, String requestId, String artTypeId) {
        Intent intent = new Intent(activity, NewWebDetailActivity.class);
        intent.putExtra("loadUrl", "" + url);
        intent.putExtra("loadArticleId", articleId);
        intent.putExtra("loadType", loadType);
        intent.putExtra("requestId", requestId);
        intent.putExtra("artTypeId", artTypeId);
        activity.startActivity(intent);
    }

    /**
     * The same extras as openNewWebDetail plus "isPush", launched in a new task because no
     * Activity is available.
     */
    public void openNewWebDetailFromContext(Context context, String url, String articleId, String loadType, String requestId, String artTypeId, int isPush) {
        Intent intent = new Intent(context, NewWebDetailActivity.class);
        intent.putExtra("loadUrl", "" + url);
        intent.putExtra("loadArticleId", articleId);
        intent.putExtra("loadType", loadType);
        intent.putExtra("requestId", requestId);
        intent.putExtra("artTypeId", artTypeId);
        intent.putExtra("isPush", isPush);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * needFinish decides whether the caller is finished after the new screen starts.
     */
    public void openNewWebDetailAndFinish(Activity activity, String url, String articleId, String loadType, String requestId, String artTypeId, boolean needFinish) {
        Intent intent = new Intent(activity, NewWebDetailActivity.class);
        intent.putExtra("loadUrl", "" + url);
        intent.putExtra("loadArticleId", articleId);
        intent.putExtra("loadType", loadType);
        intent.putExtra("requestId", requestId);
        intent.putExtra("artTypeId", artTypeId);
        activity.startActivity(intent);
        if (needFinish) {
            activity.finish();
        }
    }

    //打开微信分享
    public void shareToWeChat(Activity activity, String shareContent) {
        try {
            // Targets an explicit component in a fixed third-party package. If that app or
            // component is absent, startActivity throws, and the catch below turns it into a
            // toast.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, shareContent);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("找不到微信，请先下载");
        }
    }

    //打开朋友圈分享
    public void shareToWeChatTimeline(Activity activity, String shareContent, Uri imgUri) {
        try {
            Intent intent = new Intent();
            // Sends the image as EXTRA_STREAM and the text under the "Kdescription" extra to a
            // fixed third-party component.
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read imgUri, which matters
            // when it is a content URI owned by this app.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("Kdescription", shareContent);
            intent.putExtra(Intent.EXTRA_STREAM, imgUri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("找不到微信，请先下载");
        }
    }

    /**
     * Image-only form of the text share above: same target component, but with an image MIME type
     * and EXTRA_STREAM instead of EXTRA_TEXT.
     */
    public void shareImageToWeChat(Activity activity, Uri imgUri) {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"));
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, imgUri);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("找不到微信，请先下载");
        }
    }

    public void shareToQQ(Activity activity, String shareUrl) {
        try {
            Intent it = new Intent();
            it.setAction(Intent.ACTION_SEND);
            it.putExtra(Intent.EXTRA_TEXT, shareUrl);
            it.setType("text/plain");
            it.setPackage("com.tencent.mobileqq");
            // The explicit component set here decides the receiver; the package set just before
            // only narrows the same target.
            it.setComponent(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"));
            activity.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("找不到QQ，请先下载");
        }
    }

    /**
     * Passes the two ad ids under "ad_appId" and "ad_posId" and finishes the caller, so back does
     * not return to it.
     */
    public void openGdtSplash(Activity activity, String appId, String posId) {
        Intent intent = new Intent(activity, GDTSplashActivity.class);
        intent.putExtra("ad_appId", appId);
        intent.putExtra("ad_posId", posId);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Builds the SplashADResponse.DatasBean here from openType and srcBean. Because it goes into
     * putExtra as an object, that type has to be Parcelable or Serializable. The current openId
     * from UserUtils travels with it.
     */
    public void openSplash(Activity activity, String openType, SplashADResponse.DatasBean.SrcBean srcBean) {
        Intent intent = new Intent(activity, SplashADActivity.class);
        intent.putExtra("openId", UserUtils.getOpenId());
        intent.putExtra("mBean", new SplashADResponse.DatasBean(openType, srcBean));
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Only the position id is passed; the caller is finished, as in the other splash methods.
     */
    public void openBdSplash(Activity activity, String posId) {
        Intent intent = new Intent(activity, BDSplashActivity.class);
        intent.putExtra("posId", posId);
        activity.startActivity(intent);
        activity.finish();
    }

    public void openCollect(Activity activity) {
        activity.startActivity(new Intent(activity, CollectActivity.class));
    }

    public void openTaobao(Activity activity, String className, String weburl) {
        try {
            // A null or empty className falls back to a default activity name inside the target
            // package.
            if (className == null || "".equals(className)) {
                //默认的页面
                className = "com.taobao.browser.BrowserActivity";
            }
            // If the package is not installed, the URL goes to openInBrowser instead. An exception
            // from the explicit start is only printed, with no toast.
            if (ToastUtils.isAppInstalled("com.taobao.taobao")) {
                ToastUtils.showToast("正在打开淘宝app...");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse(weburl);
                intent.setData(contentUrl);
                intent.setClassName("com.taobao.taobao", className);
                activity.startActivity(intent);
            } else {
                openInBrowser(activity, weburl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 复制口令并打开支付宝
    public void copyCodeAndOpenAlipay(Activity activity, String content) {
        try {
            // Null or empty content shows a toast and touches neither the clipboard nor another
            // app. The clipboard is written before the install check, so the text stays copied
            // even when the target app is missing.
            if (content != null && !"".equals(content)) {
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setPrimaryClip(ClipData.newPlainText("text", content));
                ToastUtils.showToast("复制>" + content + "<成功!现在可以去粘贴了");
                if (ToastUtils.isAppInstalled("com.eg.android.AlipayGphone")) {
                    ToastUtils.showToast("正在打开支付宝app...");
                    // getLaunchIntentForPackage returns null when the package has no launchable
                    // activity. Passing that null to startActivity throws, which reaches the catch
                    // and its failure toast.
                    activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone"));
                } else {
                    ToastUtils.showToast("没有找到支付宝");
                }
            } else {
                ToastUtils.showToast("要复制的字符串不能为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast("打开支付宝失败");
        }
    }

    // 跳转评论页面
    public void openComment(Activity activity, String articalId) {
        // The key is spelled "articalId" here but "articleId" in openCommentTwo; each one must
        // match what its own screen reads.
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("articalId", articalId);
        activity.startActivity(intent);
    }

    /**
     * The comment entity travels under "mBean", so its type has to be Parcelable or Serializable
     * for putExtra to accept it.
     */
    public void openCommentTwo(Activity activity, String articalId, ArticalCommentOneResponse.DatasBean.CommentOnesArrBean entity) {
        Intent intent = new Intent(activity, CommentTwoActivity.class);
        intent.putExtra("mBean", entity);
        intent.putExtra("articleId", articalId);
        activity.startActivity(intent);
    }

    /**
     * NewUserRewardDialog is started as an activity with type passed through, and the caller stays
     * open.
     */
    public void openNewUserReward(Activity activity, String type) {
        Intent intent = new Intent(activity, NewUserRewardDialog.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }
}
