/*
 * The first page comes from the search index request and is turned into list items once; later
 * pages come from the content search request as the list is scrolled to its end. The loading and
 * noMore flags are shared by the scroll listener and the page requests, so scrolling starts no new
 * page while one is running, and paging stops after an empty page or an empty first result. The
 * hot-word header has its own page counter, advanced by bus events and reset when a later page
 * comes back empty.
 */
package com.renrono.acg.video.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.bean.Content;
import com.renrono.acg.video.bean.Hot;
import com.renrono.acg.video.bean.SearchIndex;
import com.renrono.acg.video.bean.Tag;
import com.renrono.acg.video.bean.Wrapper;
import com.renrono.acg.video.item.ContentItem;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.item.NullSearchItem;
import com.renrono.acg.video.item.SearchHeaderItem;
import com.renrono.acg.video.item.SearchRelatedAuthorItem;
import com.renrono.acg.video.item.SearchRelatedTagsItem;
import com.renrono.acg.video.model.KeyValuePair;
import com.renrono.acg.video.model.LabelHolder;
import com.renrono.acg.video.model.StatusHolder;
import com.renrono.acg.video.net.RetrofitClient;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.util.UserManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果: the first page of a keyword (related authors, the tags of the found contents, then the
 * contents), more contents page by page at the end of the list. With nothing found it shows the
 * empty prompt and the hot words, whose tags search again and whose refresh shows the next page.
 */
public class SearchResultFragment extends BaseFragment {

    /**
     * Read from the search_key argument in onViewCreated and sent with the index request and every
     * later page request.
     */
    private String keyword;
    private FeedAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * The hot-word header now in the list, kept so the next page of words replaces it rather than
     * adding a second header.
     */
    private SearchHeaderItem hotHeader;
    /**
     * The last content page shown. The index counts as page 1, so the first scroll load asks for
     * page 2, and the counter rises only when a page brings contents.
     */
    private int page = 1;
    /**
     * The page of hot words to ask for next. A status 1 bus event raises it, and it goes back to 1
     * when a later page is empty.
     */
    private int hotPage = 1;
    /**
     * True from the start of the index or a more-page request until its answer or error; the
     * scroll listener checks it.
     */
    private boolean loading;
    /**
     * Set when a more-page is empty or the index found nothing; from then on, scrolling loads
     * nothing.
     */
    private boolean noMore;

    /**
     * The bundle must carry search_key, read as the keyword, and source_page, returned as the page
     * name.
     */
    public static SearchResultFragment newInstance(Bundle bundle) {
        SearchResultFragment fragment = new SearchResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void trackPage() {
    }

    @Override
    public String getPageName() {
        // Read on each call, so the arguments must have been set, as newInstance does.
        return getArguments().getString("source_page");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search_result, container, false);
    }

