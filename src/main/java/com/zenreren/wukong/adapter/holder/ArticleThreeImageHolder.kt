/*
 * Holder for the three-picture article row. The three ImageViews are found by their own ids. The
 * title, content, type, read-count and tag views come from ArticleRowHolder and are returned under
 * getters that begin with articleThree.
 */
package com.zenreren.wukong.adapter.holder

import android.view.View
import android.widget.ImageView
import com.zenreren.wukong.R

/** item_article_three_image_layout: the title over three pictures in a row. */
class ArticleThreeImageHolder(view: View) : ArticleRowHolder(view) {
    /**
     * All three image ids must be in the layout, or building the holder fails.
     */
    private val imageOne: ImageView = view.findViewById(R.id.article_image_one)
    private val imageTwo: ImageView = view.findViewById(R.id.article_image_two)
    private val imageThree: ImageView = view.findViewById(R.id.article_image_three)

    fun articleThreeTitle() = titleView
    fun articleThreeReadCount() = readCountView
    fun articleThreeMainContent() = contentView
    fun articleThreeTag() = typeView
    fun articleThreePindaoTag() = channelTag
    fun articleThreeHotTag() = hotTag
    fun articleThreeImageOne() = imageOne
    fun articleThreeImageTwo() = imageTwo
    fun articleThreeImageThree() = imageThree
    fun articleThreeContainer(): View = itemView
}
