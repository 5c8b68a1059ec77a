/*
 * Looks up the views every article layout shares, once per holder when it is built. They stay
 * protected so subclasses hand them out through getters named for their layout.
 */
package com.zenreren.wukong.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.zenreren.wukong.R

/**
 * The views every article row has (the shared info row of item_article_info_row and the title);
 * each article holder names them in its own way for ArticleAdapter. The row itself is the container.
 */
open class ArticleRowHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Every layout used with a subclass must contain all six ids: a missing one yields null, which
     * fails the non-null property type when the holder is built.
     */
    protected val titleView: TextView = view.findViewById(R.id.article_title)
    protected val contentView: TextView = view.findViewById(R.id.article_main_content)
    protected val typeView: TextView = view.findViewById(R.id.article_type)
    protected val readCountView: TextView = view.findViewById(R.id.article_read_count)
    protected val channelTag: View = view.findViewById(R.id.article_pindao_tag)
    protected val hotTag: View = view.findViewById(R.id.article_hot_tag)
}
