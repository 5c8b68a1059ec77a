/*
 * Shows one video category as a paged, pull-to-refresh list that mixes articles from the video
 * list API with native ad slots. A refresh calls onRefresh, which resets page to 1 and calls
 * loadVideos(true). A refresh comes from lazy loading, from a pull-down, or from a matching
 * ArticleRefreshEvent. A pull-up calls loadVideos(false) with the current page. bindResponse
 * writes the returned articles into the shared items list, inserts an AdPlaceholderEntity at each
 * ad row and starts the matching ad request; each ad callback later swaps its placeholder for the
 * loaded ad and notifies only that row. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.zenreren.wukong.activity.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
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
import com.sogou.feedads.api.SimpleAdMutiRequestListener
import com.sogou.feedads.data.entity.request.Muti
import com.zenreren.wukong.R
import com.zenreren.wukong.ResourceIds.ViewIds
import com.zenreren.wukong.adapter.ArticleAdapter
import com.zenreren.wukong.ad.AdPlaceholderEntity
import com.zenreren.wukong.ad.NativeAdInfo
import com.zenreren.wukong.ad.ArticleRefreshEvent
import com.zenreren.wukong.activity.main.MainActivity
import com.zenreren.wukong.base.BaseFragment
import com.zenreren.wukong.base.BaseRequestEntity
import com.zenreren.wukong.listener.OnItemClickListener
import com.zenreren.wukong.net.client.ApiHttpClient
import com.zenreren.wukong.net.client.ApiResponse
import com.zenreren.wukong.net.client.NetworkScheduler
import com.zenreren.wukong.net.request.VideoRequestEntity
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
 * Implements SpringView.OnFreshListener so the refresh layout's pull-down and pull-up reach
 * onRefresh and onLoadmore, and OnItemClickListener so the adapter reports row taps to
 * onItemClick.
 */
