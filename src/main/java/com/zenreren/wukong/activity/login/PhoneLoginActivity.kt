/*
 * Reads the typed number and, when it is not blank, stores it under username in Prefs and opens
 * the main screen.
 */
package com.zenreren.wukong.activity.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.zenreren.wukong.R
import com.zenreren.wukong.base.BaseActivity
import com.zenreren.wukong.utils.IntentNavigator
import com.zenreren.wukong.utils.Prefs
import com.zenreren.wukong.utils.ToastUtils

/**
 * 手机号登录：保存手机号为用户码（"username"）后进入首页。
 */
class PhoneLoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_login)
        initStatsBar()
        findViewById<View>(R.id.phone_login_button).setOnClickListener(this)
    }

    override fun onClickView(v: View?) {
        if (v?.id == R.id.phone_login_button) {
            val number = findViewById<EditText>(R.id.phone_login_number).text.toString().trim()
            // trim makes an all-space entry count as empty, so only that case is refused; any
            // other non-blank text is accepted as it is.
            if (number == "") {
                ToastUtils.showToast("请输入手机号")
                return
            }
            // BaseSplashActivity reads this same key to choose between login and main.
            Prefs.put(this, "username", number)
            IntentNavigator.getInstance().openMainActivity(this)
        }
    }
}
