/*
 * Creates each channel's fragment on demand from the channel list, choosing the video or article
 * content class by pageType. FragmentStatePagerAdapter can destroy pages that are off screen and
 * ask again later, so getItem builds a new fragment on every call.
 */
package com.zenreren.wukong.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.zenreren.wukong.activity.fragment.ArticleFragmentContent
import com.zenreren.wukong.activity.fragment.VideoFragmentContent
import com.zenreren.wukong.net.response.ArtTypeResponse

/** One page per channel: an article list (pageType 0) or a video list (pageType 1). */
class ArticlePagerAdapter(fm: FragmentManager, private val types: List<ArtTypeResponse.DatasBean>,
                          private val pageType: Int) : FragmentStatePagerAdapter(fm) {
    override fun getCount(): Int = types.size

    override fun getItem(position: Int): Fragment {
        // A null id or name becomes an empty string before it is passed on.
        val typeId = types[position].getArt_typeid() ?: ""
        val typeName = types[position].getArt_typename() ?: ""
        // Any pageType other than 1 gives an article page.
        return if (pageType == 1) VideoFragmentContent.newInstance(typeId, typeName)
        else ArticleFragmentContent.createInstance(typeId, typeName)
    }
}
