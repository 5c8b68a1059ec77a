/*
 * Hosts the app's five bottom tabs and starts its first network calls. Each tab maps to a fragment
 * class. switchFragment hides the fragment on screen, then shows or creates the target fragment,
 * tagged with its class name. updateTabView restyles the tab bar to match. onCreate starts two
 * independent request chains. The bottom-menu POST stores links in Prefs, shows the floating
 * image, and then opens either a version/task dialog or the new-user reward screen. The two-step
 * share lookup stores candidate ids and then configures the share platforms. The resumed and
 * destroyed flags are checked by delayed runnables when they fire, so a dialog or push page opens
 * only while the activity is visible.
 */
package com.zenreren.wukong.activity.main

import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.sogou.feedads.api.AdClient
import com.umeng.socialize.PlatformConfig
import com.zenreren.wukong.R
import com.zenreren.wukong.ResourceIds
import com.zenreren.wukong.activity.fragment.ArticleFragment
import com.zenreren.wukong.activity.fragment.GaoJiaFragment
import com.zenreren.wukong.activity.fragment.MineFragment
import com.zenreren.wukong.activity.fragment.ShouTuFragment
import com.zenreren.wukong.activity.fragment.VideoFragment
import com.zenreren.wukong.ad.ArticleRefreshEvent
import com.zenreren.wukong.ad.ReservedInfo
import com.zenreren.wukong.base.BaseActivity
import com.zenreren.wukong.base.BaseFragment
import com.zenreren.wukong.base.BaseRequest
import com.zenreren.wukong.base.BaseRequestParent
import com.zenreren.wukong.base.MyApplication
import com.zenreren.wukong.db.ContentProviderShare
import com.zenreren.wukong.net.AppUrl
import com.zenreren.wukong.net.client.ApiHttpClient
import com.zenreren.wukong.net.client.ApiResponse
import com.zenreren.wukong.net.client.NetworkScheduler
import com.zenreren.wukong.net.request.ShareInfoRequest
import com.zenreren.wukong.net.request.SharePackageInfoRequest
import com.zenreren.wukong.net.response.BottomMenuResponseEntity
import com.zenreren.wukong.net.response.ShareInfoDataResponse
import com.zenreren.wukong.net.response.SharePackageInfoResponseEntity
import com.zenreren.wukong.share.ShareHelper
import com.zenreren.wukong.utils.Base64Util
import com.zenreren.wukong.utils.IntentNavigator
import com.zenreren.wukong.utils.Logger
import com.zenreren.wukong.utils.Prefs
import com.zenreren.wukong.utils.ToastUtils
import com.zenreren.wukong.utils.UserUtils
import com.zenreren.wukong.widget.UpdateAppDialog
import com.zenreren.wukong.widget.UserTaskDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

class MainActivity : BaseActivity() {
    /**
     * Filled from the launching intent in onCreate; stUrl falls back to an empty string when the
     * extra is absent.
     */
    private var isToSt = false
    private var stUrl = ""

    private val TAG = "MainActivity"
    /**
     * Index 0..4 of the selected bottom tab, in layout order. onClick compares against it to
     * choose between refreshing the current tab and switching to another.
     */
    private var currentTab = 0
    /**
     * Fragment currently shown in fl_main_content. switchFragment hides it before showing the next
     * one. It is null when the last lookup or creation produced no BaseFragment.
     */
    private var currentFragment: BaseFragment? = null

    /**
     * True from onStart/onResume until onPause/onStop. The delayed dialog runnables read it at
     * fire time, not at scheduling time.
     */
    private var resumed = false
    /**
     * Set only in onDestroy. Only the task-dialog runnable checks it.
     */
    private var destroyed = false
    /**
     * Target of the floating image click, set by showRbFloat. While it stays empty, clicks on the
     * image do nothing.
     */
    private var floatLinkUrl = ""

    /**
     * Holds the most recent APP_INIT response whose ret was "ok". Failed responses never overwrite
     * it.
     */
    private var bottomMenuEntity: BottomMenuResponseEntity? = null

    /**
     * Time of the previous back press in epoch milliseconds. It starts at 0, so the first press
     * always falls outside the 1000 ms window and only shows the toast.
     */
    private var lastBackPressTime: Long = 0

    /**
     * Supplied from outside through setAdClient. Once set, it is handed every touch event that
     * reaches this activity.
     */
    private var adClient: AdClient? = null

    fun setAdClient(adClient: AdClient?) {
        this.adClient = adClient
    }

