/*
 * Shows one article category as a paged list with pull-to-refresh and handles taps on its items.
 * The category id comes from the fragment arguments. The first page loads when the view is built,
 * pulling down reloads page 1, and both pulling up and a scroll that stops near the end ask for
 * the next page. pageIndex is advanced before each next-page request and stepped back by
 * onLoadFailed, while loadingMore stays set until stopRefreshing clears it. Tapped ad items are
 * reported, then either downloaded as an APK with a progress notification or opened in a web view;
 * onDestroyView tears these down.
 */
package com.zenreren.wukong.activity.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.zenreren.wukong.R;
import com.zenreren.wukong.adapter.ArticleAdapter;
import com.zenreren.wukong.activity.fragment.presenter.ArticleContentPresenter;
import com.zenreren.wukong.activity.fragment.presenter.ArticleContentPresenterImpl;
import com.zenreren.wukong.activity.fragment.view.ArticalContentView;
import com.zenreren.wukong.activity.main.MainActivity;
import com.zenreren.wukong.base.BaseFragment;
import com.zenreren.wukong.listener.OnItemClickListener;
import com.zenreren.wukong.utils.AccountUtils;
import com.zenreren.wukong.utils.IntentNavigator;
import com.zenreren.wukong.utils.Constants;
import com.zenreren.wukong.utils.Logger;
import com.zenreren.wukong.utils.NetworkUtils;
import com.zenreren.wukong.utils.ToastUtils;
import com.zenreren.wukong.net.AppUrl;
import com.zenreren.wukong.net.request.ReportADClickRequest;
import com.zenreren.wukong.net.response.ArtListResponse;
import com.zenreren.wukong.widget.MyDividerItemDecoration;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 美文
 */

public class ArticalFragmentContent extends BaseFragment implements SpringView.OnFreshListener, ArticalContentView, OnItemClickListener {

    private final String TAG = "ArticalFragmentContent";

    /**
     * Injected in onCreateView and null before that, which is why scrollToTopAndStopRefresh and
     * stopRefreshing check springView.
     */
    @ViewInject(R.id.sv_artical_list_refreash_layout)
    private SpringView springView;
    @ViewInject(R.id.rv_artical_list_view)
    private RecyclerView mRecyclerView;

    /**
     * Read once from the "mArticalTypeId" argument in onCreate. The next-page paths call equals on
     * it, so a fragment created without that argument cannot page.
     */
    private String articleTypeId;

    private Context mContext = null;
    private MainActivity mainActivity = null;

    /**
     * One-based number of the page last requested. The initial load and pull-down refresh reset it
     * to 1.
     */
    private int pageIndex = 1;
    /** A next page is on its way: scrolling to the end again asks for nothing more. */
    private boolean loadingMore = false;
    /**
     * Created in initViews and handed to ArticleAdapter as the same instance, so changing this
     * list and then calling notifyDataSetChanged is what updates the screen.
     */
    private List<ArtListResponse.DatasBean> articleList = null;
    /**
     * 文章列表的Adapter
     */
    private ArticleAdapter articleAdapter = null;
    private ArticleContentPresenter presenter = null;
    private PopupWindow popupWindow = null;
    /**
     * Created on each download tap in onItemClick and always set together, so mNotifyManager is
     * non-null whenever mNotificationBuilder is.
     */
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mNotificationBuilder;
    /**
     * Holds the handle for the most recent download only; onDestroyView cancels it.
     */
    private Callback.Cancelable mCancelable = null;

