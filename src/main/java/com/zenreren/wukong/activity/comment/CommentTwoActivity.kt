/*
 * Shows one top-level comment with its replies. It reads the comment and the article id from the
 * intent, fills the header views and loads replies from the server ten at a time into a list that
 * CommentAdapter2 displays. Pull-up loading raises currentPage before each request, and the
 * callback lowers it again when nothing comes back. Posting a reply opens CommentDialog, sends it
 * under topId and puts the server's echo at the top of the list; a like sent for the top comment
 * or for one reply updates the header or that single row. Each request is an xUtils post to
 * AppUrl.APP_URL whose jdata body is a Gson-encoded BaseRequest, and every view lookup goes
 * through findViewCached.
 */
package com.zenreren.wukong.activity.comment

import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.liaoinstan.springview.container.DefaultFooter
import com.liaoinstan.springview.widget.SpringView
import com.zenreren.wukong.R
import com.zenreren.wukong.ResourceIds.ViewIds
import com.zenreren.wukong.adapter.CommentAdapter2
import com.zenreren.wukong.base.BaseActivity
import com.zenreren.wukong.base.BaseRequest
import com.zenreren.wukong.listener.OnItemClickListener
import com.zenreren.wukong.net.AppUrl
import com.zenreren.wukong.net.request.AddCommentRequest
import com.zenreren.wukong.net.request.CommentListRequest
import com.zenreren.wukong.net.request.DianZanCommentRequest
import com.zenreren.wukong.net.response.ArticalCommentOneResponse
import com.zenreren.wukong.net.response.ArticalCommentTwoResponse
import com.zenreren.wukong.net.response.ArticelCollectResponseEntity
import com.zenreren.wukong.net.response.CommentListTwoResponse
import com.zenreren.wukong.utils.Logger
import com.zenreren.wukong.utils.NetworkUtils
import com.zenreren.wukong.utils.ToastUtils
import com.zenreren.wukong.utils.UserUtils
import com.zenreren.wukong.widget.CircleImageView
import com.zenreren.wukong.widget.CommentDialog

import java.util.Date

import org.xutils.common.Callback
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * The activity is its own listener for pull gestures, for row taps in CommentAdapter2 and for view
 * clicks, so all user input ends up in the overrides below.
 */
class CommentTwoActivity : BaseActivity(), SpringView.OnFreshListener, OnItemClickListener {

    private val TAG = "CommentTwoActivity"

    /**
     * Created empty in initViews and handed to CommentAdapter2; each change here is followed by a
     * notify call on the adapter so the list redraws.
     */
    private var comments: MutableList<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean>? = null
    private lateinit var adapter: CommentAdapter2
    private lateinit var openId: String
    /**
     * Null when the intent has no mBean extra or it is of another class; then bindCommentOne never
     * runs, no first page loads and topId stays "0".
     */
    private var commentOne: ArticalCommentOneResponse.DatasBean.CommentOnesArrBean? = null
    /**
     * Set from the top comment's cid in bindCommentOne and sent as topid with every new reply.
     */
    private var topId = "0"   // 一级评论ID
    private var articleId: String? = null // 文章id
    private var replyUserName = ""  // 回复的用户名

    /**
     * Page number sent to the server, starting at 1; with ten per page, page 3 covers replies 21
     * to 30.
     */
    private var currentPage = 1

