/*
 * Base fragment for search pages. It reads the query text, search manager and expanded state from
 * an attached SearchHost, giving null or false when no host is set. It also maps a filter type to
 * field codes through a static table. onQueryChanged and onFilterChanged are empty here, for
 * subclasses to override.
 */
package com.velrodor.search;

import android.util.SparseArray;

import com.velrodor.common.BaseRefreshFragment;
import com.velrodor.search.manager.SearchManager;
import com.velrodor.search.view.BaseViewHolder;

public abstract class SearchFragment extends BaseRefreshFragment {
    /**
     * Shared by all instances and filled once in the static block; keys are filter types and
     * values are field code arrays.
     */
    private static SparseArray<int[]> categoryFields = new SparseArray<int[]>(5);
    protected SearchHost listener;
    protected String query;

    static {
        categoryFields.put(0, new int[]{4, 3, 2, 1, 5, 7, 11});
        categoryFields.put(2, new int[]{4, 3});
        categoryFields.put(4, new int[]{2});
        categoryFields.put(5, new int[]{1});
        categoryFields.put(6, new int[]{5});
        categoryFields.put(7, new int[]{7});
    }

    public String getQueryText() {
        return null != listener ? listener.getQueryText() : null;
    }

    public SearchManager getSearchManager() {
        return null != listener ? listener.getSearchManager() : null;
    }

    /**
     * Types with no entry, such as 1 or 3, return null from SparseArray.get, so callers must
     * handle null.
     */
    public int[] getFieldsForType(int type) {
        return categoryFields.get(type);
    }

    public boolean isPickMode() {
        // isExpanded is not declared in SearchHost itself but inherited from
        // BaseViewHolder.Callback.
        return null != listener && listener.isExpanded();
    }

    public void onQueryChanged(String query) {
    }

    public void onFilterChanged(int type) {
    }

    public interface SearchHost extends BaseViewHolder.Callback {
        String getQueryText();
        void setQueryText(String query);
        void onFilterChanged(int type);
        SearchManager getSearchManager();
    }
}
