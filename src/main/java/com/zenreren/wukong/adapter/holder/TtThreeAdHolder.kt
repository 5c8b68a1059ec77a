/*
 * Holds the views of the three-picture ad row, found once when the holder is built and returned by
 * the getters. Unlike the wide-picture ad row, the number tag here is a plain View, so only its
 * visibility can be set. The container getter is ttAdContainer, without the second Tt.
 */
package com.zenreren.wukong.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zenreren.wukong.R

/** item_tt_ad_article_list_three_layout: a feed ad with three pictures. The row is the container. */
class TtThreeAdHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val adAbstract: TextView = view.findViewById(R.id.ad_abstract)
    private val title: TextView = view.findViewById(R.id.ad_title)
    private val numberTag: View = view.findViewById(R.id.ad_number_tag)
    private val imageOne: ImageView = view.findViewById(R.id.ad_image_one)
    private val imageTwo: ImageView = view.findViewById(R.id.ad_image_two)
    private val imageThree: ImageView = view.findViewById(R.id.ad_image_three)

    fun ttTtAdAbstract() = adAbstract
    fun ttTtAdTitle() = title
    fun ttTtNumberTag() = numberTag
    fun ttTtImageOne() = imageOne
    fun ttTtImageTwo() = imageTwo
    fun ttTtImageThree() = imageThree
    fun ttAdContainer(): View = itemView
}
