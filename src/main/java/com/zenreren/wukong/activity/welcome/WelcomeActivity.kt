/*
 * Shows the welcome screen, gathers runtime permissions, fetches one splash ad and then moves on
 * to a splash, login or main screen. onCreate only sets the layout and status bar, and the work
 * starts in the first onResume, guarded by started. All denied permissions go into a single
 * request, and onRequestPermissionsResult continues to requestSplashAd whatever the outcome. The
 * network callback feeds handleAdResponse, which passes the ad data to showSplashAd or falls back
 * to jumpToNext, and showSplashAd falls back the same way for unknown ad groups or SDK types.
 */
package com.zenreren.wukong.activity.welcome

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.google.gson.Gson
import com.zenreren.wukong.R
import com.zenreren.wukong.base.BaseActivity
import com.zenreren.wukong.base.BaseRequestEntity
import com.zenreren.wukong.base.MyApplication
import com.zenreren.wukong.net.client.ApiHttpClient
import com.zenreren.wukong.net.client.ApiResponse
import com.zenreren.wukong.net.client.NetworkScheduler
import com.zenreren.wukong.net.request.SplashADEntity
import com.zenreren.wukong.net.response.SplashADResponse
import com.zenreren.wukong.utils.IntentNavigator
import com.zenreren.wukong.utils.Logger
import com.zenreren.wukong.utils.Prefs
import com.zenreren.wukong.utils.UserUtils
import com.zenreren.wukong.utils.ToastUtils

class WelcomeActivity : BaseActivity() {

  private val TAG = "WelcomeActivity"

  /**
   * Holds only the permissions that checkSelfPermission reports as denied; it is never cleared,
   * which works because the started guard fills it at most once.
   */
  private val pendingPermissions: MutableList<String> = mutableListOf()

  /** Permissions are asked and the ad requested once: not again on the resume after the dialog. */
  private var started = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_welcome)

    initStatsBar()

  }

  override fun onResume() {
    super.onResume()
    // started is set before any work, so the resume that follows the system permission dialog
    // returns here instead of asking again or sending a second ad request.
    if (started) return
    started = true
    // Runtime permission checks apply only from API 23 (M); on older versions the ad is requested
    // straight away.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

      if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED)
        pendingPermissions.add(Manifest.permission.READ_PHONE_STATE)

      if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED)
        pendingPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION)

      if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
        pendingPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)

      if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
        pendingPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)

      if (checkSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_DENIED)
        pendingPermissions.add(Manifest.permission.ACCESS_WIFI_STATE)

      var permissionArr: Array<String>
      // For example, if only location and Wi-Fi state are denied, those two are requested together
      // under code 1024, and the ad request waits for the result callback.
      if (pendingPermissions.size == 0) {

        requestSplashAd()

      } else {
        permissionArr = pendingPermissions.toTypedArray()
        requestPermissions(permissionArr, 1024)
      }

    } else {

      requestSplashAd()

    }
  }

  /**
   * Returns true for an empty array, so a result with no grant entries counts as granted and shows
   * no toast.
   */
  private fun allGranted(grantResults: IntArray): Boolean {
    for (i in grantResults) {
      if (i == PackageManager.PERMISSION_DENIED) {
        return false
      }
    }
    return true
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // Both branches go on to the ad request: a denied permission or a different request code only
    // adds a toast and never blocks startup.
    if (requestCode == 1024 && allGranted(grantResults)) {

      requestSplashAd()

    } else {
      ToastUtils.showToast("我们可能需要部分权限,请到设置中开启")

      requestSplashAd()
    }
  }

  /* 请求一张广告 */
  private fun requestSplashAd() {
    var splashAdEntity = SplashADEntity(UserUtils.getOpenId())
    var requestEntity = BaseRequestEntity<SplashADEntity>()
    requestEntity.setPars(splashAdEntity)
    // The openId is wrapped in the base request entity and serialized to JSON, which is sent along
    // with the SCREEN_AD key.
    var reqJson = Gson().toJson(requestEntity)

    ApiHttpClient.getInstance().apiService.getSplashADData("SCREEN_AD", reqJson).compose(NetworkScheduler.compose()).subscribe(object : ApiResponse() {

      override fun onReqSuccess(resultData: Any?) {
        handleAdResponse(resultData as SplashADResponse?)
      }

      override fun onReqFailed(errCode: String?) {
        Logger.log(TAG, "请求开屏广告失败 --> errMsg = " + errCode)
        // 走到这里，跳到登陆页/首页
        jumpToNext()
      }

      override fun onReqComplete() {
      }

      // A null response, a ret other than "ok" or null datas each fall back to jumpToNext; only
      // populated datas reach showSplashAd.
      fun handleAdResponse(response: SplashADResponse?) {
        if (response != null) {
          if (response.getRet() == "ok") {
            if (response.getDatas() != null) {
              val mResponse = response.getDatas()
              showSplashAd(mResponse)
            } else {
              jumpToNext()
            }
          } else {
            // ret返回异常
            jumpToNext()
          }
        } else {

          Logger.log(TAG, "异常了")
          // 走到这里，跳到登陆页/首页
          jumpToNext()

        }

      }
    })
  }

  // 展现开屏广告
  private fun showSplashAd(bean: SplashADResponse.DatasBean?) {
    // Every branch either opens a splash screen or calls jumpToNext, and most wait 500 ms first,
    // so the fallbacks here wait 500 ms plus another 500 ms inside jumpToNext, 1000 ms in total.
    if (bean != null) {

      if (bean.getAd_group() == "0") { //三方广告

        // 链接广告id和广告类型
        when (bean.getSdk_type()) {
          "1" //广点通广告
          -> {
            Handler().postDelayed({
              IntentNavigator.getInstance().openGdtSplash(this@WelcomeActivity, "" + bean.getAd_appid(), "" + bean.getAd_codeid())
            }, 500)
          }
          "2" // 百度广告
          -> {
            Handler().postDelayed({
              IntentNavigator.getInstance().openBdSplash(this@WelcomeActivity, "" + bean.getAd_codeid())
            }, 500)
          }
          else -> {
            Handler().postDelayed({
              jumpToNext()
            }, 500)
          }
        }
      } else if (bean.getAd_group() == "2") {
        // src is checked here so the !! below cannot throw; when src is null, jumpToNext runs
        // without the extra post, giving 500 ms in total.
        if (bean.getSrc() != null) {

          Handler().postDelayed({
            IntentNavigator.getInstance().openSplash(this@WelcomeActivity, bean.getOpen_type(), bean.getSrc()!!)
          }, 500)

        } else {

          jumpToNext()

        }
      } else {

        Handler().postDelayed({
          jumpToNext()
        }, 500)

      }
    } else {
      Handler().postDelayed({
        jumpToNext()
      }, 500)
    }
  }

  // 如果登陆了的话，传入首页。如果没有登陆的话传入登陆页面
  private fun jumpToNext() {
    // Posts to the main thread after 500 ms; a missing or empty stored username opens login, and
    // any other value opens the main screen.
    Handler().postDelayed({

      if (Prefs.getString(MyApplication.getAppContext(), "username", "") == "") {

        IntentNavigator.getInstance().openLoginActivity(this@WelcomeActivity)

      } else {

        IntentNavigator.getInstance().openMainActivity(this@WelcomeActivity)

      }
    }, 500)
  }

  /**
   * Clicks routed to this activity do nothing.
   */
  override fun onClick(v: View) {
  }
}
