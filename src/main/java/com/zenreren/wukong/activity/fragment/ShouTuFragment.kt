/*
 * Hosts a web view with JavaScript on that loads the url saved under sp_fragment_tx_url. The
 * fragment registers with the default EventBus in onCreate and unregisters in onDestroy. Between
 * those two points, an ArticleRefreshEvent tagged shoutu makes it load the saved url again. A
 * saved empty url means no page is loaded.
 */
package com.zenreren.wukong.activity.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import com.zenreren.wukong.R
import com.zenreren.wukong.ad.ArticleRefreshEvent
import com.zenreren.wukong.base.BaseFragment
import com.zenreren.wukong.base.MyApplication
import com.zenreren.wukong.utils.Prefs
import com.zenreren.wukong.widget.AppWebView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 收徒：显示主页菜单保存的收徒页面（sp_fragment_tx_url），再次点击本标签时重新加载。
 */
class ShouTuFragment : BaseFragment() {

    private var webView: AppWebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The isRegistered check prevents a second registration, which EventBus refuses by
        // throwing an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_shoutu_layout, container, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.shoutu_web_view)
        webView?.settings?.javaScriptEnabled = true
        // Setting a plain WebViewClient keeps link navigation inside this view instead of handing
        // it to another app.
        webView?.webViewClient = WebViewClient()
        loadPage()
    }

    private fun loadPage() {
        // The url is saved by MainActivity once the bottom menu has loaded; "" means not yet.
        val url = Prefs.getString(MyApplication.getAppContext(), "sp_fragment_tx_url", "")
        if (url != "") {
            webView?.loadUrl(url)
        }
    }

    /**
     * Events can arrive any time between onCreate and onDestroy. Before onViewCreated, webView is
     * still null and the safe call in loadPage does nothing.
     */
    @Subscribe
    fun onRefreshEvent(event: ArticleRefreshEvent) {
        if (event.tag == "shoutu") {
            loadPage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
