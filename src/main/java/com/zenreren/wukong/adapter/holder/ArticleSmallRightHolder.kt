/*
 * Holder for the article row with text on the left and one picture on the right. It adds the
 * picture lookup and renames the shared ArticleRowHolder views for this layout; articleFenlei
 * returns the type view.
 */
package com.zenreren.wukong.adapter.holder

import android.view.View
import android.widget.ImageView
import com.zenreren.wukong.R

/** item_article_small_right_layout: text on the left, one picture on the right. */
class ArticleSmallRightHolder(view: View) : ArticleRowHolder(view) {
    private val image: ImageView = view.findViewById(R.id.article_image)

    fun articleTitle() = titleView
    fun readCount() = readCountView
    fun mainContent() = contentView
    fun articleFenlei() = typeView
    fun pindaoTag() = channelTag
    fun readHotTag() = hotTag
    fun articleImage() = image
    fun smallRightContainer(): View = itemView
}
