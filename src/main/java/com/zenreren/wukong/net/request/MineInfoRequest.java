/*
 * Carries only the usercode that says whose info to fetch; the empty constructor leaves it null.
 */
package com.zenreren.wukong.net.request;

/**
 * INF_ME: the user's info by user code.
 */
public class MineInfoRequest {
    private String usercode;

    public MineInfoRequest() {
    }

    public MineInfoRequest(String usercode) {
        this.usercode = usercode;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }
}
