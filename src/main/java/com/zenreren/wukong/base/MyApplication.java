/*
 * Initialises app-wide services when the process starts and holds static state that other classes
 * read. onCreate first stores the application context and instance, then sets up xUtils, the HTTP
 * client, logging, the WeChat API, Bugly crash reporting, the feed-ad client and JPush. The static
 * push fields (URL, type, an enter flag and a guide value) are plain accessors shared across the
 * process without synchronisation. They return to their initial values only when the process
 * restarts.
 */
package com.zenreren.wukong.base;

import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.sogou.feedads.api.AdClient;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenreren.wukong.net.client.ApiHttpClient;
import com.zenreren.wukong.utils.Logger;
import com.zenreren.wukong.utils.UserUtils;
import com.zenreren.wukong.utils.ToastUtils;

import java.util.HashSet;
import java.util.Set;

import org.xutils.x;

public class MyApplication extends MultiDexApplication {

    /**
     * Null until onCreate runs. Request classes that read it during construction get null if they
     * are built before then.
     */
    private static Context appContext;

    //极光推送启动界面变量
    private static int mGuideArtInfo = 0;
    private static String jgPushUrl = null;
    private static int isNeedEnterPushWeb = 0;
    private static String jgPushType = null;

    private static MyApplication singleton = null;

    public static void setAppContext(Context appContext) {
        MyApplication.appContext = appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static MyApplication getSingleton() {
        return singleton;
    }

    public static String getJgPushUrl() {
        return jgPushUrl;
    }

    public static void setJgPushUrl(String jgPushUrl) {
        MyApplication.jgPushUrl = jgPushUrl;
    }

    public static int getIsNeedEnterPushWeb() {
        return isNeedEnterPushWeb;
    }

    public static void setIsNeedEnterPushWeb(int isNeedEnterPushWeb) {
        MyApplication.isNeedEnterPushWeb = isNeedEnterPushWeb;
    }

    public static String getJgPushType() {
        return jgPushType;
    }

    public static void setJgPushType(String jgPushType) {
        MyApplication.jgPushType = jgPushType;
    }

    public static int getmGuideArtInfo() {
        return mGuideArtInfo;
    }

    public static void setmGuideArtInfo(int mGuideArtInfo) {
        MyApplication.mGuideArtInfo = mGuideArtInfo;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // These assignments come before every initialisation step, so code run from those steps,
        // including the delayed JPush task, can already reach the context through getAppContext.
        appContext = this;
        singleton = this;

        //xUtils 组件初始化，调试模式关闭
        x.Ext.init(this);
        x.Ext.setDebug(false);
        //http client 初始化
        ApiHttpClient.getInstance().init();
        Logger.init(false);

        //注册微信 API
        mWXApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        mWXApi.registerApp("YOUR_WECHAT_APP_ID");

        //bugly
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false);

        //FeedsAd SDK 初始化
        AdClient.init(this);

        initJPush();
    }

    /**
     * A public static field assigned in onCreate. It is null before then, and any class can
     * reassign it.
     */
    public static IWXAPI mWXApi;


    private void initJPush() {
        JPushInterface.init(this);
        // JPush debug mode is switched on unconditionally, while xUtils debugging and Bugly's
        // debug flag are passed false.
        JPushInterface.setDebugMode(true);

        //极光别名
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String userCode = UserUtils.getUserCode();
                // equals is called on userCode, so getUserCode must not return null here. An empty
                // code becomes 0000, which gives every device some alias.
                if (userCode.equals("")) {
                    userCode = "0000";
                }
                Log.i("jiguang", "initJPush: [mUserCode = " + userCode + "]");

                // JPush tags the asynchronous result of each call with the sequence argument;
                // setAlias, setTags and getAlias all pass 1.
                JPushInterface.setAlias(MyApplication.getAppContext(), 1, userCode);

                String channel = ToastUtils.getAppChannel(MyApplication.getAppContext());
                String versionName = ToastUtils.getVersionName();
                // Tags form a Set. For channel "a" and version "1.0" two tags are sent, but if
                // both strings are equal only one is sent.
                Set<String> tags = new HashSet<>();
                tags.add(channel);
                tags.add(versionName);
                JPushInterface.setTags(MyApplication.getAppContext(), 1, tags);

                //测试获取设备标识用
                String jPushUdid = JPushInterface.getUdid(MyApplication.getAppContext());
                String jPushTags = JPushInterface.getStringTags(tags);
                JPushInterface.getAlias(MyApplication.getAppContext(), 1);
                Log.i("jiguang", "测试 [jPushUdid = " + jPushUdid + "] , [jPushTags = " + jPushTags + "]");

            }
        }, 200);
    }
}