    fun getAdClient(): AdClient? {
        return this.adClient
    }

    /**
     * Runs before the normal dispatch, so the ad client sees every touch, including those a child
     * view later consumes. The onTouch result is ignored; the return value always comes from the
     * normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (adClient != null)
            adClient?.onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Lets a new intent select a tab while this activity is already running. The value of
     * targetTab picks the tab; any other value, or none, leaves the screen as it is.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            // Null when the extra is missing. Null matches no branch of the when below, so nothing
            // changes.
            val targetTab = intent.getStringExtra("targetTab")
            // Unlike onClick, there is no same-tab check here. Asking for the tab already shown
            // makes switchFragment hide and re-show the same fragment.
            when (targetTab) {
                "0" -> {
                    //高价热赚
                    currentTab = 0
                    switchFragment(GaoJiaFragment::class.java.name)
                    updateTabView(currentTab)
                }
                "1" -> {
                    //视频
                    currentTab = 1
                    switchFragment(VideoFragment::class.java.name)
                    updateTabView(currentTab)
                }
                "2" -> {
                    //文章
                    currentTab = 2
                    switchFragment(ArticleFragment::class.java.name)
                    updateTabView(currentTab)
                }
                "3" -> {
                    //收徒
                    currentTab = 3
                    switchFragment(ShouTuFragment::class.java.name)
                    updateTabView(currentTab)
                }
                "4" -> {
                    //我的
                    currentTab = 4
                    switchFragment(MineFragment::class.java.name)
                    updateTabView(currentTab)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        try {
            //resume中处理闪屏后的 极光推送数据的点开
            Handler().postDelayed(Runnable {
                if (MyApplication.getIsNeedEnterPushWeb() == 1) {
                    if (MyApplication.getJgPushType() != null && MyApplication.getJgPushUrl() != null) {
                        // Type "other" opens the URL unchanged. Every other type is treated as an
                        // article and goes through the detail path below.
                        if (MyApplication.getJgPushType() == "other") {
                            IntentNavigator.getInstance().openWebViewKeepOpen(
                                this@MainActivity,
                                "" + MyApplication.getJgPushUrl()
                            )
                        } else {
                            // Appends os and version with a leading "&", so the stored URL must
                            // already have a query part. For example, "p?articleID=7&typeID=2"
                            // becomes "p?articleID=7&typeID=2&os=android&vc=" followed by the
                            // version code.
                            val realUrl = MyApplication.getJgPushUrl() + "&os=android&vc=" + ToastUtils.getVersionCode()

                            val uri = Uri.parse(realUrl)
                            // getQueryParameter returns null for a missing key. In the example
                            // above, requestID and arttypeID come out null and are passed on as
                            // null.
                            val requestID = uri.getQueryParameter("requestID")
                            val articleID = uri.getQueryParameter("articleID")
                            val typeID = uri.getQueryParameter("typeID")
                            val arttypeID = uri.getQueryParameter("arttypeID")
                            IntentNavigator.getInstance().openNewWebDetail(
                                this@MainActivity,
                                realUrl,
                                articleID,
                                typeID,
                                requestID,
                                arttypeID
                            )
                        }
                        // Clears all three pending values after opening, so later resumes do not
                        // open the same push page again.
                        MyApplication.setIsNeedEnterPushWeb(0)
                        MyApplication.setJgPushType(null)
                        MyApplication.setJgPushUrl(null)
                    }
                } else {
                    mPrint(TAG, "不需要去推送文章")
                }
            }, 1500)
        } catch (e: Exception) {
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        //是否需要跳转到收徒
        if (intent != null) {
            // Read once at creation; onNewIntent does not read these extras.
            isToSt = intent.getBooleanExtra("isToSt", false)
            stUrl = intent.getStringExtra("stUrl") ?: ""
        }

        // initViews runs before EventBus registration, and initViews already starts the network
        // requests. Those responses only write this activity's fields; the activity does not
        // subscribe to them through the bus.
        initViews()
        try {
            // The isRegistered check keeps a second register call from being made. Any exception
            // from registration is swallowed.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Registers this activity as the click listener for the floating image and the five tab
     * layouts, so onClick tells them apart by view id. It then shows tab 0's fragment before
     * starting the data requests.
     */
    private fun initViews() {
        //右浮窗按钮
        val img_user_task = findViewById<View>(ResourceIds.ViewIds.img_user_task) as ImageView
        img_user_task.setOnClickListener(this)

        //底部tab
        val ll_tab1_layout = findViewById<View>(ResourceIds.ViewIds.ll_tab1_layout) as LinearLayout
        ll_tab1_layout.setOnClickListener(this)

        val ll_tab2_layout = findViewById<View>(ResourceIds.ViewIds.ll_tab2_layout) as LinearLayout
        ll_tab2_layout.setOnClickListener(this)

        val ll_tab3_layout = findViewById<View>(ResourceIds.ViewIds.ll_tab3_layout) as LinearLayout
        ll_tab3_layout.setOnClickListener(this)

        val ll_tab4_layout = findViewById<View>(ResourceIds.ViewIds.ll_tab4_layout) as LinearLayout
        ll_tab4_layout.setOnClickListener(this)

        val ll_tab5_layout = findViewById<View>(ResourceIds.ViewIds.ll_tab5_layout) as LinearLayout
        ll_tab5_layout.setOnClickListener(this)

        //添加Fragment界面
        currentTab = 0//default
        // Only the fragment is switched here; updateTabView is not called on this path.
        switchFragment(GaoJiaFragment::class.java.name)

        loadInitialData()
    }

