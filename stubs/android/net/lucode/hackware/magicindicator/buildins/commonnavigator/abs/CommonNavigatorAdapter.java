// Replacement of the MagicIndicator library's CommonNavigatorAdapter, written for this app.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Gives a CommonNavigator its titles and its indicator. */
public abstract class CommonNavigatorAdapter {

    /**
     * The library's adapter also has notifyDataSetChanged to rebuild its navigator; this one has
     * no such call.
     */
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** May return null: no indicator then. */
    public abstract IPagerIndicator getIndicator(Context context);
}
