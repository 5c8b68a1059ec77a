/*
 * A mutable variant of the request envelope. Credentials and client metadata are filled by field
 * initialisers when an instance is created, which needs MyApplication's context already set for
 * the channel lookup. pars is supplied afterwards through setPars. os, vercode and channel have no
 * accessors, so only code that reads fields directly, such as reflective serialisation, can see
 * them.
 */
package com.zenreren.wukong.base;

import com.zenreren.wukong.utils.ToastUtils;

import java.io.Serializable;

/**
 * 请求BaseEntity数据封装
 */
public class BaseRequestEntity<T> implements Serializable {

    /**
     * 唯一标志一个app
     */
    private String app_id = "YOUR_APP_ID";
    /**
     * app_token
     */
    private String app_token = "YOUR_APP_TOKEN";

    /**
     * 具体请求参数
     **/
    private T pars;

    /**
     * 客户端版本
     */
    private String version = ToastUtils.getVersionName();

    /**
     * 平台，android/ios
     */
    private String os = "android";

    /**
     * 客户端版本号
     */
    private int vercode = ToastUtils.getVersionCode();

    /**
     * 渠道号
     */
    private String channel = ToastUtils.getAppChannel(MyApplication.getAppContext());

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_token() {
        return app_token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public T getPars() {
        return pars;
    }

    public void setPars(T pars) {
        this.pars = pars;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
