/*
 * Callbacks ArticalPresenterImpl uses to hand over the loaded channels and display index, or to
 * show a toast when loading fails.
 */
package com.zenreren.wukong.activity.fragment.view;

import com.zenreren.wukong.base.IBaseView;
import com.zenreren.wukong.net.response.ArtTypeResponse;

import java.util.List;

/**
 * 美文（旧版）页面：文章分类
 */
public interface ArticalView extends IBaseView {

    void showToast(String toast);

    void onArticleTypesLoaded(List<ArtTypeResponse.DatasBean> datasBeanList, int selectedPos);
}
