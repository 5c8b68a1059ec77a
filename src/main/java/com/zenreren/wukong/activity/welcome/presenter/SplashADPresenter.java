/*
 * Lets the splash view end the countdown early, or stop it when the view goes away.
 */
package com.zenreren.wukong.activity.welcome.presenter;

public interface SplashADPresenter {

    void skip();

    void destroy();
}
