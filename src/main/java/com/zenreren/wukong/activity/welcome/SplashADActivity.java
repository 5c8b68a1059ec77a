/*
 * Shows a full-screen splash advertisement and passes skipping, navigation and cleanup to a
 * presenter. initData reads an openId and a serialized ad bean from the launching Intent, then
 * keeps the ad's link and open type for click handling. It builds the presenter last. The
 * presenter calls back through showAdImage, setSkipText, goNext and goLogin, and onDestroy
 * forwards to presenter.destroy.
 */
package com.zenreren.wukong.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenreren.wukong.R;
import com.zenreren.wukong.activity.welcome.view.SplashADView;
import com.zenreren.wukong.activity.welcome.presenter.SplashADPresenter;
import com.zenreren.wukong.activity.welcome.presenter.SplashADPresenterImpl;
import com.zenreren.wukong.base.BaseActivity;
import com.zenreren.wukong.utils.IntentNavigator;
import com.zenreren.wukong.net.response.SplashADResponse;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 启动页广告
 *
 */
public class SplashADActivity extends BaseActivity implements SplashADView {

    @ViewInject(R.id.image_splash_ad)
    private ImageView adImage;
    @ViewInject(R.id.tv_splash_ad_skip)
    private TextView skipText;

    /**
     * The empty defaults are kept for picUrl, picLink and openType when no ad bean arrives, so a
     * click then passes an empty link.
     */
    private String openId = "";
    private String picUrl = "";
    private String picLink = "";
    private String openType = "";
    private SplashADResponse.DatasBean adBean;

    private final String TAG = "SplashADActivity";
    private SplashADPresenter presenter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_ad);
        // inject the annotated views
        x.view().inject(this);

        // Runs after injection because initData sets listeners on skipText and adImage, which are
        // only filled in by the inject call.
        initData();
    }

    private void initData() {
        skipText.setOnClickListener(this);
        adImage.setOnClickListener(this);

        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, so openId can become null here
        // despite its empty default.
        openId = intent.getStringExtra("openId");
        adBean = (SplashADResponse.DatasBean) intent.getSerializableExtra("mBean");

        if (adBean != null) {
            picUrl = adBean.getPicUrl();
            picLink = adBean.getPicLink();
            openType = adBean.getOpenType();
        }

        // Created last because onClickView and onDestroy both dereference the presenter.
        presenter = new SplashADPresenterImpl(SplashADActivity.this, openId, adBean);
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_splash_ad_skip:
                presenter.skip();

                break;
            case R.id.image_splash_ad:

                // Defaults to 1, so an empty or non-numeric openType makes parseInt throw and the
                // ad opens in the finishing variant; openType "0" instead gives openWebView with
                // request code 1.
                int tagTpe = 1;
                try {
                    tagTpe = Integer.parseInt(openType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handleAdClick(picLink, tagTpe, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public void showAdImage(String imageUrl) {
        Glide.with(this).load(imageUrl).into(adImage);
    }

    @Override
    public void goNext() {
        IntentNavigator.getInstance().openMainActivity(this);
    }

    @Override
    public void goLogin() {
        IntentNavigator.getInstance().openLoginActivity(this);
    }

    @Override
    public void setSkipText(String text) {
        skipText.setText(text);
    }

    /**
     * Open type 0 starts the web view for a result under requestCode, 1 opens it and finishes this
     * screen, and any other value does nothing.
     */
    public void handleAdClick(String adLink, int openTpe, int requestCode) {

        if (openTpe == 0) {
            IntentNavigator.getInstance().openWebView(this, adLink, requestCode);

        } else if (openTpe == 1) {
            IntentNavigator.getInstance().openWebViewAndFinish(this, adLink);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

}
