/*
 * Runs a GDT splash ad in the shared container, using the ad_appId and ad_posId extras. It
 * continues through jumpToNext when the ad is dismissed or none is available; the other callbacks
 * do nothing.
 */
package com.zenreren.wukong.activity.splash

import android.os.Bundle
import com.qq.e.ads.splash.SplashAD
import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError
import com.zenreren.wukong.utils.Logger

/**
 * 广点通开屏广告
 */
class GDTSplashActivity : BaseSplashActivity(), SplashADListener {

    private val TAG = "GDTSplashActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appId = intent.getStringExtra("ad_appId") ?: ""
        val posId = intent.getStringExtra("ad_posId") ?: ""
        SplashAD(this, adContainer, appId, posId, this)
    }

    override fun onADDismissed() {
        jumpToNext()
    }

    override fun onNoAD(error: AdError?) {
        // error may be null, and then both fields log as null.
        Logger.log(TAG, "广点通开屏无广告 --> ${error?.errorCode} ${error?.errorMsg}")
        jumpToNext()
    }

    override fun onADPresent() {
    }

    override fun onADClicked() {
    }

    override fun onADTick(millisUntilFinished: Long) {
    }
}
