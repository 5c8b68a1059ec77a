/*
 * Holds only the user's openid for the splash ad request; the empty constructor leaves it null for
 * a later setter.
 */
package com.zenreren.wukong.net.request;

/**
 * SCREEN_AD: the splash ad for this user.
 */
public class SplashADEntity {
    private String openid;

    public SplashADEntity() {
    }

    public SplashADEntity(String openid) {
        this.openid = openid;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }
}
