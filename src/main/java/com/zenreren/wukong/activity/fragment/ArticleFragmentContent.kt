/*
 * Shows one article category as a paged list with pull-to-refresh and load-more, and mixes ads
 * from several SDKs into it. A pull down, or a posted callFresh, leads to onRefresh, which resets
 * page to 1. A pull up leads to onLoadmore. Both call requestArticles, and a successful reply goes
 * through addItems into the shared items list that the adapter displays. addItems puts an
 * AdPlaceholderEntity at each ad's row and starts the matching loader, whose callback later swaps
 * the placeholder for the loaded ad and refreshes that row. An EventBus event can also scroll the
 * visible page to the top and refresh it.
 */
package com.zenreren.wukong.activity.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.gson.Gson
import com.baidu.mobad.feeds.BaiduNative
import com.baidu.mobad.feeds.NativeErrorCode
import com.baidu.mobad.feeds.NativeResponse
import com.baidu.mobad.feeds.RequestParameters
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.container.DefaultHeader
import com.liaoinstan.springview.widget.SpringView
import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError
import com.sogou.feedads.api.AdClient
import com.sogou.feedads.api.AdData
import com.sogou.feedads.api.AdMutiRequestListener
import com.zenreren.wukong.R
import com.zenreren.wukong.ResourceIds
import com.zenreren.wukong.adapter.ArticleAdapter
import com.zenreren.wukong.ad.AdPlaceholderEntity
import com.zenreren.wukong.ad.ArticleRefreshEvent
import com.zenreren.wukong.ad.NativeAdInfo
import com.zenreren.wukong.activity.main.MainActivity
import com.zenreren.wukong.base.BaseFragment
import com.zenreren.wukong.base.BaseRequestEntity
import com.zenreren.wukong.listener.OnItemClickListener
import com.zenreren.wukong.net.client.ApiHttpClient
import com.zenreren.wukong.net.client.ApiResponse
import com.zenreren.wukong.net.client.NetworkScheduler
import com.zenreren.wukong.net.request.ArtListRequestEntity
import com.zenreren.wukong.net.response.ArtListResponse
import com.zenreren.wukong.utils.IntentNavigator
import com.zenreren.wukong.utils.Logger
import com.zenreren.wukong.utils.NetworkUtils
import com.zenreren.wukong.utils.ToastUtils
import com.zenreren.wukong.utils.UserUtils
import com.zenreren.wukong.widget.MyDividerItemDecoration

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 首页文章列表
 */
