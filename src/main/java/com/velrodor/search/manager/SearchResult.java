/*
 * Holds the combined output of a search or a history load: stocks, keywords, announcements with
 * their total, and news lists with counts keyed by an integer data type. SearchManager merges
 * provider results into one instance and marks each provider's type complete, so callers can tell
 * which parts have arrived.
 */
package com.velrodor.search.manager;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.velrodor.search.model.InvestAdviserItem;
import com.velrodor.search.model.NewsItem;
import com.velrodor.sdk.market.UPMarketData;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果类
 *
 */
public class SearchResult implements Cloneable {

    /**
     * Starts true and mergeFrom ANDs it, so one incomplete part makes the merged result
     * incomplete.
     */
    public boolean complete = true;
    public List<UPMarketData> marketData;
    public List<String> keywords;

    public int announcementTotal;
    public List<InvestAdviserItem> announcements;

    private SparseArray<List<NewsItem>> newsLists;
    private SparseIntArray newsCounts;

    private List<UPSearchRequest.ReqType> completedTypes;

    public boolean isEmpty() {
        boolean keywordsEmpty = keywords == null || keywords.isEmpty();
        boolean stocksEmpty = marketData == null || marketData.isEmpty();
        boolean annsEmpty = announcements == null || announcements.isEmpty();
        // Only the number of entries is checked, so an entry holding an empty list still makes the
        // result non-empty.
        boolean newsEmpty = newsLists == null || newsLists.size() == 0;
        return keywordsEmpty && stocksEmpty && annsEmpty && newsEmpty;
    }

    public void markComplete(UPSearchRequest.ReqType reqType) {
        if (completedTypes == null) {
            completedTypes = new ArrayList<>(2);
        }
        // Duplicates are kept; the list is not deduplicated.
        completedTypes.add(reqType);
    }

    public boolean isComplete(UPSearchRequest.ReqType reqType) {
        if (completedTypes == null) {
            return false;
        }

        // ALL is complete only when every other enum constant is marked: STOCK and NEWS gives
        // true, STOCK alone gives false, and marking ALL itself counts for nothing here.
        if (reqType == UPSearchRequest.ReqType.ALL) {
            for (UPSearchRequest.ReqType type : UPSearchRequest.ReqType.values()) {
                if (type != UPSearchRequest.ReqType.ALL && !completedTypes.contains(type)) {
                    return false;
                }
            }
            return true;
        }

        for (UPSearchRequest.ReqType type : completedTypes) {
            if (type == reqType) {
                return true;
            }
        }
        return false;
    }

    public void setNewsList(int dataType, List<NewsItem> newsList, int counts) {
        if (newsLists == null) {
            // Both maps are created together, so the null check in getNewsCount matches the one in
            // getNewsList.
            newsLists = new SparseArray<>(4);
            newsCounts = new SparseIntArray(4);
        }
        newsLists.put(dataType, newsList);
        newsCounts.put(dataType, counts);
    }

    public List<NewsItem> getNewsList(int dataType) {
        return newsLists != null ? newsLists.get(dataType) : null;
    }

    public int getNewsCount(int dataType) {
        // A missing key gives the SparseIntArray default of 0.
        return newsCounts != null ? newsCounts.get(dataType) : 0;
    }

    public void mergeFrom(SearchResult result) {
        if (result == null) {
            return;
        }
        // Each non-null section replaces the current one by reference instead of being appended;
        // keywords are not taken, and the news map with its counts is swapped whole rather than
        // combined per data type.
        if (result.marketData != null) {
            this.marketData = result.marketData;
        }
        this.complete &= result.complete;
        if (result.announcements != null) {
            this.announcements = result.announcements;
            this.announcementTotal = result.announcementTotal;
        }
        if (result.newsLists != null) {
            this.newsLists = result.newsLists;
            this.newsCounts = result.newsCounts;
        }
    }
}
