/*
 * Base activity whose onClick passes every view click to onClickView, which does nothing unless a
 * subclass overrides it. It also offers a logging helper and a status bar colour setter.
 */
package com.zenreren.wukong.base;

import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;

import com.zenreren.wukong.R;

/**
 * Base of the app's activities: it is the click listener of their views, and a click goes to
 * onClickView unless the activity overrides onClick.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        onClickView(v);
    }

    protected void onClickView(View v) {
    }

    protected void mPrint(String tag, String msg) {
        // Joining with an empty string turns a null msg into the text "null" instead of passing
        // null to Log.i.
        Log.i(tag, "" + msg);
    }

    /**
     * Status bar in the app's main colour (Android 5.0 and later).
     */
    protected void initStatsBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.main_color));
        }
    }
}
