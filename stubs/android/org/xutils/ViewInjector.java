// Replacement of the xUtils library's ViewInjector, written for this app.
package org.xutils;

import android.app.Activity;
import android.view.View;

/** Fills the fields annotated with {@link org.xutils.view.annotation.ViewInject} by findViewById. */
public interface ViewInjector {

    /**
     * xUtils's ViewInjector also has inject(View) and a fragment form that returns the inflated
     * view; this stub has only these two.
     */
    void inject(Activity activity);

    void inject(Object handler, View view);
}
