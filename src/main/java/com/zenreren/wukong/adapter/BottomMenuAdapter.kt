/*
 * Gives MenuAdapter each bottom item's title and picks the row layout per item; the layout id also
 * serves as the view type.
 */
package com.zenreren.wukong.adapter

import android.content.Context
import com.zenreren.wukong.R
import com.zenreren.wukong.net.response.MineInfoResponseEntity.DatasBean.MenuBean.BottomBean

/** The bottom list of the mine page: item_mine_menu_parent rows, and item_mine_menu_type3_parent rows for type "3". */
class BottomMenuAdapter(context: Context?, items: MutableList<BottomBean>) : MenuAdapter<BottomBean>(items) {
    override fun titleOf(item: BottomBean): String? = item.getTitle()

    override fun getItemViewType(position: Int): Int =
            if (items[position].getType() == "3") R.layout.item_mine_menu_type3 else R.layout.item_mine_menu_bottom
}
