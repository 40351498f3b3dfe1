/*
 * Shows one author's page: a header with the author's profile and follow button above a two-column
 * staggered grid of that author's contents, loaded page by page. onCreate reads the author id from
 * the launching intent, builds the views, then requests the author. Only a non-null author
 * triggers the first contents page; later pages come from scrolling near the end or pulling up
 * from the bottom. The isLoading and isAuthorLoading flags keep each kind of request to one at a
 * time, and page counts the pages already shown. Follow taps send a request whose outcome is
 * broadcast as a FollowEvent, which this screen also receives to adjust fan counts.
 */
package com.renrono.acg.video.activity

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renrono.acg.video.R
import com.renrono.acg.video.adapter.ContentGridAdapter
import com.renrono.acg.video.bean.AcgContent
import com.renrono.acg.video.bean.Author
import com.renrono.acg.video.core.RequestManager
import com.renrono.acg.video.event.FollowEvent
import com.renrono.acg.video.event.NetworkConnectedEvent
import com.renrono.acg.video.item.AuthorHeaderItem
import com.renrono.acg.video.manager.AccountManager
import com.renrono.acg.video.net.RxBus
import com.renrono.acg.video.network.NetworkUtil
import com.renrono.acg.video.router.ActionRouter
import com.renrono.acg.video.statusManager.OnStatusChildClickListener
import com.renrono.acg.video.statusManager.StatusLayoutManager
import com.renrono.acg.video.stats.Analytics
import com.renrono.acg.video.util.AppConstants
import com.renrono.acg.video.util.DeviceUtils
import com.renrono.acg.video.util.ImageLoader
import com.renrono.acg.video.util.MainThreadRunner
import com.renrono.acg.video.util.SpaceItemDecoration
import com.renrono.acg.video.util.focus.AuthorSubscribeHelper
import com.renrono.acg.video.util.focus.FocusCache
import com.renrono.acg.video.viewholder.AuthorViewHolder2
import com.renrono.acg.video.widget.CustomLoadingDialog
import com.renrono.acg.video.widget.SubscribeTextView
import com.renrono.acg.video.widget.refresh.PullToRefreshBase
import com.renrono.acg.video.widget.refresh.PullToRefreshRecyclerView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import org.jetbrains.anko.startActivity
import java.util.ArrayList

/**
 * 作者主页
 */
class AuthorActivity : BaseActivity(), View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, OnStatusChildClickListener {
    private lateinit var subscribeTv: SubscribeTextView
    private lateinit var subscribeHandler: AuthorSubscribeHelper
    private lateinit var titleLl: LinearLayout

    /**
     * Author whose page this is, taken from the intent; 0 when neither the URI parameter nor the
     * extra supplies one.
     */
    private var authorId: Long = 0
    /**
     * Number of the last contents page shown; 0 means none yet, so the next request is page 1 and
     * replaces the list.
     */
    private var page: Int = 0
    /**
     * True while a contents request is in flight; checked by the scroll and pull-up paths and by
     * fetchContentsData itself.
     */
    private var isLoading = false
    /**
     * True while the author request is in flight; also stops a reconnect from starting a second
     * request.
     */
    private var isAuthorLoading = false
    /**
     * Cleared when a page comes back empty after data is already shown; from then on no path
     * requests more pages.
     */
    private var hasMoreData = true
    /**
     * Set only when the author request returns non-null; onClick and onFollowEvent leave the
     * author alone until then.
     */
    private var author: Author? = null

