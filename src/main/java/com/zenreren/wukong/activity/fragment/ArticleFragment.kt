/*
 * Shows a tabbed page of article channels. When the view is created it asks the server for the
 * channel list of kind typeOpttype, then builds a ViewPager of channel pages and a MagicIndicator
 * tab strip whose titles come from articleTitles. A toolbar icon opens a popup grid of the same
 * titles, and choosing one moves both the pager and the strip. Subclasses can change the request
 * kind, page type and title through the three open properties. View lookups go through
 * findCachedView, whose cache is emptied in onDestroyView so a recreated view hierarchy is looked
 * up afresh.
 */
package com.zenreren.wukong.activity.fragment

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.google.gson.Gson
import com.zenreren.wukong.R
import com.zenreren.wukong.ResourceIds.ViewIds
import com.zenreren.wukong.adapter.ArticlePagerAdapter
import com.zenreren.wukong.adapter.ChannelAdapter
import com.zenreren.wukong.base.BaseFragment
import com.zenreren.wukong.base.BaseRequestEntity
import com.zenreren.wukong.listener.OnItemClickListener
import com.zenreren.wukong.net.client.ApiHttpClient
import com.zenreren.wukong.net.client.ApiResponse
import com.zenreren.wukong.net.client.NetworkScheduler
import com.zenreren.wukong.net.request.ArtTypeRequestEntity
import com.zenreren.wukong.net.response.ArtTypeResponse
import com.zenreren.wukong.utils.Logger
import com.zenreren.wukong.utils.ToastUtils
import com.zenreren.wukong.utils.UserUtils
import com.zenreren.wukong.widget.ScaleTransitionPagerTitleView

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

