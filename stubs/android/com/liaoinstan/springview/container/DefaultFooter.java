// Replacement of the SpringView library's default footer, written for this app.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.widget.TextView;

/** A line of text that tells the load-more state. */
public class DefaultFooter extends BaseFooter {

    private final TextView text;

    public DefaultFooter(Context context) {
        super(context);
        text = DefaultHeader.addStateText(this);
        onFinish();
    }

    @Override
    public void onPull(boolean ready) {
        text.setText(ready ? "松开加载" : "上拉加载更多");
    }

    @Override
    public void onStartLoad() {
        text.setText("正在加载...");
    }

    @Override
    public void onFinish() {
        onPull(false);
    }
}
