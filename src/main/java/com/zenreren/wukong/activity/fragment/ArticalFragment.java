/*
 * Shows article categories as swipeable tabs. When the view is created, a presenter is asked for
 * the category list. When onArticleTypesLoaded gets a non-empty list, addTabs builds one
 * ArticalFragmentContent per category, puts them in the ViewPager and builds a MagicIndicator
 * strip whose titles come from titleList. The strip and the pager are bound so that either one
 * moves the other, and the position chosen by the presenter is then selected. A toolbar button
 * opens a four-column grid popup of the same titles as another way to jump between tabs.
 */
package com.zenreren.wukong.activity.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenreren.wukong.R;
import com.zenreren.wukong.adapter.ArticalPagerAdapter;
import com.zenreren.wukong.adapter.ChannelAdapter;
import com.zenreren.wukong.activity.fragment.presenter.ArticalPresenter;
import com.zenreren.wukong.activity.fragment.presenter.ArticalPresenterImpl;
import com.zenreren.wukong.activity.fragment.view.ArticalView;
import com.zenreren.wukong.activity.main.MainActivity;
import com.zenreren.wukong.base.BaseFragment;
import com.zenreren.wukong.listener.OnItemClickListener;
import com.zenreren.wukong.utils.IntentNavigator;
import com.zenreren.wukong.utils.Logger;
import com.zenreren.wukong.utils.ToastUtils;
import com.zenreren.wukong.net.response.ArtTypeResponse;
import com.zenreren.wukong.widget.ScaleTransitionPagerTitleView;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 美文
 */

public class ArticalFragment extends BaseFragment implements View.OnClickListener, ArticalView {

    private final String TAG = "ArticalFragment";

    /**
     * Filled by x.view().inject in onCreateView and null until then, so nothing that touches them
     * may run earlier.
     */
    @ViewInject(R.id.tv_tool_bar_title)
    private TextView toolBarTitle;
    @ViewInject(R.id.magic_indicator)
    private MagicIndicator magicIndicator;
    @ViewInject(R.id.view_pager)
    private ViewPager mViewPager;
    @ViewInject(R.id.image_pop_select_art_channel)
    private ImageView channelPopButton;

    private String shareUrl;

    /**
     * Both are set in onAttach. Because of the cast, the fragment can only attach to a
     * MainActivity without a ClassCastException.
     */
    private Context mContext = null;
    private MainActivity mainActivity = null;
    /**
     * Created on the first addTabs call only; later calls reuse this instance and set it on the
     * pager again.
     */
    private ArticalPagerAdapter pagerAdapter = null;
    /**
     * Rebuilt by every addTabs call and read live by the navigator adapter (count and titles) and
     * by the channel popup, so both show the latest category names.
     */
    private List<String> titleList = new ArrayList<>();

    private ArticalPresenter presenter = null;
    private int selectedPos = 0;
    private Callback callback = null;

    public interface Callback {

    }

    /**
     * Does nothing until tabs exist. The cast relies on the adapter returning the
     * ArticalFragmentContent pages that addTabs supplies.
     */
    public void refreshSelectedTab() {
        if (pagerAdapter != null) {
            selectedPos =  mViewPager.getCurrentItem();
            Logger.log(TAG, "selectFragmentPos = " + selectedPos);
            ArticalFragmentContent fragment = (ArticalFragmentContent)pagerAdapter.getItem(selectedPos);
            fragment.scrollToTopAndStopRefresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_artical_layout, container, false);
        // Injection must come before initViews, which uses the injected title view and popup
        // button.
        x.view().inject(this, root);
        afterInit();
        initViews(root);
        return root;
    }

    private void initViews(View view) {
        toolBarTitle.setText("美文");
        // The presenter gets this fragment as its view and reports back through the ArticalView
        // methods below, onArticleTypesLoaded among them.
        presenter = new ArticalPresenterImpl(this);
        presenter.loadArticleTypes();
        channelPopButton.setOnClickListener(this);

        afterInit();
    }

    /**
     * An empty hook, called from onCreateView before initViews and again at the end of initViews.
     */
    public void afterInit() {

    }

    @Override
    public void showToast(String toast) {
        ToastUtils.show(toast);
    }

    @Override
    public void onArticleTypesLoaded(List<ArtTypeResponse.DatasBean> datasBeanList, int selectedPos) {
        // A null or empty list leaves any existing tabs as they are.
        if (datasBeanList != null && datasBeanList.size() > 0) {
            addTabs(datasBeanList, selectedPos);
        }
    }

