/*
 * Shows one article in a WebView and runs the bottom bar around it: write comment, view comments,
 * collect and share. onCreate calls initView, which reads the intent extras, registers for
 * EventBus, wires the click and ad listeners, and then calls setupWebView to write cookies,
 * configure the view and load the page. DetailWebViewClient decides where each link goes, and
 * DialogChromeClient replaces JS dialogs with native ones. Server calls post a JSON envelope
 * through xUtils; their results update the bar or are pushed into the page as javascript: URLs.
 * pendingReward and pendingShareTarget are shared by onPageFinished, onShareTargetClick and
 * onResume to time the new-user reward.
 */
package com.zenreren.wukong.activity.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.baidu.mobads.BaiduHybridAdManager
import com.baidu.mobads.BaiduHybridAdViewListener
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.zenreren.wukong.R
import com.zenreren.wukong.ResourceIds.ViewIds
import com.zenreren.wukong.ad.ArticleEvent
import com.zenreren.wukong.base.BaseActivity
import com.zenreren.wukong.base.BaseRequest
import com.zenreren.wukong.base.MyApplication
import com.zenreren.wukong.net.AppUrl
import com.zenreren.wukong.net.request.AddCommentRequest
import com.zenreren.wukong.net.request.ArticelCollectRequest
import com.zenreren.wukong.net.request.ArticleCommentNumRequest
import com.zenreren.wukong.net.response.ArticalDetailCommentNumResponse
import com.zenreren.wukong.net.response.ArticelCollectResponseEntity
import com.zenreren.wukong.net.response.CommentListOneResponse
import com.zenreren.wukong.net.response.CommentListTwoResponse
import com.zenreren.wukong.utils.AdClickReporter
import com.zenreren.wukong.utils.AndroidJsUtils
import com.zenreren.wukong.utils.IntentNavigator
import com.zenreren.wukong.utils.Logger
import com.zenreren.wukong.utils.Prefs
import com.zenreren.wukong.utils.ToastUtils
import com.zenreren.wukong.utils.UserUtils
import com.zenreren.wukong.widget.AppWebView
import com.zenreren.wukong.widget.CommentDialog
import com.zenreren.wukong.widget.ShareBottomDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * Acts as the share-board listener, so the share dialog reports the chosen target to
 * onShareTargetClick, and as the click listener for every bar button through onClick.
 */
class NewWebDetailActivity : BaseActivity(), ShareBottomDialog.OnShareBoardClickListener {

    // 百度混合广告管理的引用
    private val hybridAdManager by lazy { BaiduHybridAdManager() }

    private val TAG = "NewWebDetailActivity"

    //文章详情web
    private lateinit var webView: AppWebView

    // 0 未收藏  1已经收藏
    private var collectState = 0

    /**
     * Set in onPageFinished when the user counts as new. It only has an effect when a share target
     * is also recorded: onResume then opens the follow-up reward and clears both flags.
     */
    private var pendingReward = false

    private lateinit var jsBridge: AndroidJsUtils

    // openID
    private var openId = ""

    //文章id
    private var articleId: String? = "0"
    //加载的url
    private var pageUrl: String? = ""
    /**
     * Parsed from a string extra. A value of 1 makes each finished page call autoPlayVideo, and
     * the value is also passed to the page's share function.
     */
    private var loadType: Int? = 0
    //分享的逻辑
    private var pendingShareTarget = ""

    /**
     * Filled from sharetitle in the comment-count response and empty until that response arrives;
     * showShareDialog passes it to the share dialog.
     */
    private var shareText = ""

    /**
     * setContentView must come before initView, because initView looks up the views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_web_detail)
        // Shared counter of open detail pages; onDestroy decrements it, so every created instance
        // adds exactly one.
        WebDetailActivity.openPages++
        initView()
    }

    /**
     * Order matters here: pageUrl and openId must be read before setupWebView, which uses them for
     * cookies and the load. setupWebView runs last because it may finish the activity.
     */
    fun initView() {
        webView = findViewById<View>(R.id.web_detail_layout) as AppWebView
        // 初始化与js交互类
        jsBridge = AndroidJsUtils(this, this, false)
        //获取openid
        openId = UserUtils.getOpenId()
        //获取url
        pageUrl = intent?.getStringExtra("loadUrl")

        articleId = intent?.getStringExtra("loadArticleId")

        // A non-numeric or missing extra falls back to 0. For example "1" gives 1, while "abc" or
        // null gives 0.
        loadType = intent?.getStringExtra("loadType")?.toIntOrNull() ?: 0

        // The isRegistered check stops a second register call from throwing. Registration is what
        // lets showArticleShareGuide receive ArticleEvent; any exception here is swallowed.
        try {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }


        //右上角 关闭按钮
        val imageShare = findViewById<ImageView>(ViewIds.image_tool_bar_menu1)
        // Made visible here; in onClick this button finishes the activity.
        imageShare.visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.image_tool_bar_menu1).setOnClickListener(this)

