/*
 * Declares the paged article-list request; the result reaches the screen through
 * ArticalContentView.
 */
package com.zenreren.wukong.activity.fragment.presenter;

public interface ArticleContentPresenter {

    /**
     * @param isFirst   the first load of the page
     * @param isRefresh true replaces the list, false appends the page
     * @param startId  id of the last article shown ("0" from the top), sent as start_id
     */
    void loadArticles(boolean isFirst, boolean isRefresh, int page, String typeId, String startId);
}