class ArticleFragmentContent : BaseFragment(), SpringView.OnFreshListener, OnItemClickListener {
    /**
     * Null when the host is not a MainActivity. Then the ad client calls do nothing, and an
     * article click fails inside its catch block.
     */
    private var activity: MainActivity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as? MainActivity
    }

    private val TAG = ArticleFragmentContent::class.java.simpleName

    /**
     * Category id sent as art_type in each request. onCreate sets it from the arguments built by
     * createInstance, and it is empty if the key is missing.
     */
    private var typeId: String = ""
    private var typeName: String = ""
    /**
     * Page number for the next request. onRefresh and the refresh event set it to 1, and each
     * reply with ret ok adds one. So after a refresh succeeds, the next load-more asks for page 2.
     */
    private var page = 1
    /**
     * Created in onViewCreated. The reply and ad callbacks use it with !!, so they assume the view
     * has been created.
     */
    private var adapter: ArticleAdapter? = null
    /**
     * Holds article beans and ad objects (placeholders, then loaded ads) in display order. It
     * lives as long as the fragment, not the view, so a recreated view gets a new adapter over the
     * same list.
     */
    private val items = ArrayList<Any>()

    /**
     * Holds the most recently built loader from loadGdtAd. Each call replaces it, and
     * onDestroyView clears it.
     */
    private var nativeAd: NativeAD? = null

    companion object {

        /**
         * Stores typeId and typeName under the keys onCreate reads back. onCreate dereferences
         * arguments with !!, so every instance must carry these arguments.
         */
        fun createInstance(typeId: String, typeName: String): ArticleFragmentContent {
            Logger.log("ArticleFragmentContent", "创建了-- typeId = $typeId" + " ,name = $typeName")
            val articleContent = ArticleFragmentContent()
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            bundle.putString("typeName", typeName)
            articleContent.arguments = bundle
            return articleContent
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        typeId = arguments!!.getString("typeId", "")
        typeName = arguments!!.getString("typeName", "")
        Logger.log(TAG, "文章列表 id = $typeId , name = $typeName")
        try {
            // The isRegistered check keeps register from running again for an instance it already
            // reports. onDestroy guards unregister with the same check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_article_content_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the loading view until a request completes; onReqComplete hides it again.
        if (view.findViewById<LinearLayout>(ResourceIds.ViewIds.pb_article_loading) != null) {
            if(view.findViewById<LinearLayout>(ResourceIds.ViewIds.pb_article_loading).visibility != View.VISIBLE){
                view.findViewById<LinearLayout>(ResourceIds.ViewIds.pb_article_loading).visibility = View.VISIBLE
            }
        }
        // The adapter reads items directly, so every change to items has to be followed by a
        // notify call.
        adapter = ArticleAdapter(requireContext(), items)
        adapter!!.setOnItemClickListener(this)
        view.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_article_list_view).layoutManager = LinearLayoutManager(context)
        view.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_article_list_view).addItemDecoration(MyDividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        view.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_article_list_view).adapter = adapter
        // Each scroll state change goes to the ad client stored on the activity, which is the one
        // last created by loadSogouAd. Nothing is passed before such a client exists.
        view.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_article_list_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (activity?.getAdClient() != null) {
                    activity?.getAdClient()?.onScrollStateChanged(recyclerView, newState)
                }
            }
        })
        // A header, a footer and Give.BOTH let the list be pulled both ways. Pulling down calls
        // onRefresh and pulling up calls onLoadmore on this fragment, which is set as the listener
        // below.
        view.findViewById<SpringView>(ResourceIds.ViewIds.sv_article_list_refresh_layout).header = DefaultHeader(context)
        view.findViewById<SpringView>(ResourceIds.ViewIds.sv_article_list_refresh_layout).footer = DefaultFooter(context)
        view.findViewById<SpringView>(ResourceIds.ViewIds.sv_article_list_refresh_layout).type = SpringView.Type.FOLLOW
        view.findViewById<SpringView>(ResourceIds.ViewIds.sv_article_list_refresh_layout).give = SpringView.Give.BOTH
        view.findViewById<SpringView>(ResourceIds.ViewIds.sv_article_list_refresh_layout).setListener(this)
    }

    /**
     * Starts the first load by triggering a pull-down refresh rather than calling requestArticles
     * directly, so the header animation runs and onRefresh resets page.
     */
    override fun onLazyLoadData() {
        super.onLazyLoadData()
        isFirstLoadData = true
        Logger.log(TAG, "懒加载文章 --> $typeName")
        // Posted 100 ms later so the view is laid out first; skipped when the page has lost its view by then.
        Handler().postDelayed({ view?.findViewById<SpringView>(ResourceIds.ViewIds.sv_article_list_refresh_layout)?.callFresh() }, 100)
    }

    /*网络请求*/
    private fun requestArticles(isRefresh: Boolean) {
        // Builds the ART_LIST request: page size ten, this category, DESC order and the user's
        // openid. It is wrapped in a BaseRequestEntity and sent as JSON text.
        val articleRequest = ArtListRequestEntity()
        articleRequest.page = page.toString()
        articleRequest.pagesize = "10"
        articleRequest.orderby = "DESC"
        articleRequest.before_hour = "0"
        articleRequest.start_id = "0"
        articleRequest.art_type = typeId
        articleRequest.openid = UserUtils.getOpenId()
        val requestEntity = BaseRequestEntity<Any>()
        requestEntity.pars = articleRequest
        val data = Gson().toJson(requestEntity)
        val apiService = ApiHttpClient.getInstance().getApiService()
        // The callback below captures isRefresh, so the reply is merged as a refresh or as a
        // load-more according to the request that produced it.
        apiService.getArticleListsData("ART_LIST", data)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse() {
                    override fun onReqFailed(errorMsg: String?) {

                    }

                    // Hides the loading view and ends both the refresh and the load-more
                    // animation. Every lookup goes through view?, so a reply that arrives after
                    // the view is gone changes nothing here.
                    override fun onReqComplete() {
                        if (view?.findViewById<LinearLayout>(ResourceIds.ViewIds.pb_article_loading) != null) {
                            if(view!!.findViewById<LinearLayout>(ResourceIds.ViewIds.pb_article_loading).visibility == View.VISIBLE){
                                view!!.findViewById<LinearLayout>(ResourceIds.ViewIds.pb_article_loading).visibility = View.GONE
                            }
                        }
                        if (view?.findViewById<SpringView>(ResourceIds.ViewIds.sv_article_list_refresh_layout) != null) {
                            view!!.findViewById<SpringView>(ResourceIds.ViewIds.sv_article_list_refresh_layout).onFinishFreshAndLoad()
                        }
                    }

                    override fun onReqSuccess(result: Any?) {
                        handleResponse(result as ArtListResponse?)
                    }

                    // Only a non-null reply with ret ok advances page and is merged. Anything else
                    // leaves the list and page as they were.
                    private fun handleResponse(response: ArtListResponse?) {
                        if (response != null) {
                            if (response.ret == "ok") { //解析数据
                                page += 1
                                addItems(isRefresh, response)
                            }
                        }
                    }
                })
    }

    /**
     * 回调之后添加数据
     */
    private var itemCountBefore = 0
    /**
     * Merges one page into items. itemCountBefore records the size before the page is added, and
     * load-more uses it to turn a page-relative ad_row into a list index. When datas is null
     * nothing changes and no notify is sent.
     */
    private fun addItems(isRefresh: Boolean, response: ArtListResponse) {
        itemCountBefore = items.size
        if (response.datas != null) {
            if (isRefresh) {
                // A refresh asks for page 1 again, so it replaces the list.
                items.clear()
                items.addAll(0, response.datas)
                if (response.ads != null) {
                    val adSize = response.ads.size
                    if (adSize > 0) {
                        // Each ad gets a placeholder tagged by its SDK, which holds its row in the
                        // list until the loader callback replaces it.
                        for ((index, value) in response.ads.withIndex()) {
                            var adRow = 0
                            try {
                                // ad_row is 1-based from the top of the list and is clamped to the
                                // list. "3" gives index 2, while "0" or a negative value goes to the
                                // top and a row past a short page to its end. If it fails to parse,
                                // adRow stays 0.
                                adRow = response.ads[index].ad_row.toInt() - 1
                                if (adRow < 0) {
                                    adRow = 0
                                } else if (adRow > items.size) {
                                    adRow = items.size
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // sdk_type picks the SDK. Values 1, 3 and 2 insert a placeholder and
                            // start loadGdtAd, loadSogouAd or loadBaiduAd. Value 6 inserts a
                            // placeholder only, and any other value adds nothing.
                            if (value.sdk_type == "1") {//广点通
                                items.add(adRow, AdPlaceholderEntity("gdt"))
                                loadGdtAd(adRow, value)
                            } else if (value.sdk_type == "6") {//头条
                                items.add(adRow, AdPlaceholderEntity("tt"))

                            } else if (value.sdk_type == "3") {//搜狗
                                items.add(adRow, AdPlaceholderEntity("sg"))
                                loadSogouAd(adRow, value)
                            } else if (value.sdk_type == "2") {//百度
                                items.add(adRow, AdPlaceholderEntity("bd"))
                                loadBaiduAd(adRow, value)
                            }
                        }

                    } else {
                        Logger.log(TAG, "没广告")
                    }
                } else {
                    Logger.log(TAG, "没广告")
                }
            } else {//加载更多
                items.addAll(response.datas)
                if (response.ads != null) {
                    val adSize = response.ads.size
                    if (adSize > 0) {
                        for ((index, value) in response.ads.withIndex()) {
                            var adRow = 0
                            try {
                                // Here ad_row counts from the first row of the new page, not from
                                // the top of the list. If it fails to parse, it stays 0.
                                adRow = response.ads[index].ad_row.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Keeps the slot inside the list: past a short last page the ad goes
                            // to its end.
                            adRow = adRow.coerceIn(1 - itemCountBefore, items.size + 1 - itemCountBefore)
                            // The index itemCountBefore - 1 + adRow always falls between 0 and
                            // items.size after the clamp. With 12 rows before and 10 new ones,
                            // ad_row 3 gives index 14, the third row of the new page. ad_row 30 is
                            // clamped to 11, giving index 22, the end of the list. An unparsed row
                            // (0) gives index 11.
                            if (value.sdk_type == "1") {//广点通
                                items.add(itemCountBefore - 1 + adRow, AdPlaceholderEntity("gdt"))
                                loadGdtAd(itemCountBefore - 1 + adRow, value)
                            } else if (value.sdk_type == "6") {//头条

                            } else if (value.sdk_type == "3") {//搜狗
                                items.add(itemCountBefore - 1 + adRow, AdPlaceholderEntity("sg"))
                                loadSogouAd(itemCountBefore - 1 + adRow, response.ads[index])
                            } else if (value.sdk_type == "2") {//百度
                                items.add(itemCountBefore - 1 + adRow, AdPlaceholderEntity("bd"))
                                loadBaiduAd(itemCountBefore - 1 + adRow, response.ads[index])
                            }
                        }
                    } else {
                        Logger.log(TAG, "没广告")
                    }
                } else {
                    Logger.log(TAG, "没广告")
                }
            }
            // One full notify after all articles and placeholders are in; the ad loaders later
            // refresh single rows.
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 加载广点通信息流
     * @param position
     * @param value
     */
    private fun loadGdtAd(position: Int, value: ArtListResponse.AdsBean?) {
        // Does nothing without a context. Builds the loader from the ad's app id and code id,
        // where a null value becomes the text "null", then asks for one ad.
        if (context != null) {
            nativeAd = NativeAD(context, value?.ad_appid.toString() + "", value?.ad_codeid.toString() + "", object : NativeAD.NativeAdListener {
                override fun onADLoaded(list: List<NativeADDataRef>) {
                    Log.i(TAG, "onADLoaded: 获取广点通信息流广告成功")
                    if (list != null && list.size > 0) {
                        // The position was fixed when the placeholder was inserted. If that slot
                        // now holds anything else, the loaded ad is dropped. Otherwise the first
                        // ad of the list takes its place.
                        if (items.get(position) is AdPlaceholderEntity) {
                            items.set(position, list.get(0))
                            //必须要调用这个notifyItemChanged方法，否则不会回调onBindViewHolder方法，就会造成广告创建了，但是不会回调onBindViewHolder绑定数据
                            adapter!!.notifyItemChanged(position)
                        }
                    }
                }

                // A failure only logs, so the placeholder stays in the list.
                override fun onNoAD(adError: AdError) {
                    Log.i(TAG, "onNoAD: 获取广点通信息流广告失败 error = " + adError.errorMsg)
                }

                override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) {

                }

                override fun onADError(nativeADDataRef: NativeADDataRef, adError: AdError) {
                    Log.i(TAG, "onADError: 获取信息流广告失败 error = " + adError.errorMsg)
                }
            })
            if(nativeAd != null){
                nativeAd?.loadAD(1)
            }
        }
    }

    /**
     * 加载搜狗信息流
     * @param adRow
     * @param value
     */
    private fun loadSogouAd(adRow: Int, value: ArtListResponse.AdsBean?) {
        // Creates a new ad client from the ad's ids and stores it on the activity, replacing any
        // earlier one, so scroll states go to the latest client. It asks for one ad only while the
        // activity is present and not finishing. Any exception is swallowed.
        try {
            activity?.setAdClient(AdClient.newClient() // 创建 AdClient
                    .pid("" + value?.ad_appid)
                    .mid("" + value?.ad_codeid)
                    .addAdTemplate(103, 680, 410)
                    .create())
            if (activity != null && !activity!!.isFinishing) {
                activity?.getAdClient()?.with(activity)?.getAd(1, object : AdMutiRequestListener {
                    override fun onFail(error: Exception?) {
                        Logger.log(TAG, "搜狗广告请求失败 p0 = " + error?.message)
                    }

                    // Only onComplete fills the slot; onAllSuccess and onPartSuccess do nothing.
                    // The first returned ad replaces the entry at adRow only when the index is in
                    // range and the entry is still a placeholder.
                    override fun onComplete(list: MutableList<AdData>?) {
                        if (list != null) {
                            if (list.size > 0) {
                                Logger.log(TAG, "搜狗广告返回 title = " + list[0].title)
                                if (items.size > 0 && items.size > adRow) {
                                    if (items.get(adRow) is AdPlaceholderEntity) {
                                        items.set(adRow, list[0])
                                        adapter!!.notifyItemChanged(adRow)
                                    }
                                }
                            }
                        }
                    }

                    override fun onAllSuccess(list: MutableList<AdData>?) {
                    }

                    override fun onPartSuccess(list: MutableList<AdData>?) {

                    }
                })
            }
        } catch (e: Exception) {

        }
    }

    /**
     * 加载百度信息流
     * @param adRow
     * @param value
     */
    private fun loadBaiduAd(adRow: Int, value: ArtListResponse.AdsBean?) {
        // Requests ads for the ad's code id through the host activity. The first response is
        // wrapped with the ad's image_model in a NativeAdInfo and swapped in under the same range
        // and placeholder checks as loadSogouAd. A failure only logs its error code, and
        // exceptions while building the request are printed and dropped.
        try {
            var baiduSdk = BaiduNative(getActivity(), "" + value?.ad_codeid, object : BaiduNative.BaiduNativeNetworkListener {
                override fun onNativeFail(code: NativeErrorCode?) {
                    Logger.log(TAG, "百度信息流 --> 请求失败 p0.declaringClass = ${code?.declaringJavaClass} p0.name = ${code?.name} , p0.ordinal = ${code?.ordinal}")
                }

                override fun onNativeLoad(list: List<NativeResponse>?) {
                    if (list != null) {
                        if (list.size > 0) {
                            val baseInfo = NativeAdInfo(list.get(0), value?.image_model)
                            if (items.size > 0 && items.size > adRow) {
                                if (items.get(adRow) is AdPlaceholderEntity) {
                                    items.set(adRow, baseInfo)
                                    adapter!!.notifyItemChanged(adRow)
                                }
                            }
                        }
                    }
                }
            })
            var mRequestParameters = RequestParameters.Builder()
                    .downloadAppConfirmPolicy(1)
                    .build()
            baiduSdk.makeRequest(mRequestParameters)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * item点击事件，跳转到新闻详情Activity
     * @param view
     * @param position
     */
    override fun onItemClick(view: View?, position: Int) {
        // Only article beans open anything; ads and placeholders are ignored. allow_comment equal
        // to "1" opens the detail page with the article's url, id, classify, req_id and type id.
        // Any other value, including null, which becomes "null", opens a plain web view with just
        // the url. A missing activity throws inside the try, and the click is dropped.
        try {
            if (items.get(position) is ArtListResponse.DatasBean) {
                val bean = items[position] as ArtListResponse.DatasBean
                val artUrl = (bean.art_url).toString() + ""
                val artId = (bean.art_id).toString() + ""
                val artClassify = bean.art_classify
                val reqId = bean.req_id.toString() + ""
                val artTypeId = (bean.art_typeid).toString() + ""
                //是否允许评论
                if (("" + bean.allow_comment) == "1") {
                    IntentNavigator.getInstance().openNewWebDetail(activity!!, artUrl, artId, artClassify, reqId, artTypeId)
                } else {
                    IntentNavigator.getInstance().openWebViewKeepOpen(activity!!, artUrl)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 上拉加载更多
     */
    override fun onLoadmore() {
        // Uses the current page without resetting it. When offline, only a toast is shown and no
        // request is sent.
        if (NetworkUtils.isNetworkAvailable()) {
            requestArticles(false)
        } else {
            ToastUtils.showToast("请检查网络链接...")
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // page is reset before the network check, so it is 1 afterwards whether or not a request
        // is sent.
        page = 1
        if (NetworkUtils.isNetworkAvailable()) {
            requestArticles(true)
        } else {
            ToastUtils.showToast("请检查网络链接...")
        }
    }

    /**
     * 刷新文章列表
     * @param entity
     */
    @Subscribe
    fun onRefreshArticle(entity: ArticleRefreshEvent) {
        // Acts only on events tagged "article", and only while this page is the visible one and
        // already has rows, so hidden categories ignore the event. It scrolls to the top and, 100
        // ms later, triggers the same pull-down refresh as onLazyLoadData.
        if ("article" == entity.tag) {
            if (userVisibleHint) {
                if (items.size > 0) {
                    page = 1
                    if (view?.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_article_list_view) != null) {  //首页列表回滚到顶部
                        view!!.findViewById<RecyclerView>(ResourceIds.ViewIds.rv_article_list_view).scrollToPosition(0)
                        //下拉刷新
                        if (view?.findViewById<SpringView>(ResourceIds.ViewIds.sv_article_list_refresh_layout) != null) {
                            // Unlike the call in onLazyLoadData, this posted call dereferences
                            // view with !!, so it expects the view to still exist 100 ms later.
                            Handler().postDelayed({ view!!.findViewById<SpringView>(ResourceIds.ViewIds.sv_article_list_refresh_layout).callFresh() }, 100)
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets page and clears isFirstLoadData, which onLazyLoadData sets. items is kept and
     * reappears in the adapter built by the next onViewCreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        page = 1
        isFirstLoadData = false
        try {
            nativeAd = null
        } catch (e: Exception) {

        }
    }

    /**
     * After this, onRefreshArticle receives no more events.
     */
    override fun onDestroy() {
        super.onDestroy()

        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
