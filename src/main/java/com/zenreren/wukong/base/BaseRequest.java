/*
 * Wraps a typed parameter object in a request envelope that carries fixed app credentials and
 * client metadata. The constructor gathers version name, version code and channel once, through
 * ToastUtils. The channel lookup uses the context that MyApplication stores in onCreate, and
 * getAppContext returns null before that point.
 */
package com.zenreren.wukong.base;

import com.zenreren.wukong.utils.ToastUtils;

import java.io.Serializable;

public final class BaseRequest<T> implements Serializable {

    /**
     * 唯一标志一个app
     */
    private final String app_id = "YOUR_APP_ID";
    /**
     * app_token
     */
    private final String app_token = "YOUR_APP_TOKEN";
    /**
     * 具体请求参数
     **/
    private T pars;
    /**
     * 客户端版本
     */
    private String version;

    /**
     * 平台，android/ios
     */
    private String os;

    /**
     * 客户端版本号
     */
    private Integer vercode;
    /**
     * 渠道号
     */
    private String channel;


    /**
     * The parameter object is stored as given, including null. os is always android here, and the
     * other metadata reflects the moment of construction until a setter overrides it.
     */
    public BaseRequest(T any) {
        pars = any;
        version = ToastUtils.getVersionName();
        os = "android";
        vercode = ToastUtils.getVersionCode();
        channel = ToastUtils.getAppChannel(MyApplication.getAppContext());
    }

    public final String getApp_id() {
        return app_id;
    }

    public final String getApp_token() {
        return app_token;
    }

    public final T getPars() {
        return pars;
    }

    public final void setPars(T pars) {
        this.pars = pars;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    public final String getOs() {
        return os;
    }

    public final void setOs(String os) {
        this.os = os;
    }

    public final Integer getVercode() {
        return vercode;
    }

    public final void setVercode(Integer vercode) {
        this.vercode = vercode;
    }

    public final String getChannel() {
        return channel;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }
}
