/*
 * Displays a two-column staggered grid of AcgContent items, which it loads page by page through
 * RequestManager.getLikeContents. onCreate builds the views and the status layout, then requests
 * page 1. Pull-down reloads from page 1. Both pull-up and scrolling near the end request the next
 * page, with the isLoadingMore flag keeping only one such request in flight. Each response updates
 * the shared page, hasMoreData and isLoadingMore fields together, then either fills the adapter or
 * switches the StatusLayoutManager to its empty, unlogin or success view. Taps on a cover open
 * VideoActivity, and taps on the author open that user's page; both also report analytics.
 */
package com.renrono.acg.video.activity

import android.app.ActivityOptions
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.support.v7.widget.StaggeredGridLayoutManager
import io.reactivex.functions.Consumer
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renrono.acg.video.R
import com.renrono.acg.video.adapter.ContentGridAdapter
import com.renrono.acg.video.bean.AcgContent
import com.renrono.acg.video.core.RequestManager
import com.renrono.acg.video.router.ActionRouter
import com.renrono.acg.video.stats.Analytics
import com.renrono.acg.video.manager.AccountManager
import com.renrono.acg.video.statusManager.OnStatusChildClickListener
import com.renrono.acg.video.statusManager.StatusLayoutManager
import com.renrono.acg.video.util.AppConstants
import com.renrono.acg.video.util.SpaceItemDecoration
import com.renrono.acg.video.widget.CustomLoadingDialog
import com.renrono.acg.video.widget.refresh.PullToRefreshBase
import com.renrono.acg.video.widget.refresh.PullToRefreshRecyclerView
import com.renrono.acg.video.widget.refresh.RefreshView
import io.reactivex.android.schedulers.AndroidSchedulers

class MyLikesActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener,OnStatusChildClickListener {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mStaggeredGridLayoutManager: StaggeredGridLayoutManager
    private lateinit var mStatusLayoutManager: StatusLayoutManager
    private lateinit var mRefreshViw: PullToRefreshRecyclerView
    private lateinit var mAdapter: ContentGridAdapter
    private lateinit var mLoadingDialog: CustomLoadingDialog
    /**
     * Set before every next-page request and cleared in both result handlers. It stops scrolling
     * and pull-up from asking for the same page twice.
     */
    private var isLoadingMore = false
    /**
     * The last page merged into the adapter: 0 before any response, 1 after a refresh, then one
     * higher for each appended page.
     */
    private var page = 0
    /**
     * Cleared once a response comes back empty, which stops the scroll listener from starting more
     * next-page requests.
     */
    private var hasMoreData = true
    private lateinit var mBottomView: View
    private lateinit var mLottieAnimationView: LottieAnimationView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mylike)
        setPageName("page_my_like")
        initView()
        setupStatusLayoutManager()

        fetchMyLikeData(true)
    }

    override fun onErrorBackClick(view: View) {
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The adapter sizes its cells from the current screen width, so the size is read again
        // after rotation and every item is rebound.
        mAdapter.setContentSize(getContentSize())
        mAdapter.notifyDataSetChanged()
    }

    private fun getContentSize() = resources.displayMetrics.widthPixels

    override fun trackPage() {
    }

    private fun initView() {
        initLoadingHelper()
        val title = resources.getString(R.string.fragment_usercenter_my_like)
        showLoading(title)
        mLoadingDialog = CustomLoadingDialog(this).builder()
        mRefreshViw = findViewById(R.id.my_like_rv)
        mRefreshViw.setHeaderLayout(RefreshView(this))
        mRefreshViw.setMode(PullToRefreshBase.Mode.BOTH)
        mRefreshViw.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullDownToRefresh(base: PullToRefreshBase<RecyclerView>?) {
                fetchMyLikeData(true)
            }

            override fun onPullUpToRefresh(base: PullToRefreshBase<RecyclerView>?) {
                // Pull-up shares the isLoadingMore guard with the scroll listener. If a request is
                // already running, it just ends the pull gesture.
                if (!isLoadingMore) {
                    isLoadingMore = true
                    fetchMyLikeData(false)
                } else {
                    mRefreshViw.onRefreshComplete()
                }
            }
        })
        // The cast assumes the refresh widget wraps a RecyclerView. The layout manager, decoration
        // and adapter all go on this inner view.
        mRecyclerView = mRefreshViw.refreshableView as RecyclerView
        mRecyclerView.addItemDecoration(SpaceItemDecoration())
        mStaggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mStaggeredGridLayoutManager.gapStrategy = RecyclerView.HORIZONTAL
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager)
        // Change animations are switched off so that notifyDataSetChanged after a configuration
        // change rebinds items without any fade.
        mRecyclerView.itemAnimator?.changeDuration = 0
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val items = arrayListOf<AcgContent>()
        mAdapter = ContentGridAdapter(R.layout.content_grid_item, items)
        mAdapter.setContentSize(getContentSize())
        mRecyclerView.setAdapter(mAdapter)
        mAdapter.setOnItemChildClickListener(this)
        // Footer shown once no further pages come back. It is inflated here so that onStart and
        // onStop can drive its Lottie animation.
        mBottomView = LayoutInflater.from(this).inflate(R.layout.layout_fresh_up_done, null)
        mLottieAnimationView = mBottomView.findViewById(R.id.animation_view)
        mRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page when scrolling down close to the end of the list
                if (hasMoreData) {
                    val lastVisibleItems =
                        IntArray(mStaggeredGridLayoutManager.spanCount)
                    mStaggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItems)
                    // Only indexes 0 and 1 are read, which matches the span count of 2 set above.
                    // Example: with 30 items and last visible positions 18 and 21, 30 - 21 = 9,
                    // which is at most TO_LOAD_MORE, so the next page loads on a downward scroll.
                    val lastPosition: Int = Math.max(lastVisibleItems[0], lastVisibleItems[1])
                    if (!isLoadingMore && (dy > 0) && (mAdapter.data.size - lastPosition <= TO_LOAD_MORE)
                    ) {
                        isLoadingMore = true
                        fetchMyLikeData(false)
                    }
                }
            }
        })
    }

    private fun setupStatusLayoutManager() {
        // Wraps the RecyclerView so that the empty, error and unlogin layouts can replace it.
        // Clicks on them come back through this activity's OnStatusChildClickListener methods.
        mStatusLayoutManager = StatusLayoutManager.Builder(mRecyclerView)
            .setOnStatusChildClickListener(this)
            .setEmptyLayout(R.layout.layout_status_layout_manager_empty)
            .setErrorLayout(R.layout.layout_status_layout_manager_error)
            .setUnLoginLayout(R.layout.layout_status_layout_manager_unlogin)
            .setErrorClickViewID(R.id.parent_status_error_click)
            .setUnLoginClickViewID(R.id.parent_status_unlogin_click)
            .setEmptyLayoutBackgroundColor(ContextCompat.getColor(this,R.color.white_alpha_40))
            .setErrorLayoutBackgroundColor(ContextCompat.getColor(this,R.color.white_alpha_40))
            .setUnLoginLayoutBackgroundColor(ContextCompat.getColor(this,R.color.white_alpha_40))
            .build()
    }

    /**
     * Sends refresh requests for page 1 and all others for page + 1. page is advanced only after a
     * non-empty success, so a failed or empty load-more leaves it unchanged and the same page is
     * asked for next time.
     */
    private fun fetchMyLikeData(refresh:Boolean){
        val myLikeDisposable =
            RequestManager.getLikeContents(if (refresh) 1 else page + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<AcgContent>> { acgContents ->
                    mLoadingDialog.dismiss()
                    mRefreshViw.onRefreshComplete()
                    isLoadingMore = false
                    // An empty or null result is treated as the end of the data.
                    if (acgContents.isNullOrEmpty()) {
                        hasMoreData = false
                        if (refresh) {
                            // On an empty refresh the old list is cleared, so the size check below
                            // falls through to the empty layout.
                            mAdapter.setNewData(null)
                        }
                        if (mAdapter.data.size < 1) {
                            mStatusLayoutManager.showEmptyLayout()
                        } else {
                            // The footer count check keeps repeated empty load-more responses from
                            // stacking more than one footer.
                            if (mAdapter.getFooterLayoutCount() <= 0) {
                                mAdapter.addFooterView(mBottomView)
                            }
                        }
                    } else {
                        mStatusLayoutManager.showSuccessLayout()
                        if (refresh) {
                            page = 1
                            mAdapter.setNewData(acgContents)
                        } else {
                            // Example: after a refresh page is 1, the next request asks for page
                            // 2, and on success page becomes 2. Items are appended after the
                            // current last position.
                            ++page
                            mAdapter.addData(mAdapter.data.size, acgContents)
                        }
                    }
                }, Consumer<Throwable> {
                    mLoadingDialog.dismiss()
                    mRefreshViw.onRefreshComplete()
                    isLoadingMore = false
                    if (!AccountManager.isLogin()) {
                        mStatusLayoutManager.showUnLoginLayout()
                    } else if (mAdapter.data.size < 1) {
                        mStatusLayoutManager.showEmptyLayout()
                    }
                })
        addDisposable(myLikeDisposable)
    }

    override fun onStart() {
        super.onStart()
        // Restarts the footer animation from its first frame each time the activity becomes
        // visible. onStop cancels it.
        mLottieAnimationView.setProgress(0f)
        mLottieAnimationView.playAnimation()
    }

    override fun onStop() {
        super.onStop()
        mLottieAnimationView.cancelAnimation()
    }

    /**
     * The empty and error views both show the loading dialog and reload from page 1. The result
     * handlers dismiss the dialog.
     */
    override fun onEmptyChildClick(view: View) {
        mLoadingDialog.show()
        fetchMyLikeData(true)
    }

    override fun onErrorChildClick(view: View) {
        mLoadingDialog.show()
        fetchMyLikeData(true)
    }

    override fun onUnLoginChildClick(view: View) {
        // A null page name is passed as an empty string.
        BaseActivity.launch(this,getPageName() ?: "",LoginActivity::class.java)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.coverBorder ->
                (adapter.getItem(position) as? AcgContent)?.apply {
                    val intent = Intent(this@MyLikesActivity, VideoActivity::class.java)
                    intent.putExtra(AppConstants.contentContentIdKey, this.contentId)
                    // Below API 21 the activity opens with no shared-element transition. From API
                    // 21 up, the tapped cover view is passed as the shared element under the name
                    // "video".
                    if (Build.VERSION.SDK_INT >= 21) {
                        startActivity(
                            intent,
                            ActivityOptions.makeSceneTransitionAnimation(this@MyLikesActivity, view, "video").toBundle()
                        )
                    } else {
                        startActivity(intent)
                    }
                    // Fixed -1, empty-string and 0L values fill the fields this screen does not
                    // supply. The author uid falls back to -1 when the item has no author.
                    Analytics.reportContentClick(
                        this.contentId, this.title, this.type, -1, "", -1, this.author?.uid ?: -1L, "",
                        this.algorithm, getPageName(), 0L,
                        0L
                    )
                }
            // The avatar and name taps do nothing when the item has no author.
            R.id.author_avatar, R.id.name -> (adapter.getItem(position) as? AcgContent)?.let { content ->
                content.author?.apply {
                    ActionRouter.getInstance().openUserPage(this.uid,getPageName())
                    Analytics.reportAuthorClick(
                        this,
                        content.type.toLong(), null, this@MyLikesActivity
                    )
                }
            }
        }
    }

    companion object {
        /**
         * How close to the end of the list, in items, the last visible position must be before the
         * scroll listener loads the next page.
         */
        private const val TO_LOAD_MORE = 10
    }
}
