/*
 * Binds channel names into rows inflated from item_channel_layout and forwards taps to an optional
 * listener. With no listener set, taps do nothing.
 */
package com.zenreren.wukong.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zenreren.wukong.R
import com.zenreren.wukong.listener.OnItemClickListener

/** The channel names of the channel popup's grid; a tap calls onItemClick with the channel's position. */
class ChannelAdapter(context: Context?, private val channels: MutableList<String>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = channels.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_channel_layout, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = channels[position]
        // position is captured at bind time, so the listener gets the position the row had when it
        // was last bound.
        holder.itemView.setOnClickListener { v -> listener?.onItemClick(v, position) }
    }
}
