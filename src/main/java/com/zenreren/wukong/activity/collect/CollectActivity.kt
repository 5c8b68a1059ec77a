/*
 * Shows a screen whose toolbar title is set to 收藏. The toolbar's first menu image is made visible
 * and acts as a close button that finishes the activity.
 */
package com.zenreren.wukong.activity.collect

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenreren.wukong.R
import com.zenreren.wukong.base.BaseActivity

/**
 * 我的收藏
 */
class CollectActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_collect)
        initStatsBar()
        findViewById<TextView>(R.id.tv_tool_bar_title).text = "收藏"
        val close = findViewById<View>(R.id.image_tool_bar_menu1)
        close.visibility = View.VISIBLE
        close.setOnClickListener(this)
    }

    override fun onClickView(v: View?) {
        // Only the close image finishes the activity; any other id, or a null view, is ignored.
        if (v?.id == R.id.image_tool_bar_menu1) {
            finish()
        }
    }
}
