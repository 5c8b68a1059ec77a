/*
 * Turns a mixed list of article records and native ads from three ad SDKs into RecyclerView rows.
 * getItemViewType picks an integer code from each item's runtime class and a mode field;
 * onCreateViewHolder maps that code to a layout and holder, and onBindViewHolder recomputes the
 * code and calls one bind method per code. Article rows forward clicks to the listener set through
 * setOnItemClickListener. Ad rows report an impression to their SDK on every bind and, on click,
 * hand the click to the SDK before sending a report through AdClickReporter.
 */
package com.zenreren.wukong.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.mobad.feeds.NativeResponse
import com.bumptech.glide.Glide
import com.qq.e.ads.nativ.NativeADDataRef
import com.sogou.feedads.api.AdData
import com.zenreren.wukong.R
import com.zenreren.wukong.adapter.holder.AdPlaceholderHolder
import com.zenreren.wukong.adapter.holder.ArticleBigImageHolder
import com.zenreren.wukong.adapter.holder.ArticleSmallRightHolder
import com.zenreren.wukong.adapter.holder.ArticleThreeImageHolder
import com.zenreren.wukong.adapter.holder.GdtAdHolder
import com.zenreren.wukong.adapter.holder.TtBigAdHolder
import com.zenreren.wukong.adapter.holder.TtSmallAdHolder
import com.zenreren.wukong.adapter.holder.TtThreeAdHolder
import com.zenreren.wukong.base.MyApplication
import com.zenreren.wukong.ad.AdPlaceholderEntity
import com.zenreren.wukong.ad.NativeAdInfo
import com.zenreren.wukong.listener.OnItemClickListener
import com.zenreren.wukong.net.response.ArtListResponse
import com.zenreren.wukong.utils.AdClickReporter

/**
 * The adapter reads list by position and never modifies it. Items must be DatasBean, NativeAdInfo,
 * AdData, NativeADDataRef or AdPlaceholderEntity to get their own view type.
 */
