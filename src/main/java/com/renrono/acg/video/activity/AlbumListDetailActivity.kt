/*
 * Shows a two-column staggered grid of content for either a leaderboard or an album, chosen from
 * the launching intent's extras. onCreate reads the extras and sets up the pull-to-refresh list,
 * scroll listener, status layouts and network bus, then calls fetchAlbumDetail. For an album, the
 * detail request comes first; its result feeds initHeader and then fetchData(true), while a
 * leaderboard goes straight to both. fetchData asks for page 1 on refresh or page + 1 when loading
 * more, and the flags page, loading and hasMoreData coordinate the pull-up, scroll and network
 * triggers so they do not stack requests. When an album header is shown, scrolling fades the
 * toolbar background in.
 */
package com.renrono.acg.video.activity

import android.app.ActivityOptions
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.support.v7.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renrono.acg.video.R
import com.renrono.acg.video.adapter.ContentGridAdapter
import com.renrono.acg.video.bean.AcgContent
import com.renrono.acg.video.bean.Album
import com.renrono.acg.video.bean.Author
import com.renrono.acg.video.core.RequestManager
import com.renrono.acg.video.event.NetworkConnectedEvent
import com.renrono.acg.video.event.model.ContentExposureInfo
import com.renrono.acg.video.net.RxBus
import com.renrono.acg.video.network.NetworkUtil
import com.renrono.acg.video.router.ActionRouter
import com.renrono.acg.video.statusManager.OnStatusChildClickListener
import com.renrono.acg.video.statusManager.StatusLayoutManager
import com.renrono.acg.video.stats.Analytics
import com.renrono.acg.video.util.AppConstants
import com.renrono.acg.video.util.CountFormatter
import com.renrono.acg.video.util.ImageLoader
import com.renrono.acg.video.util.SpaceItemDecoration
import com.renrono.acg.video.widget.refresh.PullToRefreshBase
import com.renrono.acg.video.widget.refresh.PullToRefreshRecyclerView
import com.renrono.acg.video.widget.refresh.RefreshView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.jetbrains.anko.dip
import org.jetbrains.anko.withAlpha

