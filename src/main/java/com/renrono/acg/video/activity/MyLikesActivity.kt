package com.renrono.acg.video.activity

import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import io.reactivex.functions.Consumer
import com.airbnb.lottie.LottieAnimationView
import com.b.a.a.a.c_2
import com.renrono.acg.video.R
import com.renrono.acg.video.adapter.ContentGridAdapter
import com.renrono.acg.video.bean.AcgContent
import com.renrono.acg.video.network.RequestManager
import com.renrono.acg.video.router.ActionRouter
import com.renrono.acg.video.analytics.Analytics
import com.renrono.acg.video.manager.AccountManager
import com.renrono.acg.video.statusManager.OnStatusChildClickListener
import com.renrono.acg.video.statusManager.StatusLayoutManager
import com.renrono.acg.video.util.SpaceItemDecoration
import com.renrono.acg.video.widget.CustomLoadingDialog
import com.renrono.acg.video.widget.refresh.PullToRefreshBase
import com.renrono.acg.video.widget.refresh.PullToRefreshRecyclerView
import com.renrono.acg.video.widget.refresh.RefreshView
import io.reactivex.android.schedulers.AndroidSchedulers

class MyLikesActivity : BaseActivity(), c_2.b_2, c_2.d_2,OnStatusChildClickListener {

    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mStaggeredGridLayoutManager: StaggeredGridLayoutManager
    private lateinit var mStatusLayoutManager: StatusLayoutManager
    private lateinit var mRefreshViw: PullToRefreshRecyclerView
    private lateinit var mAdapter: ContentGridAdapter
    private lateinit var mLoadingDialog: CustomLoadingDialog
    private var isLoadingMore = false
    private var page = 0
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

    override fun onContentSizeChanged() {
        super.onContentSizeChanged()
        mAdapter.g(getContentSize())
        mAdapter.e()
    }

    private fun initView() {
        initToolbar()
        val title = resources.getString(R.string.fragment_usercenter_my_like)
        setToolbarTitle(title)
        mLoadingDialog = CustomLoadingDialog(this).builder()
        mRefreshViw = findViewById(R.id.my_like_rv)
        mRefreshViw.setHeaderLayout(RefreshView(this))
        mRefreshViw.setMode(PullToRefreshBase.Mode.BOTH)
        mRefreshViw.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<RecyclerView> {
            override fun onPullDownToRefresh(base: PullToRefreshBase<RecyclerView>?) {
                fetchMyLikeData(true)
            }

            override fun onPullUpToRefresh(base: PullToRefreshBase<RecyclerView>?) {
                if (!isLoadingMore) {
                    isLoadingMore = true
                    fetchMyLikeData(false)
                } else {
                    mRefreshViw.onRefreshComplete()
                }
            }
        })
        mRecyclerView = mRefreshViw.refreshableView as RecyclerView
        mRecyclerView.a(SpaceItemDecoration())
        mStaggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mStaggeredGridLayoutManager.f(RecyclerView.HORIZONTAL)
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager)
        mRecyclerView.itemAnimator?.d(0)
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val items = arrayListOf<AcgContent>()
        mAdapter = ContentGridAdapter(R.layout.content_grid_item, items)
        mAdapter.g(getContentSize())
        mRecyclerView.setAdapter(mAdapter)
        mAdapter.a(this)
        mBottomView = LayoutInflater.from(this).inflate(R.layout.layout_fresh_up_done, null)
        mLottieAnimationView = mBottomView.findViewById(R.id.animation_view)
        mRecyclerView.a(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Load the next page when scrolling down close to the end of the list
                if (hasMoreData) {
                    val lastVisibleItems =
                        IntArray(mStaggeredGridLayoutManager.j())
                    mStaggeredGridLayoutManager.c(lastVisibleItems)
                    val lastPosition: Int = Math.max(lastVisibleItems[0], lastVisibleItems[1])
                    if (!isLoadingMore && (dy > 0) && (mAdapter.u().size - lastPosition <= TO_LOAD_MORE)
                    ) {
                        isLoadingMore = true
                        fetchMyLikeData(false)
                    }
                }
            }
        })
    }

    private fun setupStatusLayoutManager() {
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

    private fun fetchMyLikeData(refresh:Boolean){
        val myLikeDisposable =
            RequestManager.getLikeContents(if (refresh) 1 else page + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<List<AcgContent>> { acgContents ->
                    mLoadingDialog.dismiss()
                    mRefreshViw.onRefreshComplete()
                    isLoadingMore = false
                    if (acgContents.isNullOrEmpty()) {
                        hasMoreData = false
                        if (mAdapter.u().size < 1) {
                            mStatusLayoutManager.showEmptyLayout()
                        } else {
                            if (mAdapter.y() <= 0) {
                                mAdapter.d(mBottomView)
                            }
                        }
                    } else {
                        mStatusLayoutManager.showSuccessLayout()
                        if (refresh) {
                            page = 1
                            mAdapter.a(acgContents)
                        } else {
                            ++page
                            mAdapter.a(mAdapter.u().size, acgContents)
                        }
                    }
                }, Consumer<Throwable> {
                    mLoadingDialog.dismiss()
                    mRefreshViw.onRefreshComplete()
                    isLoadingMore = false
                    if (!AccountManager.isLogin()) {
                        mStatusLayoutManager.showUnLoginLayout()
                    } else if (mAdapter.u().size < 1) {
                        mStatusLayoutManager.showEmptyLayout()
                    }
                })
        addDisposable(myLikeDisposable)
    }

    override fun onStart() {
        super.onStart()
        mLottieAnimationView.setProgress(0f)
        mLottieAnimationView.g()
    }

    override fun onStop() {
        super.onStop()
        mLottieAnimationView.m()
    }

    override fun onEmptyChildClick(view: View) {
        mLoadingDialog.show()
        fetchMyLikeData(true)
    }

    override fun onErrorChildClick(view: View) {
        mLoadingDialog.show()
        fetchMyLikeData(true)
    }

    override fun onUnLoginChildClick(view: View) {
        BaseActivity.launch(this,getPageName() ?: "",LoginActivity::class.java)
    }

    override fun b(adapter: c_2<*, *>, view: View, position: Int) {
    }

    override fun a(adapter: c_2<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.coverBorder ->
                (adapter.m(position) as? AcgContent)?.apply {
                    val intent = Intent(this@MyLikesActivity, VideoActivity::class.java)
                    if (Build.VERSION.SDK_INT >= 21) {
                        startActivity(
                            intent,
                            ActivityOptions.makeSceneTransitionAnimation(this@MyLikesActivity, view, "video").toBundle()
                        )
                    } else {
                        startActivity(intent)
                    }
                    Analytics.reportContentClick(
                        getPageName(),
                        getSourcePageName(),this.contentId,
                        this.algorithm
                    )
                }
            R.id.author_avatar, R.id.name -> (adapter.m(position) as? AcgContent)?.let { content ->
                content.author?.apply {
                    ActionRouter.getInstance().openUserPage(this.uid,getPageName())
                    Analytics.reportAuthorClick(
                        getPageName(),
                        this.uid,content.contentId
                    )
                }
            }
        }
    }

    companion object {
        private const val TO_LOAD_MORE = 10
    }
}
