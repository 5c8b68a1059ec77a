/*
 * Gives MenuAdapter each centre item's title. Every position reports the same layout id as its
 * view type, so all cells share one kind of view.
 */
package com.zenreren.wukong.adapter

import android.content.Context
import com.zenreren.wukong.R
import com.zenreren.wukong.net.response.MineInfoResponseEntity.DatasBean.MenuBean.CenterBean

/** The centre grid of the mine page; every cell is an item_mine_menu_layout. */
class CenterMenuAdapter(context: Context?, items: MutableList<CenterBean>) : MenuAdapter<CenterBean>(items) {
    override fun titleOf(item: CenterBean): String? = item.getTitle()

    override fun getItemViewType(position: Int): Int = R.layout.item_mine_menu_center
}
