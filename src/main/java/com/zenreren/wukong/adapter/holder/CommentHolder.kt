/*
 * Binds one comment or reply row. bind loads the avatar with Glide and fills nick and text,
 * showing null as empty. It turns the seconds timestamp into a formatted date and colours the like
 * icon and count by the liked flag. The reply count and like views stay public so adapters can
 * hide or change them outside bind.
 */
package com.zenreren.wukong.adapter.holder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenreren.wukong.R
import com.zenreren.wukong.utils.UserUtils
import java.util.Date

/**
 * One row of item_comment_row, used by CommentAdapter (comments) and CommentAdapter2 (replies).
 * The row's root is item_comment_layout.
 */
class CommentHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val header: ImageView = view.findViewById(R.id.item_comment_user_header)
    private val nick: TextView = view.findViewById(R.id.item_comment_user_nick)
    private val content: TextView = view.findViewById(R.id.item_comment_user_content)
    private val time: TextView = view.findViewById(R.id.item_comment_user_time)
    val replyNum: TextView = view.findViewById(R.id.item_comment_reply_num)
    val zanImg: ImageView = view.findViewById(R.id.item_comment_user_zan_img)
    val zanNum: TextView = view.findViewById(R.id.item_comment_user_zan_num)

    /** intime is in seconds (0 shows "刚刚"); isCommentUp 1 shows the liked icon and a red count. */
    fun bind(upic: String?, uname: String?, text: String?, intime: Long, isCommentUp: Int, allup: Int) {
        // A null picture url is passed as an empty string; dontAnimate skips Glide's transition,
        // so the avatar appears at once.
        Glide.with(itemView.context).load(upic ?: "").dontAnimate().into(header)
        nick.text = uname ?: ""
        content.text = text ?: ""
        // Seconds are turned into milliseconds for Date: 1500000000 becomes 1500000000000 ms.
        time.text = if (intime != 0L) UserUtils.formatDate(Date(intime * 1000)) else "刚刚"
        // Only exactly 1 counts as liked; 0 or any other value shows the default icon and the grey
        // count.
        val liked = isCommentUp == 1
        zanImg.setImageResource(if (liked) R.drawable.ico_dianzan else R.drawable.ico_default_dianzan)
        zanNum.setTextColor(Color.parseColor(if (liked) "#EC472D" else "#ABABAB"))
        zanNum.text = allup.toString()
    }
}
