/*
 * Shows the replies under one comment in a RecyclerView. Each row is a CommentHolder inflated from
 * item_comment_row with its reply count hidden, filled from one reply bean, and a tap on the row
 * goes to the listener with the row's adapter position. A null list shows no rows.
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
import com.zenreren.wukong.net.response.ArticalCommentTwoResponse

/** Replies to one comment. A tap anywhere on a row calls onItemClick (the screen likes that reply). */
class CommentAdapter2(private val context: Context,
                      private val list: MutableList<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean>?)
    : RecyclerView.Adapter<CommentHolder>() {
    /**
     * Null until setOnItemClickListener is called; taps before then are dropped by the safe call.
     */
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = list?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentHolder {
        val holder = CommentHolder(LayoutInflater.from(context).inflate(R.layout.item_comment_row, parent, false))
        // Hidden once at creation rather than in onBindViewHolder, so every holder this adapter
        // makes, and later recycles, keeps the reply count hidden.
        holder.replyNum.visibility = View.GONE
        return holder
    }

    override fun onBindViewHolder(holder: CommentHolder, position: Int) {
        val bean = list?.get(position) ?: return
        holder.bind(bean.getUpic(), bean.getUname(), bean.getContent(), bean.getIntime(), bean.getIsCommentUp(), bean.getAllup())
        holder.itemView.setOnClickListener { v -> listener?.onItemClick(v, position) }
    }
}