    /**
     * Does nothing until the view exists. Otherwise it ends any running refresh or load animation
     * and, if there are rows, jumps to the first one.
     */
    public void scrollToTopAndStopRefresh() {
        if (springView != null) {
            springView.onFinishFreshAndLoad();
            if (articleAdapter != null && articleAdapter.getItemCount() > 0) {
                mRecyclerView.scrollToPosition(0);
            }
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
        Bundle bundle = getArguments();
        if (bundle != null) {
            articleTypeId = bundle.getString("mArticalTypeId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_artical_content_layout, container, false);
        x.view().inject(this, root);
        initViews(root);
        return root;
    }

    private void initViews(View view) {
        // A new list is made each time the view is created, so a recreated view starts empty and
        // reloads from page 1.
        articleList = new ArrayList<>();
        presenter = new ArticleContentPresenterImpl(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new MyDividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        articleAdapter = new ArticleAdapter(mContext, articleList);
        articleAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(articleAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checks only when scrolling settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastPosition = layoutManager.findLastVisibleItemPosition();
                    if (articleList != null && articleList.size() > 0) {
                        int lastItemPos = articleList.size();
                        // Compares the list size with the last visible index. With 20 items and
                        // the last visible row at index 17, the gap is 3 and the next page is
                        // requested; at index 16 the gap is 4 and nothing happens. The flag blocks
                        // repeat requests while one is pending.
                        if (Math.abs(lastItemPos - lastPosition) <= 3 && !loadingMore) {
                            if (NetworkUtils.isNetworkAvailable()) {
                                loadingMore = true;
                                pageIndex += 1;
                                String startId;

                                // Category "3" pages by the last item's getVistts value; every
                                // other category pages by its getArt_id.
                                if (articleTypeId.equals("3")) {
                                    startId = "" + articleList.get(lastItemPos - 1).getVistts();
                                } else {
                                    startId = "" + articleList.get(lastItemPos - 1).getArt_id();
                                }
                                // The two flags differ by path: the initial load passes true,
                                // true, pull-down refresh passes false, true, and next-page
                                // requests pass false, false.
                                presenter.loadArticles(false, false, pageIndex, articleTypeId, startId);
                            } else {
                                showToast("网络链接失败...请检查网络链接");
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // BOTH enables pull-down (onRefresh) as well as pull-up (onLoadmore).
        springView.setGive(SpringView.Give.BOTH);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setHeader(new DefaultHeader(mContext));
        springView.setFooter(new DefaultFooter(mContext));
        springView.setListener(this);

        pageIndex = 1;
        if (NetworkUtils.isNetworkAvailable()) {
            // The first page uses start id "0" because there is no last item yet.
            presenter.loadArticles(true, true, pageIndex, articleTypeId, "0");
        } else {
            showToast("网络链接失败...请检查网络链接");
        }
    }

    @Override
    public void onArticleListLoaded(Boolean isRefresh, ArtListResponse artListResponse) {
        // A null response or a null data list shows a generic error toast. A ret other than "ok"
        // shows the server's message. An empty page shows a no-more toast and leaves the list
        // unchanged. Otherwise the items are appended, or they replace the list when isRefresh is
        // true.
        if (artListResponse != null) {
            if (artListResponse.getRet().equals("ok")) {
                if (artListResponse.getDatas() != null) {
                    if (artListResponse.getDatas().size() == 0) {
                        showToast("没有更多了");
                    } else {
                        List<ArtListResponse.DatasBean> temp = artListResponse.getDatas();
                        if (isRefresh) {
                            // Clearing before addAll makes a refresh replace the rows instead of
                            // adding page 1 after the old pages.
                            articleList.clear();
                        }
                        articleList.addAll(temp);
                        if (articleAdapter != null) {
                            articleAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    showToast("获取文章列表数据异常");
                }
            } else {
                showToast(artListResponse.getReturn_msg());
            }
        } else {
            showToast("获取文章列表数据异常");
        }
    }

    @Override
    public void showToast(String toast) {
        ToastUtils.show(toast);
    }

    @Override
    public void onLoadFailed(String errorMsg) {
        // Undoes the advance made before a next-page request, so a retry asks for the same page,
        // never going below 1: 3 becomes 2 and 1 stays 1. Clearing loadingMore is left to
        // stopRefreshing.
        if (pageIndex <= 1) {
            pageIndex = 1;
        } else {
            pageIndex -= 1;
        }
    }

    @Override
    public void stopRefreshing() {
        // Clearing the flag lets the scroll listener request the next page again.
        loadingMore = false;
        if (springView != null) {
            springView.onFinishFreshAndLoad();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh starts over at page 1 with start id "0". The old rows stay until a result
        // flagged as a refresh clears them in onArticleListLoaded.
        pageIndex = 1;
        if (NetworkUtils.isNetworkAvailable()) {
            presenter.loadArticles(false, true, pageIndex, articleTypeId, "0");
        } else {
            showToast("网络链接失败...请检查网络链接");
        }
    }

    @Override
    public void onLoadmore() {
        // Pull-up path. It uses the same start-id rule as the scroll listener, but falls back to
        // "0" when the list is empty.
        if (NetworkUtils.isNetworkAvailable()) {
            loadingMore = true;
            pageIndex += 1;
            String startId = "0";
            int lastItemPos = articleList.size();
            if (articleList != null && articleList.size() > 0 ) {
                if (articleTypeId.equals("3")) {
                    startId = "" + articleList.get(lastItemPos - 1).getVistts();
                } else {
                    startId = "" + articleList.get(lastItemPos - 1).getArt_id();
                }
            }

            presenter.loadArticles(false, false, pageIndex, articleTypeId, startId);
        } else {
            showToast("网络链接失败...请检查网络链接");
        }
    }

    @Override
    public void onItemClick(View view, int position) {

        // Ignores positions past the end of the list.
        if (articleList.size() > position) {
            // Items whose ad field is "2" are ads, and every tap on one is reported first.
            // Interaction type "4" then downloads an app, "3" and "2" open target_url in a web
            // view that stays open, and any other type does nothing more.
            if (articleList.get(position).getAd().equals("2")) {
                reportAdClick(articleList.get(position));
                if (articleList.get(position).getInteraction_type().equals("4")) {
                    mNotifyManager =
                            (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    mNotificationBuilder = new NotificationCompat.Builder(mContext);
                    mNotificationBuilder.setContentTitle("正在下载..." + articleList.get(position).getApp_name())
                            .setSmallIcon(R.mipmap.app_logo);
                    mNotificationBuilder.setAutoCancel(true);
                    String appName = articleList.get(position).getApp_name();
                    // The app name is joined into notification text and toasts, where a null would
                    // print as "null".
                    if (appName == null) {
                        appName = "";
                    }
                    downloadApk(articleList.get(position).getDownload_url(), appName);
                } else if (articleList.get(position).getInteraction_type().equals("3")) {
                    IntentNavigator.getInstance().openWebViewKeepOpen(mainActivity, articleList.get(position).getTarget_url());
                } else if (articleList.get(position).getInteraction_type().equals("2")) {
                    IntentNavigator.getInstance().openWebViewKeepOpen(mainActivity, articleList.get(position).getTarget_url());
                }
            } else {
                IntentNavigator.getInstance().openWebDetail(mainActivity, articleList.get(position).getArt_url());
            }
        }
    }

    /**
     * Serializes creative type, interaction type, image mode and click url to JSON and sends it as
     * the jdata query parameter of a POST with 2-second connect and read timeouts. The reply or
     * the error is only logged.
     */
    private void reportAdClick(ArtListResponse.DatasBean data) {
        if (data != null) {
            ReportADClickRequest reportADClickRequest = new ReportADClickRequest(data.getCreative_type(), data.getInteraction_type(),
                    data.getImage_mode(), data.getClick_url());
            String jData = new Gson().toJson(reportADClickRequest);
            Logger.log(TAG, "jdata = " + jData);
            RequestParams params = new RequestParams(AppUrl.APP_REPORT_AD_URL);
            params.addQueryStringParameter("jdata", jData);
            params.setConnectTimeout(2000);
            params.setReadTimeout(2000);
            Logger.log(TAG, "上报地址: " + AppUrl.APP_REPORT_AD_URL + "?jdata=" + jData);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    onReportResponse(result);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Logger.log(TAG, "上报返回失败= " + ex.getMessage());
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }

                public void onReportResponse(String jData) {
                    Logger.log(TAG, "上报返回成功= " + jData);
                }
            });
        }
    }

    /**
     * Saves the file under Constants.BASE_PATH in TGApk, named "tuiguang" plus a 14-digit
     * yyyyMMddHHmmss stamp and ".apk". Two downloads started in the same second get the same path.
     */
    protected void downloadApk(String apkUrl, final String appName) {
        RequestParams params = new RequestParams(apkUrl);
        params.setConnectTimeout(10 * 1000);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        params.setSaveFilePath(Constants.BASE_PATH + "TGApk/tuiguang" + simpleDateFormat.format(new Date()) + ".apk");

        // Only the latest handle is kept, so a second download replaces the one that onDestroyView
        // would cancel.
        mCancelable = x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File response) {
                ToastUtils.show("下载成功");
                // These checks matter because onDestroyView nulls the builder and manager while a
                // download may still be running.
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    mNotificationBuilder.setContentText("下载成功!" + appName);
                    mNotificationBuilder.setProgress(0, 0, false);
                    // Every download uses notification id 1, so a new download's progress
                    // overwrites the previous one in the same notification.
                    mNotifyManager.notify(1, mNotificationBuilder.build());
                }

                String fileName = response.getName();
                // Installs only when the saved file's name ends in ".apk".
                if (fileName.endsWith(".apk")) {
                    ToastUtils.show("开始安装apk...请稍等");
                    ToastUtils.installApk(mContext, response.getAbsolutePath(), false);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.show("下载失败 " + ex.getMessage());
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    mNotificationBuilder.setContentText("下载失败!");
                    mNotificationBuilder.setProgress(0, 0, false);
                    mNotifyManager.notify(1, mNotificationBuilder.build());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Logger.log(TAG, "主动取消.." + cex.getMessage());
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                ToastUtils.show("开始后台下载..." + appName);
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    // Switches the notification to a determinate bar at 0 of 100.
                    mNotificationBuilder.setProgress(100, 0, false);
                    mNotifyManager.notify(1, mNotificationBuilder.build());
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Multiplies in long before dividing, so the percentage keeps its precision. For
                // example, 5,000,000 of 20,000,000 bytes shows 25.
                int progress = (int) (current * 100 / total);
                if (mNotificationBuilder != null && mNotifyManager != null) {
                    mNotificationBuilder.setProgress(100, progress, false);

                    mNotificationBuilder.setContentText(AccountUtils.formatSize(current) + "/" + AccountUtils.formatSize(total));
                    mNotifyManager.notify(1, mNotificationBuilder.build());
                }
            }

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        // The manager is non-null here because it is always set together with the builder.
        // Cancelling id 1 removes any download notification.
        if (mNotificationBuilder != null) {
            mNotificationBuilder = null;
            mNotifyManager.cancel(1);
            mNotifyManager = null;
        }

        // Cancels the latest download so it does not keep running after the view is gone.
        if (mCancelable != null) {
            Logger.log(TAG, "onDestroy -- " + mCancelable.isCancelled());
            mCancelable.cancel();
            mCancelable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
