/*
 * Bundles the status of one search: a loading flag, the current keyword and the SearchIndex
 * result, each with a getter and setter. A new instance starts not loading, with a null keyword
 * and a null result.
 */
package com.renrono.acg.video.model;

import com.renrono.acg.video.bean.SearchIndex;

/**
 * 搜索状态信息包装
 */
public class SearchState {

    private boolean loading;//是否正在加载
    private String keyword;//当前搜索词
    private SearchIndex searchIndex;//搜索结果

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public SearchIndex getSearchIndex() {
        return searchIndex;
    }

    public void setSearchIndex(SearchIndex searchIndex) {
        this.searchIndex = searchIndex;
    }
}
