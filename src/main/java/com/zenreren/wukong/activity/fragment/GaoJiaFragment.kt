/*
 * Shows a pull-to-refresh list of articles of type 2, fetched ten per page and opened in a web
 * view on tap. loadArticles builds its request from currentPage. Each successful answer advances
 * currentPage and passes the items to addListItems, which prepends them on a refresh and appends
 * them on load-more before redrawing mAdapter. SpringView gestures reach onRefresh and onLoadmore.
 * An ArticleRefreshEvent tagged article_ad, received through EventBus, resets the page and starts
 * a refresh. Registration happens in onCreate and unregistration in onDestroy, so events keep
 * arriving across view recreations.
 */
package com.zenreren.wukong.activity.fragment

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.google.gson.Gson
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.zenreren.wukong.R
import com.zenreren.wukong.ResourceIds.ViewIds
import com.zenreren.wukong.ad.ArticleRefreshEvent
import com.zenreren.wukong.adapter.ArticleAdapter
import com.zenreren.wukong.base.BaseFragment
import com.zenreren.wukong.base.BaseRequestEntity
import com.zenreren.wukong.base.MyApplication
import com.zenreren.wukong.listener.OnItemClickListener
import com.zenreren.wukong.net.client.ApiHttpClient
import com.zenreren.wukong.net.client.ApiResponse
import com.zenreren.wukong.net.client.NetworkScheduler
import com.zenreren.wukong.net.request.ArtListRequestEntity
import com.zenreren.wukong.net.response.ArtListResponse
import com.zenreren.wukong.utils.IntentNavigator
import com.zenreren.wukong.utils.Logger
import com.zenreren.wukong.utils.NetworkUtils
import com.zenreren.wukong.utils.Prefs
import com.zenreren.wukong.utils.ToastUtils
import com.zenreren.wukong.utils.UserUtils
import com.zenreren.wukong.widget.MyDividerItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GaoJiaFragment : BaseFragment(), SpringView.OnFreshListener,OnItemClickListener {
    private val TAG = "GaoJiaFragment"
    private lateinit var mAdapter: ArticleAdapter
    /**
     * Typed as Any so the adapter can hold mixed rows; only ArtListResponse.DatasBean entries
     * react to taps.
     */
    private val items = mutableListOf<Any>()
    private var previousCount = 0
    /**
     * The page to ask for next: it starts at 1, goes up by one on each successful answer and is
     * set back to 1 only by onRefreshArticle.
     */
    private var currentPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // The isRegistered check keeps a repeated onCreate from registering twice; any error
            // is only printed.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater!!.inflate(R.layout.fragment_gaojia_layout, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.debug(TAG,"高价列表--创建了")
        // mAdapter is lateinit and set here; every list request in this class is started from this
        // point or later, so addListItems finds it set.
        mAdapter = ArticleAdapter(requireContext(), items)
        mAdapter.setOnItemClickListener(this)

        (findCachedView(ViewIds.image_main_tool_bar_menu2) as ImageView).setVisibility(View.VISIBLE)
        (findCachedView(ViewIds.image_main_tool_bar_menu2) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The sign link is read from preferences on each click; an empty value makes the
                // click do nothing.
                val signUrl = Prefs.getString(MyApplication.getAppContext(), "sp_sign_url", "")
                if (signUrl != "") {
                    IntentNavigator.getInstance().openWebViewKeepOpen(getActivity(), signUrl)
                }
            }

        })

        (findCachedView(ViewIds.rv_article_ad_list_view) as RecyclerView).setLayoutManager(LinearLayoutManager(context))
        (findCachedView(ViewIds.rv_article_ad_list_view) as RecyclerView).addItemDecoration(MyDividerItemDecoration(context,
            LinearLayoutManager.VERTICAL))
        (findCachedView(ViewIds.rv_article_ad_list_view) as RecyclerView).setAdapter(mAdapter)

        (findCachedView(ViewIds.sv_article_ad_list_refresh_layout) as SpringView).setHeader(DefaultHeader(context))
        (findCachedView(ViewIds.sv_article_ad_list_refresh_layout) as SpringView).setFooter(DefaultFooter(context))
        (findCachedView(ViewIds.sv_article_ad_list_refresh_layout) as SpringView).setType(SpringView.Type.FOLLOW)
        (findCachedView(ViewIds.sv_article_ad_list_refresh_layout) as SpringView).setGive(SpringView.Give.BOTH)
        (findCachedView(ViewIds.sv_article_ad_list_refresh_layout) as SpringView).setListener(this)

        // Without a network the first page is not requested here, though a pull gesture can still
        // request it later.
        if(NetworkUtils.isNetworkAvailable()){
            loadArticles(true)
        }
        else{
            ToastUtils.show("请检查网络链接...")
        }
    }
    /**
     * 请求高价文章列表
     */
    private fun loadArticles(isRefreshing: Boolean) {
        // art_type 2, ten items, DESC ordering, and a before_hour and start_id of 0 are fixed;
        // only page changes between calls.
        var entity = ArtListRequestEntity()
        entity.page = currentPage.toString()
        entity.pagesize = "10"
        entity.orderby = "DESC"
        entity.before_hour = "0"
        entity.start_id = "0"
        entity.art_type = "2"
        entity.openid = UserUtils.getOpenId()
        var requestEntity = BaseRequestEntity<Any>()
        requestEntity.pars = entity
        var json = Gson().toJson(requestEntity)

        // The body is the entity in BaseRequestEntity.pars serialised to JSON, sent with the
        // ART_LIST command.
        ApiHttpClient.getInstance().apiService.getArticleListsData("ART_LIST",json)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse() {
                    override fun onReqSuccess(`object`: Any?) {
                        handleArtList(`object` as ArtListResponse?)
                    }

                    fun handleArtList(response: ArtListResponse?) {
                        // Only an ok answer moves the page forward, so after a failed or non-ok
                        // answer the same page is asked for again.
                        if (response != null && response.ret == "ok") {
                            currentPage += 1
                            addListItems(isRefreshing, response)
                        }
                    }

                    // A failure shows nothing to the user.
                    override fun onReqFailed(errMsg: String?) {
                    }

                    // Stops both the header and the footer animation; the nullable cast lets this
                    // pass when the view is already gone.
                    override fun onReqComplete() {
                        (findCachedView(ViewIds.sv_article_ad_list_refresh_layout) as SpringView?)?.onFinishFreshAndLoad()
                    }
                })
    }
    /**
     * 将请求到的文章添加到列表并刷新
     */
    private fun addListItems(isRefreshing: Boolean, response: ArtListResponse) {
        previousCount = items.size
        val datas = response.datas
        if (datas != null) {
            // A pull refresh inserts the next page at the head without removing older items. For
            // example, 10 loaded items plus a 10-item refresh gives 20 items, with the new ones
            // first. Page 1 again (the refresh event resets the page; currentPage is now 2)
            // replaces the list.
            if (isRefreshing) {
                if (currentPage == 2) items.clear()
                items.addAll(0, datas) //刷新将数据添加到列表头部
            } else {
                items.addAll(datas) //加载更多将数据添加到列表尾部
            }
            // The whole list is redrawn, even when rows were only added.
            mAdapter.notifyDataSetChanged()
        }
    }
    /**
     * 列表里条目点击事件回调
     */
    override fun onItemClick(v: View?, position: Int) {
        try{
            // Rows that are not DatasBean are ignored; an out-of-range position or a failed open
            // is caught and printed.
            if(items[position] is ArtListResponse.DatasBean){
                var artUrl :String = (items[position] as ArtListResponse.DatasBean).art_url.toString()
                var likeArtId :String = (items[position] as ArtListResponse.DatasBean).art_id.toString()
                var like_tag :String? = (items[position] as ArtListResponse.DatasBean).art_classify
                var req_id :String = (items[position] as ArtListResponse.DatasBean).req_id.toString()
                var art_typeid :String = (items[position] as ArtListResponse.DatasBean).art_typeid.toString()

                // Joining with an empty string turns allow_comment into text whatever its type.
                // Only a value that prints as 1 opens the detail page with the like, classify,
                // request and type ids; every other value opens the plain keep-open web view.
                if (""+(items[position] as ArtListResponse.DatasBean).allow_comment == "1"){
                    IntentNavigator.getInstance().openNewWebDetail(activity, artUrl,likeArtId,like_tag,req_id,art_typeid)
                }
                else{
                    IntentNavigator.getInstance().openWebViewKeepOpen(activity!!, artUrl)
                }
            }

        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }
    /**
     * 加载更多事件回调
     */
    override fun onLoadmore() {
        // Asks for currentPage, already advanced by the last success, and appends the result.
        loadArticles(false)
    }
    /**
     * 刷新事件回调
     */
    override fun onRefresh() {
        // Prepends currentPage. Unless onRefreshArticle reset it to 1 first, this adds the next
        // page at the head rather than reloading page 1.
        loadArticles(true)
    }
    /**
     * 收到刷新事件时重置页码、回到顶部并触发刷新
     */
    @Subscribe
    public fun onRefreshArticle(entity: ArticleRefreshEvent) {
        // Ignored when the tag differs or when the list is still empty.
        if (entity.tag == "article_ad" && items.size > 0) {
            currentPage = 1
            if (findCachedView(ViewIds.rv_article_ad_list_view) != null) {
                (findCachedView(ViewIds.rv_article_ad_list_view) as RecyclerView).scrollToPosition(0)
                if (findCachedView(ViewIds.sv_article_ad_list_refresh_layout) != null) {
                    // Handler() uses the looper of the calling thread. After 100 ms, callFresh
                    // starts the SpringView refresh, which ends in onRefresh loading page 1; a
                    // successful answer makes currentPage 2, so addListItems clears the list.
                    Handler().postDelayed(object:Runnable{
                        override fun run() {
                            (findCachedView(ViewIds.sv_article_ad_list_refresh_layout) as SpringView).callFresh()
                        }

                    }, 100)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Unregistering here rather than in onDestroyView keeps events arriving while the view
            // is gone; onRefreshArticle then finds no views and only resets currentPage.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
    //缓存已查找的View，避免产生不必要的findViewById()
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Returns null while the fragment has no view. Otherwise it returns the cached view, or runs
     * findViewById and stores the result; a stored null is looked up again on the next call.
     */
    fun findCachedView(vId:Int): View?{
        if(viewCache==null){
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!!.get(vId)
        if(view == null){
            val root = getView() ?: return null
            view = root.findViewById(vId)
            viewCache!!.put(vId,view)
        }
        return view
    }
    fun clearViewCache(){
        viewCache?.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Emptying the cache here makes the next view hierarchy get looked up afresh instead of
        // reusing destroyed views.
        clearViewCache()
    }
}
