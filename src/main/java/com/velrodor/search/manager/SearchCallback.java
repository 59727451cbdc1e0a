package com.velrodor.search.manager;

/**
 * 搜索回调接口
 *
 */
public interface SearchCallback {
    /**
     * 搜索结果回调
     *
     * @param request .此参数为NULL的话，表示查询搜索历史
     * @param result  查询结果
     */
    void onSearchComplete(UPSearchRequest request, SearchResult result);
}
