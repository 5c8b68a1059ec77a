package com.zenreren.wukong.adapter.holder

import android.support.v7.widget.RecyclerView
import android.view.View

/** item_ad_zhanwei: the empty row that keeps an ad's place until the ad arrives. */
class AdPlaceholderHolder(view: View) : RecyclerView.ViewHolder(view)
