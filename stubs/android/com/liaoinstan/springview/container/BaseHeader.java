// Replacement of the SpringView library's header base class, written for this app.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.widget.FrameLayout;

/** The view shown above the content while it is pulled down; SpringView tells it its state. */
public abstract class BaseHeader extends FrameLayout {

    public BaseHeader(Context context) {
        super(context);
    }

    /** While pulling: ready is true once the pull is far enough to refresh on release. */
    public abstract void onPull(boolean ready);

    /** The refresh has started. */
    public abstract void onStartRefresh();

    /** The refresh is over and the header is hidden again. */
    public abstract void onFinish();
}
