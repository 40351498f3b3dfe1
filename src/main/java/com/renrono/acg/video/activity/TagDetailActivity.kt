/*
 * Shows one tag's detail screen: a collapsing header with the tag's images, counts, related tags
 * and focus buttons, above a two-page ViewPager of TagDetailFragment lists sorted by hot and by
 * new. onCreate reads tag_id and tag_name from the intent, shows the loading layout and calls
 * fetchTagData. A successful fetch fills the header, and updateHeaderVisible builds both pages
 * once. The app bar offset listener then fades the header and switches the pull-refresh mode of
 * both fragments. The focus buttons go through doSubscribe, which needs a logged-in account, and a
 * LOGIN AccountEvent triggers a fresh fetch.
 */
package com.renrono.acg.video.activity

import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.support.constraint.ConstraintLayout
import android.support.design.widget.AppBarLayout
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import com.renrono.acg.video.R
import com.renrono.acg.video.adapter.FragmentListAdapter
import com.renrono.acg.video.bean.Tag
import com.renrono.acg.video.core.RequestManager
import com.renrono.acg.video.event.AccountEvent
import com.renrono.acg.video.event.FocusChangedEvent
import com.renrono.acg.video.fragment.TagDetailFragment
import com.renrono.acg.video.manager.AccountManager
import com.renrono.acg.video.net.RxBus
import com.renrono.acg.video.router.ActionRouter
import com.renrono.acg.video.statusManager.OnStatusChildClickListener
import com.renrono.acg.video.statusManager.StatusLayoutManager
import com.renrono.acg.video.stats.Analytics
import com.renrono.acg.video.util.CountFormatter
import com.renrono.acg.video.util.DeviceUtils
import com.renrono.acg.video.util.ImageLoader
import com.renrono.acg.video.widget.LabelLayout
import com.renrono.acg.video.widget.SubscribeTextView
import com.renrono.acg.video.widget.refresh.PullToRefreshBase
import io.reactivex.android.schedulers.AndroidSchedulers
import org.jetbrains.anko.bundleOf
import org.jetbrains.anko.dip
import org.jetbrains.anko.startActivity

class TagDetailActivity : BaseActivity(), View.OnClickListener, ViewPager.OnPageChangeListener, OnStatusChildClickListener {
    /**
     * Pages in adapter order: index 0 is the hot list and index 1 is the new list, matching
     * TYPE_OF_HOT, TYPE_OF_NEW and the tab clicks in onClick.
     */
    private val mFragments = ArrayList<Fragment>()
    private lateinit var backBtn: ImageView
    private lateinit var headerFocusBtn: SubscribeTextView
    private lateinit var actionFocusBtn: SubscribeTextView

    private lateinit var mTvTagDefault: TextView
    private lateinit var mViewDefault: View
    private lateinit var mTvTagNew: TextView
    private lateinit var mViewTag: View
    private lateinit var headerBg: ImageView
    private lateinit var headerIcon: ImageView
    private lateinit var headerName: TextView
    private lateinit var headerCount: TextView
    private lateinit var hotCount: TextView
    private lateinit var headerTitle: ConstraintLayout
    private lateinit var labelLayout: LabelLayout

    private lateinit var mViewPager: ViewPager

    private lateinit var mFragmentPagerAdapter: FragmentListAdapter
    private lateinit var hotFragment: TagDetailFragment
    private lateinit var newFragment: TagDetailFragment
    /**
     * Set by setupTabFragments so that later successful fetches, from a login event or a retry
     * tap, do not add the two pages to the adapter again.
     */
    private var initTabFragment = false


    private lateinit var statusLayoutManager: StatusLayoutManager
    /**
     * Blocks overlapping getTagDetail requests; the success and error callbacks both clear it.
     */
    private var isLoading = false
    private var tagId: Long = -1
    private var tagName: String? = null
    /**
     * Starts as a placeholder built from the intent extras and is replaced by each non-null fetch
     * result; focus clicks read id and isFocus from it.
     */
    private var tag: Tag? = null

