/*
 * Carries the user openid and channel shared by request parameters. openid starts as an empty
 * string rather than null. The channel is read from MyApplication's context at construction, so
 * that context must already be set.
 */
package com.zenreren.wukong.base;

import com.zenreren.wukong.utils.ToastUtils;

import java.io.Serializable;

public final class BaseRequestParent implements Serializable {

    /**
     * 用户openid
     */
    private String openid;

    /**
     * 渠道号
     */
    private String channel;


    public BaseRequestParent() {
        this.openid = "";
        this.channel = ToastUtils.getAppChannel(MyApplication.getAppContext());
    }

    public final String getOpenid() {
        return openid;
    }

    public final void setOpenid(String openid) {
        this.openid = openid;
    }

    public final String getChannel() {
        return channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }
}
