/*
 * Callback for list taps: each default method is empty, and each receives the tapped view and the
 * row position.
 */
package com.zenreren.wukong.listener;

import android.view.View;

/**
 * Clicks in the app's lists. Each screen overrides only the kind of click it handles.
 */
public interface OnItemClickListener {

    default void onItemClick(View view, int position) {
    }

    default void onItemChildClick(View view, int position) {
    }

    default void onMenuItemClick(View view, int position) {
    }
}