    /**
     * Created on first use by findViewCached; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_comment_two)
        // initViews reads the intent and starts the first load, so it must run after
        // setContentView, or the first cast of a null lookup throws.
        initViews()
    }

    private fun initViews() {
        comments = ArrayList()
        // Read once; every request this activity sends reuses it.
        openId = UserUtils.getOpenId()
        val titleTv = findViewCached(ViewIds.tv_tool_bar_title) as TextView
        titleTv.text = "回复"
        val closeBtn = findViewCached(ViewIds.image_tool_bar_menu1) as ImageView
        closeBtn.visibility = View.VISIBLE
        (findViewCached(ViewIds.image_tool_bar_menu1) as ImageView).setOnClickListener(this)

        // 回复按钮
        (findViewCached(ViewIds.web_art_detail_write) as LinearLayout).setOnClickListener(this)
        (findViewCached(ViewIds.reply_comment_one_user_zan_layout) as LinearLayout).setOnClickListener(this) // 点赞按钮

        // as? yields null instead of throwing when the extra is missing or of a different type.
        commentOne = intent?.getSerializableExtra("mBean") as? ArticalCommentOneResponse.DatasBean.CommentOnesArrBean

        articleId = intent?.getStringExtra("articleId")
        adapter = CommentAdapter2(this, comments)
        adapter.setOnItemClickListener(this)
        val listView = findViewCached(ViewIds.comment_two_listview) as RecyclerView
        listView.layoutManager = LinearLayoutManager(this)
        (findViewCached(ViewIds.comment_two_listview) as RecyclerView).adapter = adapter

        // 下拉刷新和上拉加载
        val refreshView = findViewCached(ViewIds.comment_two_springview) as SpringView
        // Only a footer is attached and onRefresh is empty, so the list grows through pull-up
        // loading alone.
        refreshView.setType(SpringView.Type.FOLLOW)
        refreshView.setGive(SpringView.Give.BOTTOM)
        refreshView.setFooter(DefaultFooter(this))

        (findViewCached(ViewIds.comment_two_springview) as SpringView).setListener(this)

        if (commentOne != null) {
            bindCommentOne()
        }
    }

    // 绑定一级评论数据
    private fun bindCommentOne() {
        // Also used as the name in the reply dialog's hint.
        replyUserName = commentOne?.getUname() ?: ""
        topId = commentOne?.getCid().toString()
        Glide.with(this).load(commentOne?.getUpic() ?: "").dontAnimate().into(findViewCached(ViewIds.reply_comment_one_user_header) as CircleImageView)
        (findViewCached(ViewIds.reply_comment_one_user_nick) as TextView).text = commentOne?.getUname() ?: ""
        (findViewCached(ViewIds.reply_comment_one_user_content) as TextView).text = commentOne?.getContent() ?: ""
        // intime counts seconds while Date takes milliseconds, so 60 becomes 60000; zero means no
        // time is known and a fixed label is shown instead.
        val time = commentOne?.getIntime() ?: 0L
        if (time != 0L) {
            var date: Date
            date = try {
                Date(time * 1000)
            } catch (e: Exception) {
                Date()
            }
            (findViewCached(ViewIds.reply_comment_one_user_time) as TextView).text = UserUtils.formatDate(date)
        } else {
            (findViewCached(ViewIds.reply_comment_one_user_time) as TextView).text = "刚刚"
        }
        // 0 means this user has not liked it, giving the default icon and a grey count; any other
        // value shows the liked icon with a red count.
        if (commentOne?.getIsCommentUp() == 0) {
            (findViewCached(ViewIds.reply_comment_one_user_zan_img) as ImageView).setImageResource(R.drawable.ico_default_dianzan)
            (findViewCached(ViewIds.reply_comment_one_user_zan_num) as TextView).setTextColor(Color.parseColor("#ABABAB"))
        } else {
            (findViewCached(ViewIds.reply_comment_one_user_zan_img) as ImageView).setImageResource(R.drawable.ico_dianzan)
            (findViewCached(ViewIds.reply_comment_one_user_zan_num) as TextView).setTextColor(Color.parseColor("#EC472D"))
        }
        (findViewCached(ViewIds.reply_comment_one_user_zan_num) as TextView).text = commentOne?.getAllup().toString() + ""

        // 请求二级评论数据
        if (NetworkUtils.isNetworkAvailable()) {
            // Offline, no first page is requested, and the list stays empty until a load-more runs
            // while online.
            loadComments(commentOne?.getCid())
        }
    }

    /**
     * Builds the request for one page of ten replies under the given top comment, sending 0 when
     * the id is null, and posts it. A non-null reply list is appended; an empty or failed reply
     * moves currentPage back.
     */
    private fun loadComments(commentId: Int?) {
        val commentListRequest = CommentListRequest()
        commentListRequest.setOpenid(openId)
        commentListRequest.setArticleid(articleId)
        commentListRequest.setPage(currentPage.toString() + "")
        commentListRequest.setPagesize("10")
        commentListRequest.setTopid(commentId ?: 0)

        val baseRequest = BaseRequest(commentListRequest)
        val jdata = Gson().toJson(baseRequest)

        val params = RequestParams(AppUrl.APP_URL)
        params.setHeader("appsign", "YOUR_APP_SIGN")
        params.addBodyParameter("opttype", "zqCommentTwoAll")
        params.addBodyParameter("jdata", jdata)
        Logger.info(TAG, "获取2级评论 url = " + AppUrl.APP_URL + "?opttype=zqCommentTwoAll&jdata=" + jdata)
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                Logger.info(TAG, "获取2级评论 result = " + result)
                // Gson returns null for a null or empty result, which falls through to the page
                // rollback below.
                val response = Gson().fromJson(result, ArticalCommentTwoResponse::class.java)
                if (response != null) {
                    if (response.getRet() == "ok") {
                        if (response.getDatas() != null && response.getDatas().getCommentTwosArr() != null) {
                            appendComments(response.getDatas().getCommentTwosArr())
                            (findViewCached(ViewIds.comment_two_springview) as SpringView).onFinishFreshAndLoad()
                            return
                        }
                    }
                }

                // Rolls the page back after an empty or non-"ok" reply so the next load-more asks
                // for the same page again. For example, page 3 failing gives 2, and page 1 failing
                // gives 0.
                if (currentPage > 1) {
                    currentPage--
                } else {
                    currentPage = 0
                }

                (findViewCached(ViewIds.comment_two_springview) as SpringView).onFinishFreshAndLoad()
            }

