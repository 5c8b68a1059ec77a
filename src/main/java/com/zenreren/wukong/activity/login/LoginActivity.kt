/*
 * Offers two ways in. The phone button opens the phone login screen through IntentNavigator. The
 * WeChat button sends a SendAuth request through the WXAPI held by MyApplication. The WeChat path
 * stops with a toast when that API is null or WeChat is not installed.
 */
package com.zenreren.wukong.activity.login

import android.os.Bundle
import android.view.View
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zenreren.wukong.R
import com.zenreren.wukong.base.BaseActivity
import com.zenreren.wukong.base.MyApplication
import com.zenreren.wukong.utils.IntentNavigator
import com.zenreren.wukong.utils.ToastUtils

/**
 * 登录页：微信登录，或手机号登录
 */
class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initStatsBar()
        findViewById<View>(R.id.login_wechat_button).setOnClickListener(this)
        findViewById<View>(R.id.login_phone_button).setOnClickListener(this)
    }

    override fun onClickView(v: View?) {
        when (v?.id) {
            R.id.login_wechat_button -> loginWithWeChat()
            R.id.login_phone_button -> IntentNavigator.getInstance().openPhoneLoginActivity(this)
        }
    }

    // 微信授权登录，结果由微信回调给应用
    private fun loginWithWeChat() {
        val api = MyApplication.mWXApi
        if (api == null || !api.isWXAppInstalled) {
            ToastUtils.showToast("您还未安装微信客户端")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        // The state value is sent with the request and returned unchanged in the auth reply, so
        // the receiver can match the two. The snsapi_userinfo scope asks for access to the user's
        // profile.
        req.state = "wukong_login"
        api.sendReq(req)
    }
}
