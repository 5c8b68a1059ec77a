package com.zenreren.wukong.ad

/**
 * Posted when a main tab is tapped again; tag names the tab's list ("article_ad", "video",
 * "article", "shoutu", "mine").
 */
data class ArticleRefreshEvent(val tag: String)
