/*
 * Holder for the article row with one wide picture: it finds the picture itself and hands out the
 * shared views found by ArticleRowHolder under this layout's own getter names.
 */
package com.zenreren.wukong.adapter.holder

import android.view.View
import android.widget.ImageView
import com.zenreren.wukong.R

/** item_article_big_image_layout: the title over one wide picture. */
class ArticleBigImageHolder(view: View) : ArticleRowHolder(view) {
    private val image: ImageView = view.findViewById(R.id.article_image)

    fun articleBigTitle() = titleView
    fun articleBigReadCount() = readCountView
    fun articleBigMainContent() = contentView
    fun articleBigTag() = typeView
    fun articleBigPindaoTag() = channelTag
    fun articleBigHotTag() = hotTag
    fun articleBigImage() = image
    fun articleBigContainer(): View = itemView
}
