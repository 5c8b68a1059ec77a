// Replacement of the NewbieGuide library's Controller, written for this app.
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Shows a guide's pages one after the other as overlays on the activity's decor view. A label is
 * shown at most showCounts times (counted in the SharedPreferences file "NewbieGuide") unless
 * alwaysShow is set.
 */
public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private GuideLayout current;
    private int pageIndex;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        SharedPreferences prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int shown = prefs.getInt(builder.label, 0);
        if (builder.pages.isEmpty() || (!builder.alwaysShow && shown >= builder.showCounts)) {
            return;
        }
        prefs.edit().putInt(builder.label, shown + 1).apply();
        showPage(0);
        if (builder.listener != null) {
            builder.listener.onShowed(this);
        }
    }

    private void showPage(int index) {
        pageIndex = index;
        current = new GuideLayout(builder.activity, builder.pages.get(index), this);
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        decor.addView(current, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (current.page.enterAnimation != null) {
            current.startAnimation(current.page.enterAnimation);
        }
    }

    /** Ends the current page: the next page follows, or the guide is removed. */
    void next() {
        if (current != null && pageIndex + 1 < builder.pages.size()) {
            dismiss(current);
            showPage(pageIndex + 1);
        } else {
            remove();
        }
    }

    /** Takes the guide off the screen (after its exit animation) and tells the listener. */
    public void remove() {
        if (current == null) {
            return;
        }
        dismiss(current);
        current = null;
        if (builder.listener != null) {
            builder.listener.onRemoved(this);
        }
    }

    private static void dismiss(final GuideLayout layout) {
        final ViewGroup parent = (ViewGroup) layout.getParent();
        if (parent == null) {
            return;
        }
        Animation exit = layout.page.exitAnimation;
        if (exit == null) {
            parent.removeView(layout);
            return;
        }
        layout.startAnimation(exit);
        new Handler(Looper.getMainLooper()).postDelayed(() -> parent.removeView(layout), exit.getDuration());
    }
}
