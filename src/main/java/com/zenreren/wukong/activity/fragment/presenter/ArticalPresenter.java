/*
 * Declares the single call that starts loading the article channel list.
 */
package com.zenreren.wukong.activity.fragment.presenter;

public interface ArticalPresenter {

    void loadArticleTypes();
}