    /**
     * Resolved on first access, which happens after setContentView; the views below are looked up
     * inside tagContentView, not the whole window.
     */
    private val tagContentView by lazy { findViewById<View>(R.id.tagContentView) }
    private val headerCollapsingPanel by lazy { tagContentView.findViewById<View>(R.id.headerCollapsingPanel) }
    private val toolBar by lazy { tagContentView.findViewById<View>(R.id.toolBar) }
    private val tagTitle by lazy { tagContentView.findViewById<TextView>(R.id.tagTitle) }
    private val headerBarLayout by lazy { tagContentView.findViewById<AppBarLayout>(R.id.headerBarLayout) }
    private val tabPanel by lazy { tagContentView.findViewById<View>(R.id.tabPanel) }
    private val headerPanel by lazy { tagContentView.findViewById<View>(R.id.headerPanel) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tag_detail)
        setPageName("page_label_detail")
        // Tapping the error layout's click view calls onErrorChildClick, which retries the fetch.
        statusLayoutManager = StatusLayoutManager.Builder(tagContentView)
                .setOnStatusChildClickListener(this)
                .setEmptyLayout(R.layout.layout_status_layout_manager_empty)
                .setErrorLayout(R.layout.layout_status_layout_manager_error)
                .setErrorClickViewID(R.id.parent_status_error_click)
                .setEmptyLayoutBackgroundColor(ContextCompat.getColor(this, R.color.white_alpha_40))
                .setErrorLayoutBackgroundColor(ContextCompat.getColor(this, R.color.white_alpha_40))
                .build()

        val statusHeight = DeviceUtils.getStatusBarHeight(this)
        // The collapsed header keeps 42dp plus the status bar height, e.g. 42dp at 3x density is
        // 126px, plus a 72px status bar gives 198px.
        headerCollapsingPanel.minimumHeight = DeviceUtils.dpToPx(this, 42f) + statusHeight

        val params = toolBar.layoutParams as ConstraintLayout.LayoutParams
        // Pushes the toolbar down by the status bar height so it is not drawn under the status
        // bar.
        params.topMargin = statusHeight
        toolBar.layoutParams = params

        backBtn = findViewById(R.id.backBtn)
        headerFocusBtn = findViewById(R.id.headerFocusBtn)
        actionFocusBtn = findViewById(R.id.focusBtn)
        actionFocusBtn.setOnClickListener(this)
        headerFocusBtn.setOnClickListener(this)

        mTvTagDefault = findViewById(R.id.tabHot)
        mViewDefault = findViewById(R.id.hotSelectedBlock)
        mTvTagNew = findViewById(R.id.tabNew)
        mViewTag = findViewById(R.id.newSelectedBlock)
        mViewPager = findViewById(R.id.viewPager)
        updateViewPagerHeight()

        headerBg = findViewById(R.id.headerBgImage)
        headerIcon = findViewById(R.id.headerIcon)
        headerName = findViewById(R.id.headerName)
        headerCount = findViewById(R.id.worksCount)
        hotCount = findViewById(R.id.hotCount)
        headerTitle = findViewById(R.id.toolBar)
        labelLayout = findViewById(R.id.labelPanel)
        // A missing extra gives 0, which replaces the field's initial -1.
        tagId = intent.getLongExtra("tag_id", 0)
        tagName = intent.getStringExtra("tag_name").orEmpty()
        // Lets the title and the tab fragments use the name before the detail request returns.
        tag = Tag(tagId, name = tagName)
        tagTitle.text = tagName

        mTvTagDefault.setOnClickListener(this)
        mTvTagNew.setOnClickListener(this)
        backBtn.setOnClickListener(this)

