/*
 * Shows one web page in a WebView and sets a cookie with the user's open id and app version code
 * for the page URL before loading it. onCreate counts the page in the shared openPages counter and
 * calls initData. initData reads the URL from the intent, wires the toolbar close button and the
 * ad listener, and then calls setupWebView. setupWebView configures settings, the chrome and view
 * clients and the "mobile" script interface, then loads the URL. Links on the same host open a new
 * copy of this screen, and other hosts open in a browser. onDestroy tears down the WebView and
 * clears session cookies once the last page closes.
 */
package com.zenreren.wukong.activity.web

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.baidu.mobads.BaiduHybridAdManager
import com.baidu.mobads.BaiduHybridAdViewListener
import com.zenreren.wukong.R
import com.zenreren.wukong.base.BaseActivity
import com.zenreren.wukong.utils.AdClickReporter
import com.zenreren.wukong.utils.AndroidJsUtils
import com.zenreren.wukong.utils.IntentNavigator
import com.zenreren.wukong.utils.Logger
import com.zenreren.wukong.utils.ToastUtils
import com.zenreren.wukong.utils.UserUtils
import kotlinx.android.synthetic.main.activity_web_detail.*

class WebDetailActivity : BaseActivity() {

    private val TAG = "WebDetailActivity"
    // Stays empty until initData reads the "loadUrl" extra. setupWebView skips cookie setup while
    // it is empty, and shouldOverrideUrlLoading compares each navigation against it.
    private var loadUrl: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_detail)
        // Paired with the decrement in onDestroy, so the counter equals the number of live
        // instances of this screen.
        openPages++
        initData()
    }

    private fun initData() {
        // Must be set before setupWebView runs, because that method uses it for cookies, for
        // loading and for the host comparison.
        loadUrl = intent.getStringExtra("loadUrl")

        //初始化菜单
        image_tool_bar_menu1.visibility = View.VISIBLE

        // The activity itself is the listener, and onClick finishes the screen for this button.
        image_tool_bar_menu1.setOnClickListener(this)

        // The listener only logs and reports events. A failed ad is logged and nothing is
        // reported.
        hybridAdManager.setBaiduHybridAdViewListener(object : BaiduHybridAdViewListener {
            override fun onAdFailed(p0: Int, p1: String?, p2: String?) {
                Logger.d(TAG, "百度Jssdk->onAdFailed p0 = $p0 , p1? = $p1 , p2?= $p2")
            }

            override fun onAdShow(p0: Int, p1: String?) {
                Logger.d(TAG, "百度Jssdk->onAdShow p0 = $p0 ,p1? = $p1")

                // This show report and the click report below differ only in their third argument.
                AdClickReporter.getInstance().uploadAdClick("0", "3", "0", "2", "1")
            }

            override fun onAdClick(p0: Int, p1: String?) {
                Logger.d(TAG, "百度Jssdk->onAdClick p0 = $p0 ,p1? = $p1")

                AdClickReporter.getInstance().uploadAdClick("0", "3", "1", "2", "1")
            }
        })

        // Runs last, so the ad listener is registered before any page event reaches
        // hybridAdManager.
        setupWebView()
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    private fun setupWebView() {

        if (loadUrl != "") {
            val cookieMgr = CookieManager.getInstance()
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // From Lollipop on, third-party cookies are allowed per WebView. Earlier versions
                // have no per-view setting, so this step is skipped there.
                cookieMgr.setAcceptThirdPartyCookies(web_detail_layout, true)
            }

            // Same name and value as the first setCookie call, with a domain attribute added. The
            // cookie is therefore written twice, once without a domain and once with one.
            var cookieString = "xz_wk_appkey=" + UserUtils.getOpenId() +
                    "!android!" + ToastUtils.getVersionCode() + "; domain=appserver.example"

            Logger.i(TAG, "cookieString = " + cookieString)

            cookieMgr.setCookie(loadUrl, "xz_wk_appkey=" + UserUtils.getOpenId() +
                    "!android!" + ToastUtils.getVersionCode())
            cookieMgr.setCookie(loadUrl, cookieString)
            // Before Lollipop, cookies are persisted through CookieSyncManager, which must be
            // created before getInstance is called. From Lollipop on, flush writes them out.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(this)
                CookieSyncManager.getInstance().sync()
            } else
                CookieManager.getInstance().flush()

            // Read back only so the stored cookie can be logged.
            val cookieStr = CookieManager.getInstance().getCookie(loadUrl)

            Logger.i(TAG, "加载url 测试cookie = " + cookieStr)
        }

        val webSettings = web_detail_layout!!.settings
        webSettings.javaScriptEnabled = true
        webSettings.defaultTextEncodingName = "utf-8"
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        webSettings.domStorageEnabled = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Together with LOAD_NO_CACHE, this turns off both the app cache and the HTTP cache, so
        // every load is fetched again.
        webSettings.setAppCacheEnabled(false)
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        webSettings.allowFileAccessFromFileURLs = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some plain HTTP content.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }


        web_detail_layout!!.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The toolbar title follows whatever title the page reports.
                if (tv_tool_bar_title != null) {
                    tv_tool_bar_title.text = title
                }
            }

            // Returning true tells the WebView that this client answers the confirm(), so the
            // page's script waits until confirm or cancel is called. The buttons map to true and
            // false. If the dialog throws, cancel makes confirm() return false.
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                try {
                    val builder = AlertDialog.Builder(this@WebDetailActivity)
                    builder.setTitle("温馨提示")
                    // Concatenating with an empty string turns a null message into the text "null"
                    // instead of passing null.
                    builder.setMessage(message + "")
                    builder.setCancelable(false)
                    builder.setNegativeButton("取消") { dialogInterface, i ->
                        dialogInterface?.dismiss()
                        result?.cancel()
                    }
                    builder.setPositiveButton("确定") { dialogInterface, i ->
                        dialogInterface?.dismiss()
                        result?.confirm()
                    }
                    val dialog = builder.create()
                    dialog?.takeIf { !it.isShowing }?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                    result?.cancel()
                }

                return true
            }

            // The single button calls cancel, which is enough to end the alert() wait. As with
            // confirm, an exception cancels at once.
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                try {
                    val builder = AlertDialog.Builder(this@WebDetailActivity)
                    builder.setTitle("温馨提示")
                    builder.setMessage(message + "")
                    builder.setCancelable(false)
                    builder.setNegativeButton("确定") { dialogInterface, i ->
                        dialogInterface?.dismiss()
                        result?.cancel()
                    }
                    val dialog = builder.create()
                    dialog?.takeIf { !it.isShowing }?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                    result?.cancel()
                }

                return true
            }
        }

        web_detail_layout!!.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // The ad manager sees each page start before the default handling runs.
                hybridAdManager.onPageStarted(view, url, favicon)
                super.onPageStarted(view, url, favicon)
                Logger.d(TAG, "开始加载 url = $url")
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                Logger.d(TAG, "加载完成 url = $url")

                // After every load, the ad bridge is injected and the page's autoPlayVideo
                // function is then called through a javascript: URL.
                hybridAdManager.injectJavaScriptBridge(view)
                if (web_detail_layout != null) {
                    web_detail_layout.loadUrl("javascript:autoPlayVideo()")
                }
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                hybridAdManager.onReceivedError(view, errorCode, description, failingUrl)
                super.onReceivedError(view, errorCode, description, failingUrl)
            }

            // The ad manager gets first claim, and any URL it takes is consumed. Any other URL
            // that differs from loadUrl is passed on. For example, with loadUrl on host a.com, a
            // link to a.com/x opens a new WebDetailActivity, while a link to b.com goes to the
            // browser. Returning true keeps this WebView on its page. Only loadUrl itself falls
            // through to default loading.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return when {
                    hybridAdManager.shouldOverrideUrlLoading(view, url) -> {

                        true
                    }
                    url != loadUrl -> {
                        // 只有同一站点的页面在这里打开(带 mobile 接口), 别的站点交给浏览器
                        if (Uri.parse(url).host == Uri.parse(loadUrl).host) {
                            IntentNavigator.getInstance().openWebDetail(this@WebDetailActivity, url)
                        } else {
                            IntentNavigator.getInstance().openInBrowser(this@WebDetailActivity, url)
                        }
                        true
                    }
                    else -> super.shouldOverrideUrlLoading(view, url)
                }
            }
        }

        // 去除边缘阴影
        web_detail_layout!!.overScrollMode = View.OVER_SCROLL_NEVER
        // Page scripts reach mAndroidJsUtils as the object "mobile". It is added before loadUrl so
        // the first page can already use it.
        web_detail_layout!!.addJavascriptInterface(mAndroidJsUtils, "mobile")
        web_detail_layout!!.loadUrl(loadUrl)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Any other clicked id is ignored.
            R.id.image_tool_bar_menu1 -> finish()
            else -> {

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            if (web_detail_layout != null) {
                (web_detail_layout.parent as ViewGroup).removeView(web_detail_layout)
                web_detail_layout.removeAllViews()
                web_detail_layout.destroy()
            }
            // For example, with two detail pages stacked, closing the top one leaves 1 and keeps
            // the session cookies the lower page needs. Closing the last one reaches 0 and removes
            // them.
            if (--openPages == 0) CookieManager.getInstance().removeSessionCookie()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Created the first time setupWebView registers it, with the activity passed as both of the
    // first two arguments.
    private val mAndroidJsUtils: AndroidJsUtils by lazy { AndroidJsUtils(this, this, false) }
    // Created on first use in initData, and that same instance serves every later client callback.
    private val hybridAdManager: BaiduHybridAdManager by lazy { BaiduHybridAdManager() }

    companion object {
        /** 打开着的网页详情页数: 最后一个关闭时才清除会话 cookie, 前面的页还要用 */
        var openPages = 0
    }

}
