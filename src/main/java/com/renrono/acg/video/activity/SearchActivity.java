/*
 * Runs the search screen: a RecyclerView fed by one FeedAdapter shows a hot-words item at the top,
 * then a history header, one row per past query and a delete-history row, while a result fragment
 * is swapped in for each search. Queries arrive from the intent URI, the keyboard search action or
 * RxBus KeyValuePair events, and all go through search(), which records the keyword in the
 * comma-separated history strings. SearchHistoryState events edit those strings in memory, and
 * CommaListUtils.saveItems writes currentHistory back on back press and on destroy. Several
 * methods assume the hot item, when present, sits at adapter index 0.
 */
package com.renrono.acg.video.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import com.renrono.acg.video.R;
import com.renrono.acg.video.adapter.FeedAdapter;
import com.renrono.acg.video.stats.Analytics;
import com.renrono.acg.video.model.KeyValuePair;
import com.renrono.acg.video.model.SearchHistoryState;
import com.renrono.acg.video.bean.Hot;
import com.renrono.acg.video.bean.SearchHistory;
import com.renrono.acg.video.item.SearchDeleteHistoryItem;
import com.renrono.acg.video.item.SearchHistoryHeaderItem;
import com.renrono.acg.video.item.SearchHistoryItem;
import com.renrono.acg.video.item.SearchHotItem;
import com.renrono.acg.video.item.ListItem;
import com.renrono.acg.video.net.RxBus;
import com.renrono.acg.video.core.RequestManager;
import com.renrono.acg.video.fragment.SearchResultFragment;
import com.renrono.acg.video.util.CommaListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity {

  /**
   * Last searched keyword; search() sets it before showResultFragment reads it into the fragment
   * arguments.
   */
  private String keyword;
  private RecyclerView recyclerView;
  private FeedAdapter adapter;
  private EditText searchEdit;

  private List<SearchHistory> historyList;
  /**
   * Working comma-separated history: it starts as the stored list, and appendHistory and
   * addHistory replace it with each new result so later edits build on it.
   */
  private String baseHistory;
  /**
   * Null until the first search, clear or removal on this screen; while it is null, nothing is
   * written back to storage on back press or destroy.
   */
  private String currentHistory;
  /**
   * Set when history is cleared through a TYPE_RECENT event; it makes the next search start from
   * an empty list and makes the empty-text view use currentHistory instead of baseHistory.
   */
  private boolean fromHistory;

  private LinearLayout beforeLayout;
  private LinearLayout resultLayout;
  private ImageView backButton;

  /**
   * Guards loadHotWords so a call made while a request is pending returns at once; both the
   * success and the error handler clear it.
   */
  private boolean loadingHot = false;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search);
    setPageName("page_search_result");

    // Read before anything edits history, so baseHistory holds the stored list as it was when the
    // screen opened.
    baseHistory = CommaListUtils.getStoredList();

    // The adapter and views are created before handleIntent, which writes to searchEdit and may
    // start a search.
    initRecyclerView();
    initViews();

    handleIntent(getIntent());

    loadHotWords();
    loadHistory();
    subscribeEvents();
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    handleIntent(intent);
    loadHotWords();
    loadHistory();
  }

  private void handleIntent(Intent intent) {
    Uri uri = intent.getData();
    if (uri == null) {
      return;
    }
    // is_search defaults to true, so a URI carrying only search_keyword starts a search at once;
    // with is_search=false the keyword only becomes the hint, and the literal text "null" is not
    // used as a hint.
    boolean toSearch = uri.getBooleanQueryParameter("is_search", true);
    String searchKey = uri.getQueryParameter("search_keyword");
    if (toSearch && !TextUtils.isEmpty(searchKey)) {
      search(searchKey, "hand");
      searchEdit.setText(searchKey);
    } else {
      if (!TextUtils.isEmpty(searchKey) && !"null".equals(searchKey)) {
        searchEdit.setHint(searchKey);
      }
    }
    // Reads the field's final text: empty means nothing was filled in, so the keyboard is raised;
    // otherwise the cursor is moved to the end of the keyword.
    String keyword = searchEdit.getText().toString();
    if (TextUtils.isEmpty(keyword)) {
      showSoftInput2(searchEdit);
    } else {
      searchEdit.setSelection(keyword.length());
    }
  }

  /**
   * 自动弹出软键盘
   */
  private void showSoftInput2(final EditText editText) {
    if (editText == null) {
      return;
    }

    // Runs after a 100 ms delay rather than at once; focus is requested on searchEdit before the
    // input method is asked to show with SHOW_FORCED.
    editText.postDelayed(new Runnable() {
      @Override public void run() {
        searchEdit.requestFocus();

        InputMethodManager inputManager =
            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
      }
    }, 100);
  }

  private void loadHotWords() {
    if (loadingHot) {
      return;
    }
    loadingHot = true;
    // Requests hot words with argument 1 and handles the result on the main thread, since the
    // handlers change the adapter; the subscription is registered through addDisposable.
    addDisposable(RequestManager.getHotWords(1).observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
      onHotWordsLoaded(list );
    }, e-> {
      onHotWordsError( e);
    }));
  }

  private void onHotWordsLoaded(List list) throws Exception {
    loadingHot = false;
    // A null or empty list leaves the adapter unchanged, so no hot item is shown.
    if (list != null && list.size() > 0) {
      showHotWords(list);
    }
  }

  private void onHotWordsError(Throwable e) throws Exception {
    loadingHot = false;
  }

  private void showHotWords(List<Hot> list) {
    // Inserted at index 0 so the hot item stays above history; the clear and reset paths check
    // index 0 for a SearchHotItem to keep it.
    adapter.insertItem(0, SearchHotItem.create(list));
  }

  private void loadHistory() {
    // Each comma-separated entry becomes one SearchHistory row, e.g. "a,b" gives two rows; an
    // empty stored list adds no header and no rows.
    String history = CommaListUtils.getStoredList();
    if (TextUtils.isEmpty(history)) {
      return;
    }

    String[] split = history.split(",");
    if (split.length > 0) {
      List<SearchHistory> list = new ArrayList<>();
      for (int j = 0; j < split.length; j++) {
        SearchHistory data = new SearchHistory();
        data.setContent(split[j]);
        list.add(data);
      }
      showHistory(list);
    }
  }

  /**
   * 显示历史记录
   */
  private void showHistory(List<SearchHistory> list) {
    // The header is added before the adapter items are copied, so the copy includes it; the final
    // list is existing items, header, one row per entry, then the delete row, e.g. hot, header, a,
    // b, delete.
    adapter.addItem(SearchHistoryHeaderItem.create());
    historyList = list;

    List<ListItem> dataList = new ArrayList<>();
    dataList.addAll(adapter.getItems());
    for (SearchHistory history : list) {
      dataList.add(SearchHistoryItem.create(history));
    }
    dataList.add(SearchDeleteHistoryItem.create());

    adapter.replaceAll(dataList);
  }

  private void initRecyclerView() {
    adapter = new FeedAdapter(SearchActivity.this);
    recyclerView = findViewById(R.id.search_rv);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setAdapter(adapter);
  }

  private void initViews() {
    backButton = findViewById(R.id.back_iv);
    searchEdit = findViewById(R.id.search_et);
    searchEdit.setFocusable(true);
    searchEdit.setFocusableInTouchMode(true);
    searchEdit.requestFocus();

    beforeLayout = findViewById(R.id.befor_ll);
    resultLayout = findViewById(R.id.result_ll);

    searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is handled; an empty field falls back to the hint text, so a hint
        // set from the intent can be searched without typing. Returning false leaves the event to
        // default handling as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          String keyword = v.getText().toString();
          if (TextUtils.isEmpty(keyword)) {
            keyword = v.getHint().toString();
          }
          if (!TextUtils.isEmpty(keyword)) {
            search(keyword, "hand");
          }
        }
        return false;
      }
    });

    searchEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // When the field is emptied, the pre-search layout comes back and the list is rebuilt as
        // the hot item, if it was at the top, followed by history.
        if (TextUtils.isEmpty(s.toString())) {
          beforeLayout.setVisibility(View.VISIBLE);
          resultLayout.setVisibility(View.GONE);

          // 清空所有数据，只保留热词
          if (adapter.getItemCount() > 0) {
            ListItem topItem = adapter.getItem(0);
            adapter.clearItems();
            if (topItem instanceof SearchHotItem) {
              adapter.addItem(topItem);
            }
          }

          // The base list is shown only while currentHistory is empty and history was not cleared;
          // otherwise currentHistory is used, so after a clear with no new search the method
          // returns with no history rows.
          String shownHistory = TextUtils.isEmpty(currentHistory) && !fromHistory ? baseHistory : currentHistory;
          if (TextUtils.isEmpty(shownHistory)) {
            return;
          }

          String[] split = shownHistory.split(",");
          if (split.length > 0) {
            List<SearchHistory> list = new ArrayList<>();
            for (int j = 0; j < split.length; j++) {
              SearchHistory data = new SearchHistory();
              data.setContent(split[j]);
              list.add(data);
            }
            showHistory(list);
          }
        }
      }
    });

    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        SearchActivity.this.finish();

        // 保存历史
        if (currentHistory != null) {
          CommaListUtils.saveItems(currentHistory);
        }
      }
    });
  }

  private void showResultFragment() {
    Bundle bundle = new Bundle();
    bundle.putString("search_key", keyword);
    bundle.putString("source_page", getPageName());
    // commitAllowingStateLoss lets the swap go through even after the activity state has been
    // saved; each search replaces the previous result fragment in search_fl.
    getSupportFragmentManager().beginTransaction().replace(R.id.search_fl, SearchResultFragment.newInstance(bundle)).commitAllowingStateLoss();
  }

  private void subscribeEvents() {
    addDisposable(RxBus.getInstance().eventsOf(KeyValuePair.class)
        .subscribe(new Consumer() {
          @Override
          public void accept(@NonNull Object o) throws Exception {
            onEvent((KeyValuePair) o);
          }

          public void onEvent(@NonNull KeyValuePair event) throws Exception {
            // A KeyValuePair event fills the field with its key, moves the cursor to the end and
            // searches with its value as the report type.
            searchEdit.setText(event.key);
            searchEdit.setSelection(event.key.length());
            search(event.key, event.value);
          }
        }, new Consumer() {
          @Override
          public void accept(@NonNull Object o) throws Exception {
            onError((Throwable) o);
          }

          public void onError(@NonNull Throwable e) throws Exception {
          }
        }));

    addDisposable(RxBus.getInstance().eventsOf(SearchHistoryState.class)
        .subscribe(new Consumer() {
          @Override
          public void accept(@NonNull Object o) throws Exception {
            onEvent((SearchHistoryState) o);
          }

          public void onEvent(@NonNull SearchHistoryState event) throws Exception {
            // TYPE_RECENT clears all history rows; TYPE_SUGGEST removes only the entry carried by
            // the event.
            if (SearchHistoryState.TYPE_RECENT == event.getType()) {
              resetHistory();
            } else if (SearchHistoryState.TYPE_SUGGEST == event.getType()) {
              addHistory(event.getHistory());
            }
          }
        }, new Consumer() {
          @Override
          public void accept(@NonNull Object o) throws Exception {
            onError((Throwable) o);
          }

          public void onError(@NonNull Throwable e) throws Exception {
          }
        }));
  }

  private void search(String keyword, String type) {
    // The keyword is stored first because showResultFragment reads the field; history is appended
    // after the fragment is shown, and the result layout then replaces the pre-search layout.
    this.keyword = keyword;
    Analytics.reportSearch("", type, this.keyword, "", "");
    hideSoftInput(searchEdit);
    showResultFragment();
    appendHistory(keyword);
    beforeLayout.setVisibility(View.GONE);
    resultLayout.setVisibility(View.VISIBLE);
  }

  private void hideSoftInput(View view) {
    if (view == null) {
      return;
    }
    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    im.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  private void appendHistory(String keyword) {
    // When currentHistory is empty and history was cleared, baseHistory is emptied so the new list
    // is built from this keyword alone rather than the old stored list.
    if (TextUtils.isEmpty(currentHistory)) {
      if (fromHistory) {
        baseHistory = "";
      }
    }
    currentHistory = CommaListUtils.addToList(baseHistory, keyword);
    baseHistory = currentHistory;
  }

  private void resetHistory() {
    // Keeps only the hot item if it was at index 0, drops every history row, and sets fromHistory
    // so appendHistory and the empty-text view stop using baseHistory.
    ListItem hotItem = (ListItem) adapter.getItems().get(0);
    adapter.clearItems();
    if (hotItem instanceof SearchHotItem) {
      adapter.addItem(hotItem);
    }
    String history = CommaListUtils.empty();

    currentHistory = history;
    fromHistory = true;
  }

  private void addHistory(SearchHistory history) {
    List<ListItem> list = adapter.getItems();
    // When the row to remove is the last history row, the whole history is reset instead: with the
    // hot item the list is hot, header, one row, delete (4 items); without it, header, one row,
    // delete (3).
    if (list.get(0) instanceof SearchHotItem) {
      if (adapter.getItemCount() == 4) {
        resetHistory();
        return;
      }
    } else if (adapter.getItemCount() == 3) {
      resetHistory();
      return;
    }
    // Removes the first row whose content matches and notifies the adapter of that position; the
    // loop stops at the first match, so a later duplicate row stays.
    if (list != null && list.size() > 0) {
      for (int i = 0; i < list.size(); i++) {
        if (list.get(i) instanceof SearchHistoryItem) {
          SearchHistory data1 = ((SearchHistoryItem) list.get(i)).getHistory();
          if (history.getContent().equals(data1.getContent())) {
            list.remove(i);
            adapter.notifyItemRemoved(i);
            break;
          }
        }
      }
    }
    // The history string is updated the same way, so baseHistory and currentHistory both lose the
    // entry.
    currentHistory = CommaListUtils.removeItem(baseHistory, history.getContent());
    baseHistory = currentHistory;
  }

  @Override public void trackPage() {
  }

  @Override protected void onDestroy() {
    // Writes history changes made on this screen; as on back press, nothing is saved while
    // currentHistory is null.
    super.onDestroy();
    if (currentHistory != null) {
      CommaListUtils.saveItems(currentHistory);
    }
  }
}
