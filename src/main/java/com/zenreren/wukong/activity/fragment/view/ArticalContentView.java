/*
 * Callbacks a screen implements to receive article pages from ArticleContentPresenterImpl,
 * including the error text when loading fails and the signal that a refresh has ended.
 */
package com.zenreren.wukong.activity.fragment.view;

import com.zenreren.wukong.base.IBaseView;
import com.zenreren.wukong.net.response.ArtListResponse;

/**
 * 美文（旧版）页面：文章列表
 */
public interface ArticalContentView extends IBaseView {

    /**
     * isRefresh true replaces the list (first load or refresh), false appends a page.
     */
    void onArticleListLoaded(Boolean isRefresh, ArtListResponse artListResponse);

    void showToast(String toast);

    void onLoadFailed(String errorMsg);

    void stopRefreshing();
}
