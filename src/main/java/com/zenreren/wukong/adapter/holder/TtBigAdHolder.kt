/*
 * Holds the views of the wide-picture ad row, found once when the holder is built and handed out
 * unchanged by the ttTt getters. The check box is typed as a plain View, so callers get visibility
 * and clicks from it but no checked state.
 */
package com.zenreren.wukong.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenreren.wukong.R

/** item_tt_ad_article_list_big_layout: a feed ad with one wide picture. The row is the container. */
class TtBigAdHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val checkBox: View = view.findViewById(R.id.ad_check_box)
    private val title: TextView = view.findViewById(R.id.ad_title)
    private val numberTag: TextView = view.findViewById(R.id.ad_number_tag)
    private val photo: ImageView = view.findViewById(R.id.ad_photo)

    fun ttTtAdCheckBox() = checkBox
    fun ttTtAdTitle() = title
    fun ttTtNumberTag() = numberTag
    fun ttTtAdPhoto() = photo
    fun ttTtAdContainer(): View = itemView
}
