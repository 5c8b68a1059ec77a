/*
 * Reuses the article channel screen, changing only the channel list key, the page type and the
 * title.
 */
package com.zenreren.wukong.activity.fragment

/**
 * 视频：与美文相同的频道页面，频道来自 VIDEO_TYPE，每页是 VideoFragmentContent。
 */
class VideoFragment : ArticleFragment() {
    override val typeOpttype = "VIDEO_TYPE"
    override val pageType = 1
    override val pageTitle = "视频"
}
