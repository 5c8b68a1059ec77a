/*
 * Shows the first-level comments of one article as a paged list, and lets the user post a new
 * first-level comment or like an existing one. Each resume clears the list and loads page 1.
 * Pulling up at the bottom moves to the next page, and a failed fetch steps the page counter back.
 * All three server calls post a Gson-serialized BaseRequest to the same URL, and an opttype body
 * parameter picks the operation. Replies come back through xUtils callbacks, and commentList is
 * the shared state that backs the adapter.
 */
package com.zenreren.wukong.activity.comment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.widget.SpringView;
import com.zenreren.wukong.R;
import com.zenreren.wukong.adapter.CommentAdapter;
import com.zenreren.wukong.base.BaseActivity;
import com.zenreren.wukong.base.BaseRequest;
import com.zenreren.wukong.listener.OnItemClickListener;
import com.zenreren.wukong.net.AppUrl;
import com.zenreren.wukong.net.request.AddCommentRequest;
import com.zenreren.wukong.net.request.CommentListRequest;
import com.zenreren.wukong.net.request.DianZanCommentRequest;
import com.zenreren.wukong.net.response.ArticalCommentOneResponse;
import com.zenreren.wukong.net.response.ArticelCollectResponseEntity;
import com.zenreren.wukong.net.response.CommentListOneResponse;
import com.zenreren.wukong.utils.IntentNavigator;
import com.zenreren.wukong.utils.Logger;
import com.zenreren.wukong.utils.NetworkUtils;
import com.zenreren.wukong.utils.ToastUtils;
import com.zenreren.wukong.utils.UserUtils;
import com.zenreren.wukong.widget.CommentDialog;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 评论列表
 */
public final class CommentActivity extends BaseActivity implements SpringView.OnFreshListener, OnItemClickListener {
	private final String TAG = "CommentActivity";

	/**
	 * Handed to CommentAdapter in initViews and then changed in place by clear, addAll, add and
	 * the bean setters, with an adapter notify call after each change.
	 */
	private List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> commentList;//评论的集合

	/**
	 * The "0" default is overwritten in initViews with the articalId extra, which can be null.
	 */
	private String articleId = "0";
	/**
	 * Page number sent with each list request; onResume sets it to 1, onLoadmore adds one, and a
	 * failed load steps it back.
	 */
	private int page = 1;

