/*
 * Shows the signed-in user's profile screen: user code, avatar, income and balance figures, a
 * four-column grid of menu entries and a vertical list of menu entries, all filled from the
 * server. onViewCreated connects both RecyclerViews to adapters that share the fragment's mutable
 * lists. It then posts a form request, and the JSON reply fills the text views and fills those
 * lists once. Each time the fragment becomes visible again the request is repeated. Menu taps are
 * routed by the tapped view's id and the item's open type to IntentNavigator, ToastUtils or
 * ApkDownloader. Views are found through a per-id cache that is emptied in onDestroyView.
 */
package com.zenreren.wukong.activity.fragment

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.zenreren.wukong.R
import com.zenreren.wukong.ResourceIds
import com.zenreren.wukong.activity.main.MainActivity
import com.zenreren.wukong.adapter.BottomMenuAdapter
import com.zenreren.wukong.adapter.CenterMenuAdapter
import com.zenreren.wukong.base.BaseFragment
import com.zenreren.wukong.base.BaseRequest
import com.zenreren.wukong.base.MyApplication
import com.zenreren.wukong.listener.OnItemClickListener
import com.zenreren.wukong.net.AppUrl
import com.zenreren.wukong.net.request.MineInfoRequest
import com.zenreren.wukong.net.response.MineInfoResponseEntity
import com.zenreren.wukong.utils.ApkDownloader
import com.zenreren.wukong.utils.IntentNavigator
import com.zenreren.wukong.utils.Logger
import com.zenreren.wukong.utils.NetworkUtils
import com.zenreren.wukong.utils.Prefs
import com.zenreren.wukong.utils.ToastUtils
import com.zenreren.wukong.widget.CircleImageView
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * Acts as the click listener for the user-info row and as the item listener for both menu
 * adapters, so every tap on this screen ends in onClick or onMenuItemClick.
 */
class MineFragment : BaseFragment(), View.OnClickListener, OnItemClickListener {

    /**
     * Stays null when the host context is not a MainActivity. Every navigation call checks it and
     * does nothing in that case.
     */
    private var mainActivity: MainActivity? = null
    /**
     * Created lazily by findCachedView and cleared when the view is destroyed. It maps a view id
     * to the view found under the current root view.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Set from the last successful response. Until one arrives, a tap on the user-info row does
     * nothing.
     */
    private var userInfo: MineInfoResponseEntity.DatasBean.UserInfoBean? = null

    /**
     * The same list instance is handed to CenterMenuAdapter, so filling this list and calling
     * notifyDataSetChanged is how new items reach the grid. The list must exist before the adapter
     * is built.
     */
    private lateinit var centerMenus: MutableList<MineInfoResponseEntity.DatasBean.MenuBean.CenterBean>
    private lateinit var centerAdapter: CenterMenuAdapter

    /**
     * Shared with BottomMenuAdapter in the same way, and indexed by position for both bottom row
     * layouts in onMenuItemClick.
     */
    private lateinit var bottomMenus: MutableList<MineInfoResponseEntity.DatasBean.MenuBean.BottomBean>
    private lateinit var bottomAdapter: BottomMenuAdapter
    /**
     * Context kept from onAttach. It is used to build the layout managers, the adapters and the
     * confirm dialogs.
     */
    private var mContext: Context? = null
    private val TAG: String = "MineFragment"

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        this.mContext = context
        // The as? cast gives null instead of throwing when the host is some other context.
        mainActivity = context as? MainActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_mine_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // New empty lists each time a view is created, so a recreated view starts with no menus
        // and bindUserData refills them on its next response.
        centerMenus = ArrayList()
        bottomMenus = ArrayList()

        //----------用户信息----------
        val userInfoLayout = findCachedView(ResourceIds.ViewIds.mine_user_info_layout) as RelativeLayout
        // Clicks on this row reach onClick, which matches the row by its id.
        userInfoLayout.setOnClickListener(this)

        //----------用户信息----------

        //----------中间的菜单----------
        val centerMenuListView = findCachedView(ResourceIds.ViewIds.mine_center_menu_listview) as RecyclerView
        // Turning nested scrolling off stops this list from handling scroll gestures on its own,
        // so it moves with the container that holds it.
        centerMenuListView.setNestedScrollingEnabled(false)