            // Rolls the page back the same way as an empty reply, so the next pull-up retries it.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Logger.info(TAG, "获取2级评论失败 ex = " + ex?.message)
                if (currentPage > 1) {
                    currentPage--
                } else {
                    currentPage = 0
                }
                (findViewCached(ViewIds.comment_two_springview) as SpringView).onFinishFreshAndLoad()
            }

            override fun onCancelled(cancelledException: Callback.CancelledException?) {}

            // xUtils calls onFinished after success, error or cancel, so the loading footer also
            // stops when the request is cancelled.
            override fun onFinished() {
                (findViewCached(ViewIds.comment_two_springview) as SpringView).onFinishFreshAndLoad()
            }
        })
    }

    /**
     * Appends at the end, so rows follow the order of the pages requested; a repeated page is
     * added again without any filtering.
     */
    private fun appendComments(list: List<ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean>) {
        comments?.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * The level given to the dialog's send callback is forwarded to addComment, where it picks the
     * endpoint; this activity opens the dialog only with level 2.
     */
    private fun showReplyDialog(level: Int) {
        val hint = "回复: $replyUserName"
        val commentDialog = CommentDialog(level, hint, object : CommentDialog.SendListener {
            override fun sendComment(level: Int, commentText: String?) {
                Logger.info(TAG, "添加$level 级评论，内容为: $commentText")
                addComment(level, commentText)
            }
        })
        // Skips showing while the activity is finishing; commitAllowingStateLoss avoids the
        // exception a plain commit throws once state has been saved.
        if (!isFinishing) {
            val ft = supportFragmentManager.beginTransaction()
            ft.add(commentDialog, "commentDialog")
            ft.commitAllowingStateLoss()
        }
    }

    /**
     * Posts a new comment under topId. Levels 1 and 2 each choose an opttype, and any other level
     * sends the request without one. Only a level-2 success is parsed back into the list; level-1
     * results and all errors are just logged.
     */
    private fun addComment(level: Int, content: String?) {
        val addCommentRequest = AddCommentRequest()
        addCommentRequest.setArticleid(articleId)
        addCommentRequest.setContent(content)
        addCommentRequest.setOpenid(openId)
        addCommentRequest.setTopid(topId)

        val baseRequest = BaseRequest(addCommentRequest)
        val jdata = Gson().toJson(baseRequest)

        val params = RequestParams(AppUrl.APP_URL)

        params.setHeader("appsign", "YOUR_APP_SIGN")
        if (level == 1) {
            params.addBodyParameter("opttype", "addZqCommentOne")
        } else if (level == 2) {
            params.addBodyParameter("opttype", "addZqCommentTwo")
        }
        params.addBodyParameter("jdata", jdata)

        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                Logger.info(TAG, "添加 $level 级评论 result = $result")
                when (level) {
                    2 -> parseTopComment(result)
                }
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Logger.info(TAG, "添加 $level 级评论失败 ex = " + ex?.message)
            }

            override fun onCancelled(cancelledException: Callback.CancelledException?) {}

            override fun onFinished() {}
        })
    }

    /**
     * Turns the server's echo of a new reply into a list item by copying its fields into a fresh
     * CommentTwosArrBean. Anything other than ret "ok" with a commentTwo object leaves the list
     * unchanged.
     */
    private fun parseTopComment(json: String?) {
        val commentListTwoResponse = Gson().fromJson(json, CommentListTwoResponse::class.java)
        var bean: ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean? = null
        if (commentListTwoResponse != null) {
            if (commentListTwoResponse.getRet() == "ok") {
                if (commentListTwoResponse.getDatas() != null && commentListTwoResponse.getDatas().getCommentTwo() != null) {
                    bean = ArticalCommentTwoResponse.DatasBean.CommentTwosArrBean()
                    // A null name or picture becomes an empty string; the other fields are copied
                    // as they are.
                    bean.setUname(commentListTwoResponse.getDatas().getCommentTwo().getUname() ?: "")
                    bean.setUpic(commentListTwoResponse.getDatas().getCommentTwo().getUpic() ?: "")
                    bean.setIsCommentUp(commentListTwoResponse.getDatas().getCommentTwo().getIsCommentUp())
                    bean.setIntime(commentListTwoResponse.getDatas().getCommentTwo().getIntime())
                    bean.setContent(commentListTwoResponse.getDatas().getCommentTwo().getContent())
                    bean.setCid(commentListTwoResponse.getDatas().getCommentTwo().getCid())
                    bean.setAllup(commentListTwoResponse.getDatas().getCommentTwo().getAllup())

                    // Index 0 puts the newest reply above everything loaded from pages.
                    comments?.let {
                        it.add(0, bean)
                    }
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }


    // 点赞评论
    private fun praiseComment(commentLevel: String, position: Int, commentId: String?) {
        // commentLevel "1" targets the header comment and "2" the reply at position; level 1
        // passes -1 and position is not read for it.
        val dianZanCommentRequest = DianZanCommentRequest()
        dianZanCommentRequest.setArticleid(articleId)
        dianZanCommentRequest.setOpenid(openId)
        dianZanCommentRequest.setCommentid(commentId)
        dianZanCommentRequest.setCommentlevel(commentLevel)
        val baseRequest = BaseRequest(dianZanCommentRequest)
        val jdata = Gson().toJson(baseRequest)
        val params = RequestParams(AppUrl.APP_URL)
        params.setHeader("appsign", "YOUR_APP_SIGN")
        params.addBodyParameter("opttype", "zqCommentPraise")
        params.addBodyParameter("jdata", jdata)
        x.http().post(params, object : Callback.CommonCallback<String> {
            override fun onSuccess(result: String?) {
                Logger.info(TAG, "点赞评论 result = $result")
                val entity = Gson().fromJson(result, ArticelCollectResponseEntity::class.java)
                if (entity != null) {
                    if (entity.getRet() == "ok") {
                        // A like counts as done only when ret is "ok" and return_msg is empty; a
                        // non-empty message is shown as a toast and nothing changes on screen.
                        if (entity.getReturn_msg() == "") {
                            var allup: Int
                            if (commentLevel == "1") {
                                // 点赞一级评论
                                (findViewCached(ViewIds.reply_comment_one_user_zan_img) as ImageView).setImageResource(R.drawable.ico_dianzan)
                                (findViewCached(ViewIds.reply_comment_one_user_zan_num) as TextView).setTextColor(Color.parseColor("#EC472D"))
                                // The shown count is the top comment's stored allup plus one, for
                                // example 5 shows as 6; commentOne's own allup is not changed.
                                allup = (commentOne?.getAllup() ?: 0) + 1
                                (findViewCached(ViewIds.reply_comment_one_user_zan_num) as TextView).text = allup.toString() + ""
                            } else if (commentLevel == "2") {
                                // 点赞二级评论
                                if (comments != null && comments?.size ?: 0 > position) {
                                    // Runs only when position is inside the list: the row is
                                    // marked liked, its count goes from, say, 4 to 5, and only
                                    // that row is redrawn.
                                    comments?.get(position)?.setIsCommentUp(1)
                                    allup = comments?.get(position)?.getAllup() ?: 0
                                    allup++
                                    comments?.get(position)?.setAllup(allup)
                                    adapter.notifyItemChanged(position)
                                }
                            }

                        } else {
                            ToastUtils.show(entity.getReturn_msg())
                        }
                    } else {
                        ToastUtils.show("点赞失败 ex=" + entity.getReturn_msg())
                    }
                }
            }

            // Transport failures are only logged; the icon and the count stay as they were.
            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                Logger.info(TAG, "点赞失败 ex = " + ex?.message)
            }

            override fun onCancelled(cancelledException: Callback.CancelledException?) {}

            override fun onFinished() {}
        })
    }

    override fun onItemClick(view: View?, position: Int) {
        // Any row click counts as a like of that reply, and its cid is sent as text.
        praiseComment("2", position, comments?.get(position)?.getCid().toString()+"")
    }

    /**
     * 下拉刷新回调
     */
    override fun onRefresh() {
    }

    /**
     * 上拉加载回调
     */
    override fun onLoadmore() {
        // Offline, the page is not advanced and no request is sent. Online, the page rises before
        // the request, and the callback undoes this if the page comes back empty or fails.
        if (NetworkUtils.isNetworkAvailable()) {
            currentPage++
            loadComments(commentOne?.getCid())
        }
    }


    /**
     * Handles the close, reply and top-comment like buttons; clicks on any other id do nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.image_tool_bar_menu1 -> finish()
            R.id.web_art_detail_write -> // 回复评论
                showReplyDialog(2)
            R.id.reply_comment_one_user_zan_layout -> // 点赞一级评论
                praiseComment("1", -1, commentOne?.getCid().toString()+"")
        }
    }

    /**
     * Looks up a view once and returns it from viewCache after that. A lookup that finds nothing
     * is stored as null, and since null reads as a miss it is searched again on the next call.
     * Callers cast the result directly, so an id that is not in the layout throws at the call
     * site.
     */
    fun findViewCached(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![viewId]
        if (view == null) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