    /**
     * The two requests run independently, and neither waits for the other.
     */
    private fun loadInitialData() {
        //请求底部菜单
        requestBottomMenu()

        //请求第一步的分享图 sharepackage
        requestSharePackageInfo()
    }

    private fun requestSharePackageInfo() {

        // Sends the user's open id and the version name as one Gson-serialized input string.
        val sharePackageInfoRequest = SharePackageInfoRequest(UserUtils.getOpenId(), ToastUtils.getVersionName())
        val input = Gson().toJson(sharePackageInfoRequest)
        Logger.log(TAG, "分享第一步input = " + input)

        val client = ApiHttpClient.getInstance()
        val responseObservable = client.apiService.getSharePackageInfoOneData(input)
        // Step two is started from onReqComplete rather than onReqSuccess. It therefore does not
        // depend on this step returning usable data.
        responseObservable.compose(NetworkScheduler.compose()).subscribe(object : ApiResponse() {
            override fun onReqSuccess(data: Any?) {
                // A null payload yields null and is skipped. A payload of another type throws
                // ClassCastException at this cast.
                val sharePackageInfoResponseEntity = data as SharePackageInfoResponseEntity?
                if (sharePackageInfoResponseEntity != null) {
                    applyUmengResponse(sharePackageInfoResponseEntity)
                }
            }

            // Stores umengShareId only when it is non-null. Otherwise the previously saved list
            // stays in Prefs for step two to read.
            fun applyUmengResponse(sharePackageInfoResponseEntity: SharePackageInfoResponseEntity?) {
                if (sharePackageInfoResponseEntity != null) {
                    val umeng_share_id = sharePackageInfoResponseEntity.umengShareId
                    if (umeng_share_id != null) {
                        //提交到本地存储
                        Prefs.put(MyApplication.getAppContext(), "umeng_share_id", umeng_share_id)
                    }
                }
            }

            override fun onReqFailed(errMsg: String?) {
                Logger.log(TAG, "获取分享第一步失败 errMsg = " + errMsg)
            }

            override fun onReqComplete() {
                requestShareInfoTwo()
            }
        })
    }

    /**
     * Chooses which package id to send. Each comma-separated entry is Base64-decoded and checked
     * for installation, and the first installed entry wins. The entry is sent in its encoded form.
     * For example, with "a,b" where only b's decoded package is installed, the request carries
     * "b". When nothing is stored or nothing matches, an empty string is sent.
     */
    private fun requestShareInfoTwo() {
        //获取是否已经安装覆盖安装的 问题
        val umeng_share_id = Prefs.get(MyApplication.getAppContext(), "umeng_share_id", "")

        var share_package_id = ""
        if (UserUtils.isNotEmpty(umeng_share_id)) {
            // dropLastWhile removes only trailing empty pieces, so "a,b," gives [a, b]. An empty
            // piece in the middle, as in "a,,b", is kept and checked like any other.
            val umengShareIds = umeng_share_id.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (umengShareId in umengShareIds) {
                val installed = ShareHelper.isAppInstalled(
                    MyApplication.getAppContext(),
                    Base64Util.newInstance("").decode(umengShareId)
                )
                if (installed) {
                    //说明已经安装了，这个应用
                    share_package_id = umengShareId
                    break
                }
            }
        }

        val shareinfoRequest = ShareInfoRequest()
        // Sent as-is, empty or not; the server's response decides the share ids either way.
        shareinfoRequest.sharepackage = share_package_id
        val shareinfoInput = Gson().toJson(shareinfoRequest)

        val client = ApiHttpClient.getInstance()
        val responseObservable = client.apiService.getSharePackageInfoTwoData(shareinfoInput)
        responseObservable.compose(NetworkScheduler.compose()).subscribe(object : ApiResponse() {
            override fun onReqSuccess(data: Any?) {
                // Same cast rule as step one: a null payload becomes null, and a wrong type
                // throws.
                val shareInfoDataResponse = data as ShareInfoDataResponse?
                applyShareInfoTwo(shareInfoDataResponse)
            }

            // A null response or a failed request both fall back to setDefaultShareConfig. Either
            // way, the share platforms always end up configured.
            fun applyShareInfoTwo(shareInfoDataResponse: ShareInfoDataResponse?) {

                if (shareInfoDataResponse != null) {
                    //插入到本地
                    applyShareConfig(shareInfoDataResponse)
                } else {
                    setDefaultShareConfig()
                }
            }

            override fun onReqFailed(errMsg: String?) {
                //失败时 再次初始化友盟
                setDefaultShareConfig()
            }

            override fun onReqComplete() {
            }
        })
    }