    @Override
    protected void onViewCreated(View view) {
        keyword = getArguments().getString("search_key");
        RecyclerView recyclerView = view.findViewById(R.id.search_result_rv);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FeedAdapter(getContext(), this);
        recyclerView.setAdapter(adapter);
        // The end test compares the last visible position with the last adapter index: with 20
        // items, position 19 becoming visible starts loadMore. It runs on every scroll event, and
        // because loadMore sets loading at once, later events skip it.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // 滑到底部加载下一页
                if (!loading && !noMore && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loadMore();
                }
            }
        });
        // The empty view is set up before loadIndex, whose first step is showEmptyView.
        initEmptyView(view);
        subscribeEvents();
        loadIndex();
    }

    private void loadIndex() {
        // Set before the request so the scroll listener skips loadMore until the index answers.
        loading = true;
        showEmptyView();
        // Always asks for page 1, with the stored token and the current time in milliseconds.
        addDisposable(RetrofitClient.getApiService()
                .getSearchIndex(UserManager.getInstance().getToken(), System.currentTimeMillis(), keyword, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<SearchIndex>>() {
                    @Override
                    public void accept(Wrapper<SearchIndex> wrapper) throws Exception {
                        loading = false;
                        hideEmptyView();
                        // wrapper.data may be null; showIndex then treats the search as having
                        // found nothing.
                        showIndex(wrapper.data);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loading = false;
                        // On failure, loading is cleared and the empty view gets a click action
                        // that reruns loadIndex, so the whole first page can be retried.
                        showEmptyViewWithAction(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadIndex();
                            }
                        }, adapter);
                    }
                }));
    }

    private void showIndex(SearchIndex index) {
        // Items go in a fixed order: the related-author item, then the tags item, then one item
        // per content.
        List<ListItem> items = new ArrayList<>();
        // Authors alone, with no contents, still count as a found result and skip the empty
        // prompt.
        if (index != null && index.authors != null && index.authors.size() > 0) {
            items.add(SearchRelatedAuthorItem.create(index.authors));
        }
        if (index != null && index.contents != null && index.contents.size() > 0) {
            // 关联标签: the tags of the found contents, each once
            Map<Long, Tag> tags = new LinkedHashMap<>();
            for (Content content : index.contents) {
                if (content.tags != null) {
                    for (Tag tag : content.tags) {
                        // Putting an id that is already present keeps the tag's first position but
                        // stores the later Tag object. For example, contents tagged [1, 2] and [2,
                        // 3] give tags 1, 2, 3, with tag 2 taken from the second content.
                        tags.put(tag.id, tag);
                    }
                }
            }
            // When every content has null or empty tags, no tags item is added.
            if (tags.size() > 0) {
                items.add(SearchRelatedTagsItem.create(new ArrayList<>(tags.values())));
            }
            for (Content content : index.contents) {
                items.add(ContentItem.of(content));
            }
        }
        // Nothing found: the empty prompt goes in, noMore stops paging, and the hot words load
        // under the prompt.
        if (items.isEmpty()) {
            noMore = true;
            adapter.addItem(NullSearchItem.create());
            loadHotWords();
            return;
        }
        adapter.appendAll(items);
    }

    private void loadMore() {
        loading = true;
        addDisposable(RetrofitClient.getApiService()
                .getContentSearch(UserManager.getInstance().getToken(), System.currentTimeMillis(), keyword, page + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<Content>>>() {
                    @Override
                    public void accept(Wrapper<List<Content>> wrapper) throws Exception {
                        loading = false;
                        // A null or empty page ends paging and shows the end footer; page keeps
                        // its value.
                        if (wrapper.data == null || wrapper.data.isEmpty()) {
                            noMore = true;
                            // 3: the search screen's "nothing more found" tip
                            adapter.showEndFooter(3);
                            return;
                        }
                        // Raised only on success: with page at 1, a page of contents for page 2
                        // makes the next request ask for page 3.
                        page++;
                        List<ListItem> items = new ArrayList<>();
                        for (Content content : wrapper.data) {
                            items.add(ContentItem.of(content));
                        }
                        adapter.appendFiltered(items);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only loading is cleared; page and noMore stay as they are, so the next
                        // scroll to the end asks for the same page again.
                        loading = false;
                    }
                }));
    }

    /**
     * The hot words under the empty prompt; past the last page of words it starts over at the
     * first.
     */
    private void loadHotWords() {
        // Hot words never touch the loading flag, so they neither wait for content paging nor hold
        // it up.
        addDisposable(RetrofitClient.getApiService()
                .getHotSearch(UserManager.getInstance().getToken(), System.currentTimeMillis(), hotPage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Wrapper<List<Hot>>>() {
                    @Override
                    public void accept(Wrapper<List<Hot>> wrapper) throws Exception {
                        List<Hot> hots = wrapper.data;
                        if (hots == null || hots.isEmpty()) {
                            // An empty page past the first wraps around: if page 3 is empty,
                            // hotPage becomes 1 and page 1 is fetched. An empty page 1 stops
                            // there, so the wrap cannot loop.
                            if (hotPage > 1) {
                                hotPage = 1;
                                loadHotWords();
                            }
                            return;
                        }
                        if (hotHeader != null) {
                            adapter.removeItem(hotHeader);
                        }
                        hotHeader = SearchHeaderItem.create(hots);
                        adapter.addItem(hotHeader);
                    }
                }, new Consumer<Throwable>() {
                    // Errors are dropped; the header stays as it is, and hotPage keeps the value
                    // the bus event already raised.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    private void subscribeEvents() {
        // A hot tag of the header searches it as the hot tags of the search page do.
        addDisposable(RxBus.getInstance().eventsOf(LabelHolder.class)
                .subscribe(new Consumer<LabelHolder>() {
                    @Override
                    public void accept(LabelHolder holder) throws Exception {
                        // The KeyValuePair pairs the label with the tag_hot source; this fragment
                        // only posts it and starts no search itself.
                        RxBus.getInstance().post(new KeyValuePair(holder.label, "tag_hot"));
                    }
                }));
        // Every StatusHolder on the bus reaches this subscriber; only status 1 moves to the next
        // hot page, and other statuses are ignored.
        addDisposable(RxBus.getInstance().eventsOf(StatusHolder.class)
                .subscribe(new Consumer<StatusHolder>() {
                    @Override
                    public void accept(StatusHolder holder) throws Exception {
                        if (holder.status == 1) {
                            // Raised before the request, so a refresh while on page 2 asks for
                            // page 3.
                            hotPage++;
                            loadHotWords();
                        }
                    }
                }));
    }
}