        //写评论
        findViewById<LinearLayout>(ViewIds.web_art_detail_write).setOnClickListener(this)

        //查看评论
        findViewById<RelativeLayout>(ViewIds.web_art_detail_comment).setOnClickListener(this)

        //收藏
        findViewById<LinearLayout>(ViewIds.web_art_detail_collect).setOnClickListener(this)

        //分享
        findViewById<ImageView>(ViewIds.web_art_detail_share_image).setOnClickListener(this)

        //百度广告监听
        getHybridAdManagerInstance().setBaiduHybridAdViewListener(object : BaiduHybridAdViewListener {
            // Failures are only logged; nothing is reported.
            override fun onAdFailed(p0: Int, p1: String?, p2: String?) {
                mPrint(TAG, "百度Jssdk->onAdFailed p0 = $p0 , p1? = $p1 , p2?= $p2")
            }

            // Each impression is reported with a fixed argument list. It differs from the click
            // report only in the third argument.
            override fun onAdShow(p0: Int, p1: String?) {
                mPrint(TAG, "百度Jssdk->onAdShow p0 = $p0 ,p1? = $p1")
                AdClickReporter.getInstance()
                        .uploadAdClick("0", "3", "0", "2", "1")
            }

            // Each ad click is reported with the same fixed arguments as a show, except the third.
            override fun onAdClick(p0: Int, p1: String?) {
                mPrint(TAG, "百度Jssdk->onAdClick p0 = $p0 ,p1? = $p1")
                AdClickReporter.getInstance()
                        .uploadAdClick("0", "3", "1", "2", "1")
            }
        })