    /**
     * Requires a non-empty shareappid. When it is present, the id is written to Prefs and to the
     * content provider, and Weixin is configured with the server's wxappid and wxappsecret. When
     * it is absent, the defaults are applied and the response's Weixin values are ignored.
     */
    private fun applyShareConfig(shareInfoDataResponse: ShareInfoDataResponse) {
        //添加友盟分享所需要的key 和 ID
        if (shareInfoDataResponse.shareappid != null && "" != shareInfoDataResponse.shareappid) {
            //更改本地存储的db
            Prefs.put(
                MyApplication.getAppContext(),
                "sp_insert_share_app_id",
                shareInfoDataResponse.shareappid
            )
            val shareAppid = shareInfoDataResponse.shareappid
            insertShareAppId(shareAppid)
        } else {
            setDefaultShareConfig()
            return
        }
        PlatformConfig.setWeixin(
            shareInfoDataResponse.wxappid,
            shareInfoDataResponse.wxappsecret
        )
        // QQ zone gets the same fixed values as setDefaultShareConfig; only the Weixin pair comes
        // from the server.
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        Logger.log(TAG, "插入分享ID  成功")
    }

    /**
     * Inserts one row with column shareappid at ContentProviderShare.shareUri through the
     * application context's resolver. An empty id inserts nothing. Any exception is printed and
     * shown in a toast instead of being thrown.
     */
    private fun insertShareAppId(shareAppId: String) {
        try {

            if (!UserUtils.isEmpty(shareAppId)) {
                //往内容提供者插入值
                val newUri = Uri.parse(ContentProviderShare.shareUri)
                val values = ContentValues()
                values.put("shareappid", shareAppId)
                MyApplication.getAppContext().contentResolver.insert(newUri, values)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showToast("获取数据异常..." + e.message)
        }

    }

    /**
     * Fallback used when step two fails, returns null, or lacks a shareappid. It sets fixed values
     * for both QQ zone and Weixin.
     */
    private fun setDefaultShareConfig() {
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        PlatformConfig.setWeixin(
            "YOUR_WX_APP_ID",
            "YOUR_WX_APP_SECRET"
        )
        Logger.log(TAG, "插入分享ID  失败")
    }

    /**
     * 请求底部菜单 数据
     */
    private fun requestBottomMenu() {
        // The stored "username" value is sent as the openid. When it is empty, the menu is never
        // requested, so none of the links, the float image, or the dialogs below appear.
        val openid = Prefs.get(MyApplication.getAppContext(), "username", "")
        if (openid == "") {
            ToastUtils.showToast("获取用户数据失败...请重试")
            return
        }

        val baseRequestParent = BaseRequestParent()
        baseRequestParent.openid = openid
        val baseRequest = BaseRequest(baseRequestParent)
        val jsonstr = Gson().toJson(baseRequest)
        // Logs the call in URL form, but the actual request is a POST with opttype and jdata as
        // body parameters plus an appsign header.
        Logger.log(TAG, "请求底部菜单数据URL = " + AppUrl.APP_URL + "?opttype=APP_INIT&jdata=" + jsonstr)
        val params = RequestParams(AppUrl.APP_URL)
        params.setHeader("appsign", "YOUR_APP_SIGN")
        params.addBodyParameter("opttype", "APP_INIT")
        params.addBodyParameter("jdata", jsonstr)
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                applyBottomMenuData(result)
            }

            /**
             * 应用底部菜单数据
             * @param result
             */
            fun applyBottomMenuData(result: String?) {
                Logger.log(TAG, "获取底部菜单数据成功 result = " + result)
                // Parses the raw string into a BottomMenuResponseEntity. All the following steps
                // run only when ret equals "ok".
                val bottomMenuResponseEntity = Gson().fromJson(
                    result,
                    BottomMenuResponseEntity::class.java
                )
                if (bottomMenuResponseEntity.ret == "ok") {
                    //获取用户数据成功
                    bottomMenuEntity = bottomMenuResponseEntity
                    //获取到收徒下面的继续收入链接,并保存
                    if (bottomMenuEntity?.datas?.menu != null) {
                        // Requires at least four menu entries and saves the URL of the fourth one.
                        // Because of the "" + prefix, a null url is stored as the text "null".
                        if (bottomMenuEntity!!.datas!!.menu!!.size > 3) {
                            val fragment_tx_url = "" + bottomMenuEntity!!.datas!!.menu!![3].url
                            Prefs.put(
                                MyApplication.getAppContext(),
                                "sp_fragment_tx_url",
                                fragment_tx_url
                            )
                        }
                    }

                    //获取到收徒下面的继续赚钱 链接,并保存
                    val shoutuurl = bottomMenuEntity?.datas?.bottom?.linkUrl ?: ""
                    // Always written: a missing bottom link stores an empty string and overwrites
                    // any earlier value.
                    Prefs.put(MyApplication.getAppContext(), "sp_shoutu_url", shoutuurl)

                    //获取到签到链接，并保存
                    val floatXDisplay = bottomMenuEntity?.datas?.floatX?.display
                    // equals on a nullable string is false for null. A missing display value
                    // therefore keeps the previously saved sign URL.
                    if (floatXDisplay.equals("true")) {
                        val sign_url = bottomMenuEntity?.datas?.floatX?.linkUrl ?: ""
                        //保存本地
                        Prefs.put(MyApplication.getAppContext(), "sp_sign_url", sign_url)
                    }

                    //float 浮窗展示
                    val rbFloat = bottomMenuEntity?.datas?.rbFloat
                    if (rbFloat != null) {

                        showRbFloat(bottomMenuEntity?.datas?.rbFloat!!)
                    } else {
                        mPrint(
                            TAG,
                            "底部菜单::获取float为空"
                        )
                    }


                    // When guide is present, xrhb, fxst and fxwz are saved, with -1 for any
                    // missing field. Only xrhb equal to 0 sends the user to the new-user reward
                    // screen instead of the dialogs; any other value, including -1, shows the
                    // dialogs. When guide is absent, the dialogs are shown directly.
                    val guide = bottomMenuEntity?.datas?.guide
                    if (guide != null) {
                        //表示显示引导页
                        val xrhb = bottomMenuEntity?.datas?.guide?.xrhb ?: -1
                        val fxst = bottomMenuEntity?.datas?.guide?.fxst ?: -1
                        val fxwz = bottomMenuEntity?.datas?.guide?.fxwz ?: -1

                        Prefs.put(MyApplication.getAppContext(), "sp_guide_money_xrhb", xrhb)
                        Prefs.put(MyApplication.getAppContext(), "sp_guide_money_fxst", fxst)
                        Prefs.put(MyApplication.getAppContext(), "sp_guide_money_fxwz", fxwz)
                        //判断是否要进入引流页面
                        if (xrhb != 0) {
                            //弹出版本更新框或活动
                            showVersionOrTaskDialog(
                                bottomMenuEntity?.datas?.version,
                                bottomMenuEntity?.datas?.popup
                            )
                        } else {
                            //表示需要 立即跳去引流界面
                            IntentNavigator.getInstance().openNewUserReward(
                                this@MainActivity,
                                "xrhb"
                            )
                        }

                    } else {
                        showVersionOrTaskDialog(
                            bottomMenuEntity?.datas?.version,
                            bottomMenuEntity?.datas?.popup
                        )

                    }


                } else {
                    ToastUtils.showToast("获取主数据失败...请重新打开app!")
                }
            }

            // Network or parse failures only log and show a toast. bottomMenuEntity and the saved
            // links keep their earlier values.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Logger.log(TAG, "获取底部菜单失败 ex = " + ex?.message)
                ToastUtils.showToast("获取主数据失败 ex = " + ex?.message + "...请重新打开app!")
            }