    /**
     * Here selectedPos is the parameter, not the field. Categories are added in list order, so tab
     * index i, pager page i and titleList entry i all refer to the same category.
     */
    private void addTabs(List<ArtTypeResponse.DatasBean> datasBeanList, int selectedPos) {
        List<Fragment> mFgLists = new ArrayList<>();
        titleList.clear();
        for (int i = 0; i < datasBeanList.size(); i++) {
            ArticalFragmentContent fragment = new ArticalFragmentContent();
            Bundle bundle = new Bundle();
            bundle.putString("mArticalTypeTitle", datasBeanList.get(i).getArt_typename());
            // ArticalFragmentContent.onCreate reads this exact key to learn which category to
            // load.
            bundle.putString("mArticalTypeId", datasBeanList.get(i).getArt_typeid());
            fragment.setArguments(bundle);
            mFgLists.add(fragment);
            titleList.add(datasBeanList.get(i).getArt_typename());
        }

        if (pagerAdapter == null) {
            pagerAdapter = new ArticalPagerAdapter(getChildFragmentManager(), mFgLists, datasBeanList);
        }
        mViewPager.setAdapter(pagerAdapter);

        // A new navigator is built on every call and replaces the previous one on the indicator.
        final CommonNavigator commonNavigator =
                new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                Logger.log(TAG, "mTitleDataList.size = " + titleList.size());
                return titleList != null ? titleList.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView scaleTransitionPagerTitleView = new ScaleTransitionPagerTitleView(context);
                scaleTransitionPagerTitleView.setNormalColor(Color.parseColor("#777777"));
                scaleTransitionPagerTitleView.setSelectedColor(Color.parseColor("#D95955"));
                scaleTransitionPagerTitleView.setText(titleList.get(index));
                scaleTransitionPagerTitleView.setPadding(30, 0, 30, 0);
                scaleTransitionPagerTitleView.setTextSize(20);
                scaleTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moving the pager and also notifying the indicator directly makes the
                        // tapped title highlight at once, without waiting for the page-scroll
                        // events.
                        mViewPager.setCurrentItem(index);
                        magicIndicator.onPageSelected(index);
                    }
                });
                return scaleTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator =
                        new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(5f);
                indicator.setColors(Color.parseColor("#D95955"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // Forwards the pager's scroll and selection events to the indicator, so swiping pages
        // moves the highlight.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

        Logger.log(TAG, "服务器选中位置: " + selectedPos);
        // A value of -1 skips selection and leaves the pager on whatever page it shows. For
        // example, 2 opens the third category and highlights its title.
        if (selectedPos != -1) {
            mViewPager.setCurrentItem(selectedPos);
            magicIndicator.onPageSelected(selectedPos);
        }
    }

    /**
     * The popup is shown before titleList is checked. With no titles, its grid stays empty and a
     * toast reports the failure instead of wiring clicks.
     */
    private void showChannelPopup(Context context) {

        View dropDownView = LayoutInflater.from(context).inflate(R.layout.layout_zq_pop_load_more_type, null);
        RecyclerView listView = (RecyclerView) dropDownView.findViewById(R.id.rv_pop_listview);
        listView.setLayoutManager(new GridLayoutManager(context, 4));

        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(dropDownView);
        // Being focusable and having a background drawable lets a tap outside the popup or the
        // back key close it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.activity_bg));
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        popupWindow.showAsDropDown(magicIndicator, 0, 0);

        if (titleList != null && titleList.size() > 0) {
            final ChannelAdapter adapter = new ChannelAdapter(context, titleList);
            listView.setAdapter(adapter);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Dismisses the popup first, then syncs the indicator's scroll and selection
                    // to the chosen position, then smooth-scrolls the pager there.
                    popupWindow.dismiss();
                    magicIndicator.onPageScrolled(position, 0, 0);
                    magicIndicator.onPageSelected(position);
                    mViewPager.setCurrentItem(position, true);
                }
            });
        } else {
            ToastUtils.show("获取文章分类失败");
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_pop_select_art_channel:
                // mContext is null before onAttach. titleList is never null because it is created
                // with the fragment, but an empty list still reaches showChannelPopup, which then
                // shows a toast.
                if (mContext != null && titleList != null) {
                    showChannelPopup(mContext);
                } else {
                    ToastUtils.show("获取数据异常，请重新启动APP");
                }
                break;

            // Opens shareUrl in the web detail page only when it is non-null and non-empty.
            case R.id.image_main_tool_bar_menu2:
                if (shareUrl != null && !shareUrl.equals("")) {
                    IntentNavigator.getInstance().openWebDetail(mainActivity, shareUrl);

                }
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
