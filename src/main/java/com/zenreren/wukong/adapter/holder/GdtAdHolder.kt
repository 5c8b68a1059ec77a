/*
 * Holds the views of a one-picture ad row, looked up once when the holder is created. The gdtTtAd
 * getters hand them to whatever binds the ad, and the container getter returns the whole row.
 */
package com.zenreren.wukong.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenreren.wukong.R

/** item_gdt_ad_article_list_layout: a GDT feed ad with one picture. The row is the container. */
class GdtAdHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val content: TextView = view.findViewById(R.id.ad_content)
    private val title: TextView = view.findViewById(R.id.ad_title)
    private val tag: TextView = view.findViewById(R.id.ad_tag)
    private val photo: ImageView = view.findViewById(R.id.ad_photo)

    fun gdtTtAdContent() = content
    fun gdtTtAdTitle() = title
    fun gdtTtAdTag() = tag
    fun gdtTtAdPhoto() = photo
    fun gdtTtAdContainer(): View = itemView
}