    private lateinit var mStatusLayoutManager: StatusLayoutManager
    private var mLoadingDialog: CustomLoadingDialog? = null
    private lateinit var mAuthorHeaderViewHolder: AuthorViewHolder2
    private lateinit var authorRefreshView: PullToRefreshRecyclerView
    private lateinit var authorRv: RecyclerView
    private lateinit var mAdapter: ContentGridAdapter
    private lateinit var backIv: ImageView
    private lateinit var avatarIv: ImageView
    private lateinit var nicknameTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_author)
        setPageName("page_author")
        // The dialog returned by show() is kept so both author callbacks can dismiss it and the
        // error-layout retry can show it again.
        mLoadingDialog = com.renrono.acg.video.widget.CustomLoadingDialog(this).show()
        authorId = getAuthorId(intent)
        // initView starts the author request before the status manager exists; the result reaches
        // the callbacks through a main-thread post, which runs after onCreate returns.
        initView()
        setupStatusLayoutManager()
    }

    private fun setupStatusLayoutManager() {
        // Wraps the list so the empty, error and unlogged layouts can replace it, each over a
        // translucent white background; clicks on their marked views come back to this activity's
        // OnStatusChildClickListener methods.
        mStatusLayoutManager = StatusLayoutManager.Builder(authorRv)
                .setOnStatusChildClickListener(this)
                .setEmptyLayout(R.layout.layout_status_layout_manager_empty)
                .setErrorLayout(R.layout.layout_status_layout_manager_error)
                .setUnLoginLayout(R.layout.layout_status_layout_manager_unlogin)
                .setErrorClickViewID(R.id.parent_status_error_click)
                .setUnLoginClickViewID(R.id.parent_status_unlogin_click)
                .setEmptyLayoutBackgroundColor(ContextCompat.getColor(this, R.color.white_alpha_40))
                .setErrorLayoutBackgroundColor(ContextCompat.getColor(this, R.color.white_alpha_40))
                .setUnLoginLayoutBackgroundColor(ContextCompat.getColor(this, R.color.white_alpha_40))
                .build()

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Cards are sized from the screen width, which changes on rotation, so the width is read
        // again and every item rebound.
        mAdapter.setContentSize(getContentSize())
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Full screen width in pixels, not the list's own width.
     */
    private fun getContentSize() = resources.displayMetrics.widthPixels

    override fun trackPage() {
    }

    private fun initView() {
        val header = LayoutInflater.from(this).inflate(R.layout.vh_author_header, null)
        mAuthorHeaderViewHolder = AuthorViewHolder2(header)

        titleLl = findViewById(R.id.title_ll)

        // Tapping the title bar scrolls the list back to its first item, the header.
        titleLl.setOnClickListener {
            MainThreadRunner.instance().post(object : MainThreadRunner.Task {
                override fun run() {
                    authorRv.smoothScrollToPosition(0)
                }
            })
        }

        authorRefreshView = findViewById(R.id.authorRecyclerView)
        // The RecyclerView inside the pull-to-refresh wrapper; all adapter and scroll setup goes
        // on this inner view.
        authorRv = authorRefreshView.refreshableView

        nicknameTv = findViewById(R.id.nickname_tv)
        backIv = findViewById(R.id.back_iv)
        subscribeTv = findViewById(R.id.author_subscribe_tv)

        subscribeTv.setOnClickListener(this)
        backIv.setOnClickListener(this)

        avatarIv = findViewById(R.id.avatar_iv)

        // The compact avatar and name in the title bar stay hidden until the list is scrolled
        // down.
        avatarIv.visibility = View.GONE
        nicknameTv.visibility = View.GONE

        subscribeHandler = AuthorSubscribeHelper.create(this, null, subscribeTv)

        // Only pulling up from the bottom is enabled; a pull-down just ends the refresh indicator
        // at once.
        authorRefreshView.mode = PullToRefreshBase.Mode.PULL_FROM_END
        authorRefreshView.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                authorRefreshView.onRefreshComplete()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<RecyclerView>?) {
                // If a request is already running or no pages remain, the indicator is closed
                // immediately so it does not hang.
                if (hasMoreData && !isLoading) {
                    fetchContentsData()
                } else {
                    authorRefreshView.onRefreshComplete()
                }
            }
        })

        mAdapter = ContentGridAdapter(R.layout.content_grid_item, ArrayList(), false, false)
        mAdapter.setContentSize(getContentSize())
        // The author header sits at adapter position 0, so adapter positions run one ahead of
        // indices in mAdapter.data.
        mAdapter.addHeaderView(mAuthorHeaderViewHolder.itemView)

        val lm = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // With gap handling off, the layout manager does not move items between the two columns to
        // fill gaps.
        lm.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE

        authorRv.addItemDecoration(SpaceItemDecoration(1))
        // A zero change duration stops changed items from cross-fading when rebound.
        authorRv.itemAnimator?.changeDuration = 0L
        authorRv.layoutManager = lm
        authorRv.adapter = mAdapter
        mAdapter.setOnItemChildClickListener(this)
        authorRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Running total of vertical scroll in pixels, built from each dy because onScrolled
            // reports only deltas.
            private var scrollY = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                this.scrollY += dy

                if (this.scrollY > 0) {
                    avatarIv.visibility = View.VISIBLE
                    nicknameTv.visibility = View.VISIBLE
                    // Alpha grows linearly with distance: if 133 dp is 399 px, 133 px of scroll
                    // gives about 0.33 and 399 px gives 1.
                    avatarIv.alpha = 1f * this.scrollY / DeviceUtils.dpToPx(this@AuthorActivity, 133f)
                    nicknameTv.alpha = 1f * this.scrollY / DeviceUtils.dpToPx(this@AuthorActivity, 133f)
                } else {
                    avatarIv.visibility = View.GONE
                    nicknameTv.visibility = View.GONE
                }
                // Every scroll event also checks whether the next page should be requested.
                loadMore(this.scrollY)
            }
        })

        // Starts the author request; the contents list is requested only after the author arrives.
        fetchAuthorData()
        registerBus()
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view?.id) {
            R.id.coverBorder -> {
                val content = mAdapter.getItem(position)
                if (content != null) {
                    // Opens the video screen for the tapped card's content id; a null item at that
                    // position is ignored.
                    startActivity<VideoActivity>(Pair(AppConstants.contentContentIdKey, content.contentId))
                }
            }
        }
    }

    private fun loadMore(scrollY: Int) {
        val lastVisibleItemPositions = (authorRv.layoutManager as StaggeredGridLayoutManager).findLastVisibleItemPositions(null)
        // One last-visible position per column; the larger is the lowest item shown. These are
        // adapter positions, header included: with 30 items and a last visible position of 21, 30
        // - 21 = 9 is within TO_LOAD_MORE, so the next page is fetched. The scrollY > 0 check
        // blocks this while the list is back at its top.
        val lastVisibleItemPosition = Math.max(lastVisibleItemPositions[0], lastVisibleItemPositions[1])

        // Request the next page once the visible items come close to the end of the list
        if (hasMoreData && !isLoading && scrollY > 0 && mAdapter.data.size - lastVisibleItemPosition <= TO_LOAD_MORE) {
            fetchContentsData()
        }

    }
    private fun getAuthorId(intent: Intent): Long {
        // The id comes from an authorId query parameter on the intent's URI when it parses as a
        // number; otherwise it comes from the author_id long extra, defaulting to 0.
        return intent.data?.getQueryParameter("authorId")?.toLongOrNull() ?: intent.getLongExtra("author_id", 0)
    }

    private fun fetchAuthorData() {
        // A call made while a request is running is dropped, so repeated retries or reconnects
        // start only one request.
        if (isAuthorLoading) return
        isAuthorLoading = true
        val disposable = RequestManager.getAuthor(authorId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any?> {
                    override fun accept(out: Any?) {
                        // The response is typed Any? and cast here; a null result takes the empty
                        // path.
                        onAuthorLoaded(out as Author?)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        onAuthorError(err)
                    }
                })
        addDisposable(disposable)
    }

    private fun onAuthorLoaded(author: Author?) {
        mLoadingDialog?.dismiss()
        isAuthorLoading = false
        if (author != null) {
            this.subscribeTv.visibility = View.VISIBLE
            this.subscribeTv.setSubscribe(author.focus, false)
            mStatusLayoutManager.showSuccessLayout()
            this.author = author
            this.mAuthorHeaderViewHolder.bind(AuthorHeaderItem.create(author))
            ImageLoader.load(author.avatar, this.avatarIv, true)
            this.nicknameTv.text = this.author?.name

            this.subscribeHandler.bind(this.author)
            // The helper's bind takes the button's clicks: the screen's own follow request (which
            // updates the fans count) keeps them.
            this.subscribeTv.setOnClickListener(this)
            // page is still 0 here, so this is the first page and it replaces the list.
            fetchContentsData()
        } else {
            // A null author shows the empty layout and no contents; onEmptyChildClick does
            // nothing, so nothing on that layout retries.
            mStatusLayoutManager.showEmptyLayout()
            subscribeTv.visibility = View.GONE
        }
    }

    private fun onAuthorError(err: Throwable) {
        mLoadingDialog?.dismiss()
        isAuthorLoading = false
        // The error layout's click view calls onErrorChildClick, which retries the author request.
        mStatusLayoutManager.showErrorLayout()
        subscribeTv.visibility = View.GONE
    }

    private fun fetchContentsData() {
        if (isLoading) return
        // Decided before the request: when no page has been shown yet, the result replaces the
        // list instead of extending it.
        val refresh = page <= 0
        isLoading = true
        // Requests the page after the last one shown; page itself advances only when the result
        // comes back non-empty.
        val disposable = RequestManager.getAuthorContents(authorId, page + 1)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any?> {
                    override fun accept(out: Any?) {
                        onContentsLoaded(out as MutableList<AcgContent>?, refresh)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(err: Throwable) {
                        onContentsError(err)
                    }
                })
        addDisposable(disposable)
    }

    private fun onContentsLoaded(out: MutableList<AcgContent>?, refresh: Boolean) {
        isLoading = false
        authorRefreshView.onRefreshComplete()
        // Example: with page 2 shown, a non-empty result makes page 3 and is appended after the
        // existing items.
        if (out != null && !out.isEmpty()) {
            if (refresh) {
                page = 1
                mAdapter.setNewData(out)
            } else {
                page++
                mAdapter.addData(mAdapter.data.size, out)
            }
        } else if (mAdapter.data.size > 0) {
            // An empty or null page after some data means the list is complete. Further loads
            // stop, and the footer count check adds the done footer only once. An empty first page
            // changes nothing.
            hasMoreData = false

            if (mAdapter.getFooterLayoutCount() <= 0) {
                mAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.layout_fresh_up_done, null))
            }
        }

    }


    private fun onContentsError(err: Throwable) {
        // Only the flag and refresh indicator are reset; page is unchanged, so the next scroll or
        // pull asks for the same page again.
        isLoading = false
        authorRefreshView.onRefreshComplete()
    }

    private fun doSubscribe(author: Author) {
        // Logged-out users are sent to login and no request is sent.
        if (!AccountManager.isLogin()) {
            ActionRouter.getInstance().toLogin(this)
        } else {
            // A focus of 1 means already followed, so the request toggles: unfollow when 1, follow
            // for any other value.
            val subscribe = author.focus != 1
            val disposable = RequestManager.followUser(author.uid, subscribe)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<Any?> {
                        override fun accept(out: Any?) {
                            onFollowResult(out as Boolean?, author, subscribe)
                        }
                    }, NoOpErrorConsumer)
            addDisposable(disposable)
        }
    }

    private fun onFollowResult(result: Boolean?, author: Author, subscribe: Boolean) {
        // The returned Boolean is not read; state reflects the requested action. The cache update
        // and bus post reach other listeners, and this screen handles its own post in
        // onFollowEvent.
        val state = if (subscribe) 1 else 0
        Analytics.reportAuthorFocus(author, 0L, "", state)
        FocusCache.getInstance().setFocus(author.uid, state)
        RxBus.getInstance().post(FollowEvent(author.uid, state))
    }

    private fun registerBus() {
        val disposable = RxBus.getInstance().eventsOnMain(NetworkConnectedEvent::class.java)
                .subscribe(object : Consumer<Any?> {
                    override fun accept(out: Any?) {
                        onNetworkConnected(out as NetworkConnectedEvent)
                    }
                })
        addDisposable(disposable)
        // Follow events from any screen, including this one, adjust fan counts here.
        val disposable1 = RxBus.getInstance().eventsOnMain(FollowEvent::class.java)
                .subscribe(object : Consumer<Any?> {
                    override fun accept(out: Any?) {
                        onFollowEvent(out as FollowEvent)
                    }
                }, DismissErrorConsumer)
        addDisposable(disposable1)
    }

    private fun onFollowEvent(event: FollowEvent) {
        val targetUid = event.uid
        val newState = event.state
        val currentAuthor = this@AuthorActivity.author
        if (currentAuthor != null) {
            // Only a matching uid changes the count and the button, but the header is rebound
            // whenever an author is loaded. Example: 10 fans and a state of 0 give 9.
            if (currentAuthor.getUid() == targetUid) {
                if (newState != 0) {
                    currentAuthor.setFans(currentAuthor.getFans() + 1)
                } else {
                    currentAuthor.setFans(currentAuthor.getFans() - 1)
                    // Unfollowing only clamps a negative focus back to 0; otherwise focus is left
                    // as it was.
                    if (currentAuthor.getFocus() < 0) {
                        currentAuthor.setFocus(0)
                    }
                }
                subscribeTv.setSubscribe(newState, false)
            }
            this@AuthorActivity.mAuthorHeaderViewHolder.bind(AuthorHeaderItem.create(currentAuthor))
        }
        val contents = this@AuthorActivity.mAdapter.data
        if (contents.isEmpty()) return
        val contentSize = contents.size
        // Content cards whose author has the same uid get the same fan change; the adapter is not
        // notified here.
        for (i in 0..contentSize - 1) {
            val author = contents[i].getAuthor()
            if (author != null && author.getUid() == targetUid) {
                if (newState != 0) {
                    author.setFans(author.getFans() + 1)
                } else {
                    author.setFans(author.getFans() - 1)
                    if (author.getFocus() < 0) {
                        author.setFocus(0)
                    }
                }
            }
        }
    }

    private fun onNetworkConnected(event: NetworkConnectedEvent) {
        event.previousState
        event.currentState
        // After reconnecting, the author is requested again only if no contents are shown yet and
        // no author request is in flight.
        if (NetworkUtil.isNetworkAvailable(this) && mAdapter.data.size <= 0 && !isAuthorLoading) {
            fetchAuthorData()
        }
    }

    override fun onDestroy() {
        // The header holder and title avatar are released and the adapter detached before the base
        // activity's own teardown.
        mAuthorHeaderViewHolder.onRecycle()
        ImageLoader.clear(avatarIv)
        authorRv.adapter = null
        super.onDestroy()
    }

    override fun onClick(v: View) {
        when (v.getId()) {
            R.id.author_subscribe_tv -> {
                // Taps before the author has loaded do nothing.
                if (author != null) {
                    doSubscribe(author!!)
                }
            }

            R.id.back_iv -> finish()
        }
    }

    override fun onErrorChildClick(view: View) {
        // Retries from the error layout and shows the dialog again, which the author callbacks
        // dismiss.
        mLoadingDialog!!.show()
        fetchAuthorData()
    }

    override fun onEmptyChildClick(view: View) {

    }

    override fun onErrorBackClick(view: View) {

    }

    override fun onUnLoginChildClick(view: View) {

    }

    companion object {
        /**
         * How close the last visible position may come to the end of the data before the next page
         * is requested.
         */
        const val TO_LOAD_MORE = 10
    }
}
