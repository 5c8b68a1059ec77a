/*
 * Holds three share values as plain Strings and has no ret or return_msg, so success cannot be
 * read from this object; each field is null when the response leaves it out.
 */
package com.zenreren.wukong.net.response;

/**
 * Share step two: the share app id and WeChat keys for the installed share package (absent for none).
 */
public class ShareInfoDataResponse {
    private String shareappid;
    private String wxappid;
    private String wxappsecret;

    public String getShareappid() {
        return shareappid;
    }

    public void setShareappid(String shareappid) {
        this.shareappid = shareappid;
    }

    public String getWxappid() {
        return wxappid;
    }

    public void setWxappid(String wxappid) {
        this.wxappid = wxappid;
    }

    public String getWxappsecret() {
        return wxappsecret;
    }

    public void setWxappsecret(String wxappsecret) {
        this.wxappsecret = wxappsecret;
    }
}
