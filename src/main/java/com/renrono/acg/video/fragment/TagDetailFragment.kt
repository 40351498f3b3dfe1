/*
 * Pages come from RequestManager.getTagContents and are delivered on the main thread.
 * fetchData(true) asks for page 1 and replaces the grid, while fetchData(false) asks for the page
 * after the last one and appends it. The page counter, loading flag and hasMoreData are shared by
 * the pull listener and the request callbacks. A mode set by the host before the view exists is
 * kept and applied when the view is built, and pending requests are cleared along with the view.
 */
package com.renrono.acg.video.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renrono.acg.video.R
import com.renrono.acg.video.activity.BaseActivity
import com.renrono.acg.video.activity.TagDetailActivity
import com.renrono.acg.video.activity.VideoActivity
import com.renrono.acg.video.adapter.ContentGridAdapter
import com.renrono.acg.video.bean.AcgContent
import com.renrono.acg.video.core.RequestManager
import com.renrono.acg.video.router.ActionRouter
import com.renrono.acg.video.util.AppConstants
import com.renrono.acg.video.widget.refresh.PullToRefreshBase
import com.renrono.acg.video.widget.refresh.PullToRefreshRecyclerView
import com.renrono.acg.video.widget.refresh.RefreshView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * One tab of the tag page: the tag's contents in one order (arguments "tag_name" and
 * "sort_type", hot or new), in a grid with pull-to-refresh and load-more.
 */
class TagDetailFragment : Fragment(), BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Nullable so that setMode and late callbacks skip it once onDestroyView has cleared it.
     */
    private var refreshView: PullToRefreshRecyclerView? = null
    private lateinit var mAdapter: ContentGridAdapter
    /**
     * PULL_FROM_END until setMode changes it, so by default only pull-up load-more is offered.
     */
    private var mode = PullToRefreshBase.Mode.PULL_FROM_END
    /**
     * The last page loaded: 0 before the first answer and 1 after any successful refresh.
     */
    private var page = 0
    private var loading = false
    /**
     * Cleared by any empty answer and set again only by a refresh that returns contents.
     */
    private var hasMoreData = true
    /**
     * Holds the running requests; clear disposes them but leaves the container usable for a
     * recreated view.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tag_detail, container, false)
        val refresh = view.findViewById<PullToRefreshRecyclerView>(R.id.tagRefreshView)
        refreshView = refresh
        refresh.setHeaderLayout(RefreshView(inflater.context))
        // Applies the mode stored by an earlier setMode call.
        refresh.setMode(mode)
        refresh.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<RecyclerView> {
            override fun onPullDownToRefresh(base: PullToRefreshBase<RecyclerView>?) {
                // A pull-down always fetches page 1, even while another request is running.
                fetchData(true)
            }

            override fun onPullUpToRefresh(base: PullToRefreshBase<RecyclerView>?) {
                if (hasMoreData && !loading) {
                    fetchData(false)
                } else {
                    // With nothing more to load or a request in flight, the pull indicator is
                    // closed at once instead of waiting for an answer.
                    refresh.onRefreshComplete()
                }
            }
        })
        val recyclerView = refresh.refreshableView
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Each created view gets a new adapter with an empty list; the data arrives through the
        // fetchData(true) below.
        mAdapter = ContentGridAdapter(R.layout.content_grid_item, ArrayList<AcgContent>())
        // The screen width in pixels is passed to the adapter.
        mAdapter.setContentSize(resources.displayMetrics.widthPixels)
        mAdapter.setOnItemChildClickListener(this)
        recyclerView.adapter = mAdapter
        // Every new view loads page 1, so a recreated view starts from the top.
        fetchData(true)
        return view
    }

    /** The pull directions the tag page allows; kept until the view exists. */
    fun setMode(mode: PullToRefreshBase.Mode) {
        this.mode = mode
        refreshView?.setMode(mode)
    }

    private fun fetchData(refresh: Boolean) {
        loading = true
        // A missing tag_name becomes the empty string, and a missing sort_type falls back to
        // SORT_TYPE_HOT.
        val tagName = arguments?.getString("tag_name").orEmpty()
        val sortType = arguments?.getInt("sort_type", TagDetailActivity.SORT_TYPE_HOT) ?: TagDetailActivity.SORT_TYPE_HOT
        // Page 1 on a refresh, otherwise one past page: after page 1, load-more asks for page 2.
        disposables.add(RequestManager.getTagContents(tagName, sortType, if (refresh) 1 else page + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ contents ->
                    loading = false
                    refreshView?.onRefreshComplete()
                    // The empty check comes first, so an empty answer leaves the grid as it is and
                    // stops load-more, even on a refresh.
                    if (contents.isEmpty()) {
                        hasMoreData = false
                    } else if (refresh) {
                        page = 1
                        hasMoreData = true
                        mAdapter.setNewData(contents)
                    } else {
                        page++
                        mAdapter.addData(mAdapter.data.size, contents)
                    }
                }, {
                    // Errors only end loading and close the indicator; page and hasMoreData stay,
                    // so the next pull asks for the same page.
                    loading = false
                    refreshView?.onRefreshComplete()
                }))
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A position with no item returns without doing anything.
        val content = mAdapter.getItem(position) ?: return
        when (view?.id) {
            // The cover opens the player, with the content id as an extra.
            R.id.coverBorder -> startActivity(Intent(context, VideoActivity::class.java)
                    .putExtra(AppConstants.contentContentIdKey, content.contentId))
            // The avatar and the name open the author's page only when the content has an author.
            // The source is the host's page name, or null when the host is not a BaseActivity.
            R.id.author_avatar, R.id.name -> content.author?.let {
                ActionRouter.getInstance().openUserPage(it.uid, (activity as? BaseActivity)?.pageName)
            }
        }
    }

    override fun onDestroyView() {
        // Cancels the requests still running so their callbacks do not touch the old view.
        disposables.clear()
        refreshView = null
        super.onDestroyView()
    }
}
