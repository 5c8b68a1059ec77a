/*
 * Keeps the view and the unlike count given at construction. checkSplashAd either goes on at once
 * or sends a SCREEN_AD request, with the openId as Gson JSON, through ApiService. It then calls
 * showSplashAd or goNext on the view.
 */
package com.zenreren.wukong.activity.welcome.presenter;

import com.google.gson.Gson;
import com.zenreren.wukong.activity.welcome.view.WelcomeView;
import com.zenreren.wukong.base.BaseRequestEntity;
import com.zenreren.wukong.net.client.ApiHttpClient;
import com.zenreren.wukong.net.client.ApiResponse;
import com.zenreren.wukong.net.client.NetworkScheduler;
import com.zenreren.wukong.net.request.SplashADEntity;
import com.zenreren.wukong.net.response.SplashADResponse;
import com.zenreren.wukong.utils.Logger;

/**
 * Asks for the splash ad (SCREEN_AD), unless the user disliked ads today. Only the app's own ad
 * (ad_group "2" with a picture) is shown here; everything else goes on.
 */
public class WelcomePresenterImpl implements WelcomePresenter {

    private final String TAG = "WelcomePresenterImpl";
    private WelcomeView view;
    private int unlikeAdNum;

    public WelcomePresenterImpl(WelcomeView view, int unlikeAdNum) {
        this.view = view;
        this.unlikeAdNum = unlikeAdNum;
    }

    @Override
    public void checkSplashAd(String openId) {
        // Any positive count skips the network request entirely; zero or a negative count asks for
        // an ad.
        if (unlikeAdNum > 0) {
            view.goNext();
            return;
        }
        BaseRequestEntity<SplashADEntity> requestEntity = new BaseRequestEntity<>();
        requestEntity.setPars(new SplashADEntity(openId));
        String json = new Gson().toJson(requestEntity);
        ApiHttpClient.getInstance().getApiService().getSplashADData("SCREEN_AD", json)
                .compose(NetworkScheduler.<SplashADResponse>compose())
                .subscribe(new ApiResponse() {
                    @Override
                    public void onReqSuccess(Object result) {
                        SplashADResponse response = (SplashADResponse) result;
                        // response may be null, so ret and datas are both read behind null checks.
                        // "ok".equals on a null ret is false, which leads to goNext.
                        SplashADResponse.DatasBean datas = response == null ? null : response.getDatas();
                        if ("ok".equals(response == null ? null : response.getRet()) && datas != null
                                && "2".equals(datas.getAd_group()) && datas.getSrc() != null) {
                            view.showSplashAd(datas);
                        } else {
                            view.goNext();
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failed request never holds up startup: the failure is logged and the
                        // view goes on.
                        Logger.log(TAG, "请求开屏广告失败 --> errMsg = " + errorMsg);
                        view.goNext();
                    }

                    @Override
                    public void onReqComplete() {

                    }
                });
    }
}
