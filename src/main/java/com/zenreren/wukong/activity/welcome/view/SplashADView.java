/*
 * Callbacks SplashADPresenterImpl drives: the ad picture, the skip text each second, and the final
 * navigation.
 */
package com.zenreren.wukong.activity.welcome.view;

import com.zenreren.wukong.base.IBaseView;

/**
 * 启动页广告
 */
public interface SplashADView extends IBaseView {

    void showAdImage(String imageUrl);

    /** 已登录：去首页 */
    void goNext();

    /** 未登录：去登录页 */
    void goLogin();

    void setSkipText(String text);
}
