/*
 * Holds the views of the ad row with text on the left and a picture on the right, found once when
 * the holder is built. Each getter returns one of them, and the container getter returns the whole
 * row. As in the wide-picture ad row, the check box is only a View.
 */
package com.zenreren.wukong.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenreren.wukong.R

/** item_tt_ad_article_list_small_layout: a feed ad with text left and a picture right. The row is the container. */
class TtSmallAdHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val checkBox: View = view.findViewById(R.id.ad_check_box)
    private val title: TextView = view.findViewById(R.id.ad_title)
    private val content: TextView = view.findViewById(R.id.ad_content)
    private val photo: ImageView = view.findViewById(R.id.ad_photo)

    fun ttTtAdCheckBox() = checkBox
    fun ttTtAdTitle() = title
    fun ttTtAdContent() = content
    fun ttTtAdPhoto() = photo
    fun ttTtAdContainer(): View = itemView
}
