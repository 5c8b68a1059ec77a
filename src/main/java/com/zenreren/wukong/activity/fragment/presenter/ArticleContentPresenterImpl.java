/*
 * Turns a page request into an ART_LIST query, sends it as Gson JSON and hands every outcome to
 * the ArticalContentView it was built with. The query asks for ten items in DESC order, with
 * startId as start_id. On success, the raw response and the isRefresh flag pass straight through
 * without a ret check. A failure passes the error text, and completion stops the refresh
 * indicator.
 */
package com.zenreren.wukong.activity.fragment.presenter;

import com.google.gson.Gson;
import com.zenreren.wukong.activity.fragment.view.ArticalContentView;
import com.zenreren.wukong.base.BaseRequestEntity;
import com.zenreren.wukong.net.client.ApiHttpClient;
import com.zenreren.wukong.net.client.ApiResponse;
import com.zenreren.wukong.net.client.NetworkScheduler;
import com.zenreren.wukong.net.request.ArtListRequestEntity;
import com.zenreren.wukong.net.response.ArtListResponse;
import com.zenreren.wukong.utils.Logger;
import com.zenreren.wukong.utils.UserUtils;

/**
 * Asks for one page of articles (ART_LIST), as ArticleFragmentContent does.
 */
public class ArticleContentPresenterImpl implements ArticleContentPresenter {

    private final String TAG = "ArticleContentPresenter";
    private ArticalContentView view;

    public ArticleContentPresenterImpl(ArticalContentView view) {
        this.view = view;
    }

    @Override
    public void loadArticles(boolean isFirst, final boolean isRefresh, int page, String typeId, String startId) {
        Logger.log(TAG, "loadArticles isFirst = " + isFirst + " , page = " + page + " , typeId = " + typeId);
        ArtListRequestEntity articleRequest = new ArtListRequestEntity();
        articleRequest.setPage(String.valueOf(page));
        articleRequest.setPagesize("10");
        articleRequest.setOrderby("DESC");
        // The fixed fields go out as strings: pagesize "10", orderby "DESC" and before_hour "0".
        // The page number is converted the same way, so page 3 is sent as "3".
        articleRequest.setBefore_hour("0");
        articleRequest.setStart_id(startId);
        articleRequest.setArt_type(typeId);
        articleRequest.setOpenid(UserUtils.getOpenId());
        BaseRequestEntity<ArtListRequestEntity> requestEntity = new BaseRequestEntity<>();
        requestEntity.setPars(articleRequest);
        String json = new Gson().toJson(requestEntity);
        ApiHttpClient.getInstance().getApiService().getArticleListsData("ART_LIST", json)
                .compose(NetworkScheduler.<ArtListResponse>compose())
                .subscribe(new ApiResponse() {
                    @Override
                    public void onReqSuccess(Object result) {
                        view.onArticleListLoaded(isRefresh, (ArtListResponse) result);
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        view.onLoadFailed(errorMsg);
                    }

                    // Stopping the indicator is left to onReqComplete; onReqSuccess and
                    // onReqFailed never touch it.
                    @Override
                    public void onReqComplete() {
                        view.stopRefreshing();
                    }
                });
    }
}
