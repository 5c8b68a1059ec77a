/*
 * Shows a full-screen welcome screen, saves the app version name once, and works out how many ads
 * the user has dismissed today. It then hands that count to a presenter that decides whether to
 * show a splash ad. The stored "user_unlike_ad" value is read as three "^"-separated parts: the
 * middle part is the count and the last is a yyyyMMdd date. A date other than today clears the
 * stored value and resets the count. The presenter answers through goNext or showSplashAd, and
 * each of them navigates after a 500 ms delay.
 */
package com.zenreren.wukong.activity.welcome.view;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.sophix.SophixManager;
import com.zenreren.wukong.R;
import com.zenreren.wukong.activity.welcome.presenter.WelcomePresenter;
import com.zenreren.wukong.activity.welcome.presenter.WelcomePresenterImpl;
import com.zenreren.wukong.base.BaseActivity;
import com.zenreren.wukong.base.MyApplication;
import com.zenreren.wukong.utils.IntentNavigator;
import com.zenreren.wukong.utils.Logger;
import com.zenreren.wukong.utils.Prefs;
import com.zenreren.wukong.utils.ToastUtils;
import com.zenreren.wukong.net.response.SplashADResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity implements WelcomeView {

    /**
     * Ads dismissed today; stays 0 when the stored value is missing, malformed or from another
     * day.
     */
    private int unlikeAdNum;
    private WelcomePresenter presenter = null;
    /**
     * Stored username, empty when none; goNext uses it to choose the main screen or the login
     * screen.
     */
    String openId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);

        checkAppState();
    }

    private void checkAppState() {
        // 如果之前没有记录当前APP的版本，记录下就APP的版面
        if (Prefs.getString(MyApplication.getAppContext(), "app_version_name", "").equals("")) {
            // Fallback saved when ToastUtils.getVersionName throws, so the check above finds a
            // non-empty value on later launches.
            String verName = "1.0.0";
            try {
                verName = ToastUtils.getVersionName();
            } catch (Exception e) {
            }

            Prefs.put(MyApplication.getAppContext(), "app_version_name", verName);
        }

        // 获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        Date curDate = new Date();
        // Eight digits for year, month and day, in the same form as the date part of the stored
        // value.
        String today = formatter.format(curDate);
        String mUserUnlikeAdStr = Prefs.getString(MyApplication.getAppContext(), "user_unlike_ad", "");
        Logger.log("TAG", "mUserUnlikeAdStr = " + mUserUnlikeAdStr);
        if (mUserUnlikeAdStr == null || "".equals(mUserUnlikeAdStr)) {
            unlikeAdNum = 0;
        } else {
            // Skips values without a "^" and values that start with one, and reads only exactly
            // three parts; for "a^2^D" with D equal to today the count is 2.
            if (mUserUnlikeAdStr.indexOf("^") > 0) {
                String[] parts = mUserUnlikeAdStr.split("\\^");
                if (parts.length == 3) {
                    try {
                        // A non-numeric middle part gives 0, but the date check below still runs.
                        unlikeAdNum = Integer.parseInt(parts[1]);
                        Logger.log("TAG", "获取-拆分 mUserUnlikeAdNum = " + unlikeAdNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                        unlikeAdNum = 0;
                    }

                    // A stale date wipes the stored value so counting restarts for the new day.
                    if (!parts[2].equals(today)) {
                        Prefs.put(MyApplication.getAppContext(), "user_unlike_ad", "");
                        unlikeAdNum = 0;
                    }
                }
            }
        }

        // Built only after the count is settled, since the count is passed in here.
        presenter = new WelcomePresenterImpl(this, unlikeAdNum);

        openId = Prefs.getString(MyApplication.getAppContext(), "username", "");
        // openId is assigned before this call so the delayed goNext runnable reads the current
        // username.
        presenter.checkSplashAd(openId);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0://自己定义的Code
                // On a granted result for request code 0, asks SophixManager to query and load a
                // new patch; a denial or other code does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SophixManager.getInstance().queryAndLoadNewPatch();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickView(View v) {

    }

    @Override
    public void goNext() {
        // The no-argument Handler posts to the current thread's looper, here the main thread,
        // after 500 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!"".equals(openId)) {
                    IntentNavigator.getInstance().openMainActivity(WelcomeActivity.this);
                } else {
                    IntentNavigator.getInstance().openLoginActivity(WelcomeActivity.this);
                }
            }

        }, 500);
    }

    @Override
    public void showSplashAd(final SplashADResponse.DatasBean datasBean) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Forwards the ad's open type and source to openSplash; datasBean is final so the
                // runnable can capture it.
                IntentNavigator.getInstance().openSplash(WelcomeActivity.this, datasBean.getOpen_type(), datasBean.getSrc());
            }

        }, 500);
    }

}