	private CommentAdapter adapter;
	/**
	 * Read once in initViews and sent with the list, like and add-comment requests.
	 */
	private String openId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_list);

		initViews();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_tool_bar_title)).setText("评论");

		((ImageView) findViewById(R.id.image_tool_bar_menu1)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.image_tool_bar_menu1)).setOnClickListener(this);

		((LinearLayout) findViewById(R.id.web_art_detail_write)).setOnClickListener(this);

		commentList = new ArrayList<>();

		openId = UserUtils.getOpenId();

		Intent intent = getIntent();
		// With no extra, articleId becomes null; onItemChildClick then passes "0" in its place.
		articleId = intent != null ? intent.getStringExtra("articalId") : null;

		((RecyclerView) findViewById(R.id.comment_listview)).setLayoutManager(new LinearLayoutManager(this));

		adapter = new CommentAdapter(this, commentList);

		// Clicks on row children come back to this activity through onItemChildClick.
		adapter.setOnItemClickListener(this);

		((RecyclerView) findViewById(R.id.comment_listview)).setAdapter(adapter);

		SpringView comment_springview = (SpringView) findViewById(R.id.comment_springview);
		comment_springview.setType(SpringView.Type.FOLLOW);
		// A bottom footer makes a pull-up call onLoadmore; onRefresh is left empty.
		comment_springview.setGive(SpringView.Give.BOTTOM);
		comment_springview.setFooter(new DefaultFooter(this));
		comment_springview.setListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including the first one after onCreate, drops the list (and tells the
		// adapter) and reloads from page 1. With no network the old list stays on screen unchanged.
		if (NetworkUtils.isNetworkAvailable()) {
			if (commentList != null) commentList.clear();
			adapter.notifyDataSetChanged();
			page = 1;
			loadComments();
		}
	}

	private void loadComments() {
		// Asks for 10 first-level comments of page page as a string, so after two pull-ups the
		// request carries "3"; topid -1 marks the top level.
		CommentListRequest commentListRequest = new CommentListRequest();
		commentListRequest.setOpenid(openId);
		commentListRequest.setArticleid(articleId);
		commentListRequest.setPage(String.valueOf(page));
		commentListRequest.setPagesize("10");
		commentListRequest.setTopid(-1);

		BaseRequest request = new BaseRequest<>(commentListRequest);
		Gson gson = new Gson();
		String jdata = gson.toJson(request);

		RequestParams params = new RequestParams(AppUrl.APP_URL);
		params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
		params.addBodyParameter("opttype", "zqCommentOneAll");
		params.addBodyParameter("jdata", jdata);
		// The log shows the body as a query string, but the request is sent as a POST form.
		Logger.log(TAG, "获取1级评论 url = " + AppUrl.APP_URL + "?opttype=zqCommentOneAll&jdata=" + jdata);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String event) {
				Logger.log(TAG, "获取1级评论 result = " + event);

				// Gson returns null for an empty body, which the else branch handles like a failed
				// load.
				ArticalCommentOneResponse mJson = new Gson().fromJson(event, ArticalCommentOneResponse.class);
				if (mJson != null) {
					if ("ok".equals(mJson.getRet())) {
						if (mJson.getDatas() != null
								&& mJson.getDatas().getCommentOnesArr() != null) {
							// Adds to the end instead of replacing, so a fresh page 1 relies on
							// onResume having cleared the list first; the early return keeps the
							// shared onFinishFreshAndLoad below from running twice.
							onCommentsLoaded(mJson.getDatas().getCommentOnesArr());
							((SpringView) findViewById(R.id.comment_springview)).onFinishFreshAndLoad();
							return;
						} else {
							Logger.log(TAG, "datas == null");

							// ret is ok but the list is missing, so undo the page increment made
							// by onLoadmore; a failed page 1 gives 0, so the next pull asks for page 1.
							if (page > 1) {
								page--;
							} else {
								page = 0;
							}
						}
					} else {
						// A non-ok ret shows the server message, and the page counter is stepped
						// back the same way as for a missing list.
						ToastUtils.show("获取评论列表失败 ex = " + mJson.getReturn_msg());

						if (page > 1) {
							page--;
						} else {
							page = 0;
						}
					}
				} else {
					Logger.log(TAG, "mJson == null");

					if (page > 1) {
						page--;
					} else {
						page = 0;
					}
				}

				((SpringView) findViewById(R.id.comment_springview)).onFinishFreshAndLoad();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Network or parse failure: page 3 falls back to 2 so the next pull retries 3, and
				// the footer animation is stopped so the user can pull again.
				Logger.log(TAG, "获取1级评论失败 ex = " + (ex != null ? ex.getMessage() : null));

				if (page > 1) {
					page--;
				} else {
					page = 0;
				}
				((SpringView) findViewById(R.id.comment_springview)).onFinishFreshAndLoad();
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void onCommentsLoaded(List<ArticalCommentOneResponse.DatasBean.CommentOnesArrBean> result) {
		if (commentList != null) commentList.addAll(result);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadmore() {
		if (NetworkUtils.isNetworkAvailable()) {
			page++;
			loadComments();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}
		// The menu icon closes the screen, and the write bar opens the dialog for a first-level
		// comment.
		switch (v.getId()) {
			case R.id.image_tool_bar_menu1:
				finish();
				break;

			case R.id.web_art_detail_write:
				showCommentDialog(1);
				break;
		}
	}

	/**
	 * position is the row index when it was clicked; on success only that row is changed and
	 * redrawn, not the whole list.
	 */
	private void likeComment(final int position, String commentId) {
		DianZanCommentRequest dianZanCommentRequest = new DianZanCommentRequest();
		dianZanCommentRequest.setArticleid(articleId);
		dianZanCommentRequest.setOpenid(openId);
		dianZanCommentRequest.setCommentid(commentId);
		dianZanCommentRequest.setCommentlevel("1");// 1是一级评论点赞

		BaseRequest request = new BaseRequest<>(dianZanCommentRequest);
		Gson gson = new Gson();
		String jdata = gson.toJson(request);

		RequestParams params = new RequestParams(AppUrl.APP_URL);
		params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
		params.addBodyParameter("opttype", "zqCommentPraise");
		params.addBodyParameter("jdata", jdata);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String event) {
				Logger.log(TAG, "点赞评论 result = " + event);

				ArticelCollectResponseEntity mJson = new Gson().fromJson(event, ArticelCollectResponseEntity.class);

				if (mJson != null) {
					if ("ok".equals(mJson.getRet())) {
						// An ok reply counts as a like only when return_msg is exactly empty. Any
						// other text is shown as a toast and the row is left as it was.
						if ("".equals(mJson.getReturn_msg())) {
							//刷新当前位置的item
							if ((commentList != null ? commentList.size() : 0) > position) {
								//刷新状态
								if (commentList != null && commentList.get(position) != null) {
									commentList.get(position).setIsCommentUp(1);
								}

								//刷新数量
								int zanNum = commentList == null || commentList.get(position) == null ? 0 : commentList.get(position).getAllup();
								// Counted locally instead of reloaded, so a row with allup 4 shows
								// 5 and is marked as liked.
								zanNum++;
								if (commentList != null && commentList.get(position) != null) {
									commentList.get(position).setAllup(zanNum);
								}

								adapter.notifyItemChanged(position);
							}
						} else {
							ToastUtils.show(mJson.getReturn_msg());
						}
					} else {
						ToastUtils.show("点赞失败 ex=" + mJson.getReturn_msg());
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Logger.log(TAG, "点赞失败 ex = " + (ex != null ? ex.getMessage() : null));
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	/**
	 * 添加评论的Dialog
	 */
	private void showCommentDialog(int level) {
		// The dialog hands the level it was built with back to sendComment, so a level-1 dialog
		// posts a first-level comment.
		CommentDialog dialog = new CommentDialog(level, "优质的评论将会优先被展示", new CommentDialog.SendListener() {
			@Override
			public void sendComment(int level, String commentText) {
				Logger.log(TAG, "添加" + level + " 级评论，内容为: " + commentText);

				onCommentSent(level, commentText);
			}
		});
		// Skips the dialog while the activity is closing. commitAllowingStateLoss lets the add go
		// through even after the state has been saved, but the dialog may then not survive a
		// restore.
		if (!isFinishing()) {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(dialog, "commentDialog");
			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * level chooses the opttype: 1 for a first-level comment, 2 for a second-level one.
	 */
	private void onCommentSent(final int level, String commentText) {
		AddCommentRequest addCommentRequest = new AddCommentRequest();
		addCommentRequest.setArticleid(articleId);
		addCommentRequest.setContent(commentText);
		addCommentRequest.setOpenid(openId);
		// Sent as the string "-1", whereas the list request sets topid as the int -1.
		addCommentRequest.setTopid("-1");

		BaseRequest request = new BaseRequest<>(addCommentRequest);
		Gson gson = new Gson();
		String jdata = gson.toJson(request);

		RequestParams params = new RequestParams(AppUrl.APP_URL);
		params.setHeader("appsign", "APP_SIGN_PLACEHOLDER");
		if (level == 1) {
			params.addBodyParameter("opttype", "addZqCommentOne");
		} else if (level == 2) {
			params.addBodyParameter("opttype", "addZqCommentTwo");
		}
		params.addBodyParameter("jdata", jdata);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String event) {
				Logger.log(TAG, "添加 " + level + " 级评论 result = " + event);

				// Only a level-1 reply changes the list; for other levels the reply is only
				// logged.
				switch (level) {
					case 1:
						insertTopComment(event);
						break;
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				Logger.log(TAG, "添加 " + level + " 级评论失败 ex = " + (ex != null ? ex.getMessage() : null));
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}

			@Override
			public void onFinished() {
			}
		});
	}

	private void insertTopComment(String event) {
		// Any failure here is silently ignored, and the list stays unchanged until the next
		// resume.
		CommentListOneResponse mJson = new Gson().fromJson(event, CommentListOneResponse.class);
		if (mJson != null) {
			if ("ok".equals(mJson.getRet())) {
				if (mJson.getDatas() != null
						&& mJson.getDatas().getCommentOne() != null) {
					// Builds a list bean from the comment the server echoes back, so the new
					// comment shows without a reload.
					ArticalCommentOneResponse.DatasBean.CommentOnesArrBean comment = new ArticalCommentOneResponse.DatasBean.CommentOnesArrBean();

					comment.setUname(mJson.getDatas().getCommentOne().getUname());
					comment.setUpic(mJson.getDatas().getCommentOne().getUpic());
					comment.setCid(mJson.getDatas().getCommentOne().getCid());
					comment.setContent(mJson.getDatas().getCommentOne().getContent());
					comment.setIntime(mJson.getDatas().getCommentOne().getIntime());
					comment.setAllup(mJson.getDatas().getCommentOne().getAllup());
					comment.setAllcomment(mJson.getDatas().getCommentOne().getAllcomment());
					comment.setIsCommentUp(mJson.getDatas().getCommentOne().getIsCommentUp());

					// Index 0 puts the new comment at the top of the list that has already been
					// loaded.
					if (commentList != null) commentList.add(0, comment);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onItemChildClick(View view, int position) {
		// Boxed so a null view gives null and neither branch runs.
		Integer viewId = view != null ? view.getId() : null;
		if (viewId != null && viewId == R.id.item_comment_layout) {//2级评论
			//传给二级评论的是字符串类型的id
			IntentNavigator.getInstance().openCommentTwo(this, articleId == null ? "0" : articleId, commentList != null ? commentList.get(position) : null);
		} else if (viewId != null && viewId == R.id.item_comment_user_zan_img || viewId != null && viewId == R.id.item_comment_user_zan_num) {//点击赞评论
			// Concatenating with "" turns the cid into a string, and a null row gives the text
			// "null".
			likeComment(position, (commentList == null || commentList.get(position) == null ? null : commentList.get(position).getCid()) + "");
		}
	}
}
