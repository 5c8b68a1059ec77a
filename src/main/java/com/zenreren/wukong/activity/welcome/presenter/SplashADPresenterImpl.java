/*
 * Runs the countdown with a Handler that reposts tick every second. Both tick and skip end in
 * goOn, which navigates only once.
 */
package com.zenreren.wukong.activity.welcome.presenter;

import android.os.Handler;
import android.os.Looper;

import com.zenreren.wukong.activity.welcome.view.SplashADView;
import com.zenreren.wukong.net.response.SplashADResponse;

/**
 * Shows the ad picture and counts down 5 s on the skip text, then goes on: to main when an openId
 * is known, else to login. Without an ad it goes on at once.
 */
public class SplashADPresenterImpl implements SplashADPresenter {

    private static final int COUNT_DOWN_SECONDS = 5;

    private SplashADView view;
    private String openId;
    private int secondsLeft = COUNT_DOWN_SECONDS;
    private boolean finished = false;
    /**
     * The Handler is bound to the main looper, so tick and its view calls always run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            // Example: starting from 5, the ticks show 4, 3, 2 and 1. The fifth tick reaches 0 and
            // goes on, five seconds after the constructor.
            if (secondsLeft > 0) {
                view.setSkipText("跳过 " + secondsLeft);
                handler.postDelayed(this, 1000);
            } else {
                goOn();
            }
        }
    };

    public SplashADPresenterImpl(SplashADView view, String openId, SplashADResponse.DatasBean bean) {
        this.view = view;
        this.openId = openId;
        // With no bean, the view is told to navigate before the constructor returns, so it must
        // already be ready for goNext or goLogin.
        if (bean == null) {
            goOn();
            return;
        }
        view.showAdImage(bean.getPicUrl());
        view.setSkipText("跳过 " + secondsLeft);
        handler.postDelayed(tick, 1000);
    }

    @Override
    public void skip() {
        goOn();
    }

    @Override
    public void destroy() {
        // destroy only removes pending ticks. It does not set finished, so a later skip still
        // navigates.
        handler.removeCallbacks(tick);
    }

    private void goOn() {
        if (finished) {
            return;
        }
        finished = true;
        handler.removeCallbacks(tick);
        if (openId != null && !"".equals(openId)) {
            view.goNext();
        } else {
            view.goLogin();
        }
    }
}
