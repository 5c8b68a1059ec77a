/*
 * Subclasses call super.onCreate first, so the layout exists before adContainer is read. They then
 * start their ad and call jumpToNext from its end callbacks.
 */
package com.zenreren.wukong.activity.splash

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.zenreren.wukong.R
import com.zenreren.wukong.base.BaseActivity
import com.zenreren.wukong.base.MyApplication
import com.zenreren.wukong.utils.IntentNavigator
import com.zenreren.wukong.utils.Prefs

/**
 * Shared part of the third-party splash screens: a full-screen container for the ad, and the step
 * after it, taken once: login when no "username" is stored, else main (as WelcomeActivity does).
 */
abstract class BaseSplashActivity : BaseActivity() {

    private var wentOn = false

    /**
     * The view is looked up on every read, so adContainer must not be used before setContentView
     * has run. The cast fails if splash_container is not a FrameLayout.
     */
    protected val adContainer: FrameLayout
        get() = findViewById<View>(R.id.splash_container) as FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_container)
        initStatsBar()
    }

    protected fun jumpToNext() {
        // Both a dismiss callback and a failure callback can call this method, but the flag lets
        // only the first call navigate.
        if (wentOn) {
            return
        }
        wentOn = true
        if (Prefs.getString(MyApplication.getAppContext(), "username", "") == "") {
            IntentNavigator.getInstance().openLoginActivity(this)
        } else {
            IntentNavigator.getInstance().openMainActivity(this)
        }
    }
}