        //----------中间的菜单----------

        //----------底部的菜单----------
        val bottomMenuListView = findCachedView(ResourceIds.ViewIds.mine_bottom_menu_listview) as RecyclerView
        bottomMenuListView.setNestedScrollingEnabled(false)

        //----------底部的菜单----------

        val centerLayoutManager = GridLayoutManager(mContext, 4)
        (findCachedView(ResourceIds.ViewIds.mine_center_menu_listview) as RecyclerView)
                .layoutManager = centerLayoutManager
        // The center list above uses a grid of four columns per row; the bottom list is a plain
        // vertical list.
        val bottomLayoutManager = LinearLayoutManager(mContext)
        (findCachedView(ResourceIds.ViewIds.mine_bottom_menu_listview) as RecyclerView)
                .layoutManager = bottomLayoutManager

        // Both adapters report taps back to this fragment through onMenuItemClick, passing the
        // tapped view and the item's position.
        centerAdapter = CenterMenuAdapter(mContext, centerMenus)
        centerAdapter.setOnItemClickListener(this)
        (findCachedView(ResourceIds.ViewIds.mine_center_menu_listview) as RecyclerView)
                .setAdapter(centerAdapter)

        bottomAdapter = BottomMenuAdapter(mContext, bottomMenus)
        bottomAdapter.setOnItemClickListener(this)
        (findCachedView(ResourceIds.ViewIds.mine_bottom_menu_listview) as RecyclerView)
                .setAdapter(bottomAdapter)

        //判断下网络
        if (NetworkUtils.isNetworkAvailable()) {
            // The first request happens here, and onHiddenChanged makes the later ones. Without
            // network only a toast is shown, and the views keep their layout defaults.
            requestUserInfo()
        } else {
            ToastUtils.showToast("请求失败...没有网络链接")
        }