        // Called last, because setupWebView needs the fields read above and may call finish.
        setupWebView()
    }

    /**
     * 显示文章详情的分享引导
     */
    @Subscribe
    fun showArticleShareGuide(entity: ArticleEvent) {
        // Runs whenever any component posts an ArticleEvent. It spotlights the share button with a
        // fade-in/fade-out mask and places the guide layout to its left.
        mPrint(TAG, "新手红包引导::文章详情::${entity.type}")
        val enterAnimation = AlphaAnimation(0f, 1f)
        enterAnimation.duration = 600
        // fillAfter keeps the final alpha once the animation ends, so the guide does not flash
        // back to its starting state.
        enterAnimation.fillAfter = true
        val exitAnimation = AlphaAnimation(1f, 0f)
        exitAnimation.duration = 600
        exitAnimation.fillAfter = true

        //1.初始化视图
        val highlightOptions = HighlightOptions.Builder()
                //添加引导图布局
                .setRelativeGuide(RelativeGuide(R.layout.layout_guide_art_info, Gravity.LEFT, -160)).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        showShareDialog()
                    }
                }).build()

        //2.从那个控件获取位置高亮显示控件
        val guidePage = GuidePage.newInstance()
                .addHighLightWithOptions(findViewById<ImageView>(ViewIds.web_art_detail_share_image), highlightOptions)
                //添加透明度颜色,蒙版层级
                .setBackgroundColor(Color.parseColor("#50000000")).setEnterAnimation(enterAnimation)
                //隐藏动画
                .setExitAnimation(exitAnimation).setEverywhereCancelable(true)

        // alwaysShow(true) shows the guide on every event instead of once per label. Both a click
        // on the guide and its removal lead to showShareDialog.
        NewbieGuide.with(this)
                .setLabel("art_web_read_share_guide")
                //添加指定显示,消失的监听器
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller) {
                        Log.i(TAG, "onShowed: 显示啦 引导层")
                    }

                    override fun onRemoved(controller: Controller) {
                        Log.i(TAG, "onRemoved: 隐藏啦 引导层")
                        showShareDialog()
                    }
                })
                .addGuidePage(guidePage)
                .alwaysShow(true).show();
    }


    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    private fun setupWebView() {
        //设置cookie
        if (pageUrl == null || pageUrl == "") {
            // A null or empty URL never reaches the WebView: the user sees a toast, and the screen
            // closes before any settings are applied.
            ToastUtils.showToast("文章已被删除")
            finish()
            return
        } else {
            // 设置cookies
            val cookieManager = CookieManager.getInstance()
            // Third-party cookies can only be turned on from API 21, where
            // setAcceptThirdPartyCookies exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(webView, true)
            }

            // The value joins openId, a platform tag and the app version code with "!". For
            // example, openId "abc" and version 12 give xz_wk_appkey=abc!android!12.
            val cookie = "xz_wk_appkey=$openId!android!${ToastUtils.getVersionCode()}; domain=articles.example"
            Logger.print(TAG, "cookieString = $cookie")
            // The same key is written twice for pageUrl, once without and once with a domain
            // attribute, so it is stored for both scopes before the page loads.
            cookieManager.setCookie(pageUrl, "xz_wk_appkey=$openId!android!${ToastUtils.getVersionCode()}")
            cookieManager.setCookie(pageUrl, cookie)

            // Before API 21, CookieSyncManager must be created before getInstance is called on it;
            // otherwise getInstance throws.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this@NewWebDetailActivity)
            }

            // Pushes the cookies into persistent storage before loadUrl so the first request
            // carries them. Older versions need sync, newer ones flush.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) { /* chrome need sync action to save current cookie */
                CookieSyncManager.getInstance().sync()
            } else {
                CookieManager.getInstance().flush()
            }

            // 测试
            var testCookie = CookieManager.getInstance().getCookie(pageUrl)
            Logger.print(TAG, "加载url 测试cookie = $testCookie")
        }

        val settings = webView.settings
        //开启js
        settings.javaScriptEnabled = true
        //支持字符集
        settings.defaultTextEncodingName = "utf-8"
        //将图片调整到适合webview的大小
        settings.useWideViewPort = true
        //缩放至屏幕的大小
        settings.loadWithOverviewMode = true
        //支持本地缓存
        settings.domStorageEnabled = true
        //允许js自动打开新窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        //设置LOAD_NO_CACHE 关闭webView中缓存
        settings.setAppCacheEnabled(false)
        // Every load goes to the network, so a re-opened article shows current content instead of
        // a cached copy.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        //不允许文件页面读取其他文件
        settings.allowFileAccessFromFileURLs = false
        //混合内容模式: 不加载 http 脚本
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets the WebView decide per resource type whether http content
            // may load on an https page.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        //这个是关闭webview滚动到底部的效果
        webView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);

        //js调用安卓的方法
        webView.addJavascriptInterface(AndroidJsUtils(this, this, false), "mobile")

        webView.webViewClient = DetailWebViewClient()
        webView.webChromeClient = DialogChromeClient()

        // Appending "" turns the nullable String into a non-null argument; the empty case has
        // already returned above.
        webView.loadUrl(pageUrl + "")
    }

    /**
     * Every callback gives BaiduHybridAdManager the event first and then runs the activity's own
     * logic.
     */
    inner class DetailWebViewClient : WebViewClient() {
        private val TAG = "WebDetail'$'Client"

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            //百度广告
            getHybridAdManagerInstance().onPageStarted(view, url, favicon)

            super.onPageStarted(view, url, favicon)
            Log.i(TAG, "onPageStarted url = $url")
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            Log.i(TAG, "onPageFinished url = $url")

            //百度广告
            getHybridAdManagerInstance().injectJavaScriptBridge(view)

            // -1 means the preference was never written. Only a stored 0, together with a guide
            // flag other than 1, counts as a new user.
            var haveReadArticle = Prefs.getInt(MyApplication.getAppContext(), "sp_guide_money_fxwz", -1)
            // For example, unset (-1) gives no reward; a stored 0 with guide flag 2 sets
            // pendingReward and opens the reward screen.
            if (MyApplication.getmGuideArtInfo() == 1 || haveReadArticle != 0) {
                pendingReward = false
                mPrint(TAG, "新人奖励红包::我不是新手")
            } else {
                pendingReward = true
                IntentNavigator.getInstance().openNewUserReward(this@NewWebDetailActivity, "fxwz")
            }

            //自动播放
            if (loadType == 1) {
                // Runs after every finished page while loadType is 1, so videos start without a
                // tap.
                webView.loadUrl("javascript:autoPlayVideo()")
            }
        }

        /**
         * This is the older error callback; it forwards to the ad manager and then to the default
         * handling.
         */
        override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
            //百度广告
            getHybridAdManagerInstance().onReceivedError(view, errorCode, description, failingUrl)
            super.onReceivedError(view, errorCode, description, failingUrl)
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // 证书错误时交由默认处理（取消加载）
            super.onReceivedSslError(view, handler, error)
        }

        /**
         * Routing order: the ad manager first, then the current page, then links without the
         * marker, and last the marked links that carry an articleID.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // 百度广告
            if (getHybridAdManagerInstance().shouldOverrideUrlLoading(view, url)) {
                // Returning true means the ad SDK has handled the URL and the WebView must not
                // load it.
                return true
            }

            try {
                // Links to the page itself (or null) load in place through the default handling.
                if (url == null || url == pageUrl) {
                    return super.shouldOverrideUrlLoading(view, url)
                }
                // URLs lacking this marker never reach the article-parsing branch below.
                if (!url.contains("bfzyap=1")) {
                    //不是自己的url 跳转加载 这个地址不一定是文章地址; 别的站点交给浏览器, 不带 mobile 接口
                    Logger.log(TAG, "不是自己的url = $url")
                    // Compares only hosts. A link on the same host as pageUrl opens in the in-app
                    // keep-open WebView; any other host opens in the external browser.
                    if (Uri.parse(url).host == Uri.parse(pageUrl).host) {
                        IntentNavigator.getInstance().openWebViewKeepOpen(this@NewWebDetailActivity, url)
                    } else {
                        IntentNavigator.getInstance().openInBrowser(this@NewWebDetailActivity, url)
                    }
                    return true
                } else {
                    //是自己的url 再次加载文章
                    var indexStart = url.indexOf("?");
                    // A -1 result (no query) or 0 (query at position 0) leaves nothing to parse,
                    // so the WebView loads the URL itself.
                    if (indexStart <= 0) {
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                    // Takes everything after the first "?". For example,
                    // "...?articleID=7&allowcomment=0" gives "articleID=7&allowcomment=0".
                    val urlParams = url.substring(indexStart + 1, url.length)
                    var articleItem: Map<String, String>? = UserUtils.parseUrlParams(urlParams)
                    // A query that parses to nothing falls back to the default load.
                    if (articleItem == null || articleItem.size <= 0) {
                        return super.shouldOverrideUrlLoading(view, url)
                    }
                    //是否允许评论
                    var allowcomment = "0"
                    var articleID = ""
                    var requestID = ""

                    // Keys are matched exactly; keys not present keep the defaults above:
                    // allowcomment "0", articleID "" and requestID "".
                    for ((key, value) in articleItem) {
                        if (key == "articleID") {
                            articleID = value
                        }
                        if (key == "allowcomment") {
                            allowcomment = value
                        }
                        if (key == "requestID") {
                            requestID = value
                        }
                    }
                    // Without an articleID the link falls through to the default load at the end.
                    if (articleID != "") {
                        // With articleID=7 and allowcomment=0, a new detail screen opens with
                        // articleId "7" and loadType "1", and this one finishes. Any other
                        // allowcomment value opens the keep-open WebView instead.
                        if (allowcomment == "0") {
                            Logger.log(TAG, "允许评论")
                            IntentNavigator.getInstance().openNewWebDetail(this@NewWebDetailActivity, url, "" + articleID, "1", requestID, "")
                            finish()
                        } else {
                            Logger.log(TAG, "不允许评论")
                            IntentNavigator.getInstance().openWebViewKeepOpen(this@NewWebDetailActivity, url)
                        }
                        // Both branches have started another screen, so the WebView must not also
                        // load the URL.
                        return true
                    }
                }
            } catch (e: Exception) {
                // Any parsing failure degrades to a normal in-place load rather than dropping the
                // click.
                e.printStackTrace()
                return super.shouldOverrideUrlLoading(view, url)
            }
            return super.shouldOverrideUrlLoading(view, url)
        }


    }

    /**
     * Handles the page title and replaces JS confirm() and alert() with AlertDialogs owned by this
     * activity.
     */
    inner class DialogChromeClient : WebChromeClient() {

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The toolbar title is looked up each time and only set when the view exists in this
            // layout.
            if (findViewById<TextView>(ViewIds.tv_tool_bar_title) != null) {
                findViewById<TextView>(ViewIds.tv_tool_bar_title).text = title
            }
        }


        /**
         * Returning true tells the WebView the dialog is handled here, so the page's script waits
         * until result is confirmed or cancelled.
         */
        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            try {
                val dlgBuilder = AlertDialog.Builder(this@NewWebDetailActivity)

                dlgBuilder.setTitle("温馨提示")
                // Concatenating with "" gives setMessage a non-null String.
                dlgBuilder.setMessage(message + "")
                // A non-cancelable dialog forces one of the two buttons, so the waiting script is
                // always answered.
                dlgBuilder.setCancelable(false)
                dlgBuilder.setNegativeButton("取消", { dialog, which ->
                    dialog?.dismiss()
                    result?.cancel()
                })
                dlgBuilder.setPositiveButton("确定", { dialog, which ->
                    dialog?.dismiss()
                    result?.confirm()
                })
                val lDlg = dlgBuilder.create()
                if (lDlg != null && !lDlg.isShowing) {
                    lDlg.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // If the dialog cannot be built or shown, cancelling makes confirm() return false
                // in the page instead of leaving it blocked.
                result?.cancel()
            }

            return true
        }

        /**
         * Same pattern as onJsConfirm with a single button; cancel is enough to release an alert's
         * waiting script.
         */
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            try {
                val dlgBuilder = AlertDialog.Builder(this@NewWebDetailActivity)

                dlgBuilder.setTitle("温馨提示")
                dlgBuilder.setMessage(message + "")

                dlgBuilder.setCancelable(false)
                dlgBuilder.setNegativeButton("确定", { dialog, which ->
                    dialog?.dismiss()
                    result?.cancel()
                })

                val lDlg = dlgBuilder.create()
                if (lDlg != null && !lDlg.isShowing) {
                    lDlg.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the alert is cancelled so the page's script is not left blocked.
                result?.cancel()
            }

            return true
        }
    }

    /**
     * 读完文章活的阅读奖励
     */
    override fun onResume() {
        // Runs on every return to the screen, so the comment badge and collect icon reflect
        // changes made elsewhere.
        super.onResume()
        loadCommentCount()

        // Fires only after a share target was chosen while the reward was pending. Returning from
        // the share app resumes this screen, the follow-up reward opens once, and both flags are
        // reset so it cannot repeat.
        if (pendingReward && pendingShareTarget != "") {
            pendingShareTarget = ""
            pendingReward = false
            IntentNavigator.getInstance().openNewUserReward(this@NewWebDetailActivity, "fxwz_suc")
        }
    }

    /**
     * 获取评论数量
     */
    private fun loadCommentCount() {
        //获取评论数量
        val requestEntity = ArticleCommentNumRequest(articleId.toString(), openId)
        // The request envelope is the entity wrapped in BaseRequest and serialized by Gson. It is
        // sent as the jdata form field next to opttype, the same shape used by toggleCollect and
        // submitComment.
        val baseRequest = BaseRequest(requestEntity);
        val json = Gson().toJson(baseRequest)

        val params = RequestParams(AppUrl.APP_URL);
        params.setHeader("appsign", "xzwlsign")
        params.addBodyParameter("opttype", "INF_ART_COMMENTS");

        params.addBodyParameter("jdata", json);

        // This URL form exists only in the log; the actual request is a POST with the parameters
        // in the body.
        mPrint(TAG, "获取文章评论url = ${AppUrl.APP_URL}?opttype=INF_ART_COMMENTS&jdata=$json")
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                handleResult(result)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Logger.log(TAG, "获取文章评论失败 ex = ${ex?.message}")
            }

            fun handleResult(result: String?) {
                Logger.log(TAG, "获取文章评论 result = $result")
                // A null body parses to null, which the check below skips without touching the
                // views.
                val comentResponse = Gson().fromJson(result, ArticalDetailCommentNumResponse::class.java)
                if (comentResponse != null) {
                    if (comentResponse.ret == "ok" && comentResponse.datas != null) {
                        // A missing share title becomes "" so the share dialog never receives
                        // null.
                        shareText = comentResponse.datas!!.sharetitle ?: ""
                        // A count of exactly "0" hides the badge; any other string is shown as-is.
                        // For example "15" makes the badge visible with the text 15.
                        if (comentResponse.datas!!.coments != "0") {
                            if (findViewById<TextView>(ViewIds.web_art_detail_comment_num).visibility == View.GONE) {
                                findViewById<TextView>(ViewIds.web_art_detail_comment_num).visibility = View.VISIBLE
                            }
                            findViewById<TextView>(ViewIds.web_art_detail_comment_num).text = comentResponse.datas!!.coments
                        } else {
                            findViewById<TextView>(ViewIds.web_art_detail_comment_num).visibility = View.GONE
                        }
                        //是否已经收藏
                        if (comentResponse.datas!!.collection == "1") {
                            collectState = 1
                            findViewById<ImageView>(ViewIds.web_art_detail_img).setImageResource(R.drawable.ico_shoucang_o)
                        } else {
                            collectState = 0
                            findViewById<ImageView>(ViewIds.web_art_detail_img).setImageResource(R.drawable.ico_shoucang_default)
                        }
                    }
                }
            }

            override fun onFinished() {

            }
        })
    }

    /**
     * 收藏 或 取消收藏
     */
    private fun toggleCollect() {
        //收藏文章
        val requestEntity = ArticelCollectRequest(openId, articleId.toString())
        val baseRequest = BaseRequest(requestEntity);
        val json = Gson().toJson(baseRequest)

        val params = RequestParams(AppUrl.APP_URL);
        params.setHeader("appsign", "xzwlsign")
        params.addBodyParameter("opttype", "zqArticleStore");// 用户收藏文章
        params.addBodyParameter("jdata", json);

        Logger.log(TAG, "收藏文章 = ${AppUrl.APP_URL}?opttype=zqArticleStore&jdata=$json")
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                handleResult(result)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Logger.log(TAG, "添加收藏失败 ex = ${ex?.message}")
            }

            fun handleResult(result: String?) {
                Logger.log(TAG, "添加收藏 result = $result")
                val collectResponse = Gson().fromJson(result, ArticelCollectResponseEntity::class.java)
                if (collectResponse != null) {
                    // Only two exact return_msg texts change state. Any other message, or ret
                    // other than "ok", leaves the icon and collectState as they were.
                    if (collectResponse.ret == "ok") {
                        if (collectResponse.return_msg == "收藏成功") {
                            collectState = 1
                            findViewById<ImageView>(ViewIds.web_art_detail_img).setImageResource(R.drawable.ico_shoucang_o)
                            ToastUtils.showToast("收藏成功")
                        } else if (collectResponse.return_msg == "取消收藏") {
                            collectState = 0
                            findViewById<ImageView>(ViewIds.web_art_detail_img).setImageResource(R.drawable.ico_shoucang_default)
                            ToastUtils.showToast("取消收藏成功")
                        }
                    }
                }
            }

            override fun onFinished() {

            }
        })
    }


    /**
     * 点击分享
     */
    private fun showShareDialog() {
        // The dialog reads shareText and the QQ flag from its arguments bundle.
        val shareBottomDialog = ShareBottomDialog()
        val bundle = Bundle()
        bundle.putString("shareText", shareText);
        // Reads sqq from the page URL. For example "...?sqq=1" gives "1", and a missing or empty
        // value gives "0".
        if (pageUrl != "") {
            val queryString = Uri.parse(pageUrl);
            var shareFlag = queryString.getQueryParameter("sqq")
            if (shareFlag == null || shareFlag == "") {
                shareFlag = "0";
            }
            //是否添加qq分享功能
            bundle.putString("share_qq_flag", shareFlag)
        }
        shareBottomDialog.setArguments(bundle)
        shareBottomDialog.setOnShareBoardClickListener(this)
        // isFinishing guards against adding a fragment to a closing activity.
        // commitAllowingStateLoss avoids the exception a commit would throw after state is saved.
        if (!isFinishing) {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(shareBottomDialog, "shareBottomDialog")
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * 分享请求js
     */
    override fun onShareTargetClick(view: View?, target: String?) {
        // 点击底部分享
        target?.let {
            if (pendingReward) {
                pendingShareTarget = target
            }
            invokeShareJs(target)
        }
    }

    /**
     * 调用 js（分享）
     */
    private fun invokeShareJs(target: String?) {
        // Builds a JS call from both values. For example, target "wx" and loadType 1 give
        // javascript:initAndroidShareParmFunc('wx','1').
        webView.loadUrl("javascript:initAndroidShareParmFunc('" + target + "','" + loadType + "')")
    }

    override fun onClick(v: View?) {
        // Dispatches the bar clicks wired in initView.
        when (v?.id) {
            R.id.image_tool_bar_menu1 -> {
                //点击关闭按钮
                finish()
            }
            R.id.web_art_detail_write -> {
                //写评论
                showCommentDialog(1, "0", "")
                MobclickAgent.onEvent(MyApplication.getAppContext(), "detail_open_comment")
            }
            R.id.web_art_detail_comment -> {
                //查看评论
                webView.loadUrl("javascript:srcollTocom()")
                MobclickAgent.onEvent(MyApplication.getAppContext(), "detail_bottom_see_comment")

            }
            R.id.web_art_detail_collect -> {
                //收藏
                toggleCollect();

            }
            R.id.web_art_detail_share_image -> {
                //分享
                showShareDialog()
                MobclickAgent.onEvent(MyApplication.getAppContext(), "detail_bottom_share")

            }
        }
    }

    /**
     * 显示评论弹窗
     */

    private fun showCommentDialog(level: Int, topCommentId: String, hintName: String) {
        // Level 2 replaces the default hint with "回复: " plus the name being replied to.
        var hintText = "优质的评论将会优先被展示";
        if (level == 2) {
            hintText = "回复: " + hintName;
        }
        //弹出评论
        val commentDialog = CommentDialog(level, hintText, object : CommentDialog.SendListener {
            override fun sendComment(level: Int, content: String?) {
                Logger.log(TAG, "添加" + level + " 级评论，内容为: " + content)
                // topCommentId is captured from the outer call, so a reply is posted under the
                // comment that opened the dialog.
                submitComment(level, content, topCommentId)
            }
        })
        if (!isFinishing) {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(commentDialog, "commentDialog")
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * 提交评论  添加一级 或者 二级评论
     * @param level 一级或者二级评论
     * @param content 评论内容
     * @param topCommentId 顶级评论id
     */
    private fun submitComment(level: Int, content: String?, topCommentId: String) {
        //添加评论
        val requestEntity = AddCommentRequest();
        // toString() is applied to the nullable articleId so the request always gets a String.
        requestEntity.articleid = articleId.toString()
        requestEntity.content = content
        requestEntity.openid = openId
        requestEntity.topid = topCommentId

        val baseRequest = BaseRequest(requestEntity);
        val json = Gson().toJson(baseRequest)

        val params = RequestParams(AppUrl.APP_URL);
        params.setHeader("appsign", "xzwlsign")
        // Level chooses the server operation: 1 adds a top-level comment, 2 adds a reply.
        if (level == 1) {
            params.addBodyParameter("opttype", "addZqCommentOne");
        } else if (level == 2) {
            params.addBodyParameter("opttype", "addZqCommentTwo");
        }
        params.addBodyParameter("jdata", json);

        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                handleResult(result)
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Logger.log(TAG, "添加 " + level + " 级评论失败 ex = ${ex?.message}")
            }

            fun handleResult(result: String?) {
                Logger.log(TAG, "添加 " + level + " 级评论 result = $result")
                // The same level picks how the page is updated: the top-level list or the replies
                // under topCommentId.
                when (level) {
                    1 -> refreshCommentList2(result)
                    2 -> refreshReplyList(result, topCommentId)
                }
            }

            override fun onFinished() {

            }
        })
    }

    /**
     * 刷新一级评论列表
     * @param result
     */
    private fun refreshCommentList2(result: String?) {
        //添加1级评论之后，刷新评论列表
        val comentResponse = Gson().fromJson(result, CommentListOneResponse::class.java)
        // A null body stops here, before the badge changes.
        if (comentResponse == null) {
            return
        }
        if (comentResponse.ret == "ok" && comentResponse.datas != null) {
            var uname = comentResponse?.datas?.commentOne?.uname ?: ""
            var upic = comentResponse?.datas?.commentOne?.upic ?: ""
            var content = comentResponse?.datas?.commentOne?.content ?: ""
            //添加评论数+1
            incrementCommentCount()
            // Free-text fields pass through Gson.toJson, which adds the quotes and escapes them;
            // the remaining fields are placed raw inside literal quotes.
            val json = """
                           {"uname":${Gson().toJson(uname)},
                            "upic":${Gson().toJson(upic)},
                            "content":${Gson().toJson(content)},
                            "intime":"${comentResponse?.datas?.commentOne?.intime ?: ""}",
                            "isCommentUp":"${comentResponse?.datas?.commentOne?.isCommentUp ?: ""}",
                            "allcomment":"${comentResponse?.datas?.commentOne?.allcomment ?: ""}",
                            "allup":"${comentResponse?.datas?.commentOne?.allup ?: ""}",
                            "cid":"${comentResponse?.datas?.commentOne?.cid ?: ""}"}
                    """.trimIndent().trim()

            // 转义js字符串中的反斜杠和单引号
            val jsJson = json.replace("\\", "\\\\").replace("'", "\\'")
            // Before this call, backslashes are doubled first and then single quotes are escaped,
            // so the JSON survives inside a single-quoted JS string. For example it's becomes
            // it\'s. Reversing the order would double the new escapes.
            webView.loadUrl("javascript:refreshCommentList('$jsJson')")
        }
    }

    /**
     * 刷新二级评论列表
     * @param result
     * @param commentId 一级评论id
     */
    private fun refreshReplyList(result: String?, commentId: String?) {
        //添加2级评论之后，刷新评论列表
        val comentResponse = Gson().fromJson(result, CommentListTwoResponse::class.java)
        // A null body stops here, before the badge changes.
        if (comentResponse == null) {
            return
        }
        // ret must be "ok" with datas present; otherwise the badge and page stay unchanged.
        if (comentResponse.ret == "ok" && comentResponse.datas != null) {
            val uname = comentResponse?.datas?.commentTwo?.uname ?: ""
            val content = comentResponse?.datas?.commentTwo?.content ?: ""
            val upic = comentResponse?.datas?.commentTwo?.upic ?: ""
            //添加评论数+1
            incrementCommentCount()
            // commentId falls back to "0" so the JSON always carries a commentid.
            val json = """
                        {"reply_name":${Gson().toJson(uname)},
                        "reply_comtent":${Gson().toJson(content)},
                        "reply_time":"${comentResponse?.datas?.commentTwo?.intime ?: ""}",
                        "commentid":"${commentId ?: "0"}",
                        "reply_pic":${Gson().toJson(upic)}}
                        """.trimIndent().trim()
            // 转义js字符串中的反斜杠和单引号
            val jsJson = json.replace("\\", "\\\\").replace("'", "\\'")
            // Escaped the same way as refreshCommentList2 so the JSON fits inside the
            // single-quoted JS argument to replyBack.
            webView.loadUrl("javascript:replyBack('$jsJson')")
        }
    }

    /**
     * 添加评论成功后，评论数+1
     */
    private fun incrementCommentCount() {
        // Shows the badge first, because it is hidden while the count is "0".
        if (findViewById<TextView>(ViewIds.web_art_detail_comment_num).visibility == View.GONE) {
            findViewById<TextView>(ViewIds.web_art_detail_comment_num).visibility = View.VISIBLE
        }
        val commentNumStr = findViewById<TextView>(ViewIds.web_art_detail_comment_num).text.toString();
        var commentNum = 0;
        try {
            // Non-numeric text, such as an empty badge, fails to parse and counts as 0, so the
            // first comment shows 1. For example "12" becomes "13".
            commentNum = Integer.parseInt(commentNumStr)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        findViewById<TextView>(ViewIds.web_art_detail_comment_num).text = ((commentNum + 1).toString())
    }

    /**
     * 回复评论
     * @param commentOneId 一级评论id
     * @param replyName 回复人的名字
     */
    fun replyToComment(commentOneId: String, replyName: String) {
        // Opens a level-2 dialog; commentOneId becomes the topid sent with the reply.
        showCommentDialog(2, commentOneId, replyName)
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the increment in onCreate.
        WebDetailActivity.openPages--
        try {
            // 移除并销毁webView
            (webView.parent as? ViewGroup)?.removeAllViews()
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        //unregister EventBus
        try {
            // The isRegistered check stops unregister from throwing when registration never
            // happened.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Returns the lazy manager, which is first created when initView sets the ad listener.
     */
    private fun getHybridAdManagerInstance(): BaiduHybridAdManager {
        return hybridAdManager
    }
}
