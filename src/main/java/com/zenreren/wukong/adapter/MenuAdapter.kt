/*
 * Base adapter for plain text menus. A subclass supplies each item's title and, as the view type,
 * the layout resource of each row, so onCreateViewHolder inflates that id directly into an
 * anonymous holder. Binding sets the title and passes taps to onMenuItemClick with the position.
 */
package com.zenreren.wukong.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.zenreren.wukong.listener.OnItemClickListener

/**
 * The mine page's menus: each row is a TextView showing the item's title. The view type is the
 * row's layout, whose root id tells the listener which menu was tapped (onMenuItemClick).
 */
abstract class MenuAdapter<T>(protected val items: List<T>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    protected abstract fun titleOf(item: T): String?

    /** Returns the layout of the row at this position. */
    abstract override fun getItemViewType(position: Int): Int

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    /**
     * Each layout's root must be a TextView or the cast fails; a null title shows as empty text.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = titleOf(items[position]) ?: ""
        holder.itemView.setOnClickListener { v -> listener?.onMenuItemClick(v, position) }
    }
}