class VideoFragmentContent : BaseFragment(),
    SpringView.OnFreshListener, OnItemClickListener {
    /**
     * Set in onAttach only when the host is a MainActivity, otherwise null. It holds the ad client
     * that loadSogouAd creates and the scroll listener feeds, and it is the context for opening
     * article pages.
     */
    private var hostActivity: MainActivity? = null

    private lateinit var adapter: ArticleAdapter
    /**
     * Index of the last item before an append, so it is -1 for an empty list; load-more ad
     * positions are counted from it.
     */
    private var previousSize = 0
    /**
     * Holds only the most recent loader; each loadGdtAd call replaces it, and onDestroyView drops
     * it.
     */
    private var nativeAD: NativeAD? = null
    private val TAG = "VideoFragmentContent"

    private var typeId = ""
    private var typeName = ""
    /**
     * Next page to request. It advances only after an ok response, and goes back to 1 on refresh,
     * on a matching refresh event and when the view is destroyed.
     */
    private var page = 1

    /**
     * Backing list shared with the adapter. It holds article beans, ad placeholders and loaded ad
     * objects in display order, so every change to it must be followed by a notify call on the
     * adapter.
     */
    private val items = ArrayList<Any>()

    companion object {
        // Stores the category id and name as arguments so they survive recreation; onCreate reads
        // them back with empty-string defaults.
        fun newInstance(typeId: String, typeName: String): VideoFragmentContent {
            val fragment = VideoFragmentContent()
            val bundle = Bundle()
            bundle.putString("typeId", typeId)
            bundle.putString("typeName", typeName)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivity = context as? MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // typeId is sent as the video type of every list request; typeName is only used in
        // logging.
        typeId = arguments!!.getString("typeId", "")
        typeName = arguments!!.getString("typeName", "")
        try {
            // The isRegistered check keeps a second onCreate from registering twice; onDestroy
            // undoes the registration.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) { }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_video_content_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Show loading indicator initially
        if (requireView().findViewById<LinearLayout>(ViewIds.pb_video_loading) != null) {
            if (requireView().findViewById<LinearLayout>(ViewIds.pb_video_loading).visibility != View.VISIBLE) {
                requireView().findViewById<LinearLayout>(ViewIds.pb_video_loading).visibility = View.VISIBLE
            }
        }

        // Init RecyclerView
        adapter = ArticleAdapter(requireContext(), items)
        // The adapter reports taps back with the row position, which onItemClick uses as an index
        // into items.
        adapter.setOnItemClickListener(this)
        requireView().findViewById<RecyclerView>(ViewIds.rv_video_list_view).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ViewIds.rv_video_list_view).addItemDecoration(MyDividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        requireView().findViewById<RecyclerView>(ViewIds.rv_video_list_view).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.rv_video_list_view).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Scroll state goes to whichever ad client the host holds at that moment, if any.
                if (hostActivity?.getAdClient() != null) {
                    hostActivity?.getAdClient()?.onScrollStateChanged(recyclerView, newState)
                }
            }
        })

        // Init spring view
        requireView().findViewById<SpringView>(ViewIds.sv_video_list_refresh_layout).header = DefaultHeader(requireContext())
        requireView().findViewById<SpringView>(ViewIds.sv_video_list_refresh_layout).footer = DefaultFooter(requireContext())
        requireView().findViewById<SpringView>(ViewIds.sv_video_list_refresh_layout).type = SpringView.Type.FOLLOW
        // FOLLOW with Give BOTH enables both header and footer, so pull-down and pull-up reach
        // this fragment through the listener set next.
        requireView().findViewById<SpringView>(ViewIds.sv_video_list_refresh_layout).give = SpringView.Give.BOTH
        requireView().findViewById<SpringView>(ViewIds.sv_video_list_refresh_layout).setListener(this)
    }

    /**
     * callFresh is posted 100 ms later rather than run at once, and view?. makes it a no-op if the
     * view is gone by then; the refresh then reaches onRefresh through the listener.
     */
    override fun onLazyLoadData() {
        super.onLazyLoadData()
        // Refresh video list
        isFirstLoadData = true
        Logger.log(TAG, "懒加载视频 --> $typeName")
        Handler().postDelayed({
            view?.findViewById<SpringView>(ViewIds.sv_video_list_refresh_layout)?.callFresh()
        }, 100)
    }

    /**
     * 加载视频列表
     */
    private fun loadVideos(isRefresh: Boolean) {
        // Builds a request for ten items of the current page of this category, wraps it in
        // BaseRequestEntity and sends it as JSON under the VIDEO_LIST key.
        val entity = VideoRequestEntity()
        entity.setBefore_hour("0")
        entity.setOrderby("DESC")
        entity.setPage(page.toString())
        entity.setPagesize("10")
        entity.setStart_id("0")
        entity.setVideo_type(typeId)
        entity.setOpenid(UserUtils.getOpenId())
        val request = BaseRequestEntity<VideoRequestEntity>()
        request.setPars(entity)
        val json = Gson().toJson(request)
        ApiHttpClient.getInstance().apiService
                .getVideoListsData("VIDEO_LIST", json)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse() {
                    // The result is cast to ArtListResponse; a null response or a ret other than
                    // ok leaves page and items unchanged.
                    override fun onReqSuccess(result: Any?) {
                        handleResponse(result as ArtListResponse?)
                    }

                    fun handleResponse(response: ArtListResponse?) {
                        if (response != null && "ok" == response.ret) {
                            // page advances before binding, so the next load-more asks for the
                            // following page; after a refresh it goes from 1 to 2.
                            page++
                            bindResponse(isRefresh, response)
                        }
                    }

                    override fun onReqFailed(errorMsg: String) { }

                    // Runs when the request ends, hiding the loading indicator and closing the
                    // header or footer; view?. skips this if the view has been destroyed.
                    override fun onReqComplete() {
                        // Hide loading indicator
                        if (view?.findViewById<LinearLayout>(ViewIds.pb_video_loading) != null) {
                            if (view?.findViewById<LinearLayout>(ViewIds.pb_video_loading)?.visibility == View.VISIBLE) {
                                view?.findViewById<LinearLayout>(ViewIds.pb_video_loading)?.visibility = View.GONE
                            }
                        }
                        // Stop refresh
                        if (view?.findViewById<SpringView>(ViewIds.sv_video_list_refresh_layout) != null) {
                            view?.findViewById<SpringView>(ViewIds.sv_video_list_refresh_layout)?.onFinishFreshAndLoad()
                        }
                    }
                })
    }

    /**
     * Bind response
     */
    private fun bindResponse(isRefresh: Boolean, response: ArtListResponse) {
        // Recorded before any change: with 12 items it is 11, with an empty list -1. It is set on
        // refresh too, but only the append branch reads it.
        previousSize = items.size - 1
        // A null datas skips the whole method, so the list, the ads and the adapter stay as they
        // were.
        if (response.datas != null) {
            if (isRefresh) {
                // A refresh asks for page 1 again, so it replaces the list.
                items.clear()
                items.addAll(0, response.datas)
                if (response.ads != null) {
                    if (response.ads.size > 0) {
                        var index = 0
                        // index counts loop iterations, so response.ads[index] is always the same
                        // element as adsBean.
                        for (adsBean in response.ads) {
                            var adIndex = 0
                            try {
                                adIndex = response.ads[index].ad_row.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // On refresh ad_row counts from 1, so "3" becomes index 2. A missing
                            // or unparsable ad_row stays 0, drops to -1 and is clamped to 0, which
                            // puts the ad at the top; a row past a short page goes to its end.
                            --adIndex
                            adIndex = if (adIndex < 0) {
                                0
                            } else {
                                adIndex.coerceAtMost(items.size)
                            }
                            // sdk_type picks the ad network. "6" and any unlisted value insert
                            // nothing, so they do not shift the rows of later ads. Each inserted
                            // placeholder pushes the following items down by one.
                            if ("1" == adsBean.sdk_type) {
                                // 广点通
                                items.add(adIndex, AdPlaceholderEntity("gdt"))
                                // The placeholder is inserted before the load starts because each
                                // loader's callback replaces items[position] only while it still
                                // holds an AdPlaceholderEntity.
                                loadGdtAd(adIndex, adsBean)
                            } else if ("6" == adsBean.sdk_type) {
                                // 不处理
                            } else if ("3" == adsBean.sdk_type) {
                                // 搜狗
                                items.add(adIndex, AdPlaceholderEntity("sg"))
                                loadSogouAd(adIndex, adsBean)
                            } else if ("2" == adsBean.sdk_type) {
                                // 百度
                                items.add(adIndex, AdPlaceholderEntity("bd"))
                                loadBaiduAd(adIndex, adsBean)
                            }
                            index++
                        }
                    } else {
                        Logger.log(TAG, "没广告")
                    }
                } else {
                    Logger.log(TAG, "没广告")
                }
            } else {
                // The new page goes after the existing items, while previousSize still points at
                // the last old item.
                items.addAll(response.datas)
                if (response.ads != null) {
                    if (response.ads.size > 0) {
                        var index = 0
                        for (adsBean in response.ads) {
                            var adIndex = 0
                            try {
                                adIndex = response.ads[index].ad_row.toInt()
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // Unlike refresh, ad_row is used here without the minus one. The
                            // slot is kept inside the list, so past a short last page (or in an
                            // empty list) the ad goes to its end.
                            adIndex = adIndex.coerceIn(-previousSize, items.size - previousSize)
                            if ("1" == adsBean.sdk_type) {
                                // 广点通
                                items.add(previousSize + adIndex, AdPlaceholderEntity("gdt"))
                                loadGdtAd(previousSize + adIndex, adsBean)
                            } else if ("6" == adsBean.sdk_type) {
                                // 不处理
                            } else if ("3" == adsBean.sdk_type) {
                                // 搜狗
                                items.add(previousSize + adIndex, AdPlaceholderEntity("sg"))
                                loadSogouAd(previousSize + adIndex, response.ads[index])
                            } else if ("2" == adsBean.sdk_type) {
                                // 百度
                                items.add(previousSize + adIndex, AdPlaceholderEntity("bd"))
                                loadBaiduAd(previousSize + adIndex, response.ads[index])
                            }
                            index++
                        }
                    } else {
                        Logger.log(TAG, "没广告")
                    }
                } else {
                    Logger.log(TAG, "没广告")
                }
            }
            // One full notify covers the cleared or appended data and all placeholders; loaded ads
            // later update single rows.
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 加载广点通广告
     */
    private fun loadGdtAd(position: Int, adsBean: ArtListResponse.AdsBean) {
        // Nothing is requested once context is null, so the placeholder stays in the list.
        if (context != null) {
            // App id and code id are joined onto an empty string, so a null field becomes the text
            // null rather than a null argument.
            nativeAD = NativeAD(context,
                    "" + adsBean.ad_appid, "" + adsBean.ad_codeid, object : NativeAD.NativeAdListener {
                override fun onADLoaded(list: List<NativeADDataRef>?) {
                    Log.i(TAG, "onADLoaded: 获取广点通信息流广告成功")
                    // Only the first returned ad is used, and only if the slot still holds a
                    // placeholder; otherwise the result is dropped.
                    if (list != null && list.size > 0) {
                        if (items[position] is AdPlaceholderEntity) {
                            items[position] = list[0]
                            adapter.notifyItemChanged(position)
                        }
                    }
                }

                override fun onADStatusChanged(nativeADDataRef: NativeADDataRef) { }

                override fun onNoAD(adError: AdError) {
                    Log.i(TAG, "onNoAD: 获取广点通信息流广告失败 error = " + adError.errorMsg)
                }

                override fun onADError(nativeADDataRef: NativeADDataRef, adError: AdError) {
                    Log.i(TAG, "onADError: 获取信息流广告失败 error = " + adError.errorMsg)
                }
            })
            if (nativeAD != null) {
                // Asks for a single ad, matching the single slot.
                nativeAD!!.loadAD(1)
            }
        }
    }

    /**
     * 搜狗广告
     * @param position 索引
     * @param adsBean ad数据
     */
    private fun loadSogouAd(position: Int, adsBean: ArtListResponse.AdsBean) {
        try {
            val muti = Muti()
            muti.setPid("" + adsBean.ad_appid)
            muti.setMid("" + adsBean.ad_codeid)
            // image_model selects the template. "1" and any unmatched value share the same
            // template.
            if ("0" == adsBean.image_model) {
                muti.addAdTemplate(103, 680, 410)
            } else if ("1" == adsBean.image_model) {
                muti.addAdTemplate(101, 180, 130)
            } else if ("2" == adsBean.image_model) {
                muti.addAdTemplate(102, 180, 130)
            } else {
                muti.addAdTemplate(101, 180, 130)
            }
            val mutis = java.util.ArrayList<Muti>()
            mutis.add(muti)
            // A new client is built for each request and stored on the host, replacing the
            // previous one.
            hostActivity?.setAdClient(AdClient.newClient().muti(mutis).create())
            hostActivity?.getAdClient()?.with(hostActivity)?.muti(0)?.getAd(1, object : SimpleAdMutiRequestListener() {
                override fun onComplete(list: List<AdData>?) {
                    super.onComplete(list)
                    if (list != null && list.isNotEmpty()) {
                        Logger.log(TAG, "搜狗广告返回 title = " + list[0].title)
                        // The size check keeps a position beyond a list that has since shrunk, for
                        // example after a refresh, from throwing.
                        if (items.isNotEmpty() && items.size > position) {
                            if (items[position] is AdPlaceholderEntity) {
                                items[position] = list[0]
                                adapter.notifyItemChanged(position)
                            }
                        }
                    }
                }

                override fun onFail(error: Exception?) {
                    super.onFail(error)
                    Logger.log(TAG, "搜狗广告请求失败 p0 = " + error?.message)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 加载百度的广告
     * @param position 广告索引
     * @param adsBean 广告数据
     */
    private fun loadBaiduAd(position: Int, adsBean: ArtListResponse.AdsBean?) {
        try {
            // adsBean is nullable here; a null bean or code id gives the text null as the code id.
            val baiduNative = BaiduNative(activity, adsBean?.ad_codeid + "",
                    object : BaiduNative.BaiduNativeNetworkListener {
                        override fun onNativeLoad(list: List<NativeResponse>?) {
                            if (list != null && list.isNotEmpty()) {
                                // The response is wrapped together with the bean's image_model
                                // before it replaces the placeholder.
                                val adnInfo = NativeAdInfo(list[0], adsBean?.image_model)
                                if (items.isNotEmpty() && items.size > position) {
                                    if (items[position] is AdPlaceholderEntity) {
                                        items[position] = adnInfo
                                        adapter.notifyItemChanged(position)
                                    }
                                }
                            }
                        }

                        override fun onNativeFail(code: NativeErrorCode?) {
                            Logger.log(TAG, "百度信息流 --> 请求失败 p0.declaringClass = " + code?.declaringJavaClass + " p0.name = " + code?.name + " , p0.ordinal = " + code?.ordinal)
                        }
                    })
            val builder = RequestParameters.Builder().downloadAppConfirmPolicy(1)
            val parameters = builder.build()
            // The response arrives later in onNativeLoad or onNativeFail; a failure only logs the
            // error code, and the placeholder stays.
            baiduNative.makeRequest(parameters)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Item点击事件
     */
    override fun onItemClick(view: View?, position: Int) {
        try {
            // Only article rows open a page; taps on placeholders and ad objects do nothing.
            if (items[position] is ArtListResponse.DatasBean) {
                val bean = items[position] as ArtListResponse.DatasBean
                // String templates turn a null field into the text null, while art_classify is
                // passed on as it is.
                val artUrl = "${bean.art_url}"
                val artId = "${bean.art_id}"
                val artClassify = bean.art_classify
                val reqId = "${bean.req_id}"
                val artTypeId = "${bean.art_typeid}"
                // allow_comment "1" opens the detail page with the article's ids; any other value,
                // null included, opens a plain web view of the URL.
                if ("" + bean.allow_comment == "1") {
                    IntentNavigator.getInstance().openNewWebDetail(hostActivity!!, artUrl, artId, artClassify, reqId, artTypeId)
                } else {
                    IntentNavigator.getInstance().openWebViewKeepOpen(hostActivity!!, artUrl)
                }
            }
        } catch (e: Exception) {
            // Any exception during the lookup or navigation is printed, and the tap has no effect.
            e.printStackTrace()
        }
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        // page is reset before the network check, so it is 1 afterwards whether or not a request
        // was sent.
        page = 1
        if (NetworkUtils.isNetworkAvailable()) {
            loadVideos(true)
        } else {
            ToastUtils.show("请检查网络链接...")
        }
    }

    /**
     * 上拉刷新
     */
    override fun onLoadmore() {
        // Load-more keeps the current page, which the last ok response already advanced.
        if (NetworkUtils.isNetworkAvailable()) {
            loadVideos(false)
        } else {
            ToastUtils.show("请检查网络链接...")
        }
    }

    /**
     * 收到视频刷新事件时回到顶部并刷新
     */
    @Subscribe
    fun onRefreshArticle(entity: ArticleRefreshEvent) {
        // Every instance of this fragment receives the event. Each acts only on the video tag,
        // only while it is the visible one, and only once it already has items.
        if (entity.tag == "video") {
            if (userVisibleHint) {
                if (items.isNotEmpty()) {
                    page = 1
                    if (view?.findViewById<RecyclerView>(ViewIds.rv_video_list_view) != null) {
                        view?.findViewById<RecyclerView>(ViewIds.rv_video_list_view)?.scrollToPosition(0)
                        if (view?.findViewById<SpringView>(ViewIds.sv_video_list_refresh_layout) != null) {
                            // The list scrolls to the top first; callFresh is then posted 100 ms
                            // later and reaches onRefresh, which sets page to 1 again.
                            Handler().postDelayed({
                                requireView().findViewById<SpringView>(ViewIds.sv_video_list_refresh_layout).callFresh()
                            }, 100)
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // page and isFirstLoadData go back to their starting values while items is kept; a new
        // view builds a new adapter over the same list.
        page = 1
        isFirstLoadData = false
        nativeAD = try {
            null
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Matches the registration in onCreate, so no events reach this fragment after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) { }
    }
}