class ArticleAdapter(val context: Context, private val list: List<Any>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stays null until setOnItemClickListener runs; the article click handlers read it when the
     * click happens, not at bind time, so a listener set after rows were bound still receives
     * their clicks.
     */
    private var listener: OnItemClickListener? = null

    /**
     * View type codes for article rows. Every code in this class must be distinct, because
     * onCreateViewHolder and onBindViewHolder branch on the value alone; 0 is also what
     * super.getItemViewType returns, so unmatched items land on this type.
     */
    private val viewTypeSmallRight = 0

    private val viewTypeThreeImage = 1

    private val viewTypeBigImage = 2


    // baidu
    private val viewTypeBaiduBigAd = 10

    private val viewTypeBaiduSmallAd = 11

    private val viewTypeBaiduThreeAd = 12


    // sogou
    private val viewTypeSogouBigAd = 20

    private val viewTypeSogouSmallAd = 21

    private val viewTypeSogouThreeAd = 22


    //gdt
    private val viewTypeGdtSingleAd = 30

    private val viewTypeGdtThreeAd = 31

    /**
     * Code for AdPlaceholderEntity items. onCreateViewHolder also inflates the placeholder layout
     * for any unknown code, and onBindViewHolder has no branch for this code, so placeholder rows
     * are never bound.
     */
    private val viewTypePlaceholder = 100

    /**
     * Only one listener is kept; a second call replaces the first for every article row, including
     * rows already bound.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    /**
     * Resolves the code from the item's runtime class and then from a mode field: an article's
     * art_picmode, a NativeAdInfo's imageMode string, an AdData's templateid or a
     * NativeADDataRef's adPatternType. For example an AdData with templateid 102 gives 22. An item
     * whose class or mode value matches none of the branches falls through to the super call at
     * the end.
     */
    override fun getItemViewType(position: Int): Int {
        val item = list[position]
        when (item) {
            is ArtListResponse.DatasBean -> {
                // M_TL_PR and M_PL_TR both map to the small-right type; an unlisted picmode, or a
                // null one, matches nothing and falls through.
                when (item.art_picmode) {
                    "M_TL_PR" -> {
                        return viewTypeSmallRight
                    }
                    "M_TT_PBG" -> {
                        return viewTypeBigImage

                    }

                    "M_TT_PB3" -> {
                        return viewTypeThreeImage
                    }

                    "M_PL_TR" -> {
                        return viewTypeSmallRight

                    }
                }
            }
            is NativeAdInfo -> {
                // imageMode is compared as a string: "0" gives the big type, "1" small, "2"
                // three-image; any other value falls through to the default below.
                when {
                    item.imageMode == "0" -> return viewTypeBaiduBigAd
                    item.imageMode == "1" -> return viewTypeBaiduSmallAd
                    item.imageMode == "2" -> return viewTypeBaiduThreeAd
                }
            }
            is AdData -> {
                // templateid is an Int here: 103 gives the big type, 101 small, 102 three-image;
                // other ids fall through.
                when {
                    item.templateid == 103 -> return viewTypeSogouBigAd
                    item.templateid == 101 -> return viewTypeSogouSmallAd
                    item.templateid == 102 -> return viewTypeSogouThreeAd
                }
            }
            is NativeADDataRef -> {
                // Unlike the other ad branches this one never falls through: pattern types 1 and 4
                // and any unlisted value give the single-image type, and only 3 gives the
                // three-image type.
                return when {
                    item.adPatternType == 1 || item.adPatternType == 4 -> return viewTypeGdtSingleAd
                    item.adPatternType == 3 -> return viewTypeGdtThreeAd
                    else -> viewTypeGdtSingleAd
                }
            }

            is AdPlaceholderEntity -> {
                return viewTypePlaceholder
            }
        }
        // RecyclerView.Adapter's default returns 0, which equals viewTypeSmallRight, so these
        // items are created as small-right article rows.
        return super.getItemViewType(position)
    }

    /**
     * Maps each code to a layout and holder. Baidu and Sogou ads of the same shape share one
     * layout and holder class, and the GDT three-image code reuses the three-image holder as well,
     * so a bind method tells these apart only by the item, never by the holder. Views are inflated
     * with attachToRoot false because RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            viewTypeSmallRight -> {
                // mInflater is created lazily on the first call that reaches here, from the
                // context passed to the constructor.
                ArticleSmallRightHolder(mInflater.inflate(R.layout.item_article_small_right_layout, parent, false))
            }
            viewTypeBigImage -> {
                ArticleBigImageHolder(mInflater.inflate(R.layout.item_article_big_image_layout, parent, false))
            }
            viewTypeThreeImage -> {
                ArticleThreeImageHolder(mInflater.inflate(R.layout.item_article_three_image_layout, parent, false))
            }


            viewTypeBaiduBigAd -> {
                TtBigAdHolder(mInflater.inflate(R.layout.item_tt_ad_article_list_big_layout, parent, false))
            }
            viewTypeBaiduSmallAd -> {
                TtSmallAdHolder(mInflater.inflate(R.layout.item_tt_ad_article_list_small_layout, parent, false))
            }
            viewTypeBaiduThreeAd -> {
                TtThreeAdHolder(mInflater.inflate(R.layout.item_tt_ad_article_list_three_layout, parent, false))
            }


            viewTypeSogouBigAd -> {
                TtBigAdHolder(mInflater.inflate(R.layout.item_tt_ad_article_list_big_layout, parent, false))
            }

            viewTypeSogouSmallAd -> {
                TtSmallAdHolder(mInflater.inflate(R.layout.item_tt_ad_article_list_small_layout, parent, false))
            }

            viewTypeSogouThreeAd -> {
                TtThreeAdHolder(mInflater.inflate(R.layout.item_tt_ad_article_list_three_layout, parent, false))
            }

            viewTypeGdtSingleAd -> {
                GdtAdHolder(mInflater.inflate(R.layout.item_gdt_ad_article_list_layout, parent, false))
            }

            // Reuses TtThreeAdHolder; bindGdtThreeAd checks for that class, so the layout, the
            // holder and that check must change together.
            viewTypeGdtThreeAd -> {
                TtThreeAdHolder(mInflater.inflate(R.layout.item_tt_ad_article_list_three_layout, parent, false))
            }

            viewTypePlaceholder -> {
                AdPlaceholderHolder(mInflater.inflate(R.layout.item_ad_zhanwei, parent, false))
            }
            else -> {
                AdPlaceholderHolder(mInflater.inflate(R.layout.item_ad_zhanwei, parent, false))
            }
        }
    }

    /**
     * Counts every item, ads and placeholders included, so the position given to each bind method
     * indexes straight into list.
     */
    override fun getItemCount(): Int = list.size

    /**
     * Recomputes the view type from the item rather than reading holder.itemViewType, then calls
     * the matching bind method. Each call sits in a catch that discards any exception, so a row
     * whose binding throws keeps whatever its recycled views already held. viewTypePlaceholder has
     * no branch here, so placeholder rows receive no binding at all.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemViewType = getItemViewType(position)
        when (itemViewType) {
            viewTypeSmallRight -> {
                try {
                    bindSmallRightArticle(holder, position)
                } catch (e: Exception) {
                }
            }
            viewTypeThreeImage -> {
                try {
                    bindThreeImageArticle(holder, position)
                } catch (e: Exception) {
                }

            }
            viewTypeBigImage -> {
                try {
                    bindBigImageArticle(holder, position)
                } catch (e: Exception) {
                }
            }

            viewTypeBaiduBigAd -> {
                try {
                    bindBaiduBigAd(holder, position)
                } catch (e: Exception) {
                }

            }
            viewTypeBaiduSmallAd -> {
                try {
                    bindBaiduSmallAd(holder, position)
                } catch (e: Exception) {
                }
            }
            viewTypeBaiduThreeAd -> {
                try {
                    bindBaiduThreeAd(holder, position)
                } catch (e: Exception) {
                }

            }


            viewTypeSogouBigAd -> {
                try {
                    bindSogouBigAd(holder, position)
                } catch (e: Exception) {
                }
            }

            viewTypeSogouSmallAd -> {
                try {
                    bindSogouSmallAd(holder, position)
                } catch (e: Exception) {
                }
            }

            viewTypeSogouThreeAd -> {
                try {
                    bindSogouThreeAd(holder, position)
                } catch (e: Exception) {
                }
            }


            viewTypeGdtSingleAd -> {
                try {
                    bindGdtSingleAd(holder, position)
                } catch (e: Exception) {
                }
            }

            viewTypeGdtThreeAd -> {
                try {
                    bindGdtThreeAd(holder, position)
                } catch (e: Exception) {
                }
            }

        }
    }

    /**
     * Fills a GDT single-image row: description into the content view, title into the title view
     * and imgUrl into the photo. On every bind it reports exposure for the container view and
     * installs a fresh click listener, so scrolling a row back into view reports again and a
     * recycled container never keeps the previous ad's handler.
     */
    private fun bindGdtSingleAd(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        val nr = item as NativeADDataRef
        if (holder is GdtAdHolder) {
            // Concatenating with an empty string turns the value into a String; a null title
            // becomes the text "null".
            val adTitle = "" + nr.title
            val adDesc = "" + nr.desc
            val imageUrl = nr.imgUrl
            holder.gdtTtAdContent().text = adDesc
            holder.gdtTtAdTitle().text = adTitle
            // Glide is given the application context, so this load is tied to the application's
            // lifecycle rather than to the screen holding the list.
            Glide.with(MyApplication.getAppContext()).load(imageUrl)
                    .dontAnimate()
                    .into(holder.gdtTtAdPhoto())

            // App ads get the download label, others the browse label; the label is rewritten on
            // every bind because the view may come from a row of the other kind.
            if (nr.isAPP) {
                holder.gdtTtAdTag().text = "立即下载"
            } else {
                holder.gdtTtAdTag().text = "浏览"
            }

            // 上报曝光
            nr.onExposured(holder.gdtTtAdContainer())

            holder.gdtTtAdContainer().setOnClickListener(GdtSingleClickListener(nr))

        }
    }

    /**
     * Fills a three-image row from a GDT ad using the shared TtThreeAdHolder: description into the
     * abstract view, title into the title view, and images from imgList. Exposure is reported for
     * ttAdContainer and GdtThreeClickListener installed on it on every bind, just as for the
     * single-image GDT row.
     */
    private fun bindGdtThreeAd(holder: RecyclerView.ViewHolder, position: Int) {
        val item = list[position]
        val nr = item as NativeADDataRef
        if (holder is TtThreeAdHolder) {
            val adTitle = "" + nr.title
            val adDesc = "" + nr.desc
            val picList = nr.imgList

            holder.ttTtAdAbstract().text = adDesc
            holder.ttTtAdTitle().text = adTitle

            // Each branch fills image slots in order: a list of size n loads the first n slots,
            // for n from 1 to 3.
            if (picList != null) {
                if (picList.size > 0) {
                    when {
                        picList.size == 1 -> {
                            // Prefixing with "" converts the list element to its string form
                            // before it reaches Glide.
                            Glide.with(MyApplication.getAppContext()).load("" + picList[0])
                                    .dontAnimate()
                                    .into(holder.ttTtImageOne())
                        }
                        picList.size == 2 -> {
                            Glide.with(MyApplication.getAppContext()).load("" + picList[0])
                                    .dontAnimate()
                                    .into(holder.ttTtImageOne())
                            Glide.with(MyApplication.getAppContext()).load("" + picList[1])
                                    .dontAnimate()
                                    .into(holder.ttTtImageTwo())
                        }
                        picList.size == 3 -> {
                            Glide.with(MyApplication.getAppContext()).load("" + picList[0])
                                    .dontAnimate()
                                    .into(holder.ttTtImageOne())
                            Glide.with(MyApplication.getAppContext()).load("" + picList[1])
                                    .dontAnimate()
                                    .into(holder.ttTtImageTwo())
                            Glide.with(MyApplication.getAppContext()).load("" + picList[2])
                                    .dontAnimate()
                                    .into(holder.ttTtImageThree())
                        }
                    }
                }

            }


            // 上报曝光
            nr.onExposured(holder.ttAdContainer())

            holder.ttAdContainer().setOnClickListener(GdtThreeClickListener(nr))
        }
    }


    /**
     * Sogou large ad: hides the checkbox, puts the title into the title view and the client field
     * into the number tag, and loads the first entry of imglist. onAdImpression runs on every
     * bind; a click calls onAdClick and then reports through AdClickReporter. The handler is an
     * anonymous object that uses the adapter's context, so it holds the adapter as well as sg.
     */
    private fun bindSogouBigAd(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is TtBigAdHolder) {
            val item = list[position]
            val sg = item as AdData
            val sgTitle = "" + sg.title
            val sgClient = "" + sg.client
            holder.ttTtAdCheckBox().visibility = View.GONE
            holder.ttTtAdTitle().text = sgTitle
            holder.ttTtNumberTag().text = sgClient
            // Both the null check and the size check guard the read of index 0; only the first URL
            // is used.
            if (sg.imglist != null) {
                if (sg.imglist.size > 0) {
                    Glide.with(MyApplication.getAppContext()).load(sg.imglist[0])
                            .dontAnimate()
                            .into(holder.ttTtAdPhoto())
                }
            }
            sg.onAdImpression(context)

            // The five report arguments differ between ad rows only in the first and fourth
            // values; across this class the first matches the row shape (0 big or single, 1 small,
            // 2 three-image) and the fourth the SDK (1 GDT, 2 Baidu, 3 Sogou).
            holder.ttTtAdContainer().setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    sg.onAdClick(context)

                    // 上报点击
                    AdClickReporter.getInstance().uploadAdClick("0", "1", "1", "3", "0")
                }
            })
        }

    }

    /**
     * Sogou small ad: same flow as the large one, but the client field goes into the content view
     * instead of a number tag.
     */
    private fun bindSogouSmallAd(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is TtSmallAdHolder) {
            val item = list[position]
            val sg = item as AdData
            val sgTitle = "" + sg.title
            val sgClient = "" + sg.client
            holder.ttTtAdCheckBox().visibility = View.GONE

            holder.ttTtAdTitle().text = sgTitle
            holder.ttTtAdContent().text = sgClient
            if (sg.imglist != null) {
                if (sg.imglist.size > 0) {
                    Glide.with(MyApplication.getAppContext()).load(sg.imglist[0])
                            .dontAnimate()
                            .into(holder.ttTtAdPhoto())
                }
            }

            sg.onAdImpression(context)
            holder.ttTtAdContainer().setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    sg.onAdClick(context)

                    // 上报点击
                    AdClickReporter.getInstance().uploadAdClick("1", "1", "1", "3", "0")
                }
            })
        }
    }

    /**
     * Sogou three-image ad: hides the number tag, then puts the client field into the title view
     * and the title into the abstract view. Images load only when imglist holds more than two
     * entries, and then just the first three; a list of one or two URLs loads none.
     */
    private fun bindSogouThreeAd(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TtThreeAdHolder) {
            val item = list[position]
            val sg = item as AdData
            val sgTitle = "" + sg.title
            val sgClient = "" + sg.client
            holder.ttTtNumberTag().visibility = View.GONE

            holder.ttTtAdTitle().text = sgClient
            holder.ttTtAdAbstract().text = sgTitle
            if (sg.imglist != null) {
                if (sg.imglist.size > 2) {
                    Glide.with(MyApplication.getAppContext()).load(sg.imglist[0])
                            .dontAnimate()
                            .into(holder.ttTtImageOne())
                    Glide.with(MyApplication.getAppContext()).load(sg.imglist[1])
                            .dontAnimate()
                            .into(holder.ttTtImageTwo())
                    Glide.with(MyApplication.getAppContext()).load(sg.imglist[2])
                            .dontAnimate()
                            .into(holder.ttTtImageThree())
                }
            }

            sg.onAdImpression(context)
            holder.ttAdContainer().setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    sg.onAdClick(context)

                    // 上报点击  多图广告
                    AdClickReporter.getInstance().uploadAdClick("2", "1", "1", "3", "0")
                }
            })
        }
    }


    /**
     * Baidu large ad: NativeAdInfo wraps the SDK response returned by getmNativeResponse, which
     * supplies the text, the image URL, impression recording and click handling. The description
     * goes into the title view and the title into the number tag. Impression is recorded for the
     * container on every bind, and BaiduBigClickListener passes clicks back to the same response
     * object.
     */
    private fun bindBaiduBigAd(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TtBigAdHolder) {
            val item = list[position]
            val bdAdEntity = item as NativeAdInfo
            val nr = bdAdEntity.getmNativeResponse()
            val adTitle = "" + nr.title
            val adDesc = "" + nr.desc
            // The "" prefix turns a null imageUrl into the string "null", so Glide always receives
            // a String.
            val imageUrl = "" + nr.imageUrl


            holder.ttTtAdCheckBox().visibility = View.GONE
            holder.ttTtAdTitle().text = adDesc
            holder.ttTtNumberTag().text = adTitle
            Glide.with(MyApplication.getAppContext()).load(imageUrl)
                    .dontAnimate()
                    .into(holder.ttTtAdPhoto())

            // 上报曝光
            nr.recordImpression(holder.ttTtAdContainer())

            holder.ttTtAdContainer().setOnClickListener(BaiduBigClickListener(nr))

        }
    }

    /**
     * Declared without inner, so it holds only the ad object and no reference to the adapter. The
     * SDK is told of the click first, then the click is reported.
     */
    private class GdtSingleClickListener internal constructor(private val nr: NativeADDataRef) : View.OnClickListener {
        override fun onClick(v: View) {
            nr.onClicked(v)
            // 上报点击
            AdClickReporter.getInstance().uploadAdClick("0", "1", "1", "1", "0")
        }
    }

    /**
     * Same as GdtSingleClickListener apart from the first report argument; installed on GDT
     * three-image rows.
     */
    private class GdtThreeClickListener internal constructor(private val nr: NativeADDataRef) : View.OnClickListener {
        override fun onClick(v: View) {
            nr.onClicked(v)
            // 上报点击
            AdClickReporter.getInstance().uploadAdClick("2", "1", "1", "1", "0")
        }
    }


    /**
     * Passes the clicked view to the response's handleClick, then reports the click.
     */
    private class BaiduBigClickListener internal constructor(private val nr: NativeResponse) : View.OnClickListener {
        override fun onClick(v: View) {
            nr.handleClick(v)

            // 点击广告上报
            AdClickReporter.getInstance().uploadAdClick("0", "1", "1", "2", "0")
        }
    }


    /**
     * Same as BaiduBigClickListener apart from the first report argument; installed on Baidu small
     * rows.
     */
    private class BaiduSmallClickListener internal constructor(private val nr: NativeResponse) : View.OnClickListener {
        override fun onClick(v: View) {
            nr.handleClick(v)

            // 点击广告上报
            AdClickReporter.getInstance().uploadAdClick("1", "1", "1", "2", "0")
        }
    }


    /**
     * Same as BaiduBigClickListener apart from the first report argument; installed on Baidu
     * three-image rows.
     */
    private class BaiduThreeClickListener internal constructor(private val nr: NativeResponse) : View.OnClickListener {
        override fun onClick(v: View) {
            nr.handleClick(v)

            // 点击广告上报
            AdClickReporter.getInstance().uploadAdClick("2", "1", "1", "2", "0")
        }
    }


    /**
     * Baidu small ad: description into the title view, title into the content view, one image from
     * imageUrl; impression and click handling work as in bindBaiduBigAd.
     */
    private fun bindBaiduSmallAd(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TtSmallAdHolder) {
            val item = list[position]
            val bdAdEntity = item as NativeAdInfo
            val nr = bdAdEntity.getmNativeResponse()
            val adTitle = "" + nr.title
            val adDesc = "" + nr.desc
            val imageUrl = "" + nr.imageUrl

            holder.ttTtAdCheckBox().visibility = View.GONE
            holder.ttTtAdTitle().text = adDesc
            holder.ttTtAdContent().text = adTitle
            Glide.with(MyApplication.getAppContext()).load(imageUrl)
                    .dontAnimate()
                    .into(holder.ttTtAdPhoto())

            // 上报曝光
            nr.recordImpression(holder.ttTtAdContainer())

            holder.ttTtAdContainer().setOnClickListener(BaiduSmallClickListener(nr))
        }
    }


    /**
     * Baidu three-image ad: hides the number tag, puts the description into the abstract view and
     * the title into the title view, and loads images from multiPicUrls. Impression is recorded
     * for ttAdContainer, the same view that then receives the click listener.
     */
    private fun bindBaiduThreeAd(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TtThreeAdHolder) {
            val item = list[position]
            val bdAdEntity = item as NativeAdInfo
            val nr = bdAdEntity.getmNativeResponse()
            val adTitle = "" + nr.title
            val adDesc = "" + nr.desc
            val picList = nr.multiPicUrls

            holder.ttTtNumberTag().visibility = View.GONE
            holder.ttTtAdAbstract().text = adDesc
            holder.ttTtAdTitle().text = adTitle

            // As in bindGdtThreeAd, a list of size n from 1 to 3 fills the first n image slots in
            // order.
            if (picList != null) {
                if (picList.size > 0) {
                    when {
                        picList.size == 1 -> {
                            Glide.with(MyApplication.getAppContext()).load("" + picList[0])
                                    .dontAnimate()
                                    .into(holder.ttTtImageOne())
                        }
                        picList.size == 2 -> {
                            Glide.with(MyApplication.getAppContext()).load("" + picList[0])
                                    .dontAnimate()
                                    .into(holder.ttTtImageOne())
                            Glide.with(MyApplication.getAppContext()).load("" + picList[1])
                                    .dontAnimate()
                                    .into(holder.ttTtImageTwo())
                        }
                        picList.size == 3 -> {
                            Glide.with(MyApplication.getAppContext()).load("" + picList[0])
                                    .dontAnimate()
                                    .into(holder.ttTtImageOne())
                            Glide.with(MyApplication.getAppContext()).load("" + picList[1])
                                    .dontAnimate()
                                    .into(holder.ttTtImageTwo())
                            Glide.with(MyApplication.getAppContext()).load("" + picList[2])
                                    .dontAnimate()
                                    .into(holder.ttTtImageThree())
                        }
                    }


                }
            }

            // 上报曝光
            nr.recordImpression(holder.ttAdContainer())

            holder.ttAdContainer().setOnClickListener(BaiduThreeClickListener(nr))

        }
    }

    /**
     * 绑定 M_PL_TR / M_TL_PR 模式图片
     */
    private fun bindSmallRightArticle(holder: RecyclerView.ViewHolder, position: Int) {
        // Fills text, tags, title colour, thumbnail and click handler for a small-right article
        // row. Each visibility and colour is set in both branches because the holder may be
        // recycled from another article.
        val item = list[position]
        val data = item as ArtListResponse.DatasBean

        if (holder is ArticleSmallRightHolder) {
            val artTitle = "" + data.art_title // 标题
            // Example: a read_cnt of 1200 gives "1200阅读".
            val readCount = "" + data.read_cnt + "阅读" // 数量 ， 阅读
            val readDesc = "" + data.read_desc // 阅读描述
            val artType = "" + data.art_typename // 文章分类
            val readWord = "" + data.read_desc // 阅读描述字符串
            val readBold = "" + data.read_bold // 阅读描述字符串是否加粗

            // 显示信息 文章名称、阅读量、阅读描述、分类
            holder.articleTitle().text = artTitle
            holder.readCount().text = readCount
            holder.mainContent().text = readDesc
            holder.articleFenlei().text = artType

            // The channel tag shows only when art_classify is exactly the string "2"; any other
            // value, null included, hides it.
            if (data.art_classify == "2") {
                holder.pindaoTag().visibility = View.VISIBLE
            } else {
                holder.pindaoTag().visibility = View.GONE
            }

            // The hot tag needs read_hot to be exactly "1"; both branches run so a recycled row
            // never keeps the previous article's tag.
            if (data.read_hot == "1") {
                // 热门
                holder.readHotTag().visibility = View.VISIBLE
            } else {
                holder.readHotTag().visibility = View.GONE
            }

            // 阅读描述高亮
            if (readWord != "") {
                // The final text of mainContent is decided in this block and replaces the plain
                // text set above. The span runs from index 3 up to, but not including, the last
                // character: for a 10-character string it covers indexes 3 to 8. Because readWord
                // comes from "" + read_desc, a null read_desc becomes "null", whose length 4 gives
                // emEnd 3, so the text is cleared.
                val readWordSpan = SpannableString("" + readWord)
                val emStart = 3
                val emEnd = readWord.length - 1
                // emEnd must be past emStart for a non-empty span; strings of four characters or
                // fewer clear the text instead, and a five-character string styles only index 3.
                if (emEnd > emStart) {
                    // A read_bold of "1" adds bold on top of the red colour; any other value gives
                    // red only.
                    if (readBold == "1") {
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        readWordSpan.setSpan(boldSpan, emStart, emEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        readWordSpan.setSpan(colorSpan, emStart, emEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        readWordSpan.setSpan(colorSpan, emStart, emEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.mainContent().text = readWordSpan
                } else {
                    holder.mainContent().text = ""
                }

            } else {
                holder.mainContent().text = ""
            }

            // 是否已经读过
            if (data.isReadOver) {
                // Read articles get a grey title, others a dark one; set on each bind because the
                // title view is reused.
                holder.articleTitle().setTextColor(Color.parseColor("#9F9F9F"))
            } else {
                holder.articleTitle().setTextColor(Color.parseColor("#272727"))
            }

            // Only the first URL is used. A null or empty list clears the picture a recycled
            // row still shows.
            if (data.art_pic != null) {
                val picList = data.art_pic
                if (picList.size > 0) {
                    // Uses the adapter's context, whereas the ad rows load through the application
                    // context.
                    Glide.with(context)
                            .load("" + data.art_pic[0])
                            .dontAnimate()
                            .into(holder.articleImage())

                }
            }
            if (data.art_pic.isNullOrEmpty()) {
                Glide.clear(holder.articleImage())
            }

            // 绑定点击事件
            holder.smallRightContainer().setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A null listener makes the click do nothing; the position passed is the one
                    // this row was bound with.
                    val clickListener = listener
                    clickListener?.onItemClick(v, position)
                }
            })
        }
    }

    /**
     * 绑定 M_TT_PB3 模式图片
     */
    private fun bindThreeImageArticle(holder: RecyclerView.ViewHolder, position: Int) {
        // Three-image article row: same text, tag, highlight and colour rules as
        // bindSmallRightArticle, with images filled from art_pic.
        val item = list[position]
        val data = item as ArtListResponse.DatasBean

        if (holder is ArticleThreeImageHolder) {
            val artTitle = "" + data.art_title // 标题
            val readCount = "" + data.read_cnt + "阅读" // 数量 ， 阅读
            val readDesc = "" + data.read_desc // 阅读描述
            val artType = "" + data.art_typename // 文章分类
            val readWord = "" + data.read_desc // 阅读描述字符串
            val readBold = "" + data.read_bold // 阅读描述字符串是否加粗

            // 显示信息 文章名称、阅读量、阅读描述、分类
            holder.articleThreeTitle().text = artTitle
            holder.articleThreeReadCount().text = readCount
            holder.articleThreeMainContent().text = readDesc
            holder.articleThreeTag().text = artType

            if (data.art_classify == "2") {
                holder.articleThreePindaoTag().visibility = View.VISIBLE
            } else {
                holder.articleThreePindaoTag().visibility = View.GONE
            }

            if (data.read_hot == "1") {
                // 热门
                holder.articleThreeHotTag().visibility = View.VISIBLE
            } else {
                holder.articleThreeHotTag().visibility = View.GONE
            }

            // 阅读描述高亮
            if (readWord != "") {
                // Same span rule as in bindSmallRightArticle: index 3 up to the last character,
                // and a null read_desc, turned into "null", clears the text.
                val readWordSpan = SpannableString("" + readWord)
                val emStart = 3
                val emEnd = readWord.length - 1
                if (emEnd > emStart) {
                    if (readBold == "1") {
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        readWordSpan.setSpan(boldSpan, emStart, emEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        readWordSpan.setSpan(colorSpan, emStart, emEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        readWordSpan.setSpan(colorSpan, emStart, emEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.articleThreeMainContent().text = readWordSpan
                } else {
                    holder.articleThreeMainContent().text = ""
                }

            } else {
                holder.articleThreeMainContent().text = ""
            }

            // 是否已经读过
            if (data.isReadOver) {
                holder.articleThreeTitle().setTextColor(Color.parseColor("#9F9F9F"))
            } else {
                holder.articleThreeTitle().setTextColor(Color.parseColor("#272727"))
            }

            // Read before the null check below; its size and elements are used only inside that
            // check.
            val picList = data.art_pic

            if (data.art_pic != null) {
                if (picList.size > 0) {
                    // One URL fills the first slot, two fill two, and three or more fill all three
                    // from the first three entries; any further entries are ignored.
                    when {
                        picList.size == 1 -> {
                            Glide.with(context)
                                    .load(picList[0])
                                    .dontAnimate()
                                    .into(holder.articleThreeImageOne())
                        }
                        picList.size == 2 -> {
                            Glide.with(context)
                                    .load(picList[0])
                                    .dontAnimate()
                                    .into(holder.articleThreeImageOne())
                            Glide.with(context)
                                    .load(picList[1])
                                    .dontAnimate()
                                    .into(holder.articleThreeImageTwo())
                        }
                        else -> {
                            Glide.with(context)
                                    .load(picList[0])
                                    .dontAnimate()
                                    .into(holder.articleThreeImageOne())
                            Glide.with(context)
                                    .load(picList[1])
                                    .dontAnimate()
                                    .into(holder.articleThreeImageTwo())
                            Glide.with(context)
                                    .load(picList[2])
                                    .dontAnimate()
                                    .into(holder.articleThreeImageThree())
                        }
                    }

                }
            }

            // 绑定点击事件
            holder.articleThreeContainer().setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val clickListener = listener
                    clickListener?.onItemClick(v, position)
                }
            })
        }
    }

    /**
     *  绑定 M_TT_PBG 模式图片
     */
    private fun bindBigImageArticle(holder: RecyclerView.ViewHolder, position: Int) {
        // Big-image article row. Unlike the other two article binds, readWord uses ?: so a null
        // read_desc becomes an empty string and takes the clearing branch, and read_bold is
        // compared without conversion; a null read_bold is not equal to "1", so it gives red only.
        val item = list[position]
        val data = item as ArtListResponse.DatasBean

        if (holder is ArticleBigImageHolder) {
            val artTitle = "" + data.art_title // 标题
            val readCount = "" + data.read_cnt + "阅读" // 数量 ， 阅读
            val readDesc = "" + data.read_desc // 阅读描述
            val artType = "" + data.art_typename // 文章分类
            val readWord = data.read_desc ?: "" // 阅读描述字符串
            val readBold = data.read_bold // 阅读描述字符串是否加粗
            //  绑定数据
            holder.articleBigTitle().text = artTitle
            holder.articleBigReadCount().text = readCount
            holder.articleBigMainContent().text = readDesc
            holder.articleBigTag().text = artType

            if (data.art_classify == "2") {
                holder.articleBigPindaoTag().visibility = View.VISIBLE
            } else {
                holder.articleBigPindaoTag().visibility = View.GONE
            }

            // 阅读描述高亮
            if (readWord != "") {
                val readWordSpan = SpannableString("" + readWord)
                val emStart = 3
                // Example: a read_desc of "abcdefg", seven characters, gives emEnd 6, so indexes 3
                // to 5 are styled.
                val emEnd = readWord.length - 1
                if (emEnd > emStart) {
                    if (readBold == "1") {
                        val boldSpan = StyleSpan(Typeface.BOLD)
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        readWordSpan.setSpan(boldSpan, emStart, emEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        readWordSpan.setSpan(colorSpan, emStart, emEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    } else {
                        val colorSpan = ForegroundColorSpan(Color.parseColor("#FF0000"))
                        readWordSpan.setSpan(colorSpan, emStart, emEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    holder.articleBigMainContent().text = readWordSpan
                } else {
                    holder.articleBigMainContent().text = ""
                }

            } else {
                holder.articleBigMainContent().text = ""
            }

            // The hot tag is set after the highlight here, but it touches a different view, so the
            // order does not affect the result.
            if (data.read_hot == "1") {
                // 热门
                holder.articleBigHotTag().visibility = View.VISIBLE
            } else {
                holder.articleBigHotTag().visibility = View.GONE
            }

            // 是否已经读过
            if (data.isReadOver) {
                holder.articleBigTitle().setTextColor(Color.parseColor("#9F9F9F"))
            } else {
                holder.articleBigTitle().setTextColor(Color.parseColor("#272727"))
            }

            // Only the first URL is shown, loaded through the adapter's context.
            if (data.art_pic != null) {
                val picList = data.art_pic
                if (picList.size > 0) {
                    Glide.with(context)
                            .load("" + data.art_pic[0])
                            .dontAnimate()
                            .into(holder.articleBigImage())
                }
            }

            // 绑定点击事件
            holder.articleBigContainer().setOnClickListener(object : View.OnClickListener {
                // Same click forwarding as the other article rows: the listener is read at click
                // time and receives the bind-time position.
                override fun onClick(v: View) {
                    val clickListener = listener
                    clickListener?.onItemClick(v, position)
                }
            })
        }
    }

    // Lazy
    val mInflater: LayoutInflater by lazy {
        // Built on first access, the first onCreateViewHolder call, from the constructor's
        // context; one inflater then serves every row.
        LayoutInflater.from(context)
    }


}
