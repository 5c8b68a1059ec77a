/*
 * Declares the single step that decides whether the welcome screen shows a splash ad.
 */
package com.zenreren.wukong.activity.welcome.presenter;

public interface WelcomePresenter {

    void checkSplashAd(String openId);
}
