/*
 * Shows one reward message chosen by the type extra, with a single button that closes the dialog.
 * A missing extra becomes an empty type, which shows an empty message and the ok label. The
 * fxwz_suc case sets the article guide flag in MyApplication. Closing an fxwz dialog posts
 * ArticleEvent("fxwz") on the default EventBus just before the activity finishes.
 */
package com.zenreren.wukong.activity.dialog

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zenreren.wukong.R
import com.zenreren.wukong.ad.ArticleEvent
import com.zenreren.wukong.base.BaseActivity
import com.zenreren.wukong.base.MyApplication
import org.greenrobot.eventbus.EventBus

/**
 * 新手奖励引导（对话框样式的 Activity），按 type 显示：
 * xrhb 新人红包, fxst 分享收徒, fxwz 分享文章, fxwz_suc 分享文章成功。
 * 关闭 fxwz 后，文章详情页显示分享引导（ArticleEvent）。
 */
class NewUserRewardDialog : BaseActivity() {

    private var type = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_user_reward)
        type = intent.getStringExtra("type") ?: ""
        findViewById<TextView>(R.id.reward_message).text = when (type) {
            "xrhb" -> "恭喜获得新人红包！阅读文章、分享文章都能赚取更多奖励"
            "fxst" -> "邀请好友成为您的徒弟，徒弟阅读赚钱，您也能获得奖励"
            "fxwz" -> "分享这篇文章给好友，即可领取新手奖励"
            "fxwz_suc" -> "分享成功，新手奖励已发放"
            else -> ""
        }
        val button = findViewById<Button>(R.id.reward_button)
        // Only fxwz gets the share label; every other type, including an unknown one, gets the ok
        // label.
        button.setText(if (type == "fxwz") R.string.reward_share else R.string.reward_ok)
        button.setOnClickListener(this)
        // The article-share reward is given once per run: article pages stop offering it.
        if (type == "fxwz_suc") MyApplication.setmGuideArtInfo(1)
    }

    override fun onClickView(v: View?) {
        if (v?.id == R.id.reward_button) {
            finish()
        }
    }

    // Every way of closing (button, back, a touch outside) ends here.
    override fun finish() {
        // finish can be reached more than once, for example by the button and then back.
        // isFinishing is false only until super.finish has run, so the event is posted at most
        // once.
        if (!isFinishing && type == "fxwz") {
            EventBus.getDefault().post(ArticleEvent("fxwz"))
        }
        super.finish()
    }
}
