/*
 * What WelcomePresenterImpl calls back with: an ad to show, or a plain move on.
 */
package com.zenreren.wukong.activity.welcome.view;

import com.zenreren.wukong.base.IBaseView;
import com.zenreren.wukong.net.response.SplashADResponse;

/**
 * 欢迎页（旧版）
 */
public interface WelcomeView extends IBaseView {

    void goNext();

    void showSplashAd(SplashADResponse.DatasBean datasBean);
}