            override fun onCancelled(cex: Callback.CancelledException?) {

            }

            override fun onFinished() {

            }
        })
    }

    /**
     * 显示右浮窗
     * @param rbFloatBean
     */
    private fun showRbFloat(rbFloatBean: BottomMenuResponseEntity.DatasBean.RbFloatBean) {
        // Acts only when display is "true". Otherwise the image's visibility and floatLinkUrl stay
        // unchanged.
        if (rbFloatBean.display == "true") {
            mPrint(TAG, "底部菜单::保存float::发EventBus")

            if (findViewById<ImageView>(ResourceIds.ViewIds.img_user_task).visibility != View.VISIBLE) {
                findViewById<ImageView>(ResourceIds.ViewIds.img_user_task).setVisibility(
                    View.VISIBLE
                )
            }

            // The "" + prefix turns a null linkUrl into the text "null".
            floatLinkUrl = "" + rbFloatBean.linkUrl
            // Loads with the application context, so the load is not tied to this activity's
            // lifecycle.
            Glide.with(MyApplication.getAppContext()).load("" + rbFloatBean.picUrl)
                .into(findViewById<ImageView>(ResourceIds.ViewIds.img_user_task))
        }
    }

    /**
     * 显示版本更新框或活动弹窗
     * @param version
     * @param popupBean
     */
    private fun showVersionOrTaskDialog(
        version: BottomMenuResponseEntity.DatasBean.VersionBean?,
        popupBean: BottomMenuResponseEntity.DatasBean.PopupBean?
    ) {

        try {
            // The server version string is parsed as an integer and compared with the local
            // version code. A missing value counts as 0 and so never triggers an update. For
            // example, a server "105" against a local 104 shows the update dialog; 104 or lower
            // falls through to the popup. A non-numeric value throws, is caught below, and then
            // neither dialog appears.
            val serverVersion = if (version == null || version.version == null) 0 else Integer.parseInt(version.version)
            if (serverVersion > ToastUtils.getVersionCode()) {
                //表示更新版本,弹出版本框
                val dialog = UpdateAppDialog()
                val bundle = Bundle()
                bundle.putString("updateMsg", version?.message + "")
                bundle.putString("updateNewApkPath", version?.newapkpath + "")
                // A missing force value counts as 0. A non-numeric force value throws and is
                // caught by the outer catch, so no dialog is shown.
                bundle.putInt("updateForce", version?.force?.let { Integer.parseInt(it) } ?: 0)
                dialog.setArguments(bundle)

                // Waits 1500 ms and then checks the activity state at fire time. If the activity
                // is not resumed then, the dialog is dropped and not retried.
                // commitAllowingStateLoss lets the commit go through even after the state has been
                // saved.
                Handler().postDelayed({
                    try {
                        if (!resumed || isFinishing) {
                            Log.i(TAG, "mainActivity 还没有到onResume,不能版本升级")
                        } else {
                            val transaction = supportFragmentManager.beginTransaction()
                            transaction?.add(dialog, "updateAppDialog")
                            transaction?.commitAllowingStateLoss()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, 1500)

            } else {
                //弹出活动
                if (popupBean != null) {
                    val userTaskDialog = UserTaskDialog()
                    val bundle = Bundle()
                    bundle.putString("linkUrl", "" + popupBean.linkUrl)
                    bundle.putString("picUrl", "" + popupBean.picUrl)
                    userTaskDialog.arguments = bundle
                    Handler().postDelayed({
                        try {
                            if (destroyed || !resumed || isFinishing) {
                                Log.i(
                                    TAG, "mainActivity 还没有到onResume,不能用户活动"
                                            + " - isMainActivityDestory = " + destroyed
                                )
                            } else {
                                val transaction = supportFragmentManager
                                    .beginTransaction()
                                transaction.add(userTaskDialog, "userTaskDialog")
                                transaction.commitAllowingStateLoss()
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }, 1500)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Tapping the tab already selected posts an ArticleRefreshEvent with that tab's key:
     * article_ad, video, article, shoutu or mine. Tapping another tab switches the fragment and
     * restyles the bar. Tapping the float image opens floatLinkUrl unless it is empty.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.img_user_task -> {
                if (floatLinkUrl != "") {
                    IntentNavigator.getInstance().openWebViewKeepOpen(this, floatLinkUrl)
                }
            }
            R.id.ll_tab1_layout -> {
                if (currentTab == 0) {
                    EventBus.getDefault().post(ArticleRefreshEvent("article_ad"))
                } else {
                    currentTab = 0
                    switchFragment(GaoJiaFragment::class.java.name)
                    updateTabView(currentTab)

                }
            }
            R.id.ll_tab2_layout -> {
                if (currentTab == 1) {
                    EventBus.getDefault().post(ArticleRefreshEvent("video"))
                } else {
                    currentTab = 1
                    switchFragment(VideoFragment::class.java.name)
                    updateTabView(currentTab)
                }
            }
            R.id.ll_tab3_layout -> {
                if (currentTab == 2) {
                    EventBus.getDefault().post(ArticleRefreshEvent("article"))
                } else {
                    currentTab = 2
                    switchFragment(ArticleFragment::class.java.name)
                    updateTabView(currentTab)
                }
            }
            R.id.ll_tab4_layout -> {
                if (currentTab == 3) {
                    EventBus.getDefault().post(ArticleRefreshEvent("shoutu"))
                } else {
                    currentTab = 3
                    switchFragment(ShouTuFragment::class.java.name)
                    updateTabView(currentTab)
                }
            }
            R.id.ll_tab5_layout -> {
                if (currentTab == 4) {
                    EventBus.getDefault().post(ArticleRefreshEvent("mine"))
                } else {
                    currentTab = 4
                    switchFragment(MineFragment::class.java.name)
                    updateTabView(currentTab)
                }
            }
        }
    }

    /**
     * 切换fragment
     * @param className Fragment的全路径名：Fragment.newInstance().getClass().getName()
     */
    private fun switchFragment(className: String) {
        // Uses the class name as the fragment tag, so at most one fragment per class is added and
        // later switches reuse it. A missing fragment is created through its no-argument
        // constructor and added to fl_main_content. If the created object is not a BaseFragment,
        // the hide is still committed and a toast is shown.
        val transaction = supportFragmentManager.beginTransaction()
        if (currentFragment != null) {
            transaction.hide(currentFragment)
        }
        try {
            // A tagged fragment that is not a BaseFragment is treated as absent, so a new instance
            // is created.
            val fragment = supportFragmentManager.findFragmentByTag(className)
            currentFragment = if (fragment is BaseFragment) fragment else null
            if (currentFragment != null) {
                transaction.show(currentFragment)
            } else {
                val instance = Class.forName(className).newInstance()
                currentFragment = if (instance is BaseFragment) instance else null
                if (currentFragment != null) {
                    transaction.add(R.id.fl_main_content, currentFragment, className)
                } else {
                    ToastUtils.showToast("获取页面失败...请重新打开app")
                }
            }
            transaction.commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Gives the selected tab its label, main_color text and pressed (_p) icon, then greys out the
     * others through resetTabIcons. Values outside 0..4 change nothing.
     */
    private fun updateTabView(currentTab: Int) {
        when (currentTab) {
            0 -> {
                val tv_tab1 = findViewById<View>(ResourceIds.ViewIds.tv_tab1) as TextView
                tv_tab1.text = "高价"
                tv_tab1.setTextColor(tv_tab1.resources.getColor(R.color.main_color))
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab1).setImageResource(R.drawable.ico_tab_gj_p)
                //第一个tab变成选中，其他变成未选中
                resetTabIcons(currentTab)
            }
            1 -> {

                val tv_tab2 = findViewById<View>(ResourceIds.ViewIds.tv_tab2) as TextView
                tv_tab2.text = "视频"
                tv_tab2.setTextColor(tv_tab2.resources.getColor(R.color.main_color))
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab2).setImageResource(R.drawable.ico_tab_video_p)
                resetTabIcons(currentTab)
            }
            2 -> {
                val tv_tab3 = findViewById<View>(ResourceIds.ViewIds.tv_tab3) as TextView
                tv_tab3.text = "文章"
                tv_tab3.setTextColor(tv_tab3.resources.getColor(R.color.main_color))
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab3).setImageResource(R.drawable.ico_tab_article_p)
                resetTabIcons(currentTab)
            }
            3 -> {
                val tv_tab4 = findViewById<View>(ResourceIds.ViewIds.tv_tab4) as TextView
                tv_tab4.text = "收徒"
                tv_tab4.setTextColor(tv_tab4.resources.getColor(R.color.main_color))
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab4).setImageResource(R.drawable.ico_tab_st_p)
                resetTabIcons(currentTab)
            }
            4 -> {

                val tv_tab5 = findViewById<View>(ResourceIds.ViewIds.tv_tab5) as TextView
                tv_tab5.text = "我的"
                tv_tab5.setTextColor(tv_tab5.resources.getColor(R.color.main_color))
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab5).setImageResource(R.drawable.ico_tab_mine_p)

                resetTabIcons(currentTab)
            }
        }
    }

    /**
     * Every tab except currentTab gets main_tab_color text and its normal (_n) icon. The selected
     * tab is left as updateTabView styled it.
     */
    private fun resetTabIcons(currentTab: Int) {
        when (currentTab) {
            0 -> {
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab2) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab3) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab4) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab5) as TextView)

                findViewById<ImageView>(ResourceIds.ViewIds.image_tab2).setImageResource(R.drawable.ico_tab_video_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab3).setImageResource(R.drawable.ico_tab_article_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab4).setImageResource(R.drawable.ico_tab_st_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab5).setImageResource(R.drawable.ico_tab_mine_n)

            }
            1 -> {
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab1) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab3) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab4) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab5) as TextView)

                findViewById<ImageView>(ResourceIds.ViewIds.image_tab1).setImageResource(R.drawable.ico_tab_gj_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab3).setImageResource(R.drawable.ico_tab_article_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab4).setImageResource(R.drawable.ico_tab_st_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab5).setImageResource(R.drawable.ico_tab_mine_n)
            }
            2 -> {

                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab1) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab2) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab4) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab5) as TextView)

                findViewById<ImageView>(ResourceIds.ViewIds.image_tab1).setImageResource(R.drawable.ico_tab_gj_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab2).setImageResource(R.drawable.ico_tab_video_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab4).setImageResource(R.drawable.ico_tab_st_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab5).setImageResource(R.drawable.ico_tab_mine_n)
            }
            3 -> {

                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab1) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab2) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab3) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab5) as TextView)

                findViewById<ImageView>(ResourceIds.ViewIds.image_tab1).setImageResource(R.drawable.ico_tab_gj_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab2).setImageResource(R.drawable.ico_tab_video_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab3).setImageResource(R.drawable.ico_tab_article_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab5).setImageResource(R.drawable.ico_tab_mine_n)
            }
            4 -> {

                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab1) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab2) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab3) as TextView)
                setTabTextColor(false, findViewById<View>(ResourceIds.ViewIds.tv_tab4) as TextView)

                findViewById<ImageView>(ResourceIds.ViewIds.image_tab1).setImageResource(R.drawable.ico_tab_gj_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab2).setImageResource(R.drawable.ico_tab_video_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab3).setImageResource(R.drawable.ico_tab_article_n)
                findViewById<ImageView>(ResourceIds.ViewIds.image_tab4).setImageResource(R.drawable.ico_tab_st_n)
            }
        }
    }

    /**
     * 设置tab的文字颜色
     * @param selected
     * @param tab
     */
    private fun setTabTextColor(selected: Boolean, tab: TextView) {
        // Picks main_color for a selected tab and main_tab_color for any other.
        if (selected) {
            tab.setTextColor(resources.getColor(R.color.main_color))
        } else {
            tab.setTextColor(resources.getColor(R.color.main_tab_color))
        }
    }

    /**
     * Exits on two back presses no more than 1000 ms apart. For example, a press at 5000 only
     * shows the toast; a second press at 5800 (800 ms later) exits; a second press at 6200 (1200
     * ms later) shows the toast again and restarts the window. The back key is always consumed,
     * and every other key goes to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        var result = false
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastBackPressTime <= 1000) {
                // System.exit ends the whole process, not just this activity.
                System.exit(0)
                finish()
            } else {
                lastBackPressTime = currentTime
                ToastUtils.showToast("在按一次退出")
            }
            result = true
        } else {
            result = super.onKeyDown(keyCode, event)
        }
        return result
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    /**
     * Sets resumed to true as early as onStart, so the delayed runnables treat a started but not
     * yet resumed activity as visible.
     */
    override fun onStart() {
        super.onStart()
        resumed = true
    }

    override fun onStop() {
        super.onStop()
        resumed = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Set before unregistering, so a task-dialog runnable that fires after destruction skips
        // showing its dialog.
        destroyed = true
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Any ReservedInfo posted on the default bus while this activity is registered closes it. With
     * the default thread mode, the handler runs on the poster's thread.
     */
    @Subscribe
    fun onUserExitAppEvent(event: ReservedInfo) {
        finish()
    }

}
