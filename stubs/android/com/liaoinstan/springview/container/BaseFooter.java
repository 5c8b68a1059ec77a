// Replacement of the SpringView library's footer base class, written for this app.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.widget.FrameLayout;

/** The view shown below the content while it is pulled up at its end; SpringView tells it its state. */
public abstract class BaseFooter extends FrameLayout {

    public BaseFooter(Context context) {
        super(context);
    }

    /** While pulling: ready is true once the pull is far enough to load more on release. */
    public abstract void onPull(boolean ready);

    /** Loading more has started. */
    public abstract void onStartLoad();

    /** Loading is over and the footer is hidden again. */
    public abstract void onFinish();
}
