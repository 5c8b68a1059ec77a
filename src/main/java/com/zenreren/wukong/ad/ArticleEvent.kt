package com.zenreren.wukong.ad

/**
 * Asks the article detail page to show its share guide; type names the guide step.
 */
data class ArticleEvent(val type: String)