open class ArticleFragment : BaseFragment() {
   private val TAG = "ArticleFragment"
   /**
    * Sent as the first argument of the channel-list request, so a subclass that overrides it asks
    * for another kind of channel list.
    */
   protected open val typeOpttype = "ART_TYPE"
   /**
    * Passed to ArticlePagerAdapter together with each channel list.
    */
   protected open val pageType = 0
   /**
    * Shown in the toolbar title when the view is created.
    */
   protected open val pageTitle = "美文"
           //存放文章分类名称（频道）
   private val articleTitles: MutableList<String> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.fragment_article_layout, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (findCachedView(ViewIds.tv_tool_bar_title) as TextView).setText(pageTitle)
        (findCachedView(ViewIds.image_pop_select_art_channel) as ImageView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A detached fragment has no context, so the click then does nothing; otherwise
                // the icon flips half a turn around the X axis over 200 ms and the popup opens.
                if (context != null) {
                    val rotation = ObjectAnimator.ofFloat(v, "rotationX", 0f, -180f)
                    rotation.setDuration(200)
                    val set = AnimatorSet()
                    set.play(rotation)
                    set.start()
                    showChannelPopup()
                }
            }

        })
        // The tabs are built only when this answer arrives; until then articleTitles is empty and
        // the popup shows the failure toast.
        requestArticleTypes()
    }
    /**
     * 请求文章分类列表
     */
    private fun requestArticleTypes(){
        // The request body is the user's open id wrapped in BaseRequestEntity.pars and sent as a
        // Gson JSON string together with typeOpttype.
        var entity = ArtTypeRequestEntity(UserUtils.getOpenId())
        var requestEntity = BaseRequestEntity<Any>()
        requestEntity.pars = entity
        var json = Gson().toJson(requestEntity)
        ApiHttpClient.getInstance().apiService.getArticleTypeTitleData(typeOpttype,json)
                .compose(NetworkScheduler.compose())
                .subscribe(object : ApiResponse() {
                    override fun onReqSuccess(`object`: Any?) {
                        handleArtTypes(`object` as ArtTypeResponse?)
                    }

                    fun handleArtTypes(response: ArtTypeResponse?) {
                        // Any other answer, including one with no datas list, leaves the page
                        // without tabs; displayindex is the channel selected first.
                        if (response != null && response.ret == "ok" && response.datas != null) {
                            val displayindex = response.displayindex
                            val datas = response.datas
                            setupPages(displayindex,datas!!)
                        }
                    }

                    override fun onReqComplete() {

                    }

                    override fun onReqFailed(errMsg: String?) {
                        // A failure is only logged, so the page stays without tabs and no new
                        // request is made here.
                        Logger.error(TAG,"请求文章标题失败 errMsg = $errMsg")
                    }
                })
    }
    /**
     * 设置文章标题
     */
    private fun setupPages(i:Int,list:List<ArtTypeResponse.DatasBean>){
        // The answer can come after the view is gone; then there is nothing to set up.
        if (view == null) return
        // Cleared first so a second answer replaces the titles instead of adding to them; the
        // string template turns a null art_typename into the text null.
        articleTitles.clear()
        for (bean in list){
            articleTitles.add("${bean.art_typename}")
        }
        // The pager adapter gets the same list, so pager page n and tab n stand for the same
        // channel.
        var adapter = ArticlePagerAdapter(childFragmentManager,list,pageType)
        var pager = (findCachedView(ViewIds.article_view_pager) as ViewPager)
        pager.setAdapter(adapter)
        val commonNavigator = CommonNavigator(context)
        commonNavigator.setAdapter(object : CommonNavigatorAdapter() {
            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(Color.parseColor("#ef0000"))
                indicator.setLineHeight(5.0f)
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                return indicator
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                // Built with the fragment's own context rather than the one passed in.
                val titleView = ScaleTransitionPagerTitleView(this@ArticleFragment.context)
                titleView.setNormalColor(Color.parseColor("#575757"))
                titleView.setSelectedColor(Color.parseColor("#ef0000"))
                // index is below getCount, which returns articleTitles.size, so the lookup stays
                // in range.
                titleView.setText(articleTitles.get(index))
                titleView.setPadding(25, 0, 25, 0)
                titleView.setTextSize(18f)
                titleView.setOnClickListener(object : View.OnClickListener {
                    // A tab click only moves the pager; the strip follows through the binding made
                    // below.
                    override fun onClick(v: View?) {
                        (findCachedView(ViewIds.article_view_pager) as ViewPager).setCurrentItem(index)
                    }

                })
                return titleView
            }

            override fun getCount(): Int {
                return articleTitles.size
            }
        })
        (findCachedView(ViewIds.article_magic_indicator) as MagicIndicator).setNavigator(commonNavigator)
        // Forwards the pager's scrolling and selection to the indicator so swipes move the tab
        // line; the two calls after it open page displayindex with a smooth scroll and mark the
        // same tab, so a displayindex of 2 opens the third channel.
        ViewPagerHelper.bind(findCachedView(ViewIds.article_magic_indicator) as MagicIndicator,findCachedView(ViewIds.article_view_pager) as ViewPager)
        (findCachedView(ViewIds.article_view_pager) as ViewPager).setCurrentItem(i,true)
        (findCachedView(ViewIds.article_magic_indicator) as MagicIndicator).onPageSelected(i)
    }
    private fun showChannelPopup(){
        // The popup is rebuilt on every click from layout_zq_pop_load_more_type, with the channel
        // names in a four-column grid.
        val inflate = LayoutInflater.from(getContext()).inflate(R.layout.layout_zq_pop_load_more_type, null)
        val rvChannel = inflate.findViewById(R.id.rv_pop_listview) as RecyclerView
        rvChannel.setLayoutManager(GridLayoutManager(getContext(), 4))
        val pw = PopupWindow(getContext())
        pw.setContentView(inflate)
        pw.setFocusable(true)
        // The click handler checks context before calling here, and the !! relies on that check.
        pw.setBackgroundDrawable(getContext()!!.getResources().getDrawable(R.color.white))
        pw.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        pw.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        pw.setTouchable(true)
        // Anchored under the tab strip at full width and content height; because it is focusable,
        // it takes input until it is dismissed.
        pw.showAsDropDown(findCachedView(ViewIds.article_magic_indicator) as MagicIndicator, 0, 0)
        pw.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                // Turns the icon back over 200 ms whenever the popup closes, whether through a
                // channel pick or any other dismissal.
                val rotation = ObjectAnimator.ofFloat(findCachedView(ViewIds.image_pop_select_art_channel) as ImageView, "rotationX", 180f, 0f)
                rotation.setDuration(200)
                val set = AnimatorSet()
                set.play(rotation)
                set.start()
            }
        })
        // With no titles loaded the popup still opens empty, and a toast reports that the channel
        // list could not be fetched.
        if (articleTitles.size > 0) {
            val adapter = ChannelAdapter(getContext(), articleTitles)
            adapter.setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(v: View?, position: Int) {
                    // Dismissing first also runs the rotate-back listener. Then the strip and
                    // pager jump to the position without animation, so picking the fifth name
                    // selects tab and page 4.
                    pw.dismiss()
                    (findCachedView(ViewIds.article_magic_indicator) as MagicIndicator).onPageSelected(position)
                    (findCachedView(ViewIds.article_magic_indicator) as MagicIndicator).onPageScrolled(position, 0f, 0)
                    (findCachedView(ViewIds.article_view_pager) as ViewPager).setCurrentItem(position, false)
                }

            })
            rvChannel.adapter = adapter
        }
        else{
            ToastUtils.show("获取文章分类失败")
        }
    }
    //缓存已查找的View，避免产生不必要的findViewById()
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Returns null while the fragment has no view. A hit is served from viewCache; a miss, or a
     * stored null, runs findViewById again and stores whatever it returns.
     */
    fun findCachedView(vId:Int):View?{
        if(viewCache==null){
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!!.get(vId)
        if(view == null){
            val root = getView() ?: return null
            view = root.findViewById(vId)
            viewCache!!.put(vId,view)
        }
        return view
    }
    fun clearViewCache(){
        // Called from onDestroyView so that views from a destroyed hierarchy are never returned
        // after the fragment builds a new one.
        viewCache?.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
