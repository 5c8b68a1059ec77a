/*
 * Holds the user's openid and a version string for the share package request. The two-argument
 * constructor takes openid first, and the empty one leaves both null.
 */
package com.zenreren.wukong.net.request;

/**
 * Share step one: asks for the list of share packages.
 */
public class SharePackageInfoRequest {
    private String openid;
    private String version;

    public SharePackageInfoRequest() {
    }

    public SharePackageInfoRequest(String openid, String version) {
        this.openid = openid;
        this.version = version;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
