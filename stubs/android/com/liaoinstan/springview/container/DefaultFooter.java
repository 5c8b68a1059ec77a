// Replacement of the SpringView library's default footer, written for this app.
package com.liaoinstan.springview.container;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/** A line of text that tells the load-more state. */
public class DefaultFooter extends BaseFooter {

    private final TextView text;

    public DefaultFooter(Context context) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        text.setPadding(0, pad, 0, pad);
        addView(text, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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