        mFragmentPagerAdapter = FragmentListAdapter(supportFragmentManager)
        mViewPager.adapter = mFragmentPagerAdapter
        mViewPager.addOnPageChangeListener(this)
        // Fade the header out and the toolbar focus button in while the app bar collapses
        headerBarLayout.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (appBarLayout != null) {
                // The scroll distance before the bar is fully collapsed. E.g. a 900px bar, a 120px
                // tab panel and a 198px minimum leave 582. An offset of -291 gives a ratio of 0.5,
                // so the header is half transparent and the toolbar focus button half opaque.
                val offsetRange = appBarLayout.height - tabPanel.height - headerCollapsingPanel.minimumHeight
                if (offsetRange > 0) {
                    val ratio = Math.abs(verticalOffset).toFloat() / offsetRange
                    headerPanel.alpha = 1 - ratio
                    val focusBtn = toolBar.findViewById<SubscribeTextView>(R.id.focusBtn)
                    focusBtn.let {
                        it.alpha = ratio
                    }
                    // When fully collapsed, only pull-from-end is allowed. While partly expanded
                    // with the header shown, pulling is off; with the header gone, the BOTH mode
                    // set in updateHeaderVisible is left as is.
                    if (ratio >= 1) {
                        setPullRefreshMode(PullToRefreshBase.Mode.PULL_FROM_END)
                    } else {
                        if (headerPanel.visibility == View.VISIBLE) {
                            setPullRefreshMode(PullToRefreshBase.Mode.DISABLED)
                        }
                    }
                }
            }
        })

        // Refetches after login so isFocus reflects the logged-in account; stream errors are
        // ignored.
        addDisposable(RxBus.getInstance().eventsOnMain(AccountEvent::class.java)
                .subscribe({ event ->
                    if (event.type === AccountEvent.EventType.LOGIN) {
                        this.fetchTagData()
                    }
                }, {
                }))

        statusLayoutManager.showLoadingLayout()
        // The loading layout stays until the first fetch succeeds with a result or fails.
        fetchTagData()
    }

    companion object {
        private const val TAG = "TagDetailActivity"
        /**
         * Passed to each page as the sort_type argument.
         */
        const val SORT_TYPE_HOT = 1
        const val SORT_TYPE_NEW = 2

        /**
         * 分页选中索引
         * 0、热门分页 -> Position:0
         * 1、最新分页 -> Position:1
         */
        private const val TYPE_OF_HOT =	0
        private const val TYPE_OF_NEW =	1
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // heightPixels changes with orientation, so the pager height is recomputed.
        updateViewPagerHeight()
    }

    override fun trackPage() {
    }

    private fun updateViewPagerHeight() {
        val screenHeight = resources.displayMetrics.heightPixels
        // Skips the resize when the display height is not known yet.
        if (screenHeight > 0) {
            val params = mViewPager.layoutParams
            // E.g. a 1920px screen minus 114dp, which is 342px at 3x density, gives a 1578px
            // pager.
            params.height = screenHeight - DeviceUtils.dpToPx(this, 114f)
            mViewPager.layoutParams = params
        }
    }

    private fun setupTabFragments() {
        if (initTabFragment) {
            return
        }
        initTabFragment = true
        // The pages receive only the tag name and sort type, not the id.
        tag?.let {
            hotFragment = TagDetailFragment()
            hotFragment.arguments = bundleOf(Pair("tag_name", it.name), Pair("sort_type", SORT_TYPE_HOT))
            mFragments.add(hotFragment)
            newFragment = TagDetailFragment()
            newFragment.arguments = bundleOf(Pair("tag_name", it.name), Pair("sort_type", SORT_TYPE_NEW))
            mFragments.add(newFragment)
            for (fragment in mFragments) mFragmentPagerAdapter.addFragment(fragment)
            // Exposure is reported once, when the pages are built.
            Analytics.reportExposureAllPage(getPageName(), getSourcePage(), tagId)
        }
    }

    private fun fetchTagData() {
        if (isLoading) {
            return
        }
        isLoading = true
        // Results are observed on the main thread because every callback touches views.
        val subscription = RequestManager.getTagDetail(tagId).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    isLoading = false
                    if (result != null) {
                        this@TagDetailActivity.tag = result
                        statusLayoutManager.showSuccessLayout()
                        // The full header is shown only when both the background and icon URLs are
                        // non-empty.
                        val isUseful = (!TextUtils.isEmpty(result.bgImage) &&
                                !TextUtils.isEmpty(result.image))
                        updateHeaderVisible(isUseful)
                        headerFocusBtn.setSubscribe(result.isFocus, false)
                        actionFocusBtn.setSubscribe(result.isFocus, false)

                        ImageLoader.load(result.bgImage, headerBg)
                        ImageLoader.loadRounded(result.image, headerIcon, dip(5))
                        headerName.text = result.name
                        headerCount.text = CountFormatter.formatCount(this, result.contentCount)
                        hotCount.text = CountFormatter.formatCount(this, result.hot)
                        // Clicking a related label opens another instance of this activity, but
                        // only when the clicked view's tag is a Tag.
                        result.relatedTags?.let { labelLayout.setLists(it, View.OnClickListener {
                            (it.tag as? Tag)?.let {
                                startActivity<TagDetailActivity>(
                                        Pair("tag_name", it.name),
                                        Pair("source.page", getSourcePage()),
                                        Pair("tag_id", it.id)
                                )
                                Analytics.reportExposureAllPage(getPageName(), getSourcePage(), it.id)
                            }
                        }) }
                    }
                }, {
                    // Shows the error layout, whose click view retries through onErrorChildClick.
                    statusLayoutManager.showErrorLayout()
                    isLoading = false
                })
        addDisposable(subscription)
    }


    /**
     * The pages are set up before any mode change, because setPullRefreshMode uses hotFragment and
     * newFragment.
     */
    private fun updateHeaderVisible(isShow: Boolean) {
        tabPanel.visibility = View.VISIBLE
        setupTabFragments()
        if (isShow) {
            headerPanel.visibility = View.VISIBLE
            actionFocusBtn.visibility = View.VISIBLE
            // Starts hidden so the offset listener can fade it in as the header collapses.
            actionFocusBtn.alpha = 0f
        } else {
            headerPanel.visibility = View.GONE
            actionFocusBtn.visibility = View.VISIBLE
            // Without a header there is nothing to collapse, so the toolbar button is fully shown
            // and both pull directions are enabled.
            actionFocusBtn.alpha = 1f
            setPullRefreshMode(PullToRefreshBase.Mode.BOTH)
        }
    }

    /**
     * Requires setupTabFragments to have run first, because both fields are lateinit.
     */
    private fun setPullRefreshMode(mode: PullToRefreshBase.Mode) {
        hotFragment.setMode(mode)
        newFragment.setMode(mode)
    }

    override fun onEmptyChildClick(v: View?) {
        fetchTagData()
    }

    override fun onErrorChildClick(v: View?) {
        fetchTagData()
    }

    override fun onErrorBackClick(v: View?) {
    }

    override fun onUnLoginChildClick(v: View?) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    /**
     * Updates the tab highlight for pages 0 and 1; any other position is ignored.
     */
    override fun onPageSelected(position: Int) {
        when (position) {
            TYPE_OF_HOT -> setDefaultLineView()
            TYPE_OF_NEW -> setTagLineView()
            else -> {

            }
        }
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.tabHot -> mViewPager.setCurrentItem(0)
                R.id.tabNew -> mViewPager.setCurrentItem(1)
                R.id.backBtn -> finish()
                R.id.focusBtn, R.id.headerFocusBtn -> tag?.let {
                    // An isFocus of 0 means not focused, so a click requests focus; any other
                    // value requests unfocus.
                    doSubscribe(it.id, it.isFocus == 0)
                }
                else -> {
                }
            }
        }
    }

    private fun doSubscribe(tagId: Long, isFocus: Boolean) {
        // When logged out, the user is sent to login instead. The LOGIN event subscription in
        // onCreate then refetches the tag.
        if (!AccountManager.isLogin()) {
            ActionRouter.getInstance().toLogin(getSourcePage())
            return
        }
        val subscribe = RequestManager.focusTag(tagId, isFocus).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // State changes only on success. The local tag, both buttons and other
                    // listeners, through FocusChangedEvent, get the new value; a failed request
                    // leaves the buttons unchanged.
                    val focus = if (isFocus) 1 else 0
                    tag?.isFocus = focus
                    RxBus.getInstance().post(FocusChangedEvent(tagId, focus))
                    headerFocusBtn.setSubscribe(focus, false)
                    actionFocusBtn.setSubscribe(focus, false)
                    // The analytics call takes an Int id, so the Long tagId is narrowed with
                    // toInt.
                    Analytics.reportAddTagClick(tagId.toInt(), tagTitle.text.toString(), getPageName(), focus)
                }, {
                })
        addDisposable(subscribe)
    }

    /**
     * Highlights the hot tab; each tab switch reports a page exposure again.
     */
    private fun setDefaultLineView() {
        mViewDefault.visibility = View.VISIBLE
        mViewTag.visibility = View.GONE
        mTvTagDefault.setTextColor(ContextCompat.getColor(this, R.color.color_0AD8F0))
        mTvTagNew.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        Analytics.reportExposureAllPage(getPageName(), getSourcePage(), tagId)
    }

    /**
     * Mirrors setDefaultLineView for the new tab, and also reports exposure.
     */
    private fun setTagLineView() {
        mViewDefault.visibility = View.GONE
        mViewTag.visibility = View.VISIBLE
        mTvTagDefault.setTextColor(ContextCompat.getColor(this, R.color.colorWhite))
        mTvTagNew.setTextColor(ContextCompat.getColor(this, R.color.color_0AD8F0))
        Analytics.reportExposureAllPage(getPageName(), getSourcePage(), tagId)
    }

}
