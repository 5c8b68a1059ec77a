/*
 * Runs a Baidu splash ad in the shared container, using the posId extra. It moves on through
 * jumpToNext when the ad is dismissed or fails.
 */
package com.zenreren.wukong.activity.splash

import android.os.Bundle
import com.baidu.mobads.SplashAd
import com.baidu.mobads.SplashAdListener
import com.zenreren.wukong.utils.Logger

/**
 * 百度开屏广告
 */
class BDSplashActivity : BaseSplashActivity(), SplashAdListener {

    private val TAG = "BDSplashActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val posId = intent.getStringExtra("posId") ?: ""
        // A missing posId becomes an empty string. The ad object is not kept, and this activity is
        // its listener.
        SplashAd(this, adContainer, this, posId, true)
    }

    override fun onAdPresent() {
    }

    override fun onAdDismissed() {
        jumpToNext()
    }

    override fun onAdFailed(reason: String?) {
        Logger.log(TAG, "百度开屏无广告 --> $reason")
        jumpToNext()
    }

    override fun onAdClick() {
    }
}
