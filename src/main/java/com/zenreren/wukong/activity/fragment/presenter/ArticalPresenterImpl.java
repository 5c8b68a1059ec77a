/*
 * Builds an ART_TYPE request carrying the user's openId and serialises it with Gson. It sends the
 * request through the shared ApiService, with NetworkScheduler's composition applied before
 * subscribing. The result goes to the ArticalView given at construction: the channel list and
 * display index when the reply is ok, or a toast on any other reply or a failure.
 */
package com.zenreren.wukong.activity.fragment.presenter;

import com.google.gson.Gson;
import com.zenreren.wukong.activity.fragment.view.ArticalView;
import com.zenreren.wukong.base.BaseRequestEntity;
import com.zenreren.wukong.net.client.ApiHttpClient;
import com.zenreren.wukong.net.client.ApiResponse;
import com.zenreren.wukong.net.client.NetworkScheduler;
import com.zenreren.wukong.net.request.ArtTypeRequestEntity;
import com.zenreren.wukong.net.response.ArtTypeResponse;
import com.zenreren.wukong.utils.Logger;
import com.zenreren.wukong.utils.UserUtils;

/**
 * Asks for the article channels (ART_TYPE), as ArticleFragment does.
 */
public class ArticalPresenterImpl implements ArticalPresenter {

    private final String TAG = "ArticalPresenterImpl";
    private ArticalView view;

    public ArticalPresenterImpl(ArticalView view) {
        this.view = view;
    }

    @Override
    public void loadArticleTypes() {
        BaseRequestEntity<ArtTypeRequestEntity> requestEntity = new BaseRequestEntity<>();
        // The openId is read each time the call is made, so a value stored after construction is
        // picked up.
        requestEntity.setPars(new ArtTypeRequestEntity(UserUtils.getOpenId()));
        String json = new Gson().toJson(requestEntity);
        ApiHttpClient.getInstance().getApiService().getArticleTypeTitleData("ART_TYPE", json)
                .compose(NetworkScheduler.<ArtTypeResponse>compose())
                .subscribe(new ApiResponse() {
                    @Override
                    public void onReqSuccess(Object result) {
                        ArtTypeResponse response = (ArtTypeResponse) result;
                        // A reply counts only when ret is exactly "ok" and datas is not null. An
                        // empty list still passes and reaches the view.
                        if (response != null && "ok".equals(response.getRet()) && response.getDatas() != null) {
                            view.onArticleTypesLoaded(response.getDatas(), response.getDisplayindex());
                        } else {
                            // A malformed success and a transport failure show the same toast, but
                            // only the failure is logged.
                            view.showToast("获取文章分类失败");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        Logger.log(TAG, "请求文章分类失败 errMsg = " + errorMsg);
                        view.showToast("获取文章分类失败");
                    }

                    @Override
                    public void onReqComplete() {

                    }
                });
    }
}