class AlbumListDetailActivity : BaseActivity(), View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener,
    OnStatusChildClickListener {

    private lateinit var refreshView: PullToRefreshRecyclerView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: ContentGridAdapter
    private lateinit var contentPanel: ConstraintLayout

    private lateinit var statusLayoutManager: StatusLayoutManager

    private var albumHeaderView: View? = null

    /**
     * Number of the last page that came back non-empty; 0 before any load, set to 1 by a refresh
     * and raised by one for each appended page.
     */
    private var page = 0
    /**
     * Set to true just before a load-more request and cleared in both result callbacks of
     * fetchData, so the pull-up and scroll triggers do not start a second page request.
     */
    private var loading = false
    private var leaderBoardType = 0
    private var contentTitle = ""
    private var albumId: Long = 0
    /**
     * Defaults to leaderboard, so an intent with neither extra behaves as leaderboard type 0
     * (LEADER_BOARD_SOARING) with an empty title and no page name set here.
     */
    private var type = TYPE_LEADER_BOARD
    private var album: Album? = null

    /**
     * Guards only fetchAlbumDetail, so a retry click does not start a second detail request while
     * one is in flight.
     */
    private var isLoadingMore = false

    /**
     * Cleared when a load returns no items while the list already has data, and reset by
     * pull-down; while false, the pull-up and scroll triggers load nothing.
     */
    private var hasMoreData = true

    /**
     * Makes initHeader run once; the status retry handlers also read it to choose between
     * reloading the list and reloading the album detail.
     */
    private var initializedHeader = false

    private lateinit var backBtn: ImageView
    private lateinit var toolTitle: TextView

    /**
     * Screen width changes on rotation, so the adapter gets the new width and rebinds every item.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mAdapter.setContentSize(getContentSize())
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Full screen width in pixels, handed to the adapter for sizing grid items.
     */
    private fun getContentSize() = resources.displayMetrics.widthPixels

    override fun trackPage() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_album_detail)

        // 参数
        if (intent != null && intent.hasExtra("leader_board_type")) {
            // Leaderboard mode: a missing type extra falls back to LEADER_BOARD_SOARING.
            type = TYPE_LEADER_BOARD
            leaderBoardType = intent.getIntExtra("leader_board_type", LEADER_BOARD_SOARING)
            contentTitle = intent.getStringExtra("title").orEmpty()
            // An empty or missing title is replaced by the built-in name of the list type; unknown
            // types stay empty.
            if (contentTitle.isEmpty()) {
                contentTitle = when (leaderBoardType) {
                    LEADER_BOARD_SOARING -> getString(R.string.soaring_list)
                    LEADER_BOARD_HOT -> getString(R.string.hot_list)
                    else -> ""
                }
            }

            // 记录
            val pageName = when (leaderBoardType) {
                // Known leaderboard types get fixed analytics page names; any other type uses the
                // title as its page name.
                LEADER_BOARD_SOARING -> "page_list_rise"
                LEADER_BOARD_HOT -> "page_list_hot"
                else -> contentTitle
            }
            setPageName(pageName)
        } else if (intent != null && intent.hasExtra("album_id")) { // 合辑
            type = TYPE_ALBUM
            // A missing id reads as 0, which is still sent to the detail request.
            albumId = intent.getLongExtra("album_id", 0)
            contentTitle = intent.getStringExtra("title").orEmpty()
            setPageName("page_label_content")
        }

        contentPanel = findViewById(R.id.contentPanel)
        backBtn = findViewById(R.id.backBtn)
        toolTitle = findViewById(R.id.albumTitle)
        refreshView = findViewById(R.id.pullRefreshRecyclerView)

        // 处理刷新和加载更多
        refreshView.setHeaderLayout(RefreshView(this))
        // BOTH turns on pull-down refresh and pull-up load-more, handled by the two callbacks
        // below.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH)
        refreshView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullDownToRefresh(base: PullToRefreshBase<RecyclerView>?) {
                // Pull-down starts over from page 1, so load-more is enabled again even after an
                // earlier page came back empty.
                hasMoreData = true
                fetchData(true)
            }

            override fun onPullUpToRefresh(base: PullToRefreshBase<RecyclerView>?) {
                // When nothing more can be loaded or a request is running, the pull-up gesture is
                // completed at once so its indicator does not stay visible.
                if (hasMoreData && !loading) {
                    loading = true
                    fetchData(false)
                } else {
                    refreshView.onRefreshComplete()
                }
            }
        })

        // setup recycleview
        mRecyclerView = refreshView.getRefreshableView()
        (mRecyclerView.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        // Two vertical spans; findLastVisibleItemPositions below therefore returns two entries.
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // 0 is GAP_HANDLING_NONE, so items are not moved between spans to close gaps after
        // changes.
        layoutManager.gapStrategy = 0
        mRecyclerView.setLayoutManager(layoutManager)
        mAdapter = ContentGridAdapter(
            R.layout.content_grid_item,
            ArrayList<AcgContent>(),
            (type == TYPE_LEADER_BOARD),
            true
        )
        // Each exposed item is reported with this screen's page name; nothing is reported while
        // getPageName returns null.
        mAdapter.setOnItemExposureListener(object : ContentGridAdapter.OnItemExposureListener {
            override fun onItemExposure(content: AcgContent) {
                // 记录内容曝光
                val pageName = getPageName()
                if (pageName == null) {
                    return
                }
                val report = ContentExposureInfo()
                // channel id and algorithm version go in the fields StatsReporter sends for them
                report.algoVersion = content.algorithm
                report.channelId = content.navId.toInt()
                report.contentId = content.contentId
                report.requestId = ""
                report.pageName = pageName
                Analytics.reportContentExposure(report)
            }
        })
        // Child clicks on grid items (avatar, cover, name) go to onItemChildClick.
        mRecyclerView.setAdapter(mAdapter)
        mAdapter.setOnItemChildClickListener(this)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(
                recyclerView: RecyclerView,
                dx: Int,
                dy: Int
            ) {
                super.onScrolled(recyclerView, dx, dy)

                // Load-more check runs only while more data may exist and the grid layout manager
                // is in use.
                if (hasMoreData && recyclerView.getLayoutManager() is StaggeredGridLayoutManager) {
                    val manager = recyclerView
                        .getLayoutManager() as StaggeredGridLayoutManager
                    val lastPositions =
                        manager.findLastVisibleItemPositions(null)
                    // Takes the furthest visible position across both spans.
                    val lastPosition = Math.max(lastPositions[0], lastPositions[1])
                    // 是否向下滑动
                    if (!loading && dy > 0
                        && mAdapter.data.size - lastPosition <= TO_LOAD_MORE
                    ) {
                        loading = true
                        fetchData(false)
                    }
                }
                // Toolbar fading only applies when initHeader built an album header.
                if (albumHeaderView != null) {
                    var distance = recyclerView.computeVerticalScrollOffset()
                    val headerBgImage =
                        albumHeaderView!!.findViewById<ImageView>(R.id.headerBgImage)
                    // Over the first half of the header image's height, the toolbar alpha grows
                    // with the scroll offset.
                    if (distance < (headerBgImage.measuredHeight / 2)) {
                        val headerBgImage =
                            albumHeaderView!!.findViewById<ImageView>(R.id.headerBgImage)
                        // Scales the offset to 0–255. Example: image height 400, half is 200,
                        // offset 100 gives 100 / 200 * 255 = 127.5, truncated to alpha 127.
                        distance = Math.min(
                            (distance / (headerBgImage.measuredHeight
                                .toFloat() / 2)
                                    * 255).toInt()
                            , 255
                        )
                        // 滑动距离
                        findViewById<View>(R.id.toolBar).setBackgroundColor(
                            (-16777216).withAlpha(
                                if (distance <= 0) 0 else distance
                            )
                        );
                    } else {
                        // Past half the header height the toolbar is fully opaque.
                        findViewById<View>(R.id.toolBar).setBackgroundColor(
                            (-16777216).withAlpha(
                                255
                            )
                        );
                    }
                }
            }
        })
        backBtn.setOnClickListener(this)

        // The status manager must exist before showEmptyLayout and before any fetch callback uses
        // it.
        setupStatusLayoutManager()
        // The empty layout covers the list until the first request succeeds.
        this.statusLayoutManager.showEmptyLayout()

        // registerBus
        registerBus()

        // Starts loading; the album detail, when needed, is fetched before the content list.
        fetchAlbumDetail()
    }

    private fun initHeader() {
        if (initializedHeader) {
            return
        }
        initializedHeader = true
        // Only an album with both a background and an icon image gets the scrolling header; every
        // other case places the content panel below the toolbar.
        if (type != TYPE_LEADER_BOARD && (!album?.bgImage.isNullOrEmpty()) && (!album?.image.isNullOrEmpty())) {
            val headerView =
                LinearLayout.inflate(this@AlbumListDetailActivity, R.layout.layout_album_header, null)
            albumHeaderView = headerView
            // The item decoration is added with 1 when a header exists and with 0 otherwise;
            // initHeader runs once, so only one decoration is ever added.
            mRecyclerView.addItemDecoration(SpaceItemDecoration(1))
            var bgImage = album?.bgImage
            val bgImageView = headerView.findViewById<ImageView>(R.id.headerBgImage)
            ImageLoader.loadImage(bgImage, bgImageView)

            val iconImage = album?.image

            val albumIcon = headerView.findViewById<ImageView>(R.id.headerIcon)
            ImageLoader.loadRoundImage(
                iconImage,
                albumIcon, this@AlbumListDetailActivity.dip(5)
            )
            val albumName = headerView.findViewById<TextView>(R.id.headerName)
            albumName.text = album?.title

            val worksCount = headerView.findViewById<TextView>(R.id.worksCount)
            worksCount.text = CountFormatter
                .formatCount(this, album?.contentCount ?: 0)

            val hotCount = headerView.findViewById<TextView>(R.id.hotCount)
            // Score is a nullable decimal, shown truncated to a whole number; a missing score
            // shows as 0.
            hotCount.text = CountFormatter
                .formatCount(this, (album?.score?:0.0).toInt())

            // Index 0 puts the album header above all grid items.
            mAdapter.addHeaderView(headerView, 0)
        } else {
            mRecyclerView.addItemDecoration(SpaceItemDecoration(0))
            // The cast needs contentPanel's parent to be a RelativeLayout.
            val params = contentPanel.layoutParams as RelativeLayout.LayoutParams
            params.addRule(RelativeLayout.BELOW, R.id.toolBar)
            contentPanel.layoutParams = params
            albumHeaderView = null
        }
        // The album's own title replaces the intent title when they differ.
        if(album?.title != null && contentTitle != album?.title) {
            contentTitle = album?.title!!
        }
        toolTitle.text = contentTitle
        // The divider is hidden under the header and shown when there is no header.
        if (albumHeaderView != null) {
            findViewById<View>(R.id.toolBarDivider).visibility = View.GONE
        } else {
            findViewById<View>(R.id.toolBarDivider).visibility = View.VISIBLE
        }
    }

    /**
     * 网络连接成功时重新加载
     */
    fun registerBus() {
        // On a network-connected event, the list is reloaded only if it is still empty and the
        // network check passes, so data already shown is not replaced.
        val subscription = RxBus.getInstance().eventsOf(NetworkConnectedEvent::class.java)
            .subscribe(Consumer<NetworkConnectedEvent> { event ->
                if (NetworkUtil.isNetworkAvailable(this) && mAdapter.data.size <= 0) {
                    fetchData(true)
                }
            })
        // Registered with addDisposable, like every request subscription here.
        addDisposable(subscription)
    }

    private fun fetchAlbumDetail() {
        // Leaderboards have no detail request: the header setup runs with no album, then page 1
        // loads.
        if (type == TYPE_LEADER_BOARD) {
            initHeader()
            fetchData(true)
            return
        }
        if (isLoadingMore) {
            return
        }
        isLoadingMore = true
        val subscription = RequestManager.getAlbumDetail(albumId)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { album: Album ->
                isLoadingMore = false
                // On success the album is stored before initHeader reads it, and only then is page
                // 1 of its content requested.
                statusLayoutManager.showSuccessLayout()
                this.album = album
                initHeader()
                fetchData(true)
            }, Consumer { throwable ->
                isLoadingMore = false
                // On failure the error layout stays until a retry click, which calls this method
                // again because the header is not yet initialized.
                statusLayoutManager.showErrorLayout()
            })
        addDisposable(subscription)
    }

    fun fetchData(refresh: Boolean) {
        // Album lists are requested by id and page; leaderboards also pass a page size of 10 and
        // the leaderboard type.
        val rankList = if (type == TYPE_ALBUM) {
            RequestManager.getAlbumContentList(
                albumId, if (refresh)
                    1
                else
                    page + 1
            )
        } else {
            RequestManager.getRankList(if (refresh) 1 else page + 1, 10, leaderBoardType)
        }

        val subscription = rankList.observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { contentList ->
                loading = false
                refreshView.onRefreshComplete()
                // A null or empty page shows the empty layout only when nothing is listed;
                // otherwise it marks the end of the data.
                if (contentList == null || contentList.isEmpty()) {
                    if (mAdapter.data.size <= 0) {
                        statusLayoutManager.showEmptyLayout()
                    } else {
                        // The done footer is added only once, however many empty pages arrive.
                        if (mAdapter.getFooterLayoutCount() == 0) {
                            mAdapter.addFooterView(
                                LayoutInflater.from(
                                    this@AlbumListDetailActivity
                                ).inflate(R.layout.layout_fresh_up_done, null)
                            )
                        }
                        statusLayoutManager.showSuccessLayout()
                        hasMoreData = false
                    }
                } else {
                    // A refresh replaces all items, resets page to 1 and drops the done footer.
                    if (refresh) {
                        page = 1
                        mAdapter.setNewData(contentList)
                        mAdapter.removeAllFooterView()
                    } else {
                        // Page only advances on a non-empty page, so the next request after an
                        // empty or failed one asks for the same page number.
                        page++
                        mAdapter.addData(mAdapter.data.size, contentList)
                    }
                    statusLayoutManager.showSuccessLayout()
                }
            }, Consumer { throable ->
                loading = false
                // A failed request keeps any items already listed and shows the error layout only
                // when the list is empty.
                if (mAdapter.data.size <= 0) {
                    statusLayoutManager.showErrorLayout()
                }
                refreshView.onRefreshComplete()
            })
        addDisposable(subscription)
    }

    /**
     * Only the back button is registered with this listener; it closes the screen.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.backBtn -> {
                finish()
            }
        }
    }

    // 初始化页面状态管理器
    private fun setupStatusLayoutManager() {
        // The status layouts are attached to the refresh view, so empty and error states cover the
        // list area.
        statusLayoutManager = StatusLayoutManager.Builder(refreshView)
            .setOnStatusChildClickListener(this)
            .setEmptyLayout(R.layout.layout_status_layout_manager_empty)
            .setErrorLayout(R.layout.layout_status_layout_manager_error)
            .setErrorClickViewID(R.id.parent_status_error_click)
            .setEmptyClickViewTextColor(ContextCompat.getColor(this, R.color.white_alpha_40))
            .setErrorClickViewTextColor(ContextCompat.getColor(this, R.color.white_alpha_40))
            .build()
    }

    /**
     * Before the header is built, the album detail itself is missing, so retry restarts from the
     * detail request rather than the list.
     */
    override fun onEmptyChildClick(view: View?) {
        if (initializedHeader) {
            fetchData(true)
        } else {
            fetchAlbumDetail()
        }
    }

    override fun onErrorChildClick(view: View?) {
        if (initializedHeader) {
            fetchData(true)
        } else {
            fetchAlbumDetail()
        }
    }

    override fun onUnLoginChildClick(view: View?) {
        // 未登录按钮事件回调
    }

    override fun onErrorBackClick(view: View?) {
        // 错误返回按钮事件回调
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.imah_iv_avatar -> {
                // If the item has no author, the user page is opened with uid 0.
                val content = mAdapter.getItem(position) as AcgContent?
                if (content != null) {
                    ActionRouter.getInstance().openUserPage(content.author?.uid ?: 0L, getPageName())
                    Analytics.reportAuthorClick(content.author, content.type.toLong(), null, this)
                }
            }
            R.id.coverBorder -> {
                // A safe cast, so a non-content item opens nothing.
                val content = adapter?.getItem(position) as? AcgContent
                if (content != null) {
                    val intent = Intent(this, VideoActivity::class.java)
                    intent.putExtra(AppConstants.contentContentIdKey, content.contentId)
                    // On Lollipop and later, the clicked view is shared with the video screen
                    // under the transition name "video".
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                        this.startActivity(
                            intent,
                            ActivityOptions.makeSceneTransitionAnimation(
                                this, view, "video"
                            ).toBundle())
                    } else {
                        startActivity(intent)
                    }
                    Analytics.reportContentClick(content.contentId, content.title, content.type, -1, "", -1,
                        content.author?.uid ?: -1L, "", content.algorithm, this.getPageName(), 0L, 0L)
                }
            }
            // The numeric id is handled exactly like R.id.name.
            2131296346, R.id.name -> {
                val content = mAdapter.getItem(position) as AcgContent?
                if (content != null) {
                    // Unlike the avatar branch, nothing is opened when the author is null.
                    val author: Author? = content.getAuthor()
                    if (author != null) {
                        ActionRouter.getInstance().openUserPage(author.uid, this.getPageName())
                        Analytics.reportAuthorClick(author, content.type.toLong(), null, this)
                    }
                }
            }
        }
    }

    companion object {

        /**
         * Load-more starts once the last visible item is at most this many items from the end of
         * the data.
         */
        const val TO_LOAD_MORE = 10

        /**
         * Values for type; TYPE_LEADER_BOARD also tells the adapter it is showing a ranked list.
         */
        const val TYPE_LEADER_BOARD = 1
        const val TYPE_ALBUM = 2
        //热门榜是1 飙升榜是0
        const val LEADER_BOARD_SOARING = 0
        /**
         * These values are passed unchanged to getRankList as the leaderboard type.
         */
        const val LEADER_BOARD_HOT = 1
    }

}