        mPrint(TAG,"MineFragment::onViewCreated")
        // Reads a stored flag that defaults to 0, and only the value 0 shows the balance guide.
        // Nothing in this class writes the flag, so repeat showings are limited by the guide
        // library's own count under its label.
        val guide = Prefs.getInt(MyApplication.getAppContext(), "sp_guide_money_fxst", 0)
        if(guide == 0){
            showMoneyGuide()
        }

    }

    /**
     * Highlights the balance layout with an overlay page whose helper layout sits below it. The
     * page fades in and out over 600 ms, and a tap anywhere on the overlay dismisses it.
     */
    private fun showMoneyGuide(){

        mPrint(TAG,"引导层::showMoneyGuide")

        // The fade runs from alpha 0 to 1 with fillAfter set, so the page stays fully visible once
        // the fade ends.
        val enterAnimation = AlphaAnimation(0f, 1f)
        enterAnimation.duration = 600
        enterAnimation.fillAfter = true

        val exitAnimation = AlphaAnimation(1f, 0f)
        exitAnimation.duration = 600
        exitAnimation.fillAfter = true

        // RelativeGuide places the helper layout below the highlighted view, with zero offset.
        val highlightOptions = HighlightOptions.Builder()
                .setRelativeGuide(RelativeGuide(R.layout.layout_guide_mine_fragment, Gravity.BOTTOM, 0))
                .build()
        val guidePage = GuidePage.newInstance()
                .addHighLightWithOptions(findCachedView(ResourceIds.ViewIds.mine_user_money_layout) as LinearLayout, highlightOptions)
                .setBackgroundColor(Color.parseColor("#50000000"))
                .setEnterAnimation(enterAnimation)
                .setExitAnimation(exitAnimation)
                .setEverywhereCancelable(true)

        // setShowCounts(1) together with this label lets NewbieGuide show the page at most once
        // for that label, even while the preference above still reads 0.
        NewbieGuide.with(this).setLabel("mine_fragment_money_guide")
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller) {
                        Log.i(TAG, "onShowed: 显示啦 引导层")
                    }

                    // Removing the guide, whether by a tap or otherwise, leads straight on to the
                    // new-user reward screen tagged "fxst".
                    override fun onRemoved(controller: Controller) {
                        Log.i(TAG, "onRemoved: 隐藏啦 引导层")
                        // Only a MainActivity host can open the reward screen. With any other
                        // host, removing the guide just closes it.
                        mainActivity?.let {
                            IntentNavigator.getInstance().openNewUserReward(it, "fxst")
                        }
                    }
                })
                .addGuidePage(guidePage)
                .setShowCounts(1)
                .show()

    }

    override fun onResume() {
        super.onResume()

    }

    /**
     * Called when a fragment transaction shows or hides this fragment, not on its first display;
     * the first load happens in onViewCreated.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)


        Log.i(TAG, "?onHiddenChanged? = $hidden")

        // Every return to visible fetches the data again, so figures such as today's income are
        // refreshed. Menus are not duplicated, because bindUserData fills them only while they are
        // empty.
        if (!hidden) {
            Log.i(TAG, "请求用户数据")
            //判断下网络
            if (NetworkUtils.isNetworkAvailable()) {
                requestUserInfo()
            } else {
                ToastUtils.showToast("请求失败...没有网络链接")
            }
        } else {
            Log.i(TAG, "不需要请求")
        }
    }

    //请求用户信息
    private fun requestUserInfo() {

        // The null check covers calls made while the fragment has no view, because findCachedView
        // then returns null.
        if (findCachedView(ResourceIds.ViewIds.mine_loading_progress_bar) != null) {
            (findCachedView(ResourceIds.ViewIds.mine_loading_progress_bar) as ProgressBar).visibility = View.VISIBLE
        }

        // Reads the stored username, which is empty when none has been saved, and sends it as the
        // user code.
        val userCode: String = Prefs.getString(MyApplication.getAppContext(), "username", "")

        val requestBody = MineInfoRequest(userCode)
        // The request is wrapped in BaseRequest and turned into JSON with Gson. That JSON string
        // is sent as the jdata form field, next to opttype INF_ME.
        val baseRequest = BaseRequest<MineInfoRequest>(requestBody)
        val requestJsonBody = Gson().toJson(baseRequest)
        Log.i(TAG, "获取用户数据 url = ${AppUrl.APP_URL}?opttype=INF_ME&jdata=$requestJsonBody")

        val requestParam = RequestParams(AppUrl.APP_URL)
        //设置请求头
        requestParam.setHeader("appsign", "YOUR_APP_SIGN")
        //请求参数
        requestParam.addBodyParameter("opttype", "INF_ME")
        // Both values are sent as form body fields of the POST, not as URL query parameters; the
        // logged URL only shows them in query form.
        requestParam.addBodyParameter("jdata", requestJsonBody)

        // The callbacks below change views directly, which relies on xUtils delivering them on the
        // UI thread.
        x.http().post(requestParam, object : Callback.CommonCallback<String> {

            override fun onSuccess(result: String?) {
                handleResult(result)
            }

            fun handleResult(result: String?) {

                Log.i(TAG, "请求用户数据 result = $result")
                // Gson returns null for a null body. That case falls into the null branch below
                // and shows a toast.
                val responseBean = Gson().fromJson(result, MineInfoResponseEntity::class.java)

                if (responseBean != null) {
                    // Only a ret value of "ok" binds the data. Any other value shows the server's
                    // return message and leaves the views as they were.
                    if (responseBean.getRet() == "ok") {
                        bindUserData(responseBean.getDatas())
                    } else {
                        ToastUtils.showToast("获取用户数据失败: ${responseBean.getReturn_msg()}")
                    }
                } else {
                    ToastUtils.showToast("获取用户数据失败: null")
                }

                // The bar is hidden here as well as in onFinished, so it disappears as soon as the
                // response has been handled.
                if (findCachedView(ResourceIds.ViewIds.mine_loading_progress_bar) != null) {
                    (findCachedView(ResourceIds.ViewIds.mine_loading_progress_bar) as ProgressBar).visibility = View.GONE
                }

            }

            // Cancelling does nothing here; onFinished still hides the progress bar.
            override fun onCancelled(cex: Callback.CancelledException?) {
            }

            // An error only logs the message and hides the bar. The views keep any values from an
            // earlier response.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Log.i(TAG, "请求用户数据失败 ex = ${ex?.message}")
                if (findCachedView(ResourceIds.ViewIds.mine_loading_progress_bar) != null) {
                    (findCachedView(ResourceIds.ViewIds.mine_loading_progress_bar) as ProgressBar).visibility = View.GONE
                }
            }

            // This runs after the request ends, whatever the outcome, so it is the one place that
            // hides the bar on every path.
            override fun onFinished() {
                Log.i(TAG, "请求用户数据完成")
                if (findCachedView(ResourceIds.ViewIds.mine_loading_progress_bar) != null) {
                    (findCachedView(ResourceIds.ViewIds.mine_loading_progress_bar) as ProgressBar).visibility = View.GONE
                }
            }

        })

    }

    /**
     * Null data leaves every view unchanged. Missing text values become empty strings, missing
     * amounts become "0", and every value that is present is shown through toString. For example,
     * an income of 12.5 shows as "12.5", and a missing account object gives "0" for all three
     * amounts.
     */
    private fun bindUserData(responseBean: MineInfoResponseEntity.DatasBean?) {

        if (responseBean != null) {
            userInfo = responseBean.getUserInfo()

            val headurl: String = if (responseBean.getUserInfo()?.getHeadurl() == null) {
                ""
            } else {
                responseBean.getUserInfo()?.getHeadurl()
            }.toString()
            val usercode: String = if (responseBean.getUserInfo()?.getUsercode() == null) {
                ""
            } else {
                responseBean.getUserInfo()?.getUsercode()
            }.toString()
            // Each amount checks the whole chain of user info, account and field, so a null at any
            // level gives the "0" default.
            val income: String = if (responseBean.getUserInfo()?.getAccount()?.getIncome() == null) {
                "0"
            } else {
                responseBean.getUserInfo()?.getAccount()?.getIncome()
            }.toString()
            val account: String = if (responseBean.getUserInfo()?.getAccount()?.getAccount() == null) {
                "0"
            } else {
                responseBean.getUserInfo()?.getAccount()?.getAccount()
            }.toString()
            val todayAccount: String = if (responseBean.getUserInfo()?.getAccount()?.getTodayAccount() == null) {
                "0"
            } else {
                responseBean.getUserInfo()?.getAccount()?.getTodayAccount()
            }.toString()

            (findCachedView(ResourceIds.ViewIds.mine_user_code) as TextView).text = usercode
            (findCachedView(ResourceIds.ViewIds.mine_user_income) as TextView).text = income
            (findCachedView(ResourceIds.ViewIds.mine_user_money) as TextView).text = account
            (findCachedView(ResourceIds.ViewIds.mine_user_today_income) as TextView).text = todayAccount

            // An empty head URL is still passed to Glide, and dontAnimate sets the image with no
            // transition.
            val centerAvatarBuilder = Glide.with(this)
                    .load(headurl)
                    .dontAnimate()
            centerAvatarBuilder.into(findCachedView(ResourceIds.ViewIds.mine_user_header) as CircleImageView)

            //菜单为空时才加载
            Logger.log(TAG, "center size = ${centerMenus.size}")
            // Menus load only while their list is empty, so repeated requests from onHiddenChanged
            // never add the same entries twice. Server-side menu changes show up only after the
            // view is recreated.
            if (centerMenus.size == 0) {
                if (responseBean.getMenu() != null) {
                    if (responseBean.getMenu().getCenter() != null) {
                        centerMenus.addAll(responseBean.getMenu().getCenter())
                        Logger.log(TAG, "center -- 加载 - ${centerMenus.size}")
                        centerAdapter.notifyDataSetChanged()
                    }
                }
            } else {
                Logger.log(TAG, "？？不需要刷新中间的菜单")
            }

            // The same rule applies to the bottom list, which needs both the menu object and its
            // bottom list to be non-null.
            if (bottomMenus.size == 0) {
                if (responseBean.getMenu() != null) {
                    if (responseBean.getMenu().getBottom() != null) {
                        bottomMenus.addAll(responseBean.getMenu().getBottom())
                        bottomAdapter.notifyDataSetChanged()
                    }
                }
            }

        }

    }

    /**
     * Only the user-info row is handled here. It opens the user's link in a web view and needs
     * both a MainActivity host and loaded user info; a null link is sent as an empty string.
     */
    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.mine_user_info_layout -> {
                if (mainActivity != null && userInfo != null) {
                    IntentNavigator.getInstance().openWebViewKeepOpen(
                            mainActivity!!, (userInfo?.getUserLinkUrl()
                            ?: "").toString()
                    )
                }
            }
        }

    }

    /**
     * These listeners only dismiss the dialog and hold no state. Because each is an object, one
     * instance is shared by every dialog that uses it.
     */
    private object CenterCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    private object BottomThreeCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    private object BottomCancelListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    /**
     * Routes the tap by the id of the tapped row view: the center grid item reads centerMenus,
     * while both bottom row layouts read bottomMenus. Within each, the item's open type picks a
     * helper, and any unknown or null type falls through to opening the link in a web view. For
     * example, a bottom item at position 2 with an unknown type opens the link URL of
     * bottomMenus[2], or an empty string if it has none.
     */
    override fun onMenuItemClick(view: View?, position: Int) {
        when (view?.id) {

            R.id.item_mine_menu_layout -> {

                // The position comes from the adapter, so it has to index the same list that the
                // adapter was built on.
                when (centerMenus[position]?.getOpentype()) {
                    "taobao" -> {
                        if (mainActivity != null) {
                            IntentNavigator.getInstance().openTaobao(
                                    mainActivity!!,
                                    null,
                                    (centerMenus[position]?.getLinkUrl()
                                            ?: "").toString()
                            )
                        }
                    }
                    "zhifubao" -> {
                        if (mainActivity != null) {
                            IntentNavigator.getInstance().copyCodeAndOpenAlipay(
                                    mainActivity!!, (centerMenus[position]?.getLinkUrl()
                                    ?: "").toString()
                            )
                        }
                    }
                    "qq" -> {
                        // The confirm dialog cannot be closed by the back key or a tap outside it,
                        // so only its two buttons close it. With no MainActivity host, the method
                        // returns without showing a dialog.
                        val alertDialog = if (mainActivity != null) {
                            AlertDialog.Builder(mContext)
                                    .setTitle("提示")
                                    .setMessage("是否打开QQ?")
                                    .setNegativeButton("取消", CenterCancelListener)
                                    .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface?, which: Int) {
                                            dialog?.dismiss()
                                            ToastUtils.openQQ(
                                                    mainActivity!!,
                                                    (centerMenus[position]?.getLinkUrl() ?: "").toString()
                                            )
                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                        } else {
                            return
                        }
                        alertDialog.show()
                    }
                    "download" -> {
                        //下载apk
                        ApkDownloader(getContext())
                                .download((centerMenus[position]?.getLinkUrl() ?: "").toString(), "mine_tg")
                    }
                    "store" -> {
                        if (mainActivity != null) {
                            IntentNavigator.getInstance().openCollect(mainActivity!!)
                        }
                    }
                    else -> {
                        if (mainActivity != null) {
                            IntentNavigator.getInstance().openWebViewKeepOpen(
                                    mainActivity!!, (centerMenus[position]?.getLinkUrl()
                                    ?: "").toString()
                            )
                        }
                    }
                }

            }

            // This bottom row layout follows the same open-type routing as the center grid, but
            // reads bottomMenus.
            R.id.item_mine_menu_parent -> {

                when (bottomMenus[position]?.getOpentype()) {
                    "taobao" -> {
                        if (mainActivity != null) {
                            IntentNavigator.getInstance().openTaobao(
                                    mainActivity!!,
                                    null,
                                    (bottomMenus[position]?.getLinkUrl()
                                            ?: "").toString()
                            )
                        }
                    }
                    "zhifubao" -> {
                        if (mainActivity != null) {
                            IntentNavigator.getInstance().copyCodeAndOpenAlipay(
                                    mainActivity!!, (bottomMenus[position]?.getLinkUrl()
                                    ?: "").toString()
                            )
                        }
                    }
                    "qq" -> {
                        val bottomDialog = if (mainActivity != null) {
                            AlertDialog.Builder(mContext)
                                    .setTitle("提示")
                                    .setMessage("是否打开QQ?")
                                    .setNegativeButton("取消", BottomCancelListener)
                                    .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface?, which: Int) {
                                            dialog?.dismiss()
                                            ToastUtils.openQQ(
                                                    mainActivity!!,
                                                    (bottomMenus[position]?.getLinkUrl() ?: "").toString()
                                            )
                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                        } else {
                            return
                        }
                        bottomDialog.show()
                    }
                    "download" -> {
                        //下载apk
                        ApkDownloader(getContext())
                                .download((bottomMenus[position]?.getLinkUrl() ?: "").toString(), "mine_tg")
                    }
                    "store" -> {
                        if (mainActivity != null) {
                            IntentNavigator.getInstance().openCollect(mainActivity!!)
                        }
                    }
                    else -> {
                        if (mainActivity != null) {
                            IntentNavigator.getInstance().openWebViewKeepOpen(
                                    mainActivity!!, (bottomMenus[position]?.getLinkUrl()
                                    ?: "").toString()
                            )
                        }
                    }
                }

            }
            // This second bottom row layout also reads bottomMenus, so whichever layout the
            // adapter used for a row, the tapped position maps to the same list.
            R.id.item_mine_menu_type3_parent -> {

                when (bottomMenus[position]?.getOpentype()) {
                    "taobao" -> {
                        if (mainActivity != null) {
                            IntentNavigator.getInstance().openTaobao(
                                    mainActivity!!,
                                    null,
                                    (bottomMenus[position]?.getLinkUrl()
                                            ?: "").toString()
                            )
                        }
                    }
                    "zhifubao" -> {
                        if (mainActivity != null) {
                            IntentNavigator.getInstance().copyCodeAndOpenAlipay(
                                    mainActivity!!, (bottomMenus[position]?.getLinkUrl()
                                    ?: "").toString()
                            )
                        }
                    }
                    "qq" -> {
                        val bottomThreeDialog = if (mainActivity != null) {
                            AlertDialog.Builder(mContext)
                                    .setTitle("提示")
                                    .setMessage("是否打开QQ?")
                                    .setNegativeButton("取消", BottomThreeCancelListener)
                                    .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                                        override fun onClick(dialog: DialogInterface?, which: Int) {
                                            dialog?.dismiss()
                                            ToastUtils.openQQ(
                                                    mainActivity!!,
                                                    (bottomMenus[position]?.getLinkUrl() ?: "").toString()
                                            )
                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                        } else {
                            return
                        }
                        bottomThreeDialog.show()
                    }
                    "download" -> {
                        //下载apk
                        ApkDownloader(getContext())
                                .download((bottomMenus[position]?.getLinkUrl() ?: "").toString(), "mine_tg")
                    }
                    "store" -> {
                        if (mainActivity != null) {
                            IntentNavigator.getInstance().openCollect(mainActivity!!)
                        }
                    }
                    else -> {
                        if (mainActivity != null) {
                            IntentNavigator.getInstance().openWebViewKeepOpen(
                                    mainActivity!!, (bottomMenus[position]?.getLinkUrl()
                                    ?: "").toString()
                            )
                        }
                    }
                }

            }

        }
    }

    /**
     * Returns the view for an id under the current root, finding it once and then serving it from
     * the cache. When getView() is null, the result is null and nothing is cached.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            val rootView = getView()
            if (rootView != null) {
                view = rootView.findViewById(viewId)
                // A view that is not found is still stored, as null. A null entry reads back as a
                // miss, so the next call searches the tree again.
                viewCache!!.put(viewId, view)
            }
        }
        return view
    }

    /**
     * Empties the map but keeps the instance, so later lookups refill it from whatever root view
     * exists then.
     */
    fun clearViewCache() {
        if (viewCache != null) {
            viewCache!!.clear()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing drops the references to the destroyed view tree. A view created later is then
        // searched fresh instead of returning views from the old tree.
        clearViewCache()
    }

}
