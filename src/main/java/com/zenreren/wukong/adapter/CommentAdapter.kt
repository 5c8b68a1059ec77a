/*
 * Binds first-level comment rows inflated from item_comment_row through CommentHolder. The holder
 * receives upic, uname, content, intime, isCommentUp and allup in that order. The adapter then
 * adds the reply count text and one shared click listener.
 */
package com.zenreren.wukong.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zenreren.wukong.R
import com.zenreren.wukong.adapter.holder.CommentHolder
import com.zenreren.wukong.listener.OnItemClickListener
import com.zenreren.wukong.net.response.ArticalCommentOneResponse

/**
 * First-level comments. A tap on the row (item_comment_layout), on the like icon
 * (item_comment_user_zan_img) or on the like count (item_comment_user_zan_num) calls
 * onItemChildClick with that view; the listener tells them apart by id.
 */
class CommentAdapter(private val context: Context,
                     private val list: List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean>)
    : RecyclerView.Adapter<CommentHolder>() {
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
        return CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_comment_row, parent, false))
    }

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        val bean = list[position]
        // The argument order must match the parameter order of CommentHolder.bind.
        holder.bind(bean.getUpic(), bean.getUname(), bean.getContent(), bean.getIntime(), bean.getIsCommentUp(), bean.getAllup())
        // Example: an allcomment of 3 shows "3回复". A null value shows "null回复", because Kotlin
        // string templates print null as text.
        holder.replyNum.text = "${bean.getAllcomment()}回复"
        // One listener instance serves the row, the like icon and the like count. The position it
        // reports is the one captured at bind time.
        val click = View.OnClickListener { v -> listener?.onItemChildClick(v, position) }
        holder.itemView.setOnClickListener(click)
        holder.zanImg.setOnClickListener(click)
        holder.zanNum.setOnClickListener(click)
    }
}
